// Stand-in for Baidu Frontia (com.baidu.frontia): there is no Frontia runtime to start.
package com.baidu.frontia;

import android.content.Context;

public class FrontiaApplication {

	public static void initFrontiaApplication(Context context) {
	}
}
