// Stand-in for Android-RTEditor's media store (com.onegravity.rteditor.api): no media is inserted.
package com.onegravity.rteditor.api;

import android.content.Context;

public class RTMediaFactoryImpl {

	public RTMediaFactoryImpl(Context context, boolean externalStorage) {
	}
}
