/*
 * Sends the booking cart's server requests: adding and updating items, clearing, listing contents,
 * checking and committing an order, and fetching a cart summary. Each public method reads a method
 * name and the RestCart controller name from the properties, builds a parameter map, and posts it
 * asynchronously to appPostUrl. The request's start, any network error and the parsed server reply
 * are all reported through the IAppCallBack held from construction. Each report carries a string
 * tag equal to the calling method's name, so one callback can tell the requests apart. No request
 * depends on another having run first.
 */
package com.melvelix.customer.service.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.Response;
import com.melvelix.customer.dto.dinner.cart.BookedCheckOrder;
import com.melvelix.customer.dto.dinner.cart.BookedInfo;
import com.melvelix.customer.dto.dinner.cart.BookedList;
import com.melvelix.customer.dto.dinner.cart.BookingCartAddResult;
import com.melvelix.customer.dto.home.Home;
import com.melvelix.customer.dto.order.order.OrderItem;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IBookCartService;
import com.melvelix.customer.util.AjaxParamsFactory;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.JsonUtil;
import com.melvelix.customer.util.PropertiesUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * @category 预约购物车
 */
public class BookingCartServiceImpl implements IBookCartService {
	/**
	 * activity上下文
	 */
	private Context mContext;
	/**
	 * 回调
	 */
	private IAppCallBack mCallBack;
	private final String TAG = "UpdateServiceImpl";

	/**
	 * The context must also implement IAppCallBack; the cast throws ClassCastException otherwise,
	 * so only such a context can build this service. The same object serves for resource lookup
	 * and for every reported result.
	 */
	public BookingCartServiceImpl(Context ctx) {
		mContext = ctx;
		mCallBack = (IAppCallBack) ctx;
	}

	/**
	 * @category 添加
	 */
	@Override
	public void add(String token, String id, String qty) {
		// 获取到调用哪个方法
		String add = PropertiesUtil.readProperties().getProperty(
				"book.cart.add");
		// 获取公共代码
		String controller = PropertiesUtil.readProperties().getProperty(
				"controller.RestCart");
		// A new FinalHttp client is made per call, so requests share no client state and several
		// may be in flight at once.
		FinalHttp fh = new FinalHttp();
		// 加入请求参数
		Map<String, Object> map = new HashMap<String, Object>();
		// The z value comes from the shared preference "token", falling back to an empty string,
		// so the token argument passed in is not what gets sent.
		map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		map.put("id", id);
		map.put("qty", qty);
		// The map is combined with the method and controller names into the form parameters. Keys
		// in the map match the parameter names the server receives.
		AjaxParams ap = AjaxParamsFactory.create(add, controller, map);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Transport-level failures report errorNo converted to a string as the code and
				// the generic connect_failure text, not strMsg, tagged "add".
				mCallBack.onFailure(errorNo + "", mContext.getResources()
						.getString(R.string.connect_failure), "add");
			}

			@Override
			public void onStart() {
				// Fires before any reply arrives, letting the callback show progress for this
				// request.
				mCallBack.onRequestStart();
			}

			@Override
			public void onSuccess(String s) {
				Log.d("aaa", "s:" + s);
				// An empty or null body is treated as a connection problem (connect_failure1)
				// rather than a data error, and no parsing is tried.
				if (!TextUtils.isEmpty(s)) {
					try {
						// The reply is parsed as a Response whose data part is read as
						// BookingCartAddResult; getData() later hands that object to the callback.
						Response r = JsonUtil.responseFromJson(s,
								BookingCartAddResult.class);
						// Status is matched case-insensitively, so "OK", "ok" and "Ok" all count
						// as success; any other status, including null, falls to the error
						// branches below.
						if (r != null && "OK".equalsIgnoreCase(r.getStatus())) {
							mCallBack.onSuccess(r.getData(), "add");
						} else if (r == null) {
							// A null parse result means the body held no usable response, reported
							// with an empty code and the data_error text.
							mCallBack.onFailure("", mContext.getResources()
									.getString(R.string.data_error), "add");
						} else {
							// The server's own error code and message pass through unchanged, so
							// what the user sees comes from the server.
							mCallBack.onFailure(r.getError_code(),
									r.getError(), "add");
						}
					} catch (JsonSyntaxException e) {
						// Malformed JSON is caught here and reported like a null parse result, so
						// a bad body never throws out of the callback.
						mCallBack.onFailure("", mContext.getResources()
								.getString(R.string.data_error), "add");
					}

				} else {
					mCallBack.onFailure("", mContext.getResources().getString(
							R.string.connect_failure1), "add");
				}
			}
		};
		System.out.println(appPostUrl);
		// The post returns at once; results arrive later through the anonymous callback.
		// appPostUrl is not declared in this class, so it comes from the implemented interface,
		// where fields are static constants.
		fh.post(appPostUrl, ap, ajaxCallBack);

	}

	/**
	 * 清空购物车
	 */
	@Override
	public void clear(String token, HashMap<String, String> data,
			String store_id) {
		// 获取到调用哪个方法
		String clear = PropertiesUtil.readProperties()
				.getProperty("book.cart.clear");
		// 获取公共代码
		String controller = PropertiesUtil.readProperties().getProperty(
				"controller.RestCart");
		FinalHttp fh = new FinalHttp();
		// 加入请求参数
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		// The whole data map goes in as one value under "data"; how nested entries are encoded is
		// left to AjaxParamsFactory.
		map.put("data", data);
		map.put("store_id", store_id);
		AjaxParams ap = AjaxParamsFactory.create(clear, controller, map);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mCallBack.onFailure(errorNo + "", mContext.getResources()
						.getString(R.string.connect_failure), "clear");
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onSuccess(String s) {
				Log.d("aaa", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						// The clear reply is parsed with Home as its data type, and that object is
						// what the callback receives on success.
						Response r = JsonUtil.responseFromJson(s, Home.class);
						if (r != null && "OK".equalsIgnoreCase(r.getStatus())) {
							mCallBack.onSuccess(r.getData(), "clear");
						} else if (r == null) {
							mCallBack.onFailure("", mContext.getResources()
									.getString(R.string.data_error), "clear");
						} else {
							mCallBack.onFailure(r.getError_code(),
									r.getError(), "clear");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources()
								.getString(R.string.data_error), "clear");
					}

				} else {
					// As in add, an empty body is reported as connect_failure1, here tagged
					// "clear".
					mCallBack.onFailure("", mContext.getResources().getString(
							R.string.connect_failure1), "clear");
				}
			}
		};
		System.out.println(appPostUrl);
		fh.post(appPostUrl, ap, ajaxCallBack);

	}

	/**
	 * 预约订单
	 */
	@Override
	public void content(String token, String store_id) {
		// 获取到调用哪个方法
		String content = PropertiesUtil.readProperties().getProperty(
				"book.cart.content");
		// 获取公共代码
		String controller = PropertiesUtil.readProperties().getProperty(
				"controller.RestCart");
		FinalHttp fh = new FinalHttp();
		// 加入请求参数
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		// Only the store id is sent besides z, so contents are fetched for one store at a time.
		map.put("store_id", store_id);
		AjaxParams ap = AjaxParamsFactory.create(content, controller, map);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mCallBack.onFailure(errorNo + "", mContext.getResources()
						.getString(R.string.connect_failure), "content");
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onSuccess(String s) {
				Log.d("aaa", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						// The content reply's data is read as BookedList.
						Response r = JsonUtil.responseFromJson(s,
								BookedList.class);
						if (r != null && "OK".equalsIgnoreCase(r.getStatus())) {
							mCallBack.onSuccess(r.getData(), "content");
						} else if (r == null) {
							mCallBack.onFailure("", mContext.getResources()
									.getString(R.string.data_error), "content");
						} else {
							mCallBack.onFailure(r.getError_code(),
									r.getError(), "content");
						}
					} catch (JsonSyntaxException e) {
						// JSON syntax errors are reported as data_error with the "content" tag,
						// matching the null-result branch.
						mCallBack.onFailure("", mContext.getResources()
								.getString(R.string.data_error), "content");
					}

				} else {
					mCallBack.onFailure("", mContext.getResources().getString(
							R.string.connect_failure1), "content");
				}
			}
		};
		System.out.println(appPostUrl);
		fh.post(appPostUrl, ap, ajaxCallBack);

	}

	/**
	 * 查看预约
	 */
	@Override
	public void checkOrder(String token, String use_date, String use_number,
			String store_id) {
		// 获取到调用哪个方法
		String checkOrder = PropertiesUtil.readProperties().getProperty(
				"book.cart.checkOrder");
		// 获取公共代码
		String controller = PropertiesUtil.readProperties().getProperty(
				"controller.RestCart");
		FinalHttp fh = new FinalHttp();
		// 加入请求参数
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		// Date, party size and store go as given, with no checks here; empty or null values are
		// sent to the server as they are.
		map.put("use_date", use_date);
		map.put("use_number", use_number);
		map.put("store_id", store_id);
		AjaxParams ap = AjaxParamsFactory.create(checkOrder, controller, map);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mCallBack.onFailure(errorNo + "", mContext.getResources()
						.getString(R.string.connect_failure), "checkOrder");
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onSuccess(String s) {
				Log.d("aaa", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						Response r = JsonUtil.responseFromJson(s,
								BookedCheckOrder.class);
						if (r != null && "OK".equalsIgnoreCase(r.getStatus())) {
							mCallBack.onSuccess(r.getData(), "checkOrder");
						} else if (r == null) {
							mCallBack.onFailure("", mContext.getResources()
									.getString(R.string.data_error), "checkOrder");
						} else {
							mCallBack.onFailure(r.getError_code(),
									r.getError(), "checkOrder");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources()
								.getString(R.string.data_error), "checkOrder");
					}

				} else {
					mCallBack.onFailure("", mContext.getResources().getString(
							R.string.connect_failure1), "checkOrder");
				}
			}
		};
		System.out.println(appPostUrl);
		fh.post(appPostUrl, ap, ajaxCallBack);

	}

	/**
	 * 预约完成
	 */
	@Override
	public void commitOrder(String token, String cust_name, String cust_tel,
			String check_code, String cust_gender, String user_name,
			String user_tel, String user_gender, String user_is_send,
			String invoice_type, String invoice_title, String comment,
			String use_date, String use_number) {
		// 获取到调用哪个方法
		String commitOrder = PropertiesUtil.readProperties().getProperty(
				"book.cart.commitOrder");
		// 获取公共代码
		String controller = PropertiesUtil.readProperties().getProperty(
				"controller.RestCart");
		FinalHttp fh = new FinalHttp();
		// 加入请求参数
		Map<String, Object> map = new HashMap<String, Object>();
		// Unlike the other requests that name a store, commitOrder sends no store_id, only z and
		// the customer, contact, invoice and booking fields below.
		map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		map.put("cust_name", cust_name);
		map.put("cust_tel", cust_tel);
		map.put("check_code", check_code);
		map.put("cust_gender", cust_gender);
		map.put("user_name", user_name);
		map.put("user_tel", user_tel);
		map.put("user_gender", user_gender);
		map.put("user_is_send", user_is_send);
		map.put("invoice_type", invoice_type);
		map.put("invoice_title", invoice_title);
		map.put("comment", comment);
		map.put("use_date", use_date);
		map.put("use_number", use_number);
		// Thirteen caller fields plus z make up the request; each string is placed as passed, so
		// absent values are not filled in here.
		AjaxParams ap = AjaxParamsFactory.create(commitOrder, controller, map);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mCallBack.onFailure(errorNo + "", mContext.getResources()
						.getString(R.string.connect_failure), "commitOrder");
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onSuccess(String s) {
				Log.d("aaa", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						// A committed booking's reply is parsed with OrderItem as its data type.
						Response r = JsonUtil.responseFromJson(s,
								OrderItem.class);
						if (r != null && "OK".equalsIgnoreCase(r.getStatus())) {
							mCallBack.onSuccess(r.getData(), "commitOrder");
						} else if (r == null) {
							mCallBack.onFailure("", mContext.getResources()
									.getString(R.string.data_error), "commitOrder");
						} else {
							mCallBack.onFailure(r.getError_code(),
									r.getError(), "commitOrder");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources()
								.getString(R.string.data_error), "commitOrder");
					}

				} else {
					mCallBack.onFailure("", mContext.getResources().getString(
							R.string.connect_failure1), "commitOrder");
				}
			}
		};
		System.out.println(appPostUrl);
		fh.post(appPostUrl, ap, ajaxCallBack);

	}

	/**
	 * 查看全部预约
	 */
	@Override
	public void cartSum(String token, String store_id) {
		// 获取到调用哪个方法
		String cartSum = PropertiesUtil.readProperties().getProperty(
				"book.cart.cartSum");
		// 获取公共代码
		String controller = PropertiesUtil.readProperties().getProperty(
				"controller.RestCart");
		FinalHttp fh = new FinalHttp();
		// 加入请求参数
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		// The cart summary, like content, is limited to the given store.
		map.put("store_id", store_id);
		AjaxParams ap = AjaxParamsFactory.create(cartSum, controller, map);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mCallBack.onFailure(errorNo + "", mContext.getResources()
						.getString(R.string.connect_failure), "cartSum");
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onSuccess(String s) {
				Log.d("aaa", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						// The summary's data is read as BookedInfo.
						Response r = JsonUtil.responseFromJson(s,
								BookedInfo.class);
						if (r != null && "OK".equalsIgnoreCase(r.getStatus())) {
							mCallBack.onSuccess(r.getData(), "cartSum");
						} else if (r == null) {
							mCallBack.onFailure("", mContext.getResources()
									.getString(R.string.data_error), "cartSum");
						} else {
							mCallBack
									.onFailure(r.getError_code(),
											r.getError(), "cartSum");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources()
								.getString(R.string.data_error), "cartSum");
					}

				} else {
					mCallBack.onFailure("", mContext.getResources().getString(
							R.string.connect_failure1), "cartSum");
				}
			}
		};
		System.out.println(appPostUrl);
		fh.post(appPostUrl, ap, ajaxCallBack);

	}

	/**
	 * Same parameters and result type as add, but the method name comes from the
	 * "book.cart.update" key; the local named add holds that update name. Results are tagged
	 * "update".
	 */
	@Override
	public void update(String token, String id, String qty) {
		// 获取到调用哪个方法
		String add = PropertiesUtil.readProperties().getProperty(
				"book.cart.update");
		// 获取公共代码
		String controller = PropertiesUtil.readProperties().getProperty(
				"controller.RestCart");
		FinalHttp fh = new FinalHttp();
		// 加入请求参数
		Map<String, Object> map = new HashMap<String, Object>();
		// z again comes from shared preferences; id and qty are sent as given.
		map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		map.put("id", id);
		map.put("qty", qty);
		AjaxParams ap = AjaxParamsFactory.create(add, controller, map);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mCallBack.onFailure(errorNo + "", mContext.getResources()
						.getString(R.string.connect_failure), "update");
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onSuccess(String s) {
				Log.d("aaa", "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						// The reply is parsed with BookingCartAddResult, the same data type add
						// uses, so one handler can read both.
						Response r = JsonUtil.responseFromJson(s,
								BookingCartAddResult.class);
						if (r != null && "OK".equalsIgnoreCase(r.getStatus())) {
							mCallBack.onSuccess(r.getData(), "update");
						} else if (r == null) {
							mCallBack.onFailure("", mContext.getResources()
									.getString(R.string.data_error), "update");
						} else {
							mCallBack.onFailure(r.getError_code(),
									r.getError(), "update");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources()
								.getString(R.string.data_error), "update");
					}

				} else {
					mCallBack.onFailure("", mContext.getResources().getString(
							R.string.connect_failure1), "update");
				}
			}
		};
		System.out.println(appPostUrl);
		// As in the other methods, the post is asynchronous and this method returns before any
		// callback runs.
		fh.post(appPostUrl, ap, ajaxCallBack);
	}

}
