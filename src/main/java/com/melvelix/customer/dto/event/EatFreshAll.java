/*
 * Wraps the list of EatFreshItem entries; the list may be null.
 */
package com.melvelix.customer.dto.event;

import java.util.List;

/**
 * 吃新活动列表
 */
public class EatFreshAll {
	private List<EatFreshItem> list;

	public List<EatFreshItem> getList() {
		return list;
	}
}
