/*
 * Area and price for a phone number, kept as read-only strings.
 */
package com.melvelix.customer.dto.recharge;

/**
 * 手机号码信息
 */
public class TelNumMsg {
	private String area;
	private String price;

	public String getArea() {
		return area;
	}

	public String getPrice() {
		return price;
	}
}
