// Stand-in for ShareSDK's OnekeyShare panel (cn.sharesdk.onekeyshare): there is no platform grid;
// show() records what would be shared in SHOWN.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnekeyShare {

	/** The content of every show(), oldest first, keyed like Platform.ShareParams.values. */
	public static final List<HashMap<String, Object>> SHOWN = new ArrayList<HashMap<String, Object>>();

	private final HashMap<String, Object> values = new HashMap<String, Object>();

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		values.put("title", title);
	}

	public void setText(String text) {
		values.put("text", text);
	}

	public void setUrl(String url) {
		values.put("url", url);
	}

	public void setComment(String comment) {
		values.put("comment", comment);
	}

	public void setSite(String site) {
		values.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		values.put("siteUrl", siteUrl);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		values.put("callback", callback);
	}

	public void show(Context context) {
		SHOWN.add(new HashMap<String, Object>(values));
	}
}
