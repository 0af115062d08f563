/*
 * Wraps the home screen's network calls: each public method builds a request, sends it
 * asynchronously through FinalHttp, and reports the outcome to the hosting Context, which is also
 * the IAppCallBack listener. Four methods post to the shared appPostUrl with AjaxParams that
 * AjaxParamsFactory builds from a method name, a controller name and a parameter map, while
 * getWeatherInfo sends a GET to a configured weather URL. Every outcome reaches the listener
 * tagged with the calling method's name, so one listener can tell which request answered. App
 * replies are parsed into a status envelope, and only an "OK" status yields onSuccess with the
 * payload.
 */
package com.melvelix.customer.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.Response;
import com.melvelix.customer.dto.ResponseList;
import com.melvelix.customer.dto.home.Home;
import com.melvelix.customer.dto.home.HomeNew;
import com.melvelix.customer.dto.home.WeatherResponse;
import com.melvelix.customer.dto.product.Product;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IHomeService;
import com.melvelix.customer.util.AjaxParamsFactory;
import com.melvelix.customer.util.JsonUtil;
import com.melvelix.customer.util.PropertiesUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class HomeServiceImpl implements IHomeService {
	private Context mContext;
	private IAppCallBack mCallBack;

	public HomeServiceImpl(Context mContext) {
		this.mContext = mContext;
		// The Context must implement IAppCallBack; otherwise this cast throws ClassCastException
		// during construction, before any request is made.
		mCallBack = (IAppCallBack) mContext;
	}

	@Override
	public void getWeatherInfo() {
		FinalHttp fh = new FinalHttp();
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure), "getWeatherInfo");
			}

			@Override
			public void onSuccess(String t) {
				// An empty weather body produces no callback at all, so the listener hears nothing
				// in that case.
				if (!TextUtils.isEmpty(t)) {
					try {
						Gson gson = new Gson();
						WeatherResponse response = gson
								.fromJson(t, WeatherResponse.class);
						// Weather replies use a different envelope from the app API: success means
						// errMsg equals "success" exactly, case included, and only retData is
						// forwarded.
						if (response != null
								&& response.getErrMsg().equals("success")) {
							mCallBack.onSuccess(response.getRetData(), "getWeatherInfo");
						}else{
							mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getWeatherInfo");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getWeatherInfo");
					}
				}
			}

			// Left empty, so unlike the other requests the weather call never triggers
			// onRequestStart.
			@Override
			public void onStart() {

			}
		};
		// The city is fixed in the query string of app.weather.url, and the caller supplies no parameters.
		fh.get(PropertiesUtil.readProperties().getProperty("app.weather.url"),ajaxCallBack);
	}

	@Override
	public void getInit() {
		String method = PropertiesUtil.readProperties().getProperty("home.init");
		String searchController = PropertiesUtil.readProperties().getProperty(
				"controller.Home");
		FinalHttp fh = new FinalHttp();
		// The map stays empty, so the request carries only the method and controller names.
		Map<String, Object> map = new HashMap<String, Object>();
		AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// errorNo is turned into its decimal text, for example 404 becomes "404", and
				// passed as the error code.
				mCallBack.onFailure(errorNo+"", mContext.getResources().getString(R.string.connect_failure), "getInit");
			}

			@Override
			public void onSuccess(String t) {
				if (!TextUtils.isEmpty(t)) {
					try {
						Response response = JsonUtil.responseFromJson(t,
								Home.class);
						// The status check ignores case, so "ok" and "OK" both count as success,
						// and the payload handed on is the Home decoded from the reply.
						if (response != null
								&& response.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(response.getData(), "getInit");
						}else{
							// A parsed but unsuccessful reply forwards the server's own error_code
							// and error text; only a null parse result falls back to an empty code
							// and the local data_error string.
							mCallBack.onFailure(response == null ? "" : response.getError_code(), response == null ? mContext.getResources().getString(R.string.data_error) : response.getError(), "getInit");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getInit");
					}
				}else{
					// An empty body is reported with connect_failure1, a different message from
					// the connect_failure used for transport failures in onFailure.
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "getInit");
				}
			}

			@Override
			public void onStart() {
				// Fires when the request starts, so the listener can show progress before the
				// result callback arrives.
				mCallBack.onRequestStart();
			}
		};
		// Prints the target URL followed by the params' string form to standard output.
		System.out.println(appPostUrl + ap);
		fh.post(appPostUrl, ap, ajaxCallBack);
	}

	@Override
	public void panic(String start,String limit) {
		String method = PropertiesUtil.readProperties().getProperty(
				"home.quick.buy");
		String searchController = PropertiesUtil.readProperties().getProperty(
				"controller.Promotion");
		FinalHttp fh = new FinalHttp();
		Map<String, Object> map = new HashMap<String, Object>();
		// start and limit are sent unchanged as strings, with no parsing or range check here.
		map.put("start", start);
		map.put("limit", limit);
		AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mCallBack.onFailure(errorNo+"", mContext.getResources().getString(R.string.connect_failure), "panic");
			}

			@Override
			public void onSuccess(String t) {
				if (!TextUtils.isEmpty(t)) {
					try {
						// The reply's data is decoded as a list of Product elements, and that list
						// is what onSuccess receives.
						ResponseList response = JsonUtil.responseListFromJson(t,
								Product.class);
						if (response != null
								&& response.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(response.getData(), "panic");
						}else{
							mCallBack.onFailure(response == null ? "" : response.getError_code(), response == null ? mContext.getResources().getString(R.string.data_error) : response.getError(), "panic");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "panic");
					}
				}else{
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "panic");
				}
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}
		};
		System.out.println(appPostUrl + ap);
		fh.post(appPostUrl, ap, ajaxCallBack);
	}

	@Override
	public void pnew(String start,String limit) {
		// Same flow as panic, differing only in the method name read from properties; both go to
		// the Promotion controller.
		String method = PropertiesUtil.readProperties().getProperty(
				"home.new.product");
		String searchController = PropertiesUtil.readProperties().getProperty(
				"controller.Promotion");
		FinalHttp fh = new FinalHttp();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("start", start);
		map.put("limit", limit);
		AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mCallBack.onFailure(errorNo+"", mContext.getResources().getString(R.string.connect_failure), "pnew");
			}

			@Override
			public void onSuccess(String t) {
				if (!TextUtils.isEmpty(t)) {
					try {
						ResponseList response = JsonUtil.responseListFromJson(t,
								Product.class);
						if (response != null
								&& response.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(response.getData(), "pnew");
						}else{
							mCallBack.onFailure(response == null ? "" : response.getError_code(), response == null ? mContext.getResources().getString(R.string.data_error) : response.getError(), "pnew");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "pnew");
					}
				}else{
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "pnew");
				}
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}
		};
		System.out.println(appPostUrl + ap);
		fh.post(appPostUrl, ap, ajaxCallBack);
	}
	@Override
	public void getNewInit() {
		// Unlike getInit, the method and controller names are literals here rather than property
		// lookups.
		String method = "getinitnew";
		String searchController = "home";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> map = new HashMap<String, Object>();
		AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mCallBack.onFailure(errorNo+"", mContext.getResources().getString(R.string.connect_failure), "getNewInit");
			}

			@Override
			public void onSuccess(String t) {
				if (!TextUtils.isEmpty(t)) {
					try {
						// Decodes into HomeNew instead of Home, so the getNewInit payload is a
						// HomeNew.
						Response response = JsonUtil.responseFromJson(t,
								HomeNew.class);
						if (response != null
								&& response.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(response.getData(), "getNewInit");
						}else{
							mCallBack.onFailure(response == null ? "" : response.getError_code(), response == null ? mContext.getResources().getString(R.string.data_error) : response.getError(), "getNewInit");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getNewInit");
					}
				}else{
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "getNewInit");
				}
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}
		};
		// Posts without the standard-output print that the other app-API methods make.
		fh.post(appPostUrl, ap, ajaxCallBack);
	}
}
