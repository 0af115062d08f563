/*
 * Sends takeaway requests to the server as HTTP POSTs through FinalHttp and reports each result to
 * the Context that created the service. Each public method builds a parameter map and passes it to
 * AjaxParamsFactory with a method name and a controller name. The resulting AjaxParams are posted
 * to appPostUrl. JsonUtil parses the reply into a Response or ResponseList, and a status of "OK"
 * goes to onSuccess while anything else goes to onFailure. Every callback carries a string tag,
 * and the single shared receiver uses that tag to tell which request answered.
 */
package com.melvelix.customer.service.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.Response;
import com.melvelix.customer.dto.ResponseList;
import com.melvelix.customer.dto.category.DishCategory;
import com.melvelix.customer.dto.dinner.DinnerHome;
import com.melvelix.customer.dto.dinner.DinnerRoom;
import com.melvelix.customer.dto.dinner.Dish;
import com.melvelix.customer.dto.dinner.Filter;
import com.melvelix.customer.service.ITakeAwayCallBack;
import com.melvelix.customer.service.ITakeAwayService;
import com.melvelix.customer.util.AjaxParamsFactory;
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
 * 
 * 类名称：TakeAwayServiceImpl 类描述：点外卖的业务操作实现
 * 
 */
public class TakeAwayServiceImpl implements ITakeAwayService {

	/** 回调接口实例 **/
	private ITakeAwayCallBack callBack;
	/** 上下文 **/
	private Context mContext;

	/**
	 * 构造方法实现，并且获取回调接口对象实例
	 * 
	 * @param mContext
	 */
	public TakeAwayServiceImpl(Context mContext) {
		// The cast requires the Context to implement ITakeAwayCallBack; any other Context throws
		// ClassCastException here, before any request can be made. The same object also supplies
		// the string resources used for error texts.
		this.callBack = (ITakeAwayCallBack) mContext;
		this.mContext = mContext;
	}

	/**
	 * 点外卖查询时实现
	 */
	@Override
	public void takeAwaySearch(String keyword, String district,
			List<String> attribute_datas, final String type, String latitude, String longitude, String start, String limit) {
		// A new client is created for every call, so no client state is shared between requests.
		FinalHttp finalHttp = new FinalHttp();
		// Unlike the other methods, this method's names are fixed strings and are not read from
		// the properties file.
		String product_search = "search_new";
		String searchController = "takeway";

		// 参数列表
		Map<String, Object> params = new HashMap<String, Object>();
		//商家名称
		params.put("keyword", keyword);
		//商圈地址
		if (!TextUtils.isEmpty(district)) {
			// A null or empty district leaves the key out of the map entirely, rather than sending
			// it with an empty value.
			params.put("district", district);
		}
		//参数
		params.put("attribute_datas", attribute_datas);
		//起止
		params.put("start", start);
		// start and limit page the results and are passed as the strings given.
		params.put("limit", limit);
		params.put("latitude", latitude);
		params.put("longitude", longitude);
		// type is also captured by the callback below, where it chooses the parser and becomes the
		// tag of every outcome; that capture is why the parameter is final.
		params.put("type", type);

		// The factory combines the method name, the controller name and the map into the posted
		// parameters.
		AjaxParams ajaxparams = AjaxParamsFactory.create(product_search,
				searchController, params);

		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Transport errors discard the throwable and the error number; the caller receives
				// an empty code, the connect_failure text and the search type.
				callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure), type);
			}

			@Override
			public void onStart() {
				callBack.onRequestStart();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String data) {
				// Prints the raw reply to standard output.
				System.out.println(data);
				if (!TextUtils.isEmpty(data)) {
					try {
						// The reply is parsed as a list of Dish for type "1" (food) and of DinnerRoom
						// otherwise (restaurants).
						ResponseList<Object> response=JsonUtil.responseListFromJson(data, "1".equals(type) ? Dish.class : DinnerRoom.class);
						// The status is compared ignoring case, so "ok" counts as success too.
						if (response!=null&&response.getStatus().equalsIgnoreCase("OK")) {
							// Every outcome of this search carries its type as the tag, success
							// or failure. That tag is how the shared callback tells the food and
							// restaurant replies apart.
							callBack.onSuccess(response.getData(), type);
						} else {
							// A null parse result gives an empty code and the data_error text;
							// otherwise the server's own error_code and error are forwarded.
							callBack.onFailure(response==null?"":response.getError_code(),
									response==null?mContext.getResources().getString(R.string.data_error):response.getError(), type);
						}
					} catch(JsonSyntaxException e){
						// Malformed JSON is reported with the data_error text; only
						// JsonSyntaxException is caught here.
						callBack.onFailure("", mContext.getResources().getString(R.string.data_error), type);
					}

				} else {
					// An empty body is a failure with connect_failure1 text, which keeps it
					// distinct from a transport error (connect_failure).
					callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), type);
				}

			}
		};
		// Prints the URL and the full parameters for debugging.
		System.out.println(appPostUrl+"?"+ajaxparams);
		finalHttp.post(appPostUrl, ajaxparams, ajaxCallBack);
	}

	/**
	 * 点外卖时实现
	 */
	@Override
	public void takeAwayFilter() {

		// 读取属性文件
		String dinner_filter = PropertiesUtil.readProperties().getProperty("bookdinner.filter");
		//控制器
		String searchController = PropertiesUtil.readProperties().getProperty("controller.TakeAway");
		// The method name comes from bookdinner.filter and the controller from
		// controller.TakeAway, both read from the properties file on each call.
		FinalHttp finalHttp = new FinalHttp();

		// 参数列表
		Map<String, Object> params = new HashMap<String, Object>();
		// The map is empty, so the request carries only what the factory derives from the method
		// and controller names.
		AjaxParams ajaxparams = AjaxParamsFactory.create(dinner_filter,
				searchController, params);

		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure), "bookDinnerList");
			}

			@Override
			public void onStart() {
				callBack.onRequestStart();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String data) {
				if (!TextUtils.isEmpty(data)) {
					try {
						// The reply is a single Response whose data is a Filter, not a list.
						Response response = JsonUtil.responseFromJson(data,Filter.class);
						if (response!=null&&response.getStatus().equalsIgnoreCase("OK")) {
							callBack.onSuccess(response.getData(), "bookDinnerFilter");
						} else {
							callBack.onFailure(response==null?"":response.getError_code(),response==null?mContext.getResources().getString(R.string.data_error):response.getError(), "bookDinnerFilter");
						}
					} catch(JsonSyntaxException e){
						callBack.onFailure("", mContext.getResources().getString(R.string.data_error), "bookDinnerFilter");
					}

				} else {
					callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "bookDinnerFilter");
				}

			}
		};
		System.out.println(appPostUrl+"?"+ajaxparams);
		finalHttp.post(appPostUrl, ajaxparams, ajaxCallBack);
	}
	/**
	 * 获取点外卖的商品分类
	 * @param store_id 商户ID
	 * @param category_id 二级分类ID
	 */
	@Override
	public void productsearch(String token, String store_id, String category_id, String start, String limit, String type_id) {
		// 读取属性文件
		String takeaway_store_category = PropertiesUtil.readProperties().getProperty("bookdinner.store.category");
		//控制器
		String searchController = PropertiesUtil.readProperties().getProperty("controller.Restaurant");
		// The names come from bookdinner.store.category and controller.Restaurant. The value sent
		// as z is read from shared preferences under "token", with an empty default.
		FinalHttp finalHttp = new FinalHttp();

		// 参数列表
		Map<String, Object> params = new HashMap<String, Object>();
		//token
		params.put("z", CommonUtils.getSharePrefs("token", "",mContext));
		//商户ID
		params.put("store_id", store_id);
		//二级类子ID
		params.put("category_id", category_id);
		params.put("start", start);
		params.put("limit", limit);

		// type_id is sent as the fixed value "2".
		params.put("type_id", "2");




		AjaxParams ajaxparams = AjaxParamsFactory.create(takeaway_store_category,
				searchController, params);

		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure), "productsearch");
			}

			@Override
			public void onStart() {
				callBack.onRequestStart();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String data) {

				// Logs the raw reply at debug level before the emptiness check.
				Log.d("ccc", data);
				if (!TextUtils.isEmpty(data)) {
					try {
						// Each reply here parses into categories of type DishCategory, and a
						// successful result is tagged "productsearch".
						Response response = JsonUtil.responseFromJson(data,DishCategory.class);

						if (response!=null&&response.getStatus().equalsIgnoreCase("OK")) {
							callBack.onSuccess(response.getData(), "productsearch");
						} else {
							callBack.onFailure(response==null?"":response.getError_code(),
									response==null?mContext.getResources().getString(R.string.data_error):response.getError(), "productsearch");
						}
					} catch(JsonSyntaxException e){
						callBack.onFailure("", mContext.getResources().getString(R.string.data_error),"productsearch");
					}

				} else {
					callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "productsearch");
				}

			}
		};
		// 参数中含有token，不输出
		System.out.println(appPostUrl);
		// Only the URL is printed, because the parameters hold the token.
		finalHttp.post(appPostUrl, ajaxparams, ajaxCallBack);
	}

	/**
	 * 点外卖服务接口获取首页信息
	 */
	@Override
	public void takeAwayHomeInfo() {
		// 读取属性文件
		String dinner_filter = PropertiesUtil.readProperties().getProperty("bookdinner.home");
		//控制器
		String searchController = PropertiesUtil.readProperties().getProperty("controller.TakeAway");
		// The names come from bookdinner.home and controller.TakeAway; no parameters are added.
		FinalHttp finalHttp = new FinalHttp();

		// 参数列表
		Map<String, Object> params = new HashMap<String, Object>();
		AjaxParams ajaxparams = AjaxParamsFactory.create(dinner_filter,
				searchController, params);

		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure), "bookDinnerHome");
			}

			@Override
			public void onStart() {
				callBack.onRequestStart();
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(String data) {
				if (!TextUtils.isEmpty(data)) {
					try {
						// The data is parsed as DinnerHome, and a successful result is tagged
						// "takeAwayHome", so receivers must match that tag.
						Response response = JsonUtil.responseFromJson(data,DinnerHome.class);
						if (response!=null&&response.getStatus().equalsIgnoreCase("OK")) {
							callBack.onSuccess(response.getData(), "takeAwayHome");
						} else {
							callBack.onFailure(response==null?"":response.getError_code(),response==null?mContext.getResources().getString(R.string.data_error):response.getError(), "takeAwayHome");
						}
					} catch(JsonSyntaxException e){
						callBack.onFailure("", mContext.getResources().getString(R.string.data_error), "takeAwayHome");
					}

				} else {
					callBack.onFailure("", mContext.getResources().getString(R.string.connect_failure1), "takeAwayHome");
				}

			}
		};
		System.out.println(appPostUrl+"?"+ajaxparams);
		finalHttp.post(appPostUrl, ajaxparams, ajaxCallBack);
	}

	

}
