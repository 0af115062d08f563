/*
 * Handles a Baidu push bind result. On success it stores userId and channelId in shared
 * preferences and, when a login token is stored, registers the pair with the server for that user,
 * tagged ANDROID.
 */
package com.melvelix.customer.application;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.melvelix.customer.service.impl.PushServiceImpl;
import com.melvelix.customer.util.CommonUtils;

/**
 * 百度推送绑定结果：保存推送的 userId、channelId（登录时一并提交），已登录时把本设备绑定到当前用户。
 */
public class PushReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId) {
		// A non-zero error code stores nothing and binds nothing.
		if (errorCode != 0) {
			return;
		}
		CommonUtils.setSharePrefs("userId", userId, context);
		CommonUtils.setSharePrefs("channelId", channelId, context);
		String token = CommonUtils.getSharePrefs("token", "", context);
		// Without a token the ids stay stored only on the device.
		if (!TextUtils.isEmpty(token)) {
			new PushServiceImpl().appPushBindCustomer(token, userId, channelId, "ANDROID");
		}
	}
}
