package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Part of the backend stand-in (see BackendServer): base of the handler classes, one per
 * service area. A handler is a public method taking a Req and returning the reply data (any
 * object gson can write; null = no data), registered in routes(). Errors are thrown as ApiError.
 */
public abstract class Api {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	State state;

	abstract void routes(BackendServer s);

	// ----- JSON helpers -----

	/** An object from key, value pairs; null values are left out. */
	static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1]
						: GSON.toJsonTree(kv[i + 1]));
			}
		}
		return o;
	}

	/** String value of a field, "" when missing. */
	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static double d(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static double d(JsonObject o, String k) {
		return d(s(o, k));
	}

	static int i(JsonObject o, String k) {
		return (int) d(o, k);
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static JsonArray arr(JsonObject o, String k) {
		if (!o.has(k) || !o.get(k).isJsonArray()) {
			o.add(k, new JsonArray());
		}
		return o.getAsJsonArray(k);
	}

	static List<JsonObject> list(JsonArray a) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		if (a != null) {
			for (JsonElement e : a) {
				if (e.isJsonObject()) {
					l.add(e.getAsJsonObject());
				}
			}
		}
		return l;
	}

	static JsonArray json(List<? extends JsonElement> l) {
		JsonArray a = new JsonArray();
		for (JsonElement e : l) {
			a.add(e);
		}
		return a;
	}

	static JsonArray strs(String... v) {
		JsonArray a = new JsonArray();
		for (String s : v) {
			a.add(new JsonPrimitive(s));
		}
		return a;
	}

	/** A copy holding only the given fields. */
	static JsonObject pick(JsonObject from, String... keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			if (from.has(k)) {
				o.add(k, from.get(k).deepCopy());
			}
		}
		return o;
	}

	static JsonObject find(JsonArray a, String k, String v) {
		for (JsonObject o : list(a)) {
			if (s(o, k).equals(v)) {
				return o;
			}
		}
		return null;
	}

	static JsonObject need(JsonObject o, String what) {
		if (o == null) {
			throw new ApiError("404", what + "不存在");
		}
		return o;
	}

	static <T> List<T> page(List<T> l, int start, int limit) {
		if (start < 0 || limit <= 0 || start >= l.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(l.subList(start, Math.min(l.size(), start + limit)));
	}

	/** Sorts by a field, numerically when both values are numbers. */
	static void sort(List<JsonObject> l, final String k, final boolean desc) {
		Collections.sort(l, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				String x = s(a, k), y = s(b, k);
				int c;
				try {
					c = Double.compare(Double.parseDouble(x), Double.parseDouble(y));
				} catch (NumberFormatException e) {
					c = x.compareTo(y);
				}
				return desc ? -c : c;
			}
		});
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String day(int plusDays) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(new Date().getTime() + plusDays * 86400000L));
	}

	static ApiError err(String msg) {
		return new ApiError("1002", msg);
	}
}
