/*
 * Read-only cart totals: qty, cp_qty and total, all Strings that callers must parse.
 */
package com.melvelix.customer.dto.dinner.cart;

/**
 * 购物车数量统计
 */
public class BookedInfo {
	private String qty;
	private String cp_qty;
	private String total;

	public String getQty() {
		return qty;
	}

	public String getCp_qty() {
		return cp_qty;
	}

	public String getTotal() {
		return total;
	}
}
