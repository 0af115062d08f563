/*
 * Keeps only a promotion's end date, as an unparsed string.
 */
package com.melvelix.customer.dto.product;

/**
 * 商品促销
 */
public class Promotion {
	private String date_end;

	public String getDate_end() {
		return date_end;
	}
}
