/*
 * Sends two payment requests to the server, a store payment and a customer balance update, and
 * reports each outcome to the screen that created this object. Each method reads its method and
 * controller names from the properties file and builds its parameters through AjaxParamsFactory.
 * It then posts them to appPostUrl with FinalHttp. The response callback routes the result to
 * IAppCallBack and passes the method name as a tag, so one callback can tell the two requests
 * apart.
 */
package com.melvelix.customer.service.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.Response;
import com.melvelix.customer.dto.dinner.DinnerHome;
import com.melvelix.customer.dto.dinner.pay.CookPay;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IBookPayService;
import com.melvelix.customer.util.AjaxParamsFactory;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.JsonUtil;
import com.melvelix.customer.util.PropertiesUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class BookPayServiceImpl implements IBookPayService{
	private IAppCallBack callBack;
	private Context mContext;
	/**
	 * The Context must also implement IAppCallBack, or the cast throws ClassCastException here,
	 * before any request is sent.
	 */
	public BookPayServiceImpl(Context con){
		this.mContext = con;
		this.callBack = (IAppCallBack)mContext;
	}
	@Override
	public void storePayment(String token,String order_no,String total) {
		// Both methods in this class use the same controller.Payment entry for the controller.
		String method = PropertiesUtil.readProperties().getProperty("cook.storePayment");
		String controller = PropertiesUtil.readProperties().getProperty("controller.Payment");
		FinalHttp fh = new FinalHttp();
		Map<String, Object> values = new HashMap<String, Object>();
		// The value sent as z is the token stored in shared preferences under token, with an empty
		// string as default; the token parameter is not read.
		values.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		values.put("order_no", order_no);
		values.put("total", total);
		AjaxParams params = AjaxParamsFactory.create(method, controller, values);
		// Every path through this callback ends in a single call on callBack tagged storePayment.
		AjaxCallBack<String> cb = new AjaxCallBack<String>(){

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Network and HTTP failures carry an empty error code, which keeps them apart from
				// server-side errors that carry resp.getError_code().
				callBack.onFailure(
						"",
						mContext.getResources().getString(R.string.connect_failure),
						"storePayment");
			}

			@Override
			public void onStart() {
				callBack.onRequestStart();
			}

			@Override
			public void onSuccess(String json) {
				Log.d("aaa", json);
				// Outcomes: an empty body reports connect_failure1, and a parse error or null
				// Response reports data_error. A status other than OK passes on the server's error
				// code and message, and OK passes the parsed data on.
				if (!TextUtils.isEmpty(json)) {
					Response resp;
					try {
						// CookPay is given to the parser as the type of the data payload.
						resp = JsonUtil.responseFromJson(json, CookPay.class);
						if (resp != null && resp.getStatus().equalsIgnoreCase("OK")) {
							callBack.onSuccess(resp.getData(),"storePayment");
						}else if (resp == null) {
							callBack.onFailure(
									"",
									mContext.getResources().getString(R.string.data_error),
									"storePayment");
						}else{
							callBack.onFailure(
									resp.getError_code(),
									resp.getError(),
									"storePayment");
						}
					} catch (JsonSyntaxException e) {
						callBack.onFailure(
								"",
								mContext.getResources().getString(R.string.data_error),
								"storePayment");
					}
				}else{
					callBack.onFailure(
							"",
							mContext.getResources().getString(R.string.connect_failure1),
							"storePayment");
				}
			}
		};
		System.out.println(appPostUrl);
		fh.post(appPostUrl, params, cb);
	}
	@Override
	public void updateCustomerBalance(String token, String order_no) {
		// Follows the same request flow as storePayment but sends only order_no. The reply is
		// parsed with DinnerHome as its data type and reported under the tag
		// updateCustomerBalance.
		String method = PropertiesUtil.readProperties().getProperty("cook.updateCustomerBalance");
		String controller = PropertiesUtil.readProperties().getProperty("controller.Payment");
		FinalHttp fh = new FinalHttp();
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		values.put("order_no", order_no);
		AjaxParams params = AjaxParamsFactory.create(method, controller, values);
		AjaxCallBack<String> cb = new AjaxCallBack<String>(){

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				callBack.onFailure(
						"",
						mContext.getResources().getString(R.string.connect_failure),
						"updateCustomerBalance");
			}

			@Override
			public void onStart() {
				callBack.onRequestStart();
			}

			@Override
			public void onSuccess(String json) {
				Log.d("aaa", json);
				if (!TextUtils.isEmpty(json)) {
					Response resp;
					try {
						resp = JsonUtil.responseFromJson(json, DinnerHome.class);
						// equalsIgnoreCase treats OK, ok or Ok as success.
						if (resp != null && resp.getStatus().equalsIgnoreCase("OK")) {
							callBack.onSuccess(resp.getData(),"updateCustomerBalance");
						}else if (resp == null) {
							callBack.onFailure(
									"",
									mContext.getResources().getString(R.string.data_error),
									"updateCustomerBalance");
						}else{
							callBack.onFailure(
									resp.getError_code(),
									resp.getError(),
									"updateCustomerBalance");
						}
					} catch (JsonSyntaxException e) {
						callBack.onFailure(
								"",
								mContext.getResources().getString(R.string.data_error),
								"updateCustomerBalance");
					}
				}else{
					callBack.onFailure(
							"",
							mContext.getResources().getString(R.string.connect_failure1),
							"updateCustomerBalance");
				}
			}
		};
		System.out.println(appPostUrl);
		fh.post(appPostUrl, params, cb);
	}
	
}
