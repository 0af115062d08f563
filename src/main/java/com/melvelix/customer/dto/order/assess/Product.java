/*
 * Read-only row for one product awaiting review: order id, product id, name, image, price, status
 * and text. All are Strings, so price needs parsing; this Product is a different class from
 * com.melvelix.customer.dto.product.Product, so imports must name the right package.
 */
package com.melvelix.customer.dto.order.assess;

/**
 * 待评价的商品
 */
public class Product {
	private String order_id;
	private String product_id;
	private String product_name;
	private String product_image;
	private String price;
	private String status;
	private String text;

	public String getOrder_id() {
		return order_id;
	}

	public String getProduct_id() {
		return product_id;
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

	public String getStatus() {
		return status;
	}

	public String getText() {
		return text;
	}
}
