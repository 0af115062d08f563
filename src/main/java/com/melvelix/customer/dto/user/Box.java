/*
 * Chest item: id, product name, two images, status, is_online flag and expiry date as read-only
 * strings, plus a local selected toggle. selected defaults to false and is the only field callers
 * can change.
 */
package com.melvelix.customer.dto.user;

import java.io.Serializable;

/**
 * 宝箱
 */
public class Box implements Serializable {
	private static final long serialVersionUID = 1L;

	private String customer_chest_id;
	private String product_name;
	private String product_image;
	private String image;
	private String status;
	private String is_online;
	/**
	 * Unparsed text, so any check of whether the item has expired needs parsing first.
	 */
	private String date_expired;
	private boolean selected;

	public String getCustomer_chest_id() {
		return customer_chest_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_image() {
		return product_image;
	}

	public String getImage() {
		return image;
	}

	public String getStatus() {
		return status;
	}

	public String getIs_online() {
		return is_online;
	}

	public String getDate_expired() {
		return date_expired;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
