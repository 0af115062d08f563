// Stand-in for Android-RTEditor's text formats (com.onegravity.rteditor.api.format).
package com.onegravity.rteditor.api.format;

public class RTFormat {

	public static final RTFormat HTML = new RTFormat();

	private RTFormat() {
	}
}
