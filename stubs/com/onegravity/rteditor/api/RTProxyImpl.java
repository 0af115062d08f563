// Stand-in for Android-RTEditor's activity proxy (com.onegravity.rteditor.api).
package com.onegravity.rteditor.api;

import android.app.Activity;

public class RTProxyImpl {

	public RTProxyImpl(Activity activity) {
	}
}
