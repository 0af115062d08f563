/*
 * Declares the takeaway cart calls with the token first in each. Unlike the booking cart, content
 * also takes position and use date and time, and commitOrder takes a store_id, a time range, a
 * shipping mode and a comment map.
 */
package com.melvelix.customer.service;

import java.util.HashMap;

/**
 * 外卖购物车：加菜、清空、内容、核对订单、提交订单、修改数量、合计。
 * 结果经回调接口的 onSuccess / onFailure 返回，以方法名作标记。
 */
public interface ITakeAwayCartService extends IAppService {
	public void add(String token, String id, String qty);
	public void clear(String token, HashMap<String, String> data, String store_id);
	public void content(String token, String store_id, String latitude, String longitude, String use_date, String use_time);
	public void checkOrder(String token, String district_id, String address, String store_id);
	public void commitOrder(String token, String cust_name, String cust_tel, String check_code, String cust_gender, String invoice_type, String invoice_title, HashMap<String, String> comment, String time_range, String shipping_mode, String store_id);
	public void update(String token, String id, String qty);
	public void cartSum(String token, String store_id);
}
