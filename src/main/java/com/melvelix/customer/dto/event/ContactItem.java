/*
 * Read-only contact row: username, status and is_member, the last two kept as raw Strings rather
 * than enums.
 */
package com.melvelix.customer.dto.event;

/**
 * 邀请的联系人
 */
public class ContactItem {
	private String username;
	private String status;
	private String is_member;

	public String getUsername() {
		return username;
	}

	public String getStatus() {
		return status;
	}

	public String getIs_member() {
		return is_member;
	}
}
