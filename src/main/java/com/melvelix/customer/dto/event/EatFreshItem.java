/*
 * Serializable activity record: id, title, image, status, receive_status, start and end times,
 * user_number, quantity and like data, all as Strings. Only like_status can change after creation,
 * so toggling a like updates this object while like_count keeps its first value.
 */
package com.melvelix.customer.dto.event;

import java.io.Serializable;

/**
 * 吃新活动
 */
public class EatFreshItem implements Serializable {
	/**
	 * Kept at 1 so saved instances still deserialize after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String image;
	private String status;
	private String receive_status;
	private String begin_datetime;
	private String end_datetime;
	private String user_number;
	private String quantity;
	private String like_count;
	private String like_status;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getStatus() {
		return status;
	}

	public String getReceive_status() {
		return receive_status;
	}

	public String getBegin_datetime() {
		return begin_datetime;
	}

	public String getEnd_datetime() {
		return end_datetime;
	}

	public String getUser_number() {
		return user_number;
	}

	public String getQuantity() {
		return quantity;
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
}
