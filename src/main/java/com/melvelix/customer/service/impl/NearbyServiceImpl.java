/*
 * Looks up nearby shops: getNearStoreList sends a category, a position and a radius to the Product
 * controller at the shared appPostUrl and reports the outcome to the hosting Context, which also
 * serves as the IAppCallBack listener. Results arrive asynchronously through FinalHttp, and every
 * callback is tagged "getNearStoreList" so the listener can route it.
 */
package com.melvelix.customer.service.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.ResponseList;
import com.melvelix.customer.dto.Shop.ShopInfo;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.INearbyService;
import com.melvelix.customer.util.AjaxParamsFactory;
import com.melvelix.customer.util.JsonUtil;
import com.melvelix.customer.util.PropertiesUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class NearbyServiceImpl implements INearbyService {
	private Context mContext;
	private IAppCallBack mCallBack;
	private String TAG = "aaa";

	public NearbyServiceImpl(Context context) {
		this.mContext = context;
		// The Context must implement IAppCallBack, or this cast throws ClassCastException when the
		// service is constructed.
		mCallBack = (IAppCallBack) context;
	}

	@Override
	public void getNearStoreList(String category_id, String positionlat,
			String positionlng, String radius) {
		String method = PropertiesUtil.readProperties().getProperty(
				"nearby.get");
		String searchController = PropertiesUtil.readProperties().getProperty(
				"controller.Product");
		FinalHttp fh = new FinalHttp();
		Map<String, Object> map = new HashMap<String, Object>();
		// All four values are forwarded as given, as strings, with no parsing or range check here.
		map.put("category_id", category_id);
		map.put("positionlat", positionlat);
		map.put("positionlng", positionlng);
		map.put("radius", radius);
		
		AjaxParams ap = AjaxParamsFactory.create(method, searchController, map);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mCallBack.onFailure(errorNo + "", mContext.getResources()
						.getString(R.string.connect_failure),
						"getNearStoreList");
			}

			@Override
			public void onSuccess(String s) {
				// Logs the raw body at debug level before any parsing, including when it is empty.
				Log.d(TAG, "s:" + s);
				if (!TextUtils.isEmpty(s)) {
					try {
						ResponseList response = JsonUtil.responseListFromJson(
								s, ShopInfo.class);

						if (response != null
								&& "OK".equalsIgnoreCase(response.getStatus())) {
							Log.d(TAG, "mCallBack:" + mCallBack);
							mCallBack.onSuccess(response.getData(),
									"getNearStoreList");
						} else if (response != null) {
							// A parsed but unsuccessful reply forwards the server's own error code
							// and message.
							mCallBack.onFailure(response.getError_code(),
									response.getError(), "getNearStoreList");
						} else {
							// When parsing yields null or throws, the error code is null, not the
							// empty string used for an empty body, so listeners receive both
							// forms.
							mCallBack.onFailure(null, mContext.getResources()
									.getString(R.string.data_error),
									"getNearStoreList");
						}
					} catch (JsonSyntaxException e) {
						mCallBack.onFailure(null, mContext.getResources()
								.getString(R.string.data_error),
								"getNearStoreList");
					}
				} else {
					mCallBack.onFailure("", mContext.getResources().getString(
							R.string.connect_failure1), "getNearStoreList");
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
}
