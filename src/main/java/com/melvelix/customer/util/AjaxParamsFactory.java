/*
 * Builds AjaxParams request payloads that always carry the same control fields: action "a", type
 * "c", the app user code "m", a key "k" from KeyUtil, and the timestamp "t". create serializes the
 * whole map with Gson into a single "body" parameter. createParam instead adds each entry as its
 * own parameter and turns nested maps into JSON strings. Both write the control fields into the
 * caller's map, overwriting any entries with those keys.
 */
package com.melvelix.customer.util;

import com.google.gson.Gson;
import com.melvelix.customer.service.IAppService;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

public abstract class AjaxParamsFactory implements IAppService {

	public static AjaxParams create(String action, String type) {
		return create(action, type, null);
	}

	public static AjaxParams create(String action, String type,
			Map<String, Object> maps) {
		String body = "";
		// A null map is replaced by a fresh one, so callers may pass null when they have no extra
		// fields.
		if (maps == null) {
			maps = new HashMap<String, Object>();
		}

		// One timestamp feeds both the key and "t", so the server sees the same time in each.
		long time = System.currentTimeMillis();

		maps.put("a", action);
		maps.put("c", type);
		maps.put("m", appAppUserCode);
		maps.put("k", KeyUtil.getAppKey(appAppUserCode, appAppUserKey, time));
		maps.put("t", String.valueOf(time));

		body = mapToJsonString(maps);

		AjaxParams params = new AjaxParams();
		params.put("body", body);

		return params;
	}

	public static AjaxParams createParam(String action, String type,
			Map<String, Object> maps) {
		if (maps == null) {
			maps = new HashMap<String, Object>();
		}

		long time = System.currentTimeMillis();

		maps.put("a", action);
		maps.put("c", type);
		maps.put("m", appAppUserCode);
		maps.put("k", KeyUtil.getAppKey(appAppUserCode, appAppUserKey, time));
		maps.put("t", String.valueOf(time));

		AjaxParams params = new AjaxParams();
		for (String key : maps.keySet()) {

			// Only top-level Map values become JSON; lists and other objects go through
			// String.valueOf, and null values stay null.
			if (maps.get(key) instanceof Map) {
				params.put(key,
						mapToJsonString((Map<String, Object>) maps.get(key)));
			} else {
				Object value = maps.get(key);
				params.put(key, value == null ? null : String.valueOf(value));
			}

		}
		return params;
	}

	private static String mapToJsonString(Map<String, Object> maps) {
		Gson gson = new Gson();
		return gson.toJson(maps);
	}

}
