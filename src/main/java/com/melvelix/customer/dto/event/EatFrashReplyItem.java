/*
 * Mutable reply entry with a nickname and content; both setters store any String, null included,
 * without checks.
 */
package com.melvelix.customer.dto.event;

/**
 * 评论的回复
 */
public class EatFrashReplyItem {
	private String nickname;
	private String content;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
