// Stand-in for Android-RTEditor's font cache (com.onegravity.rteditor.fonts): nothing to preload.
package com.onegravity.rteditor.fonts;

import android.content.Context;

public class FontManager {

	public static void preLoadFonts(Context context) {
	}
}
