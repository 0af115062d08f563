package com.melvelix.customer.dto.pay;

/**
 * 银联支付插件的返回结果
 */
public class Result {
	/**
	 * Holds a single read-only response code string from the payment plugin.
	 */
	private String respCode;

	public String getRespCode() {
		return respCode;
	}
}
