/*
 * Coupon with id, name, discount, description, end date and is_use flag, all read-only strings and
 * Serializable with a fixed id. discount and date_end are unparsed, so callers convert them before
 * any arithmetic or date check.
 */
package com.melvelix.customer.dto.user;

import java.io.Serializable;

/**
 * 优惠券
 */
public class Discount implements Serializable {
	private static final long serialVersionUID = 1L;

	private String customer_coupon_id;
	private String coupon_name;
	private String discount;
	private String description;
	private String date_end;
	private String is_use;

	public String getCustomer_coupon_id() {
		return customer_coupon_id;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public String getDiscount() {
		return discount;
	}

	public String getDescription() {
		return description;
	}

	public String getDate_end() {
		return date_end;
	}

	public String getIs_use() {
		return is_use;
	}
}
