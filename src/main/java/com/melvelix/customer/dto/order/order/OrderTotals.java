package com.melvelix.customer.dto.order.order;

/**
 * 订单金额明细
 */
public class OrderTotals {
	/**
	 * Read-only line of an order's amount breakdown. All four fields are strings, and nothing here
	 * parses or validates them.
	 */
	private String code;
	private String text;
	private String value;
	private String use_code;

	public String getCode() {
		return code;
	}

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}

	public String getUse_code() {
		return use_code;
	}
}
