// Stand-in for Baidu Push (com.baidu.android.pushservice): startWork registers this install for push
// and hands the result to the app's PushMessageReceiver (declared in the manifest) as Baidu's service
// does: a channel id kept for the install and a user id made from it and the app's API key. No message
// is ever pushed, so stopping the work has nothing to do.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences sp = context.getSharedPreferences("baidu_push", Context.MODE_PRIVATE);
		String channelId = sp.getString("channel_id", null);
		if (channelId == null) {
			channelId = String.valueOf(Math.abs(new Random().nextLong() % 10000000000000000L));
			sp.edit().putString("channel_id", channelId).commit();
		}
		String userId = String.valueOf(Math.abs((long) (apiKey + channelId).hashCode()));
		Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("app_id", apiKey);
		intent.putExtra("user_id", userId);
		intent.putExtra("channel_id", channelId);
		context.sendBroadcast(intent);
	}

	public static void stopWork(Context context) {
	}
}
