package server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Part of the backend stand-in (see BackendServer): one request, its fields (the create() body
 * JSON, or the form fields) and uploaded files.
 */
class Req {
	final BackendServer server;
	final String path;
	JsonObject p = new JsonObject();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final Map<String, String> fileNames = new HashMap<String, String>();

	Req(BackendServer server, String path) {
		this.server = server;
		this.path = path;
	}

	String str(String k) {
		return Api.s(p, k);
	}

	boolean has(String k) {
		return str(k).length() > 0;
	}

	String need(String k, String msg) {
		if (!has(k)) {
			throw Api.err(msg);
		}
		return str(k);
	}

	int num(String k, int def) {
		try {
			return (int) Double.parseDouble(str(k));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** A JSON field; a string holding JSON (form fields) is parsed. */
	JsonElement json(String k) {
		JsonElement e = p.get(k);
		if (e != null && e.isJsonPrimitive()) {
			try {
				return new JsonParser().parse(e.getAsString());
			} catch (Exception x) {
				return e;
			}
		}
		return e;
	}

	JsonArray jsonArray(String k) {
		JsonElement e = json(k);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	/** The logged-in customer, by token field z (or token). */
	JsonObject user() {
		JsonObject u = optUser();
		if (u == null) {
			throw new ApiError("1001", "请先登录");
		}
		return u;
	}

	JsonObject optUser() {
		State st = server.state();
		String t = has("z") ? str("z") : str("token");
		String id = st.tokens.get(t);
		return id == null ? null : Api.find(st.users, "id", id);
	}

	int start() {
		return num(p.has("offset") ? "offset" : "start", 0);
	}

	<T> List<T> page(List<T> l, int defLimit) {
		return Api.page(l, start(), num("limit", defLimit));
	}
}
