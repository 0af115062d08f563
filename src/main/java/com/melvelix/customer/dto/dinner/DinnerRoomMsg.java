/*
 * Read-only detail record of one restaurant: contact data, location, description, discount,
 * opening hours, price and booking limits, and taste, environment and service scores, all as
 * Strings. Only favourite_status is an int, so an unfilled value reads 0 rather than null. The
 * same class is nested inside DishDetail as store_data, so changes to its fields affect both.
 */
package com.melvelix.customer.dto.dinner;

import com.melvelix.customer.dto.takeaway.Tags;

import java.util.List;

/**
 * 餐厅详细信息
 */
public class DinnerRoomMsg {
	private String store_id;
	private String store_code;
	private String store_name;
	private String store_logo;
	private String store_telephone;
	private String store_message;
	private List<Tags> store_tag;
	private String address;
	/**
	 * latitude and longitude are Strings; parse them before any distance or map use, and expect
	 * null.
	 */
	private String latitude;
	private String longitude;
	private String description;
	private String discount_status;
	private String discount_message;
	private int favourite_status; // 1 已收藏
	private String opening_hours;
	private String perprice;
	private String minbookcash;
	/**
	 * max_use_date and max_user_number stay raw Strings; no date or number parsing happens here,
	 * so callers must convert and handle bad text themselves.
	 */
	private String max_use_date;
	private String max_user_number;
	private String taste;
	private String environment;
	private String service;

	public String getStore_id() {
		return store_id;
	}

	public String getStore_code() {
		return store_code;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getStore_logo() {
		return store_logo;
	}

	public String getStore_telephone() {
		return store_telephone;
	}

	public String getStore_message() {
		return store_message;
	}

	public List<Tags> getStore_tag() {
		return store_tag;
	}

	public String getAddress() {
		return address;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getDescription() {
		return description;
	}

	public String getDiscount_status() {
		return discount_status;
	}

	public String getDiscount_message() {
		return discount_message;
	}

	public int getFavourite_status() {
		return favourite_status;
	}

	public String getOpening_hours() {
		return opening_hours;
	}

	public String getPerprice() {
		return perprice;
	}

	public String getMinbookcash() {
		return minbookcash;
	}

	public String getMax_use_date() {
		return max_use_date;
	}

	public String getMax_user_number() {
		return max_user_number;
	}

	public String getTaste() {
		return taste;
	}

	public String getEnvironment() {
		return environment;
	}

	public String getService() {
		return service;
	}
}
