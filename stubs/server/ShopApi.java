package server;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (see BackendServer): shops (ShopServiceImpl, the new-shop pages
 * under app.shop.new.url) and shops nearby (NearbyServiceImpl).
 */
public class ShopApi extends Api {

	void routes(BackendServer s) {
		s.post(this, "controller.Store", "shop.detail", "home");
		s.post(this, "controller.Product", "shop.category", "category");
		s.post(this, "controller.Product", "nearby.get", "nearby");
		String[] n = { "promotion", "hot", "index", "category" };
		for (String a : n) {
			s.param(this, "app.shop.new.url", "shop", a, "shop" + Character.toUpperCase(a.charAt(0))
					+ a.substring(1), BackendServer.EF);
		}
	}

	/** ShopInfo; distance in kilometres (the list shows it as "%s公里") from (lat, lng) when given. */
	static JsonObject info(State st, JsonObject sh, double[] from) {
		JsonObject v = pick(sh, "store_id", "store_code", "store_name", "final_grade", "rating_grade",
				"service_grade", "latitude", "longitude", "industry_store_category_code");
		v.addProperty("store_logo", ProductApi.image(st, "s", s(sh, "store_code")));
		if (from != null) {
			v.addProperty("distance", String.valueOf(Math.round(distance(from[0], from[1], d(sh, "latitude"), d(sh, "longitude"))) / 1000.0));
		}
		return v;
	}

	/** Straight-line distance in metres. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		double y = Math.toRadians(lat2 - lat1);
		return Math.sqrt(x * x + y * y) * 6371000;
	}

	JsonObject shop(Req r, String field) {
		return need(ProductApi.shop(state, r.str(field)), "店铺");
	}

	public Object home(Req r) {
		JsonObject sh = shop(r, "store_code");
		JsonObject info = info(state, sh, null);
		JsonObject u = r.optUser();
		info.addProperty("favourite_status", ProductApi.favorite(u, "2", s(sh, "store_code")) != null ? "1" : "0");
		JsonArray groups = new JsonArray();
		for (JsonObject c : list(sh.getAsJsonArray("categories"))) {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject p : ProductApi.all(state)) {
				if (s(p, "store_code").equals(s(sh, "store_code")) && s(p, "store_category_id").equals(s(c, "category_id"))) {
					l.add(ProductApi.view(state, p));
				}
			}
			groups.add(o("title", s(c, "name"), "detail", json(l)));
		}
		return o("store_info", info, "store_notices", s(sh, "store_notices"), "store_products", groups,
				"store_ads", new JsonArray());
	}

	public Object category(Req r) {
		JsonArray a = new JsonArray();
		for (JsonObject c : list(shop(r, "store_code").getAsJsonArray("categories"))) {
			a.add(pick(c, "category_id", "name"));
		}
		return a;
	}

	/** Shops of a type within radius metres of a point, nearest first. */
	public Object nearby(Req r) {
		double[] at = { d(r.str("positionlat")), d(r.str("positionlng")) };
		double radius = r.has("radius") ? d(r.str("radius")) : 1000;
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject sh : list(state.shops)) {
			JsonObject v = info(state, sh, at);
			if ((!r.has("category_id") || r.str("category_id").equals(s(sh, "type"))) && d(v, "distance") * 1000 <= radius) {
				l.add(v);
			}
		}
		sort(l, "distance", false);
		return l;
	}

	// ----- new shop pages (shop_code) -----

	List<JsonObject> products(Req r) {
		JsonObject sh = shop(r, "shop_code");
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject p : ProductApi.all(state)) {
			if (s(p, "store_code").equals(s(sh, "store_code"))) {
				l.add(p);
			}
		}
		return l;
	}

	public Object shopPromotion(Req r) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject p : products(r)) {
			if (s(p, "promotion_end").length() > 0) {
				l.add(ProductApi.view(state, p));
			}
		}
		JsonArray a = new JsonArray();
		a.add(o("title", "促销", "detail", json(l)));
		return a;
	}

	public Object shopHot(Req r) {
		List<JsonObject> l = products(r);
		sort(l, "sale_count", true);
		JsonArray a = new JsonArray();
		for (JsonObject p : l) {
			a.add(o("product_base_id", s(p, "product_base_id"), "product_name", s(p, "product_name"),
					"product_price", s(p, "product_vipprice"), "product_image", ProductApi.image(state, "p", s(p, "product_base_id"))));
		}
		return a;
	}

	public Object shopIndex(Req r) {
		JsonObject sh = shop(r, "shop_code");
		int collects = 0;
		for (JsonObject u : list(state.users)) {
			collects += ProductApi.favorite(u, "2", s(sh, "store_code")) != null ? 1 : 0;
		}
		return o("shop_id", i(sh, "store_id"), "shop_code", s(sh, "store_code"), "shop_name", s(sh, "store_name"),
				"logo", ProductApi.image(state, "s", s(sh, "store_code")), "address", s(sh, "address"),
				"telephone", s(sh, "telephone"), "collect_count", collects,
				"collect_status", ProductApi.favorite(r.optUser(), "2", s(sh, "store_code")) != null ? 1 : 0,
				"page", new JsonArray());
	}

	public Object shopCategory(Req r) {
		return category(fieldAs(r, "shop_code", "store_code"));
	}

	private static Req fieldAs(Req r, String from, String to) {
		r.p.addProperty(to, r.str(from));
		return r;
	}
}
