// Stand-in for Android-RTEditor's API holder (com.onegravity.rteditor.api).
package com.onegravity.rteditor.api;

import android.content.Context;

public class RTApi {

	public RTApi(Context context, RTProxyImpl proxy, RTMediaFactoryImpl mediaFactory) {
	}
}
