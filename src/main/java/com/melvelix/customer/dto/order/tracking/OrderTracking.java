/*
 * Tracking data: a name, a mobile number, a vehicle number and three latitude/longitude string
 * pairs, for bol, the order and the warehouse. Every field except vehicleNo has a setter, so
 * callers can fill or replace the coordinates after loading.
 */
package com.melvelix.customer.dto.order.tracking;

/**
 * 订单配送跟踪
 */
public class OrderTracking {
	private String name;
	private String mobile;
	private String vehicleNo;
	/**
	 * Coordinates are strings. Any code that places them on a map must parse each lat/lng pair,
	 * and a null or non-numeric value fails at that point, not here.
	 */
	private String bollat;
	private String bollng;
	private String orderlat;
	private String orderlng;
	private String warehouselat;
	private String warehouselng;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Unlike every other field, vehicleNo has no setter, so it can only come from the loaded data.
	 */
	public String getVehicleNo() {
		return vehicleNo;
	}

	public String getBollat() {
		return bollat;
	}

	public void setBollat(String bollat) {
		this.bollat = bollat;
	}

	public String getBollng() {
		return bollng;
	}

	public void setBollng(String bollng) {
		this.bollng = bollng;
	}

	public String getOrderlat() {
		return orderlat;
	}

	public void setOrderlat(String orderlat) {
		this.orderlat = orderlat;
	}

	public String getOrderlng() {
		return orderlng;
	}

	public void setOrderlng(String orderlng) {
		this.orderlng = orderlng;
	}

	public String getWarehouselat() {
		return warehouselat;
	}

	public void setWarehouselat(String warehouselat) {
		this.warehouselat = warehouselat;
	}

	public String getWarehouselng() {
		return warehouselng;
	}

	public void setWarehouselng(String warehouselng) {
		this.warehouselng = warehouselng;
	}
}
