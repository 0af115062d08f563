/*
 * Participant row with nickname, photo and status; only nickname can be replaced afterwards, via
 * setNickname, which accepts null.
 */
package com.melvelix.customer.dto.event;

/**
 * 参加活动的用户
 */
public class EatJoinMemberItem {
	private String nickname;
	private String photo;
	private String status;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public String getStatus() {
		return status;
	}
}
