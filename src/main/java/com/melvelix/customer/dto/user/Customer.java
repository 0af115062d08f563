/*
 * Public profile with nickname, photo, gender and birthday as read-only strings. It has no id
 * field, so it cannot identify a user by itself.
 */
package com.melvelix.customer.dto.user;

/**
 * 用户的公开资料
 */
public class Customer {
	private String nickname;
	private String photo;
	private String gender;
	private String birthday;

	public String getNickname() {
		return nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public String getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}
}
