/*
 * Sends shop-related HTTP POST requests and hands their parsed results back to the screen that
 * created the service. Each public method follows the same path. It reads endpoint settings from
 * PropertiesUtil, builds AjaxParams, attaches a FinalHttp callback, and posts. The callback turns
 * the reply into a DTO, or into one of several failure messages, and passes it to the shared
 * IAppCallBack with a tag naming the request. The two older calls post to appPostUrl with the
 * controller and method inside the params. The shopNew calls put controller and method in the URL
 * path and also send the saved token.
 */
package com.melvelix.customer.service.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.EatFreshResponse;
import com.melvelix.customer.dto.EatFreshResponseList;
import com.melvelix.customer.dto.Response;
import com.melvelix.customer.dto.ResponseList;
import com.melvelix.customer.dto.Shop.Shop;
import com.melvelix.customer.dto.Shop.ShopCategory;
import com.melvelix.customer.dto.Shop.ShopInfoNew;
import com.melvelix.customer.dto.Shop.ShopProduct;
import com.melvelix.customer.dto.Shop.ShopProductNew;
import com.melvelix.customer.dto.category.Category;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IShopService;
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
 * Stateless apart from the context and its callback, so several requests may be in flight at once;
 * their replies are only told apart by the string tag passed to the callback.
 */
public class ShopServiceImpl implements IShopService {

	/**
	 * Log tag used by home and storeCategory only; the shopNew methods log under their own literal
	 * tag.
	 */
	private final String TAG = "aaa";

	/**
	 * Receives every start, success and failure event from all requests made through this
	 * instance.
	 */
	private IAppCallBack mCallBack;

	private Context mContext;

	/**
	 * The context must also implement IAppCallBack, since it is cast directly; any other context
	 * throws ClassCastException here.
	 */
	public ShopServiceImpl(Context context) {
		this.mContext = context;
		this.mCallBack = (IAppCallBack) context;
	}

	@Override
	public void home(String store_code) {
		// The method name and controller come from the properties file and are packed into the
		// params by AjaxParamsFactory.create, not into the URL.
		String allCategoryMethod = PropertiesUtil.readProperties().getProperty(
				"shop.detail");
		String productController = PropertiesUtil.readProperties().getProperty(
				"controller.Store");
		FinalHttp fh = new FinalHttp();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("store_code", store_code);
		AjaxParams ap = AjaxParamsFactory.create(allCategoryMethod,
				productController, map);
		// Success and failure both finish through mCallBack with the tag "home", so the caller can
		// route the result by that tag.
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Transport-level failure: the numeric error is turned into a string code, for
				// example 404 becomes "404", and paired with the generic connect_failure text.
				mCallBack.onFailure(errorNo + "", mContext.getResources()
						.getString(R.string.connect_failure), "home");
			}

			@Override
			public void onStart() {
				// Lets the UI react, for example by showing progress, before any reply arrives.
				mCallBack.onRequestStart();
			}

			@Override
			public void onSuccess(String s) {

				Log.d(TAG, "s:" + s);

				// An empty or null body is reported as connect_failure1 with an empty code, which
				// is separate from a body that arrives but cannot be parsed.
				if (!TextUtils.isEmpty(s)) {
					try {
						Response response = JsonUtil.responseFromJson(s,
								Shop.class);

						// The status check ignores case, so "ok" and "Ok" both count as success;
						// only then is the parsed Shop data delivered.
						if (response != null
								&& response.getStatus()
										.equalsIgnoreCase("OK")) {
								mCallBack
										.onSuccess(response.getData(), "home");
						} else if (response == null) {
							mCallBack.onFailure(null, mContext.getResources()
									.getString(R.string.data_error), "home");
						} else {
							// The server answered but not with OK, so its own error code and
							// message are passed through unchanged.
							mCallBack.onFailure(response.getError_code(), response.getError(), "home");
						}
					} catch (JsonSyntaxException e) {
						// Malformed JSON is reported as data_error with a null code and is never
						// rethrown.
						mCallBack.onFailure(null, mContext.getResources()
								.getString(R.string.data_error), "home");
					}
				} else {
					mCallBack.onFailure("", mContext.getResources().getString(
							R.string.connect_failure1), "home");
				}
			}

		};
		System.out.println(ap);
		fh.post(appPostUrl, ap, ajaxCallBack);
	}
	
	
	/**
	 * Same flow as home, but it asks the Product controller for the store's categories and expects
	 * a list of Category items.
	 */
	@Override
	public void storeCategory(String store_code) {
		String allCategoryMethod = PropertiesUtil.readProperties().getProperty(
				"shop.category");
		String productController = PropertiesUtil.readProperties().getProperty(
				"controller.Product");
		FinalHttp fh = new FinalHttp();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("store_code", store_code);
		AjaxParams ap = AjaxParamsFactory.create(allCategoryMethod,
				productController, map);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mCallBack.onFailure(errorNo + "", mContext.getResources()
						.getString(R.string.connect_failure), "storeCategory");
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
						ResponseList response = JsonUtil
								.responseListFromJson(s, Category.class);

						if (response != null
								&& response
										.getStatus().equalsIgnoreCase("OK")) {
								mCallBack
										.onSuccess(response.getData(), "storeCategory");
						} else {
							// Folds the null-response and non-OK cases into one call: a null
							// response gives a null code and data_error text, otherwise the
							// server's code and message are used.
							mCallBack.onFailure(response != null ? response.getError_code() : null, response != null ? response.getError() : mContext.getResources().getString(R.string.data_error), "storeCategory");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure(null, mContext.getResources()
								.getString(R.string.data_error), "storeCategory");
					}
				} else {
					mCallBack.onFailure("", mContext.getResources().getString(
							R.string.connect_failure1), "storeCategory");
				}
			}

		};
		System.out.println(ap);
		fh.post(appPostUrl, ap, ajaxCallBack);
	}

	/**
	 * First of four near-identical shopNew requests; they differ only in the method segment, the
	 * DTO class, list or single parsing, and the tag.
	 */
	@Override
	public void shopNewPromotion(String shop_code) {
		String url = PropertiesUtil.readProperties().getProperty(
				"app.shop.new.url");
		String method = "promotion";
		String searchController = "shop";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("shop_code", shop_code);
		// Sends the saved token under the key "z", with "" as the fallback passed to getSharePrefs
		// when reading it.
		map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		// createParam is used here instead of create, and the request target is built below from
		// the base URL plus "shop/promotion".
		AjaxParams ap = AjaxParamsFactory.createParam(method, searchController,
				map);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources()
						.getString(R.string.connect_failure), "shopNewPromotion");
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onSuccess(String s) {

				Log.d("ccc", "s:" + s);

				if (!TextUtils.isEmpty(s)) {
					try {
						// Parses the body as a list wrapper of ShopProduct items using the
						// EatFresh reply format, which carries error_message rather than error.
						EatFreshResponseList response = JsonUtil
								.responseEatFreshListFromJson(s, ShopProduct.class);

						if (response != null
								&& response
										.getStatus().equalsIgnoreCase("OK")) {
								mCallBack
										.onSuccess(response.getData(), "shopNewPromotion");
						} else {
							// Unlike home and storeCategory, these calls report a null response
							// with an empty code "" instead of null, so callers checking the code
							// must handle both forms.
							mCallBack.onFailure(response != null ? response.getError_code() : "", response != null ? response.getError_message() : mContext.getResources().getString(R.string.data_error), "shopNewPromotion");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources()
								.getString(R.string.data_error), "shopNewPromotion");
					}
				} else {
					mCallBack.onFailure("", mContext.getResources().getString(
							R.string.connect_failure1), "shopNewPromotion");
				}
			}

		};
		// The params carry the user token, so only the URL is printed
		System.out.println(url + searchController + "/" + method);
		// The request goes to the base URL with "shop/promotion" appended; no separator is
		// inserted before it, so the configured base must already end where "shop" can follow
		// directly.
		fh.post(url + searchController + "/" + method, ap, ajaxCallBack);
	}
	
	@Override
	public void shopNewHot(String shop_code) {
		// Same as shopNewPromotion except for the "hot" method and parsing into ShopProductNew
		// items.
		String url = PropertiesUtil.readProperties().getProperty(
				"app.shop.new.url");
		String method = "hot";
		String searchController = "shop";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("shop_code", shop_code);
		map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(method, searchController,
				map);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources()
						.getString(R.string.connect_failure), "shopNewHot");
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onSuccess(String s) {

				Log.d("ccc", "s:" + s);

				if (!TextUtils.isEmpty(s)) {
					try {
						EatFreshResponseList response = JsonUtil
								.responseEatFreshListFromJson(s, ShopProductNew.class);

						if (response != null
								&& response
										.getStatus().equalsIgnoreCase("OK")) {
								mCallBack
										.onSuccess(response.getData(), "shopNewHot");
						} else {
							mCallBack.onFailure(response != null ? response.getError_code() : "", response != null ? response.getError_message() : mContext.getResources().getString(R.string.data_error), "shopNewHot");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources()
								.getString(R.string.data_error), "shopNewHot");
					}
				} else {
					mCallBack.onFailure("", mContext.getResources().getString(
							R.string.connect_failure1), "shopNewHot");
				}
			}

		};
		// The params carry the user token, so only the URL is printed
		System.out.println(url + searchController + "/" + method);
		fh.post(url + searchController + "/" + method, ap, ajaxCallBack);
	}
	
	@Override
	public void shopNewIndex(String shop_code) {
		// Same flow as the other shopNew calls, but the reply is a single object, not a list.
		String url = PropertiesUtil.readProperties().getProperty(
				"app.shop.new.url");
		String method = "index";
		String searchController = "shop";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("shop_code", shop_code);
		map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(method, searchController,
				map);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources()
						.getString(R.string.connect_failure), "shopNewIndex");
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onSuccess(String s) {

				Log.d("ccc", "s:" + s);

				if (!TextUtils.isEmpty(s)) {
					try {
						// responseEatFreshFromJson yields one ShopInfoNew object inside an
						// EatFreshResponse, so getData below returns that object rather than a
						// list.
						EatFreshResponse response = JsonUtil
								.responseEatFreshFromJson(s, ShopInfoNew.class);

						if (response != null
								&& response
										.getStatus().equalsIgnoreCase("OK")) {
								mCallBack
										.onSuccess(response.getData(), "shopNewIndex");
						} else {
							mCallBack.onFailure(response != null ? response.getError_code() : "", response != null ? response.getError_message() : mContext.getResources().getString(R.string.data_error), "shopNewIndex");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources()
								.getString(R.string.data_error), "shopNewIndex");
					}
				} else {
					mCallBack.onFailure("", mContext.getResources().getString(
							R.string.connect_failure1), "shopNewIndex");
				}
			}

		};
		// The params carry the user token, so only the URL is printed
		System.out.println(url + searchController + "/" + method);
		fh.post(url + searchController + "/" + method, ap, ajaxCallBack);
	}
	
	
	@Override
	public void shopNewCategory(String shop_code) {
		// Same as shopNewPromotion except that it uses the "category" method and parses
		// ShopCategory items; the URL becomes the base plus "shop/category".
		String url = PropertiesUtil.readProperties().getProperty(
				"app.shop.new.url");
		String method = "category";
		String searchController = "shop";
		FinalHttp fh = new FinalHttp();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("shop_code", shop_code);
		map.put("z", CommonUtils.getSharePrefs("token", "", mContext));
		AjaxParams ap = AjaxParamsFactory.createParam(method, searchController,
				map);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
				mCallBack.onFailure(errorNo + "", mContext.getResources()
						.getString(R.string.connect_failure), "shopNewCategory");
			}

			@Override
			public void onStart() {
				mCallBack.onRequestStart();
			}

			@Override
			public void onSuccess(String s) {

				Log.d("ccc", "s:" + s);

				if (!TextUtils.isEmpty(s)) {
					try {
						EatFreshResponseList response = JsonUtil
								.responseEatFreshListFromJson(s, ShopCategory.class);

						if (response != null
								&& response
										.getStatus().equalsIgnoreCase("OK")) {
								mCallBack
										.onSuccess(response.getData(), "shopNewCategory");
						} else {
							mCallBack.onFailure(response != null ? response.getError_code() : "", response != null ? response.getError_message() : mContext.getResources().getString(R.string.data_error), "shopNewCategory");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure("", mContext.getResources()
								.getString(R.string.data_error), "shopNewCategory");
					}
				} else {
					mCallBack.onFailure("", mContext.getResources().getString(
							R.string.connect_failure1), "shopNewCategory");
				}
			}

		};
		// The params carry the user token, so only the URL is printed
		System.out.println(url + searchController + "/" + method);
		// Posting returns at once; every result for this call arrives later through mCallBack
		// tagged "shopNewCategory".
		fh.post(url + searchController + "/" + method, ap, ajaxCallBack);
	}

}
