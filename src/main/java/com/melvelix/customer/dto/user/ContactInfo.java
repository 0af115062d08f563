/*
 * The user's bound telephone and email, as read-only strings.
 */
package com.melvelix.customer.dto.user;

/**
 * 用户绑定的手机和邮箱
 */
public class ContactInfo {
	private String telephone;
	private String email;

	public String getTelephone() {
		return telephone;
	}

	public String getEmail() {
		return email;
	}
}
