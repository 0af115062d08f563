/*
 * Sends the three phone-recharge requests (price list, number lookup and order placement) to the
 * Telephone controller and reports each outcome to the hosting screen. Every public method builds
 * a parameter map, turns it into AjaxParams with AjaxParamsFactory.create, and posts it
 * asynchronously to appPostUrl through a new FinalHttp client. The method's anonymous AjaxCallBack
 * first signals onRequestStart. It then ends in one onSuccess or onFailure call on the shared
 * callBack, tagged with the method name so one listener can tell the three requests apart.
 */
package com.melvelix.customer.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.Response;
import com.melvelix.customer.dto.ResponseList;
import com.melvelix.customer.dto.recharge.RechargeAmount;
import com.melvelix.customer.dto.recharge.RechargeOrder;
import com.melvelix.customer.dto.recharge.TelNumMsg;
import com.melvelix.customer.service.IRechargeCallBack;
import com.melvelix.customer.service.IRechargeService;
import com.melvelix.customer.util.AjaxParamsFactory;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Both fields are set once in the constructor and are read later from the network callbacks, after
 * the request returns.
 */
public class RechargeServiceImpl implements IRechargeService {
	private IRechargeCallBack callBack;
	private Context mContext;

	/**
	 * The Context must also implement IRechargeCallBack, or this cast throws ClassCastException
	 * before any request is made; the same object supplies the string resources used for error
	 * messages.
	 */
	public RechargeServiceImpl(Context context) {
		callBack = (IRechargeCallBack) context;
		this.mContext = context;
	}

	@Override
	public void getPricelist() {
		FinalHttp fh = new FinalHttp();
		String method = "getPricelist";
		String searchController = "Telephone";
		// The map stays empty: the price list depends only on the method and controller names.
		Map<String, Object> map = new HashMap<String, Object>();
		AjaxParams ap = AjaxParamsFactory
				.create(method, searchController, map);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

			// 开始网络连接
			public void onStart() {
				callBack.onRequestStart();
			}

			// 网络正常连接时
			public void onSuccess(String s) {
				System.out.println(s);
				// An empty or null body is reported as a connection problem (connect_failure1)
				// without any attempt to parse it.
				if (!TextUtils.isEmpty(s)) {
					try {
						// The reply's data is parsed as a list of RechargeAmount; a malformed body
						// throws JsonSyntaxException, which is caught below and reported as
						// data_error.
						ResponseList Response = JsonUtil
								.responseListFromJson(
										s,
										RechargeAmount.class);
						// Status is compared case-insensitively, so "ok" also succeeds; any other
						// status passes the server's own error code and message through, while a
						// null parse result has no code, so an empty code and the local data_error
						// text are sent instead.
						if (Response != null
								&& Response
										.getStatus()
										.equalsIgnoreCase("OK")) {
							callBack.onSuccess(
									Response.getData(), "getPricelist");
						} else {
							callBack.onFailure(
									Response == null ? "" : Response.getError_code(),
									Response == null ? mContext.getResources().getString(R.string.data_error) : Response.getError(),
									"getPricelist");
						}
					} catch (JsonSyntaxException jsonSyntaxException) {
						callBack.onFailure(
								"",
								mContext
										.getResources()
										.getString(
												R.string.data_error),
								"getPricelist");
					}

				} else {
					callBack.onFailure(
							"",
							mContext
									.getResources()
									.getString(
											R.string.connect_failure1),
							"getPricelist");
				}
			}

			// 网络连接失败
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// The throwable, error number and message are dropped; the listener only gets an
				// empty code and the generic connect_failure text.
				callBack.onFailure(
						"",
						mContext.getResources().getString(
								R.string.connect_failure), "getPricelist");
			};
		};
		// Logs the URL followed by the request parameters to standard output before posting.
		System.out.println(appPostUrl + ap);
		fh.post(appPostUrl, ap, ajaxCallBack);
	}

	// 获取号码信息
	@Override
	public void getInfo(String telephone, String pervalue) {
		FinalHttp fh = new FinalHttp();
		String method = "getInfo";
		String searchController = "Telephone";
		Map<String, Object> map = new HashMap<String, Object>();
		// telephone and pervalue are sent exactly as given; no format check happens here.
		map.put("telephone", telephone);
		map.put("pervalue", pervalue);
		AjaxParams ap = AjaxParamsFactory
				.create(method, searchController, map);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

			// 开始网络连接
			public void onStart() {
				callBack.onRequestStart();
			}

			// 网络正常连接时
			public void onSuccess(String s) {
				System.out.println(s);
				if (!TextUtils.isEmpty(s)) {
					try {
						// Unlike the price list, this reply carries a single TelNumMsg object, so
						// responseFromJson is used instead of the list parser.
						Response Response = JsonUtil
								.responseFromJson(
										s,
										TelNumMsg.class);
						if (Response != null
								&& Response
										.getStatus()
										.equalsIgnoreCase("OK")) {
							callBack.onSuccess(
									Response.getData(), "getInfo");
						} else {
							callBack.onFailure(Response == null ? "" : Response.getError_code(),
									Response == null ? mContext.getResources().getString(R.string.data_error) : Response.getError(), "getInfo");
						}
					} catch (JsonSyntaxException jsonSyntaxException) {
						callBack.onFailure(
								"",
								mContext
										.getResources()
										.getString(
												R.string.data_error),
								"getInfo");
					}

				} else {
					callBack.onFailure(
							"",
							mContext
									.getResources()
									.getString(
											R.string.connect_failure1),
							"getInfo");
				}
			}

			// 网络连接失败
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				callBack.onFailure(
						"",
						mContext.getResources().getString(
								R.string.connect_failure), "getInfo");
			};
		};
		System.out.println(appPostUrl + ap);
		fh.post(appPostUrl, ap, ajaxCallBack);

	}

	// 下单
	@Override
	public void commitOrder(String telephone, String pervalue) {
		FinalHttp fh = new FinalHttp();
		String method = "commitOrder";
		String searchController = "Telephone";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("telephone", telephone);
		map.put("pervalue", pervalue);
		// z carries the value stored in shared preferences under "token"; if nothing is stored, an
		// empty string is sent and the server decides the outcome.
		map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory
				.create(method, searchController, map);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

			// 开始网络连接
			public void onStart() {
				callBack.onRequestStart();
			}

			// 网络正常连接时
			public void onSuccess(String s) {
				System.out.println(s);
				if (!TextUtils.isEmpty(s)) {
					try {
						// The data is parsed as one RechargeOrder and, on an OK status, reaches
						// the listener tagged "commitOrder".
						Response Response = JsonUtil
								.responseFromJson(
										s,
										RechargeOrder.class);
						if (Response != null
								&& Response
										.getStatus()
										.equalsIgnoreCase("OK")) {
							callBack.onSuccess(
									Response.getData(),
									"commitOrder");
						} else {
							callBack.onFailure(Response == null ? "" : Response.getError_code(),
									Response == null ? mContext.getResources().getString(R.string.data_error) : Response.getError(), "commitOrder");
						}
					} catch (JsonSyntaxException jsonSyntaxException) {
						callBack.onFailure(
								"",
								mContext
										.getResources()
										.getString(
												R.string.data_error),
								"commitOrder");
					}

				} else {
					callBack.onFailure(
							"",
							mContext
									.getResources()
									.getString(
											R.string.connect_failure1),
							"commitOrder");
				}
			}

			// 网络连接失败
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				callBack.onFailure(
						"",
						mContext.getResources().getString(
								R.string.connect_failure), "commitOrder");
			};
		};
		// the params carry the session token, so only the URL is logged
		System.out.println(appPostUrl);
		fh.post(appPostUrl, ap, ajaxCallBack);

	}
}
