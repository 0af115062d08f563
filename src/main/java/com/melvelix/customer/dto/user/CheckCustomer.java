/*
 * Holds one customer_id string, which should be compared as text rather than parsed as a number.
 */
package com.melvelix.customer.dto.user;

/**
 * 用户是否已注册
 */
public class CheckCustomer {
	private String customer_id; // 0 表示未注册

	public String getCustomer_id() {
		return customer_id;
	}
}
