/*
 * Read-only payment record holding payment_code, total and use_code as Strings that are never
 * parsed here.
 */
package com.melvelix.customer.dto.dinner.pay;

/**
 * 订单的付款记录
 */
public class SecondPay {
	private String payment_code;
	private String total;
	private String use_code;

	public String getPayment_code() {
		return payment_code;
	}

	public String getTotal() {
		return total;
	}

	public String getUse_code() {
		return use_code;
	}
}
