// Stand-in for Android-RTEditor's manager (com.onegravity.rteditor): the toolbars have no buttons,
// so there is no formatting state or media result to handle.
package com.onegravity.rteditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.onegravity.rteditor.api.RTApi;
import com.onegravity.rteditor.toolbar.HorizontalRTToolbar;

public class RTManager {

	public RTManager(RTApi api, Bundle savedInstanceState) {
	}

	public void registerToolbar(ViewGroup toolbarContainer, HorizontalRTToolbar toolbar) {
	}

	public void registerEditor(RTEditText editor, boolean useRichTextEditing) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy(boolean isSaved) {
	}

	/** 没有媒体选择，结果不由这里处理 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
