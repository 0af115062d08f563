// Stand-in for Baidu Push's receiver base (com.baidu.android.pushservice): the app's subclass gets the
// result of PushManager.startWork in onBind.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	@Override
	public void onReceive(Context context, Intent intent) {
		onBind(context, intent.getIntExtra("error_code", 0), intent.getStringExtra("app_id"),
				intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"), intent.getStringExtra("request_id"));
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);
}
