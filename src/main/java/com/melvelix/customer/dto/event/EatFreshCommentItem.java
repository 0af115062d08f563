/*
 * One comment with author id, nickname and photo, content, images, creation time, type and
 * type_id, like count and status, the users who liked it, and its replies. Only like_status and
 * like_user have setters, so a caller can update the liked state and liker list in place, while
 * like_count keeps its first value and has to be kept in step by other means.
 */
package com.melvelix.customer.dto.event;

import java.util.List;

/**
 * 评论
 */
public class EatFreshCommentItem {
	private String id;
	private String customer_id;
	private String nickname;
	private String photo;
	private String content;
	private String images; // 多张图片的地址以逗号隔开
	private String creat_at;
	private String type;
	private String type_id;
	private String like_count;
	private String like_status;
	private List<EatJoinMemberItem> like_user;
	private List<EatFrashReplyItem> reply;

	public String getId() {
		return id;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public String getContent() {
		return content;
	}

	public String getImages() {
		return images;
	}

	public String getCreat_at() {
		return creat_at;
	}

	public String getType() {
		return type;
	}

	public String getType_id() {
		return type_id;
	}

	public String getLike_count() {
		return like_count;
	}

	public String getLike_status() {
		return like_status;
	}

	public void setLike_status(String like_status) {
		this.like_status = like_status;
	}

	public List<EatJoinMemberItem> getLike_user() {
		return like_user;
	}

	public void setLike_user(List<EatJoinMemberItem> like_user) {
		this.like_user = like_user;
	}

	public List<EatFrashReplyItem> getReply() {
		return reply;
	}
}
