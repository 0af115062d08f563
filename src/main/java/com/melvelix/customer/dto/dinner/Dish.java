/*
 * Serializable dish record: id, name, image, sale and vip prices, promotion flag, owning store,
 * plus four count fields that callers may overwrite. Every value, counts included, is a String, so
 * a counter must be parsed to int, changed and written back as text.
 */
package com.melvelix.customer.dto.dinner;

import java.io.Serializable;

/**
 * 菜品
 */
public class Dish implements Serializable {
	private static final long serialVersionUID = 1L;

	private String product_id;
	private String name;
	private String image;
	private String sale_price;
	private String vip_price;
	private String is_promotion;
	private String store_id;
	private String store_name;
	/**
	 * quantity, cart_count, tem_count and total all have setters, so one Dish instance can carry a
	 * cart's working state; values are not checked to be numeric.
	 */
	private String quantity;
	private String cart_count;
	private String tem_count;
	private String total;

	public String getProduct_id() {
		return product_id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getSale_price() {
		return sale_price;
	}

	public String getVip_price() {
		return vip_price;
	}

	public String getIs_promotion() {
		return is_promotion;
	}

	public String getStore_id() {
		return store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getCart_count() {
		return cart_count;
	}

	public void setCart_count(String cart_count) {
		this.cart_count = cart_count;
	}

	public String getTem_count() {
		return tem_count;
	}

	public void setTem_count(String tem_count) {
		this.tem_count = tem_count;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
