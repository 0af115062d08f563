/*
 * Read-only holder for one shop's summary: name, logo, code and id, position, distance, grades and
 * favourite flag. Every value, coordinates and grades included, is a String, so callers parse
 * numbers themselves and must expect null, since nothing in the class assigns a field.
 */
package com.melvelix.customer.dto.Shop;

/**
 * 店铺信息
 */
public class ShopInfo {
	private String distance;
	private String favourite_status;
	private String final_grade;
	private String latitude;
	private String longitude;
	private String rating_grade;
	private String service_grade;
	private String store_code;
	private String store_id;
	private String store_logo;
	private String store_name;

	public String getDistance() {
		return distance;
	}

	public String getFavourite_status() {
		return favourite_status;
	}

	public String getFinal_grade() {
		return final_grade;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getRating_grade() {
		return rating_grade;
	}

	public String getService_grade() {
		return service_grade;
	}

	public String getStore_code() {
		return store_code;
	}

	public String getStore_id() {
		return store_id;
	}

	public String getStore_logo() {
		return store_logo;
	}

	public String getStore_name() {
		return store_name;
	}
}
