/*
 * Read-only push message with title, description, image and date, plus a type and value pair kept
 * as plain strings for the receiver to interpret.
 */
package com.melvelix.customer.dto.push;

/**
 * 推送消息
 */
public class PushMessage {
	private String title;
	private String description;
	private String image;
	private String type;
	private String value;
	private String date_added;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getImage() {
		return image;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public String getDate_added() {
		return date_added;
	}
}
