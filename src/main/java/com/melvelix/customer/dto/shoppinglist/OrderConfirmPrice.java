/*
 * One code/text line of an order's amount breakdown. It is read-only and Serializable with a fixed
 * id.
 */
package com.melvelix.customer.dto.shoppinglist;

import java.io.Serializable;

/**
 * 订单金额明细
 */
public class OrderConfirmPrice implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String text;

	public String getCode() {
		return code;
	}

	public String getText() {
		return text;
	}
}
