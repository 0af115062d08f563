/*
 * Read-only line for a product that can be returned: its order-line id, name and image, plus
 * price, quantity and total kept as strings. Nothing here checks that total matches price times
 * quantity.
 */
package com.melvelix.customer.dto.order.rejected;

/**
 * 可退货的商品
 */
public class Product {
	private String order_product_id;
	private String product_name;
	private String product_image;
	private String price;
	private String quantity;
	private String total;

	public String getOrder_product_id() {
		return order_product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_image() {
		return product_image;
	}

	public String getPrice() {
		return price;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getTotal() {
		return total;
	}
}
