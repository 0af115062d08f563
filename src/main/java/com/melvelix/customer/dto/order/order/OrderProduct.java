/*
 * Holds a product's name and image for display inside an order. With no setters, values only
 * arrive by writing the private fields directly.
 */
package com.melvelix.customer.dto.order.order;

/**
 * 订单中的商品
 */
public class OrderProduct {
	private String name;
	private String image;

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}
}
