/*
 * Serializable record of one bookable seat or room with id, name, image, price and limit kept as
 * Strings.
 */
package com.melvelix.customer.dto.dinner;

import java.io.Serializable;

/**
 * 餐厅座位(包间)
 */
public class DinnerRoomSeat implements Serializable {
	private static final long serialVersionUID = 1L;

	private String product_id;
	private String name;
	private String image;
	private String sale_price;
	private String limit;
	/**
	 * The only mutable field, an int that starts at 0; setCart_count stores any int, negative
	 * included, without comparing it to limit.
	 */
	private int cart_count;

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

	public String getLimit() {
		return limit;
	}

	public int getCart_count() {
		return cart_count;
	}

	public void setCart_count(int cart_count) {
		this.cart_count = cart_count;
	}
}
