package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (see BackendServer): phone top-up (RechargeServiceImpl), the app
 * version check (UpdateServiceImpl) with the package it names, and the dwz.cn short-link service (app.shorturl.url).
 */
public class MiscApi extends Api {

	static final String[][] CARRIERS = { { "中国移动", "134 135 136 137 138 139 147 150 151 152 157 158 159 178 182 183 184 187 188" },
			{ "中国联通", "130 131 132 145 155 156 176 185 186" }, { "中国电信", "133 153 177 180 181 189" } };

	void routes(BackendServer s) {
		s.post(this, "Telephone", "getPricelist", "prices");
		s.post(this, "Telephone", "getInfo", "quote");
		s.post(this, "Telephone", "commitOrder", "topUp");
		s.post(this, "app.controller", "method.update", "update");
		s.url(this, "app.shorturl.url", "shortUrl", BackendServer.RAW);
		// the installation package that update.url names: a stand-in file, served whole by GET
		byte[] apk = new byte[40 * 1024];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) (i * 31);
		}
		state.files.put(s(state.seed.getAsJsonObject("update"), "url").substring(state.host.length()), apk);
	}

	public Object prices(Req r) {
		JsonArray a = new JsonArray();
		for (JsonObject p : list(state.seed.getAsJsonArray("recharge"))) {
			a.add(pick(p, "key", "name"));
		}
		return a;
	}

	/** Carrier by number prefix and the price of a face value. */
	public Object quote(Req r) {
		String tel = r.str("telephone");
		String area = null;
		for (String[] c : CARRIERS) {
			if (tel.matches("1\\d{10}") && c[1].contains(tel.substring(0, 3))) {
				area = c[0];
			}
		}
		if (area == null) {
			throw err("请输入正确手机号码");
		}
		JsonObject p = need(find(state.seed.getAsJsonArray("recharge"), "key", r.str("pervalue")), "充值金额");
		return o("area", "山东" + area, "price", s(p, "price"), "telephone", tel);
	}

	public Object topUp(Req r) {
		JsonObject u = r.user(), q = (JsonObject) quote(r);
		JsonArray items = new JsonArray();
		items.add(o("product_id", r.str("pervalue"), "name", s(q, "area") + "-充值" + r.str("pervalue") + "元",
				"image", state.host + "/img/recharge.png", "price", s(q, "price"), "quantity", "1", "unit", "次"));
		JsonObject o = state.newOrder(u, "recharge", items, d(q, "price"));
		o.addProperty("recharge_telephone", r.str("telephone"));
		return OrderApi.item(o);
	}

	public Object update(Req r) {
		JsonObject v = state.seed.getAsJsonObject("update").deepCopy();
		v.addProperty("device_type", r.str("device_type"));
		return v;
	}

	/** Bare ShortUrlResult; the short link answers with a page that forwards to the long one. */
	public Object shortUrl(Req r) {
		if (!r.str("url").startsWith("http")) {
			return o("status", -1, "err_msg", "url error");
		}
		String path = "/s/" + state.id();
		try {
			state.files.put(path, ("<meta http-equiv=\"refresh\" content=\"0;url=" + r.str("url") + "\">").getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return o("status", 0, "tinyurl", state.host + path, "longurl", r.str("url"));
	}
}
