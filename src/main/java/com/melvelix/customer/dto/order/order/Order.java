/*
 * Pairs order_count, a String, with the list of OrderItem; nothing checks that the two agree.
 */
package com.melvelix.customer.dto.order.order;

import java.util.List;

/**
 * 订单列表
 */
public class Order {
	private String order_count;
	private List<OrderItem> order_list;

	public String getOrder_count() {
		return order_count;
	}

	public List<OrderItem> getOrder_list() {
		return order_list;
	}
}
