/*
 * Declares order, return, rating and payment calls, all returning void. Fifteen take the token
 * first; getAlipayKeys, getWXpayKeys, getLocationsByOrderCode and codpayment take none.
 */
package com.melvelix.customer.service;

import java.util.List;
import java.util.Map;

/**
 * 订单、退货、评价与支付。
 * 结果经回调接口的 onSuccess / onFailure 返回，以方法名作标记。
 */
public interface IOrderService extends IAppService {
	/**
	 * getOrderList and getReturnList page with int start and limit, unlike the text paging used by
	 * the other service interfaces.
	 */
	public void getOrderList(String token, int start, int limit, String orderType, String orderStatus);
	public void getReturnOrderInfo(String token, String returnOrderId);
	public void getOrderInfo(String token, String orderId);
	public void getReturnList(String token, int start, int limit);
	public void applyReturn(String token, String orderId);
	public void submitReturn(String token, String order_id, String return_total, String return_reson, String open_id, String return_username, String return_telephone, List<String> data);
	public void getOrderProductReview(String token, String order_id);
	/**
	 * Ratings go as a list of String-to-String maps, with the token first.
	 */
	public void addProductReview(String token, List<Map<String, String>> list);
	public void pay(String token, String orderNum, String totals);
	public void payCallBack(String token, String orderNum);
	public void nowPayment(String token, String orderNum);
	public void cancelOrder(String token, String orderId);
	public void upmp(String token, String order_no);
	public void getBalanceValue(String token);
	public void payByBalance(String token, String order_no, String pay_password);
	public void getAlipayKeys();
	public void getWXpayKeys();
	public void getLocationsByOrderCode(String orderCode);
	public void codpayment(String order_no);
}
