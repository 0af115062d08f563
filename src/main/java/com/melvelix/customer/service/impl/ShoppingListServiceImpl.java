/*
 * Wraps the shopping-cart requests to the server: listing, adding, updating, clearing, confirming,
 * committing an order and buying one product at once. Each public method reads a method name and
 * the Cart controller name from properties, builds a parameter map that always carries the saved
 * token under key "z", packs it with AjaxParamsFactory and posts it asynchronously with FinalHttp.
 * Results come back through the IAppCallBack taken from the constructor's Context: onRequestStart
 * first, then one onSuccess or onFailure call. Each call is tagged with a string naming the
 * request, so one callback object can tell all of them apart.
 */
package com.melvelix.customer.service.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.Response;
import com.melvelix.customer.dto.ResponseList;
import com.melvelix.customer.dto.order.order.OrderItem;
import com.melvelix.customer.dto.shoppinglist.OrderConfirm;
import com.melvelix.customer.dto.shoppinglist.ShoppingList;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IShoppingListService;
import com.melvelix.customer.util.AjaxParamsFactory;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.JsonUtil;
import com.melvelix.customer.util.PropertiesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Holds no per-request state besides the shared context and callback, so several requests can be
 * in flight at once, each with its own FinalHttp and callback object.
 */
public class ShoppingListServiceImpl implements IShoppingListService {
	/**
	 * Log 常量
	 */
	private final String TAG = "aaa";

	/**
	 * 获得某个act的上下文
	 */
	private Context mContext;

	/**
	 *  回调接口 所有需要等待执行结果的业务都需要用到回调
	 */
	private IAppCallBack mCallBack;

	/**
	 * 构造函数
	 * @param context
	 */
	public ShoppingListServiceImpl(Context context) {
		this.mContext = context;
		// The context must also implement IAppCallBack, or this cast throws ClassCastException;
		// the same object supplies string resources and receives every result.
		this.mCallBack = (IAppCallBack) context;
	}

	/**
	 * Fetches the cart contents and reports them under the tag "content" as the data list of a
	 * ResponseList of ShoppingList.
	 */
	public void content(String token) {
		final String method = PropertiesUtil.readProperties().getProperty(
				"shopping.list");
		final String controller = PropertiesUtil.readProperties().getProperty(
				"controller.Cart");
		FinalHttp fh = new FinalHttp();
		Map<String, Object> data = new HashMap<String, Object>();
		// The token sent is the one stored in shared preferences under "token"; if none is stored,
		// an empty string is sent.
		data.put("z",
				CommonUtils.getSharePrefs("token", "",
						mContext));
		AjaxParams ap = AjaxParamsFactory.create(method, controller, data);
		// Maps the four outcomes to callback calls: a transport failure passes the numeric error
		// as a string with connect_failure, an empty body gives connect_failure1, unparsable JSON
		// gives data_error, and a parsed reply is success only when its status is "OK".
		AjaxCallBack<String> acb = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString
								(R.string.connect_failure),
						"content");
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onSuccess(String s) {
				Log.d(TAG, "s:" + s);
				// A null or zero-length body is reported separately from a transport error, with
				// an empty error code and the connect_failure1 message.
				if (!TextUtils.isEmpty(s)) {
					try {
						ResponseList<ShoppingList> resList = JsonUtil
								.responseListFromJson(s, ShoppingList.class);
						// The status check ignores case, so "ok" or "Ok" also counts as success.
						if (resList != null
								&& resList
										.getStatus()
										.equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(resList.getData(),
									"content");

						} else {
							// If parsing returned null, the error code is null and the message is
							// the generic data_error; otherwise the server's own code and message
							// are passed through unchanged.
							mCallBack.onFailure(resList != null ? resList.getError_code() : null,
									resList != null ? resList.getError() : mContext.getResources().getString(R.string.data_error), "content");
						}
					} catch (JsonSyntaxException e) {
						// In this method and in update and clear, malformed JSON reports a null
						// error code, whereas add, checkOrder, commitOrder and buyNow report an
						// empty string, so callers should handle both.
						mCallBack
								.onFailure(null, mContext.getResources().getString
										(R.string.data_error),
										"content");
					}

				} else {
					mCallBack.onFailure("",mContext.getResources().getString
									(R.string.connect_failure1),
							"content");
				}
			}
		};

		// The post returns at once; every outcome arrives later through acb.
		fh.post(appPostUrl, ap, acb);
	}

	/**
	 * Adds a product line to the cart, sending its id, quantity, name and price as given; the
	 * reply is read as an untyped Response.
	 */
	public void add(String id,String qty,String name,String price, String token) {
		final String method = PropertiesUtil.readProperties().getProperty(
				"shopping.add");
		final String controller = PropertiesUtil.readProperties().getProperty(
				"controller.Cart");
		FinalHttp fh = new FinalHttp();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("z",
				CommonUtils.getSharePrefs("token", "",
						mContext));
		data.put("id", id);
		data.put("qty", qty);
		data.put("name", name);
		data.put("price", price);
		AjaxParams ap = AjaxParamsFactory.create(method, controller, data);
		AjaxCallBack<String> acb = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString
								(R.string.connect_failure),
						"add");

			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onSuccess(String s) {
				Log.d(TAG, "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						Response res = JsonUtil.responseFromJson(
								s, Response.class);
						if (res != null
								&& res.getStatus().equalsIgnoreCase(
										"OK")) {
							mCallBack.onSuccess(res.getData(),
									"add");
							// The toast is shown after onSuccess returns, so it appears on every
							// successful add regardless of what the callback did.
							AppUtil.showToast(mContext, "添加成功！");
						} else {
							// A non-OK or null reply reports an empty string as the code when
							// nothing was parsed, unlike content, which reports null.
							mCallBack.onFailure(res != null ? res.getError_code() : "",
									res != null ? res.getError() : mContext.getResources().getString(R.string.data_error), "add");
						}
					} catch (JsonSyntaxException e) {
						mCallBack
								.onFailure("", mContext.getResources().getString
										(R.string.data_error),
										"add");
					}

				} else {
					mCallBack.onFailure("",mContext.getResources().getString
									(R.string.connect_failure1),
							"add");
				}
			}
		};

		fh.post(appPostUrl, ap, acb);
	}

	/**
	 * Changes the quantity of one cart row, identified by rowid.
	 */
	public void update(String token,String rowid,String qty) {
		final String method = PropertiesUtil.readProperties().getProperty(
				"shopping.update");
		final String controller = PropertiesUtil.readProperties().getProperty(
				"controller.Cart");
		FinalHttp fh = new FinalHttp();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("z",
				CommonUtils.getSharePrefs("token", "",
						mContext));
		data.put("rowid", rowid);
		data.put("qty", qty);
		AjaxParams ap = AjaxParamsFactory.create(method, controller, data);
		AjaxCallBack<String> acb = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString
								(R.string.connect_failure),
						"update");
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onSuccess(String s) {
				Log.d(TAG, "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						// The reply is parsed with the same list parser as content, so a
						// successful update hands the caller a list of ShoppingList under the tag
						// "update".
						ResponseList<ShoppingList> resList = JsonUtil
								.responseListFromJson(s, ShoppingList.class);
						if (resList != null
								&& resList
										.getStatus()
										.equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(resList.getData(),
									"update");

						} else {
							mCallBack.onFailure(resList != null ? resList.getError_code() : null,
									resList != null ? resList.getError() : mContext.getResources().getString(R.string.data_error), "update");
						}
					} catch (JsonSyntaxException e) {
						mCallBack
								.onFailure(null, mContext.getResources().getString
										(R.string.data_error),
										"update");
					}

				} else {
					mCallBack.onFailure("",mContext.getResources().getString
									(R.string.connect_failure1),
							"update");
				}
			}
		};

		fh.post(appPostUrl, ap, acb);
	}

	/**
	 * Sends the selected cart entries and an optional coupon id for confirmation and delivers the
	 * server's OrderConfirm under the tag "checkOrder".
	 */
	public void checkOrder(String coupon_id,List<String> data,String token) {
		final String method = PropertiesUtil.readProperties().getProperty(
				"shopping.ok");
		final String controller = PropertiesUtil.readProperties().getProperty(
				"controller.Cart");
		FinalHttp fh = new FinalHttp();
		Map<String, Object> params = new HashMap<String, Object>();
		// The list object itself is placed in the map; how it is encoded is left to
		// AjaxParamsFactory.
		params.put("data", data);
		params.put("coupon_id", coupon_id);
		params.put("z",
				CommonUtils.getSharePrefs("token", "",
						mContext));
		AjaxParams ap = AjaxParamsFactory.create(method, controller, params);
		AjaxCallBack<String> acb = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString
								(R.string.connect_failure),
						"checkOrder");
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onSuccess(String s) {
				Log.d(TAG, "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						Response<OrderConfirm> res = JsonUtil.responseFromJson(
								s, OrderConfirm.class);
						if (res != null
								&& res.getStatus().equalsIgnoreCase(
										"OK")) {
							mCallBack.onSuccess(res.getData(),
									"checkOrder");
						} else {
							mCallBack.onFailure(res != null ? res.getError_code() : "",
									res != null ? res.getError() : mContext.getResources().getString(R.string.data_error),"checkOrder");
						}
					} catch (JsonSyntaxException e) {
						mCallBack
								.onFailure("", mContext.getResources().getString
										(R.string.data_error),"checkOrder");
					}

				} else {
					mCallBack.onFailure("",mContext.getResources().getString
									(R.string.connect_failure1),"checkOrder");
				}
			}
		};

		fh.post(appPostUrl, ap, acb);
	}

	/**
	 * Removes the listed cart entries; on success the reply's data is read as a plain String.
	 */
	public void clear(List<String> data,String token) {
		final String method = PropertiesUtil.readProperties().getProperty(
				"shopping.clear");
		final String controller = PropertiesUtil.readProperties().getProperty(
				"controller.Cart");
		FinalHttp fh = new FinalHttp();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("data", data);
		params.put("z",
				CommonUtils.getSharePrefs("token", "",
						mContext));
		AjaxParams ap = AjaxParamsFactory.create(method, controller, params);
		AjaxCallBack<String> acb = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString
								(R.string.connect_failure),
						"clear");
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onSuccess(String s) {
				Log.d(TAG, "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						Response<String> res = JsonUtil.responseFromJson(
										s, String.class);
						if (res != null
								&& res.getStatus().equalsIgnoreCase(
										"OK")) {

							mCallBack.onSuccess(res.getData(),"clear");

						} else {
							mCallBack.onFailure(res != null ? res.getError_code() : null,
									res != null ? res.getError() : mContext.getResources().getString(R.string.data_error), "clear");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure(null,
								mContext.getResources().getString
										(R.string.data_error),"clear");
					}

				} else {
					mCallBack.onFailure("",mContext.getResources().getString(
							R.string.connect_failure1),"clear");
				}
			}
		};

		fh.post(appPostUrl, ap, acb);
	}

	/**
	 * Submits the final order with coupon, address, selected items, invoice details, a comment and
	 * shipping choices, and delivers the created OrderItem under the tag "commitOrder".
	 */
	public void commitOrder(String token, String coupon_id, String address_id,
			List<String> chest_data, String invoice_type, String invoice_title,
			String comment, HashMap<String, String> shipping_data) {

		final String method = PropertiesUtil.readProperties().getProperty(
				"shopping.order.commit");
		final String controller = PropertiesUtil.readProperties().getProperty(
				"controller.Cart");
		FinalHttp fh = new FinalHttp();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("z",
				CommonUtils.getSharePrefs("token", "",
						mContext));
		params.put("coupon_id", coupon_id);
		params.put("address_id", address_id);
		params.put("chest_data", chest_data);
		params.put("invoice_type", invoice_type);
		params.put("invoice_title", invoice_title);
		params.put("comment", comment);

		// The shipping map is converted to a Gson JSON tree before being stored, so for example a
		// map holding key a with value 1 becomes the JSON object {"a":"1"} rather than a Java map;
		// a null map becomes JsonNull.
		Gson gson = new Gson();
		JsonElement jsonElement = gson.toJsonTree(shipping_data);
		params.put("shipping_data", jsonElement);
		params.put("coupon_id", coupon_id);
		AjaxParams ap = AjaxParamsFactory.create(method, controller, params);

		AjaxCallBack<String> acb = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString
								(R.string.connect_failure),
						"commitOrder");
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onSuccess(String s) {
				Log.d(TAG, "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						// Unlike checkOrder, the successful reply here is parsed as an OrderItem,
						// the order just created.
						Response<OrderItem> res = JsonUtil
								.responseFromJson(s, OrderItem.class);
						if (res != null
								&& res.getStatus().equalsIgnoreCase(
										"OK")) {
							mCallBack.onSuccess(res.getData(),
									"commitOrder");
						} else {
							mCallBack.onFailure(res != null ? res.getError_code() : "",
									res != null ? res.getError() : mContext.getResources().getString(R.string.data_error),"commitOrder");
						}
					} catch (JsonSyntaxException e) {
						mCallBack
								.onFailure("", mContext.getResources().getString
										(R.string.data_error),"commitOrder");
					}

				} else {
					mCallBack.onFailure("",mContext.getResources().getString
									(R.string.connect_failure1)
							,"commitOrder");
				}
			}
		};

		fh.post(appPostUrl, ap, acb);
	}
	
	
	/**
	 * Buys a single product directly by id and quantity without going through the cart listing.
	 */
	public void buyNow(String id,String qty,String token) {
		final String method = PropertiesUtil.readProperties().getProperty(
				"product.buy.now");
		final String controller = PropertiesUtil.readProperties().getProperty(
				"controller.Cart");
		FinalHttp fh = new FinalHttp();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		params.put("qty", qty);
		params.put("z",
				CommonUtils.getSharePrefs("token", "",
						mContext));
		AjaxParams ap = AjaxParamsFactory.create(method, controller, params);
		AjaxCallBack<String> acb = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mCallBack.onFailure(errorNo + "", mContext.getResources().getString
								(R.string.connect_failure),
						"buyNow");
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onSuccess(String s) {
				Log.d(TAG, "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						// The reply is parsed as an OrderConfirm, the same type checkOrder
						// delivers, so callers can reuse one confirmation flow for both requests
						// while telling them apart by the tag "buyNow".
						Response<OrderConfirm> res = JsonUtil.responseFromJson(
								s, OrderConfirm.class);
						if (res != null
								&& res.getStatus().equalsIgnoreCase(
										"OK")) {
							mCallBack.onSuccess(res.getData(),
									"buyNow");
						} else {
							mCallBack.onFailure(res != null ? res.getError_code() : "",
									res != null ? res.getError() : mContext.getResources().getString(R.string.data_error),"buyNow");
						}
					} catch (JsonSyntaxException e) {
						mCallBack
								.onFailure("", mContext.getResources().getString
										(R.string.data_error),"buyNow");
					}

				} else {
					mCallBack.onFailure("",mContext.getResources().getString
									(R.string.connect_failure1),"buyNow");
				}
			}
		};
		fh.post(appPostUrl, ap, acb);
	}

}
