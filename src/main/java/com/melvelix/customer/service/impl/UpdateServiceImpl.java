/*
 * Checks for an app update by posting fixed code and device_type values, using method and
 * controller names read from the properties file. The parsed Update data, or the failure, goes to
 * the IAppCallBack that the Context implements, always tagged "update". Network errors are shown
 * to the user through AppUtil before the callback hears of them.
 */
package com.melvelix.customer.service.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.melvelix.customer.dto.Response;
import com.melvelix.customer.dto.update.Update;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IUpdateService;
import com.melvelix.customer.util.AjaxParamsFactory;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.JsonUtil;
import com.melvelix.customer.util.PropertiesUtil;

import java.util.HashMap;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 检查升级服务接口实现
 * 
 */
public class UpdateServiceImpl implements IUpdateService {

	private final String TAG = "UpdateServiceImpl";
	private Context mContext;
	private IAppCallBack mCallBack;
	
	public UpdateServiceImpl(Context context) {
		mContext = context;
		// The Context must implement IAppCallBack, or this cast throws ClassCastException.
		mCallBack = (IAppCallBack) context;
	}
	
	/**
	 * 检测升级
	 */
	@Override
	public void update() {
		//获取属性值
		String method = PropertiesUtil.readProperties().getProperty("method.update");
		String controller = PropertiesUtil.readProperties().getProperty("app.controller");
		
		FinalHttp finalHttp = new FinalHttp();

		HashMap<String,Object> params = new HashMap<String,Object>();
		// These values are fixed, so update() needs no arguments.
		params.put("code", "seller");
		params.put("device_type", "android");

		AjaxParams ajaxparams = AjaxParamsFactory.create(method,controller,params);
		AjaxCallBack<String> ajaxCallBack = new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				// Lets the base callback run its own start handling before the caller is notified.
				super.onStart();
				mCallBack.onRequestStart();
			}


			
			@Override
			public void onSuccess(String data) {

				Log.d(TAG,"data:"+data);
				// An empty body is reported to the caller as a failure, so onRequestStart
				// always has a matching outcome.
				if (!TextUtils.isEmpty(data)) {
					try {
						// Parses the reply as a single Update object.
						Response response = JsonUtil.responseFromJson(data, Update.class);	
						if (response.getStatus().equalsIgnoreCase("OK")) {
							mCallBack.onSuccess(response.getData(), "update");
						} else {
							mCallBack.onFailure(response.getError_code(), response.getError(), "update");
						}
						// Runs only after the caller has been notified, and only if parsing did
						// not throw.
						super.onSuccess(data);
					} catch(JsonSyntaxException e){
						// Invalid JSON is shown to the user through AppUtil and reported to
						// mCallBack as a failure with no text of its own.
						AppUtil.showJsonError(mContext, e.toString());
						mCallBack.onFailure("", "", "update");
					}
				} else {
					mCallBack.onFailure("", "", "update");
				}
				
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				AppUtil.showNetError(mContext);
				// The error number becomes the code as a string, and the library's message is
				// passed as the text.
				mCallBack.onFailure(errorNo+"", strMsg, "update");
				super.onFailure(t, errorNo, strMsg);
			}
		};
		finalHttp.post(appPostUrl, ajaxparams, ajaxCallBack);
	}

}
