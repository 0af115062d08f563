/*
 * Declares the shopping cart calls, all returning void. The token sits first in content, update
 * and commitOrder but last in add, checkOrder, clear and buyNow, so argument order must be checked
 * per call.
 */
package com.melvelix.customer.service;

import java.util.HashMap;
import java.util.List;

/**
 * 购物车：内容、加入、修改、结算、清空、提交订单、立即购买。
 * 结果经回调接口的 onSuccess / onFailure 返回，以方法名作标记。
 */
public interface IShoppingListService extends IAppService {
	public void content(String token);
	public void add(String id, String qty, String name, String price, String token);
	public void update(String token, String rowid, String qty);
	public void checkOrder(String coupon_id, List<String> data, String token);
	public void clear(List<String> data, String token);
	public void commitOrder(String token, String coupon_id, String address_id, List<String> chest_data, String invoice_type, String invoice_title, String comment, HashMap<String, String> shipping_data);
	public void buyNow(String id, String qty, String token);
}
