/*
 * Registers a device's push channel for a customer by posting the token, user id, channel id and
 * device type to the server. Unlike the product service, it builds its own URL from three
 * properties and uses AjaxParamsFactory.createParam. The reply and any error are only written to
 * the log under "ccc", and no caller is told the outcome.
 */
package com.melvelix.customer.service.impl;

import android.util.Log;

import com.melvelix.customer.service.IPushService;
import com.melvelix.customer.util.AjaxParamsFactory;
import com.melvelix.customer.util.PropertiesUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PushServiceImpl implements IPushService {

	@Override
	public void appPushBindCustomer(String token, String user_id, String channel_id, String device_type) {

		String url = PropertiesUtil.readProperties().getProperty("app.third.login");
		String method = PropertiesUtil.readProperties().getProperty("push.bind.method");
		String searchController = PropertiesUtil.readProperties().getProperty("controller.push.bind");
		FinalHttp fh = new FinalHttp();
	    Map<String, Object> map = new HashMap<String, Object>();
	    map.put("token", token);
	    map.put("user_id", user_id);
	    map.put("channel_id", channel_id);
	    map.put("device_type", device_type);
	    // Parameters come from createParam here, not the create call that the product requests
	    // use.
	    AjaxParams ap = AjaxParamsFactory.createParam(method, searchController, map);

		AjaxCallBack<String> ac = new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				Log.d("ccc", "s:" + s);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.d("ccc", errorNo + "");
			}
		};

		System.out.println(url+searchController+"/"+method);
		// The URL is base + controller + "/" + method, with nothing added between the base and the
		// controller, so the base property must already end with any separator it needs.
		fh.post(url+searchController+"/"+method, ap, ac);
	
	}

}
