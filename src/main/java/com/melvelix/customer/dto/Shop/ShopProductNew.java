/*
 * Read-only holder for one product tile: base id, image, name and price, all Strings, so the price
 * must be parsed before any arithmetic.
 */
package com.melvelix.customer.dto.Shop;

/**
 * 新店铺首页的商品
 */
public class ShopProductNew {
	private String product_base_id;
	private String product_image;
	private String product_name;
	private String product_price;

	public String getProduct_base_id() {
		return product_base_id;
	}

	public String getProduct_image() {
		return product_image;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_price() {
		return product_price;
	}
}
