/*
 * Wraps the list of event members; the list is null until filled.
 */
package com.melvelix.customer.dto.ticket;

import java.util.List;

/**
 * 报名活动的用户列表
 */
public class MyEventMemberAll {
	private List<MyEventMember> list;

	public List<MyEventMember> getList() {
		return list;
	}
}
