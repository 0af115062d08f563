// Stand-in for Android-RTEditor's editor view (com.onegravity.rteditor): an EditText whose text is
// read as HTML (android.text.Html) and loaded from HTML.
package com.onegravity.rteditor;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.EditText;

import com.onegravity.rteditor.api.format.RTFormat;

public class RTEditText extends EditText {

	public RTEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getText(RTFormat format) {
		return format == RTFormat.HTML ? Html.toHtml(getText()) : getText().toString();
	}

	public void setRichTextEditing(boolean useRichText, String content) {
		setText(content == null ? "" : useRichText ? Html.fromHtml(content) : content);
	}
}
