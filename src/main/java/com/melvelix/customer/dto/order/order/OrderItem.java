/*
 * One order: id, order_no, order_status_id, order_type_code, status_name, date_added,
 * product_count, total and its order_product list. Status comes both as an id and as a name; every
 * value is a String, and product_count is not checked against the list's size.
 */
package com.melvelix.customer.dto.order.order;

import java.util.List;

/**
 * 订单
 */
public class OrderItem {
	private String order_id;
	private String order_no;
	private String order_status_id;
	private String order_type_code;
	private String status_name;
	private String date_added;
	private String product_count;
	private String total;
	private List<OrderProduct> order_product;

	public String getOrder_id() {
		return order_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public String getOrder_status_id() {
		return order_status_id;
	}

	public String getOrder_type_code() {
		return order_type_code;
	}

	public String getStatus_name() {
		return status_name;
	}

	public String getDate_added() {
		return date_added;
	}

	public String getProduct_count() {
		return product_count;
	}

	public String getTotal() {
		return total;
	}

	public List<OrderProduct> getOrder_product() {
		return order_product;
	}
}
