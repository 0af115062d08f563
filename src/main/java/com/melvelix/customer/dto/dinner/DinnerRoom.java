/*
 * Describes one restaurant in a list: identity, logo, address, distance, price levels, grades,
 * discount and opening details, tags, plus a product's id, name, vip price and counts. It is
 * Serializable, so a whole instance, tags included, can be passed as one object. Every value is a
 * String, numbers included. quantity and tem_count can be rewritten in place by callers, so a row
 * can track changing counts without building a new object.
 */
package com.melvelix.customer.dto.dinner;

import com.melvelix.customer.dto.takeaway.Tags;

import java.io.Serializable;
import java.util.List;

/**
 * 餐厅(宴会厅)信息
 */
public class DinnerRoom implements Serializable {
	/**
	 * Kept at 1 so stored forms still load after fields are added; fields missing from the stream
	 * come back null.
	 */
	private static final long serialVersionUID = 1L;

	private String store_id;
	private String store_name;
	private String store_logo;
	private String address;
	private String distance;
	private String perprice;
	private String final_grade;
	private String rating_grade;
	private String service_grade;
	private String discount_status;
	private String discount_message;
	private String deliverycash;
	private String minbookcash;
	private String open_status;
	private String opening_hours;
	/**
	 * Serialized with the room, so the list and each Tags element must be serializable, or
	 * writeObject throws NotSerializableException.
	 */
	private List<Tags> store_tag;
	private String product_id;
	private String name;
	private String vip_price;
	private String quantity;
	private String tem_count;
	private String total;

	public String getStore_id() {
		return store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getStore_logo() {
		return store_logo;
	}

	public String getAddress() {
		return address;
	}

	public String getDistance() {
		return distance;
	}

	public String getPerprice() {
		return perprice;
	}

	public String getFinal_grade() {
		return final_grade;
	}

	public String getRating_grade() {
		return rating_grade;
	}

	public String getService_grade() {
		return service_grade;
	}

	public String getDiscount_status() {
		return discount_status;
	}

	public String getDiscount_message() {
		return discount_message;
	}

	public String getDeliverycash() {
		return deliverycash;
	}

	public String getMinbookcash() {
		return minbookcash;
	}

	public String getOpen_status() {
		return open_status;
	}

	public String getOpening_hours() {
		return opening_hours;
	}

	public List<Tags> getStore_tag() {
		return store_tag;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getName() {
		return name;
	}

	public String getVip_price() {
		return vip_price;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getTem_count() {
		return tem_count;
	}

	public void setTem_count(String tem_count) {
		this.tem_count = tem_count;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
