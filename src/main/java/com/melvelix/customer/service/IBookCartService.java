/*
 * Declares the table-booking cart calls; every method returns void and takes the token as its
 * first argument. commitOrder is the one call without a store_id, and quantities in add and update
 * travel as text.
 */
package com.melvelix.customer.service;

import java.util.HashMap;

/**
 * 订座点菜购物车：加菜、清空、内容、核对订单、提交订单、合计、修改数量。
 * 结果经回调接口的 onSuccess / onFailure 返回，以方法名作标记。
 */
public interface IBookCartService extends IAppService {
	public void add(String token, String id, String qty);
	public void clear(String token, HashMap<String, String> data, String store_id);
	public void content(String token, String store_id);
	public void checkOrder(String token, String use_date, String use_number, String store_id);
	public void commitOrder(String token, String cust_name, String cust_tel, String check_code, String cust_gender, String user_name, String user_tel, String user_gender, String user_is_send, String invoice_type, String invoice_title, String comment, String use_date, String use_number);
	public void cartSum(String token, String store_id);
	public void update(String token, String id, String qty);
}
