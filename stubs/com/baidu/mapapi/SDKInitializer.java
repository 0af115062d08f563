// Stand-in for the Baidu Map SDK start-up (com.baidu.mapapi): the stand-in map needs no engine.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
