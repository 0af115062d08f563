/*
 * Serializable event record: id, title, image, address, fee, limit, user_number, status, start,
 * signup end and end times, join_status and a tag list, all read-only. Fee, limit and times stay
 * raw Strings, so comparing user_number with limit, or dates with now, means parsing first.
 */
package com.melvelix.customer.dto.event;

import java.io.Serializable;
import java.util.List;

/**
 * 同城活动
 */
public class EventItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String image;
	private String address;
	private String fee;
	private String limit;
	private String user_number;
	private String status;
	private String begin_datetime;
	private String signup_end;
	/**
	 * Serialized along with the event, so each EatFreshTag, itself Serializable, travels with it;
	 * the list object must be serializable too.
	 */
	private List<EatFreshTag> tag;
	private String end_datetime;
	private String join_status;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getAddress() {
		return address;
	}

	public String getFee() {
		return fee;
	}

	public String getLimit() {
		return limit;
	}

	public String getUser_number() {
		return user_number;
	}

	public String getStatus() {
		return status;
	}

	public String getBegin_datetime() {
		return begin_datetime;
	}

	public String getSignup_end() {
		return signup_end;
	}

	public List<EatFreshTag> getTag() {
		return tag;
	}

	public String getEnd_datetime() {
		return end_datetime;
	}

	public String getJoin_status() {
		return join_status;
	}
}
