// Stand-in for Android-RTEditor's formatting toolbar (com.onegravity.rteditor.toolbar): an empty bar.
package com.onegravity.rteditor.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HorizontalRTToolbar extends LinearLayout {

	public HorizontalRTToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
