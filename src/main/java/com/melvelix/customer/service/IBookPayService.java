/*
 * Both calls take the token and an order number; storePayment alone also carries the total, as
 * text.
 */
package com.melvelix.customer.service;

/**
 * 到店支付：门店结算与余额支付。
 * 结果经回调接口的 onSuccess / onFailure 返回，以方法名作标记。
 */
public interface IBookPayService extends IAppService {
	public void storePayment(String token, String order_no, String total);
	public void updateCustomerBalance(String token, String order_no);
}
