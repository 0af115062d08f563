/*
 * Pairs a group title with its list of products; getDetail returns that list itself, which may be
 * null.
 */
package com.melvelix.customer.dto.Shop;

import com.melvelix.customer.dto.product.Product;

import java.util.List;

/**
 * 店铺首页的商品组
 */
public class ShopProduct {
	private String title;
	private List<Product> detail;

	public String getTitle() {
		return title;
	}

	public List<Product> getDetail() {
		return detail;
	}
}
