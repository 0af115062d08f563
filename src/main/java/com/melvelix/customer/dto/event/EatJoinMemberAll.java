/*
 * Wraps the list of EatJoinMemberItem participants; the list may be null.
 */
package com.melvelix.customer.dto.event;

import java.util.List;

/**
 * 参加活动的用户列表
 */
public class EatJoinMemberAll {
	private List<EatJoinMemberItem> list;

	public List<EatJoinMemberItem> getList() {
		return list;
	}
}
