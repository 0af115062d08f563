/*
 * Read-only favourite-product row: collect id, product id and base id, name, vip price, favourite
 * value, image, unit and discount_status. All nine values are Strings with getters only, so prices
 * must be parsed and any field may be null.
 */
package com.melvelix.customer.dto.favorite;

/**
 * 收藏的商品
 */
public class FavoriteProduct {
	private String customer_collect_id;
	private String product_id;
	private String product_base_id;
	private String product_name;
	private String product_vipprice;
	private String product_favourite;
	private String image;
	private String unit;
	private String discount_status;

	public String getCustomer_collect_id() {
		return customer_collect_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getProduct_base_id() {
		return product_base_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_vipprice() {
		return product_vipprice;
	}

	public String getProduct_favourite() {
		return product_favourite;
	}

	public String getImage() {
		return image;
	}

	public String getUnit() {
		return unit;
	}

	public String getDiscount_status() {
		return discount_status;
	}
}
