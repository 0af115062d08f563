/*
 * Holds a single read-only invite_code String; null until filled.
 */
package com.melvelix.customer.dto.event;

/**
 * 邀请码
 */
public class InviteCode {
	private String invite_code;

	public String getInvite_code() {
		return invite_code;
	}
}
