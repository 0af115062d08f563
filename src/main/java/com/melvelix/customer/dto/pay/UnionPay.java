package com.melvelix.customer.dto.pay;

/**
 * 银联支付参数
 */
public class UnionPay {
	/**
	 * Wraps the single tn value for the payment plugin; it is read-only.
	 */
	private String tn; // 支付插件参数

	public String getTn() {
		return tn;
	}
}
