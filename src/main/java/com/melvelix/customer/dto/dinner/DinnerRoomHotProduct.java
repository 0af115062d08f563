/*
 * Read-only pair of a product id and its image address for one hot dish.
 */
package com.melvelix.customer.dto.dinner;

/**
 * 餐厅热卖菜品
 */
public class DinnerRoomHotProduct {
	private String product_id;
	private String image;

	public String getProduct_id() {
		return product_id;
	}

	public String getImage() {
		return image;
	}
}
