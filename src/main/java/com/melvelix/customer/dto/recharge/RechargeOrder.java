/*
 * Read-only top-up order holding its order number and total as strings.
 */
package com.melvelix.customer.dto.recharge;

/**
 * 话费充值订单
 */
public class RechargeOrder {
	private String order_no;
	private String total;

	public String getOrder_no() {
		return order_no;
	}

	public String getTotal() {
		return total;
	}
}
