/*
 * One static call turns a dictation result into plain text.
 */
package com.melvelix.customer.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析讯飞听写结果。结果形如 {"ws":[{"cw":[{"w":"今天"}]},{"cw":[{"w":"天气"}]}]}：
 * 每个 ws 是一个词位，cw 是它的候选词，取每个词位的第一个候选词依次拼接。
 */
public abstract class JsonParser {

	/**
	 * @return 拼接后的文字；结果为空或格式不对时返回 ""
	 */
	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		if (json == null || json.length() == 0) {
			return "";
		}
		try {
			JSONObject result = new JSONObject(json);
			// optJSONArray gives null for a missing or non-array "ws", which returns "" instead of
			// throwing.
			JSONArray words = result.optJSONArray("ws");
			if (words == null) {
				return "";
			}
			for (int i = 0; i < words.length(); i++) {
				// getJSONObject throws if an entry is not an object, and the catch then drops any
				// text already gathered, returning "".
				JSONArray items = words.getJSONObject(i).optJSONArray("cw");
				if (items != null && items.length() > 0) {
					ret.append(items.getJSONObject(0).optString("w"));
				}
			}
		} catch (JSONException e) {
			return "";
		}
		return ret.toString();
	}
}
