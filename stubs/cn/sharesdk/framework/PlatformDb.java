// Stand-in for ShareSDK's per-platform account store (cn.sharesdk.framework): holds what the platform
// knows of the signed-in user. Empty until someone (a test) puts values; missing values read "".
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

	private final HashMap<String, String> values = new HashMap<String, String>();

	public void put(String key, String value) {
		values.put(key, value);
	}

	public String get(String key) {
		String v = values.get(key);
		return v == null ? "" : v;
	}

	public String getUserId() {
		return get("userID");
	}

	public String getUserName() {
		return get("nickname");
	}

	public String getUserIcon() {
		return get("icon");
	}

	/** "m" / "f" */
	public String getUserGender() {
		return get("gender");
	}

	HashMap<String, Object> toMap() {
		return new HashMap<String, Object>(values);
	}
}
