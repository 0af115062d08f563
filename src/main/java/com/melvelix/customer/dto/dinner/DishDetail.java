/*
 * Read-only detail of one dish: names, sale and vip prices, description, rating, cuisine and taste
 * attributes, an image list, and the owning restaurant as a nested DinnerRoomMsg.
 */
package com.melvelix.customer.dto.dinner;

import java.util.List;

/**
 * 菜品详情
 */
public class DishDetail {
	private String product_id;
	private String product_name;
	private String product_saleprice;
	private String product_vipprice;
	private String description;
	private String rating;
	private String attr_cuisine;
	private String attr_taste;
	/**
	 * Being an int, a value that was never filled reads 0.
	 */
	private int favourite_status; // 1 已收藏
	/**
	 * Image addresses in order; may be null, so check before iterating.
	 */
	private List<String> images;
	private DinnerRoomMsg store_data;

	public String getProduct_id() {
		return product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_saleprice() {
		return product_saleprice;
	}

	public String getProduct_vipprice() {
		return product_vipprice;
	}

	public String getDescription() {
		return description;
	}

	public String getRating() {
		return rating;
	}

	public String getAttr_cuisine() {
		return attr_cuisine;
	}

	public String getAttr_taste() {
		return attr_taste;
	}

	public int getFavourite_status() {
		return favourite_status;
	}

	public List<String> getImages() {
		return images;
	}

	public DinnerRoomMsg getStore_data() {
		return store_data;
	}
}
