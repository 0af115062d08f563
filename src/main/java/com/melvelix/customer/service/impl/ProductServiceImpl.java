/*
 * Sends product-related requests to the server and reports each outcome to the hosting screen
 * through IAppCallBack. Every public method follows one pattern: read the remote method and
 * controller names from the properties file, put the request fields into a map (and, for most
 * calls, the saved token under "z"), turn the map into AjaxParams, and post it to appPostUrl with
 * an anonymous AjaxCallBack. That callback forwards onStart to onRequestStart and then ends in an
 * onSuccess or onFailure call that carries a string tag naming the request, so one receiver can
 * tell the replies apart. Posting is asynchronous, so each method returns before its reply
 * arrives.
 */
package com.melvelix.customer.service.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.Response;
import com.melvelix.customer.dto.ResponseList;
import com.melvelix.customer.dto.category.Category;
import com.melvelix.customer.dto.product.HDPromotionResult;
import com.melvelix.customer.dto.product.Product;
import com.melvelix.customer.dto.product.ProductWeb;
import com.melvelix.customer.dto.product.Reviews;
import com.melvelix.customer.dto.product.Select;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IProdcutService;
import com.melvelix.customer.util.AjaxParamsFactory;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.JsonUtil;
import com.melvelix.customer.util.PropertiesUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ProductServiceImpl implements IProdcutService {

	/**
	 * Receives every result and failure from this class; it is the same object as mContext, cast
	 * to the callback interface.
	 */
	private IAppCallBack mCallBack;
	/**
	 * Used to read the saved token from shared preferences and to look up the error and toast
	 * strings.
	 */
	private Context mContext;

	private final String TAG = "aaa";

	/**
	 * The context must implement IAppCallBack, or the cast below throws ClassCastException and no
	 * service is created.
	 */
	public ProductServiceImpl(Context context) {
		super();
		this.mContext = context;
		this.mCallBack = (IAppCallBack) context;
	}

	@Override
	public void getAllCategories() {
		// Both values are looked up by key for each call, so a key missing from the properties
		// file yields null for the method or controller name.
		String method = PropertiesUtil.readProperties().getProperty("product.categories");
		String prcontroller = PropertiesUtil.readProperties().getProperty("controller.Product");

		FinalHttp fh = new FinalHttp();
		Map<String, Object> map = new HashMap<String, Object>();
		// The token is read from shared preferences under "token" at request time; when none is
		// saved, the default "" is sent, so the request still goes out.
		map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.create(method, prcontroller, map);

		AjaxCallBack<String> ac = new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String s) {
				Log.d(TAG, "s:" + s);
				// An empty or null body is reported with connect_failure1, which keeps it distinct
				// from a transport error, reported below with connect_failure.
				if (!TextUtils.isEmpty(s)) {
					try {
						// Malformed JSON throws JsonSyntaxException, which the catch below turns
						// into data_error; a null result goes to the else branch instead.
						ResponseList response = JsonUtil.responseListFromJson(s, Category.class);
						// The status match ignores case, so "ok" and "OK" both count as success.
						// When the response is null, the failure call gets an empty code and the
						// data_error message instead of the server's error.
						if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {

							mCallBack.onSuccess(response.getData(), "allCategories");
						} else {
							// A non-OK reply is reported with the same tag as the parse and
							// transport failures here.
							mCallBack.onFailure(response != null ? response.getError_code() : "", response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "allCategories");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure(null, mContext.getResources().getString(R.string.data_error), "allCategories");
					}

				} else {
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "allCategories");
				}
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				// The transport failure uses the tag "allCategories", like every other path here.
				mCallBack.onFailure("" + errorNo, mContext.getResources().getString(R.string.connect_failure), "allCategories");
			}

		};

		// Only queues the request; every outcome arrives later through the callback above.
		fh.post(appPostUrl, ap, ac);
	}

	@Override
	public void addFavorite(final String product_id, final String store_code, final String type,String token) {
		String method = PropertiesUtil.readProperties().getProperty("product.fav");
		String prcontroller = PropertiesUtil.readProperties().getProperty("controller.Product");

		FinalHttp fh = new FinalHttp();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("product_id", product_id);
		map.put("store_code", store_code);
		map.put("type", type);
		map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.create(method, prcontroller, map);

		AjaxCallBack<String> ac = new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String s) {
				Log.d(TAG, "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						// This reply carries only a status and no payload, so the success call
						// below passes null as its data.
						Response response = JsonUtil.responseNoDataFromJson(s);
						if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {

							mCallBack.onSuccess(null, "addFavorite");
							// The toast is shown only on a successful add, after the receiver has
							// been notified.
							AppUtil.showToast(mContext, mContext.getResources().getString(R.string.product_add_fav_success));
						} else {
							mCallBack.onFailure(response != null ? response.getError_code() : "", response != null ? response.getError() : mContext.getResources().getString(R.string.data_error),"addFavorite");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("",mContext.getResources().getString(R.string.data_error),"addFavorite");
					}

				} else {
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1),"addFavorite");
				}
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				// The numeric transport error becomes the string code, so, for example, 500 is
				// passed as "500".
				mCallBack.onFailure("" + errorNo, mContext.getResources().getString(R.string.connect_failure),"addFavorite");
			}

		};
		fh.post(appPostUrl, ap, ac);
	}

	@Override
	public void filter(String keyword, final String category_id, final String manufacturer_id) {
		String method = PropertiesUtil.readProperties().getProperty("product.filter.condition");
		String prcontroller = PropertiesUtil.readProperties().getProperty("controller.Product");
		FinalHttp fh = new FinalHttp();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("keyword", keyword);
		map.put("category_id", category_id);
		map.put("manufacturer_id", manufacturer_id);
		AjaxParams ap = AjaxParamsFactory.create(method, prcontroller, map);

		AjaxCallBack<String> ac = new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				Log.d(TAG, "s:" + s);
				if (!TextUtils.isEmpty(s) ) {
					try {
						// The reply is parsed as a single Select object rather than as a list.
						Response response = JsonUtil.responseFromJson(s, Select.class);		
						if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {
							mCallBack.onSuccess(response.getData(), "filter");
						} else {
							mCallBack.onFailure(response != null ? response.getError_code() : "", response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "filter");
						}

					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "filter");
					}

				} else {
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "filter");
				}
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mCallBack.onFailure("" + errorNo, mContext.getResources().getString(R.string.connect_failure), "filter");
			}
		};
		// Prints the request parameters to standard output before posting.
		System.out.println(ap);

		fh.post(appPostUrl, ap, ac);

	}

	@Override
	public void info(String product_base_id) {
		String method = PropertiesUtil.readProperties().getProperty("product.detail");
		String searchController = PropertiesUtil.readProperties().getProperty("controller.Product");
		FinalHttp fh = new FinalHttp();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("product_base_id", product_base_id);
		map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
		AjaxCallBack<String> ac = new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String s) {
				Log.d(TAG, "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						Response response = JsonUtil.responseFromJson(s, Product.class);
						if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {

							mCallBack.onSuccess(response.getData(), "info");
						} else {
							mCallBack.onFailure(response != null ? response.getError_code() : "", response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "info");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "info");
					}

				} else {
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "info");
				}
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				mCallBack.onFailure("" + errorNo, mContext.getResources().getString(R.string.connect_failure), "info");
			}

		};
 
		System.out.println(appPostUrl);
		fh.post(appPostUrl, ap, ac);
	}

	@Override
	public void reviews(final String product_id, String start, String limit) {
		String method = PropertiesUtil.readProperties().getProperty("product.reviews");
		String searchController = PropertiesUtil.readProperties().getProperty("controller.Product");
		FinalHttp fh = new FinalHttp();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("product_id", product_id);
		map.put("start", start);
		map.put("limit", limit);
		map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
		AjaxCallBack<String> ac = new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String s) {
				Log.d(TAG, "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						ResponseList response = JsonUtil.responseListFromJson(s, Reviews.class);
						if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {

							mCallBack.onSuccess(response.getData(), "reviews");
						} else {
							mCallBack.onFailure(response != null ? response.getError_code() : "", response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "reviews");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "reviews");
					}

				} else {
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "reviews");
				}
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				mCallBack.onFailure("" + errorNo, mContext.getResources().getString(R.string.connect_failure), "reviews");
			}

		};

		System.out.println(appPostUrl);
		fh.post(appPostUrl, ap, ac);
	
	}

	@Override
	public void getProductIdBySku(String product_base_id, String sku_data) {
		String method = PropertiesUtil.readProperties().getProperty("product.option");
		String searchController = PropertiesUtil.readProperties().getProperty("controller.Product");
		FinalHttp fh = new FinalHttp();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("product_base_id", product_base_id);
		map.put("sku_data", sku_data);
		map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
		AjaxCallBack<String> ac = new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String s) {
				Log.d(TAG, "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						Response response = JsonUtil.responseFromJson(s, Product.class);
						if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {

							mCallBack.onSuccess(response.getData(),"getProductIdBySku");
						} else {
							mCallBack.onFailure(response != null ? response.getError_code() : "", response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "getProductIdBySku");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getProductIdBySku");
					}

				} else {
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "getProductIdBySku");
				}
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				mCallBack.onFailure("" + errorNo, mContext.getResources().getString(R.string.connect_failure), "getProductIdBySku");
			}

		};

		System.out.println(appPostUrl);
		fh.post(appPostUrl, ap, ac);
	
		
	
	}
	@Override
	public void getPromotions(String subject, String start, String limit) {
		String method = PropertiesUtil.readProperties().getProperty("product.getpromotions");
		String searchController = PropertiesUtil.readProperties().getProperty("controller.promotion");
		FinalHttp fh = new FinalHttp();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("subject", subject);
		map.put("start", start);
		map.put("limit", limit);
		AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
		AjaxCallBack<String> ac = new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String s) {
				Log.d(TAG, "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						
						Response response = JsonUtil.responseFromJson(s, HDPromotionResult.class);
						if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {

							mCallBack.onSuccess(response.getData(),"getPromotions");
						} else {
							mCallBack.onFailure(response != null ? response.getError_code() : "", response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "getPromotions");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getPromotions");
					}

				} else {
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "getPromotions");
				}
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				mCallBack.onFailure("" + errorNo, mContext.getResources().getString(R.string.connect_failure), "getPromotions");
			}

		};

		// The printed line appends the params after "?" for reading only; the post below passes ap
		// separately from the URL.
		System.out.println(appPostUrl+"?"+ap);
		fh.post(appPostUrl, ap, ac);
	
		
	}
	
	@Override
	public void getProductBaseId(String store_code, String product_code) {
		String method = PropertiesUtil.readProperties().getProperty("product.getProductBaseId");
		String searchController = PropertiesUtil.readProperties().getProperty("controller.Product");
		FinalHttp fh = new FinalHttp();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("store_code", store_code);
		map.put("product_code", product_code);
		AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
		AjaxCallBack<String> ac = new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String s) {
				if (!TextUtils.isEmpty(s)) {
					try {
						Response response = JsonUtil.responseFromJson(s, ProductWeb.class);
						if (response != null && "OK".equalsIgnoreCase(response.getStatus())) {

							mCallBack.onSuccess(response.getData(),"getProductBaseId");
						} else {
							mCallBack.onFailure(response != null ? response.getError_code() : "", response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "getProductBaseId");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources().getString(R.string.data_error), "getProductBaseId");
					}

				} else {
					mCallBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "getProductBaseId");
				}
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {

				// This transport failure is reported under the tag "getProductBaseId", like the
				// other paths here.
				mCallBack.onFailure("" + errorNo, mContext.getResources().getString(R.string.connect_failure), "getProductBaseId");
			}

		};

		fh.post(appPostUrl, ap, ac);
		
	}

}
