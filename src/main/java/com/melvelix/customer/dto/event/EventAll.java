/*
 * Wraps the list of EventItem entries; the list may be null.
 */
package com.melvelix.customer.dto.event;

import java.util.List;

/**
 * 同城活动列表
 */
public class EventAll {
	private List<EventItem> list;

	public List<EventItem> getList() {
		return list;
	}
}
