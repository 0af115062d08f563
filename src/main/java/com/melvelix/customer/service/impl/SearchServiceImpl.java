/*
 * Runs the search requests, popular keywords and product or shop search, against the Product
 * controller and forwards each reply to the hosting screen through ISearchCallBack. Method and
 * controller names are looked up by key in the properties from PropertiesUtil. AjaxParamsFactory
 * then builds the parameters and FinalHttp posts them asynchronously to appPostUrl. Each
 * AjaxCallBack parses the body with JsonUtil and, after onRequestStart, ends in one onSuccess or
 * onFailure call on mCallBack, tagged so the listener can route the result.
 */
package com.melvelix.customer.service.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.Response;
import com.melvelix.customer.dto.ResponseList;
import com.melvelix.customer.dto.Shop.ShopInfo;
import com.melvelix.customer.dto.product.ProductList;
import com.melvelix.customer.dto.search.PopularWord;
import com.melvelix.customer.service.ISearchCallBack;
import com.melvelix.customer.service.ISearchService;
import com.melvelix.customer.util.AjaxParamsFactory;
import com.melvelix.customer.util.JsonUtil;
import com.melvelix.customer.util.PropertiesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SearchServiceImpl implements ISearchService {

	private Context mContext;
	private ISearchCallBack mCallBack;
	private final String TAG = "aaa";

	/**
	 * The Context must also implement ISearchCallBack, or the cast throws ClassCastException; it
	 * also supplies the error-message strings.
	 */
	public SearchServiceImpl(Context context) {
		mContext = context;
		mCallBack = (ISearchCallBack) context;
	}

	@Override
	public List searchProducts(String productName, int type) {
		return null;
	}

	@Override
	public void getPopularWords(Context context) {
		// Both names come from separate readProperties calls; if a key is absent, getProperty
		// returns null and that null is what AjaxParamsFactory receives.
		final String popularWordsMethod = PropertiesUtil.readProperties()
				.getProperty("search.method.popular");
		String searchController = PropertiesUtil.readProperties().getProperty(
				"controller.Product");
		FinalHttp fh = new FinalHttp();
		// No parameter map is passed, because popular words need no input besides the method and
		// controller.
		AjaxParams ap = AjaxParamsFactory.create(popularWordsMethod,
				searchController);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

			// 开始网络连接
			public void onStart() {
				mCallBack.onRequestStart();
			}

			// 网络正常连接时
			public void onSuccess(String s) {
				System.out.println(s);
				if (!TextUtils.isEmpty(s)) {
					try {
						ResponseList productList = JsonUtil.responseListFromJson(s, PopularWord.class);
						if (productList != null
								&& productList.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(productList.getData(),
									"getPopularWords");
						} else if (productList == null) {
							// Here a null parse result sends a null error code, whereas the
							// empty-body branch and RechargeServiceImpl send an empty string, so
							// listeners can see either.
							mCallBack.onFailure(null, mContext.getResources()
									.getString(R.string.data_error),
									"getPopularWords");
						} else {
							mCallBack.onFailure(productList.getError_code(),
									productList.getError(), "getPopularWords");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure(null, mContext.getResources()
								.getString(R.string.data_error),
								"getPopularWords");
					}
				} else {
					mCallBack
							.onFailure(
									"",
									mContext.getResources().getString(
											R.string.connect_failure1),
									"getPopularWords");
				}
			}

			// 网络连接失败
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// The transport error number becomes the code by string concatenation, e.g.
				// errorNo 404 gives "404".
				mCallBack.onFailure("" + errorNo, mContext.getResources()
						.getString(R.string.connect_failure),
						"getPopularWords");
			};
		};
		System.out.println(ap);
		fh.post(appPostUrl, ap, ajaxCallBack);
	}

	@Override
	public void search(final String type, String keyword, String category_id,
			String store_code, String manufacturer_id,
			List<HashMap<String, String>> attribute_datas, String start, String limit,
			String sort, String order, String upc, String category_store_id) {
		Gson gson = new Gson();
		final String method = PropertiesUtil.readProperties().getProperty(
				"search.method.product");
		String searchController = PropertiesUtil.readProperties().getProperty(
				"controller.Product");
		FinalHttp fh = new FinalHttp();
		Map<String, Object> map = new HashMap<String, Object>();
		// Every argument is added under its own name, null or not; what the factory does with null
		// values decides whether they reach the server.
		map.put("type", type);
		map.put("keyword", keyword);
		map.put("category_id", category_id);
		map.put("store_code", store_code);
		map.put("manufacturer_id", manufacturer_id);
		// The attribute list is stored as a Gson JsonElement tree rather than the raw list; a null
		// list becomes JsonNull.
		map.put("attribute_datas", gson.toJsonTree(attribute_datas));
		map.put("start", start);
		map.put("limit", limit);
		map.put("sort", sort);
		map.put("order", order);
		map.put("upc", upc);
		map.put("category_store_id", category_store_id);
		AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

			// 开始网络连接
			public void onStart() {
				mCallBack.onRequestStart();
			}

			// 网络正常连接时
			@Override
			public void onSuccess(String s) {
				Log.d(TAG, "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						// type must be non-null, since equals is called on it. "2" means a shop
						// search, whose data is a list of ShopInfo and is tagged "2"; any other
						// value, e.g. "1", is a product search whose data is one ProductList
						// object, tagged "1".
						if (type.equals("2")) {
							ResponseList Response = JsonUtil.responseListFromJson(s,
									ShopInfo.class);
							if (Response != null
									&& Response.getStatus()
											.equalsIgnoreCase("OK")) {
								mCallBack.onSuccess(Response.getData(), "2");
							} else if (Response == null) {
								mCallBack.onFailure("", mContext.getResources()
										.getString(R.string.data_error), "2");
							} else {
								mCallBack.onFailure(Response.getError_code(),
										Response.getError(), "2");
							}
						} else {
							Response Response = JsonUtil.responseFromJson(s,
									ProductList.class);
							if (Response != null
									&& Response.getStatus()
											.equalsIgnoreCase("OK")) {
								mCallBack.onSuccess(Response.getData(), "1");
							} else if (Response == null) {
								mCallBack.onFailure("", mContext.getResources()
										.getString(R.string.data_error), "1");
							} else {
								mCallBack.onFailure(Response.getError_code(),
										Response.getError(), "1");
							}

						}
					} catch (JsonSyntaxException e) {
						// A parse error is tagged "1" whatever the type, and an empty body below
						// is tagged with an empty string, so a listener keyed on "2" receives
						// neither.
						mCallBack.onFailure("", mContext.getResources()
								.getString(R.string.data_error), "1");
					}

				} else {
					mCallBack.onFailure("", mContext.getResources().getString(
							R.string.connect_failure1), "");
				}

			}

			// 网络连接失败
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Transport failures are tagged "1" and carry an empty code, unlike
				// getPopularWords, which passes errorNo as the code.
				mCallBack.onFailure("", mContext.getResources().getString(
						R.string.connect_failure), "1");
			};
		};
		System.out.println(appPostUrl + "?" + ap);
		fh.post(appPostUrl, ap, ajaxCallBack);

	}
}
