package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (see BackendServer): take-away (TakeAwayServiceImpl,
 * TakeAwayCartServiceImpl): restaurant search, filter, the take-away cart (per restaurant,
 * "tcart"), delivery range, checkout and take-away orders. The dish list (type_id 2) is served
 * by DinnerApi.dishes.
 */
public class TakeAwayApi extends DinnerApi {

	/** Farther than this (metres) a restaurant does not deliver. */
	static final double RANGE = 5000;

	void routes(BackendServer s) {
		String c = "controller.TakeCart", t = "controller.TakeAway";
		String[] m = { "takeway", "search_new", "takeFind", t, "bookdinner.filter", "filter", t, "bookdinner.home", "home",
				c, "book.cart.add", "takeAdd", c, "book.cart.update", "takeUpdate", c, "book.cart.cartSum", "takeSum",
				c, "book.cart.clear", "takeClear", c, "book.cart.content", "takeContent",
				c, "takeaway.cart.checkOrder", "takeCheckOrder", c, "book.cart.commitOrder", "takeCommit" };
		for (int i = 0; i < m.length; i += 3) {
			s.post(this, m[i], m[i + 1], m[i + 2]);
		}
	}

	/** Take-away search: type 1 gives the dishes of the matching restaurants (with take-away cart counts), else the restaurants. */
	public Object takeFind(Req r) {
		if (!"1".equals(r.str("type"))) {
			return search(r);
		}
		JsonObject u = r.optUser();
		String kw = r.str("keyword");
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject v : matching(r)) {
			JsonObject rs = restaurant(state, s(v, "store_id"));
			for (JsonObject d : list(rs.getAsJsonArray("dishes"))) {
				if (s(d, "name").contains(kw) || s(rs, "store_name").contains(kw)) {
					JsonObject line = u == null ? null : find(arr(u, "tcart"), "product_id", s(d, "product_id"));
					l.add(o("product_id", s(d, "product_id"), "name", s(d, "name"), "image", state.host + "/img/d" + s(d, "product_id") + ".png",
							"is_promotion", s(d, "is_promotion"), "sale_price", s(d, "sale_price"), "vip_price", s(d, "vip_price"),
							"cart_count", line == null ? "0" : s(line, "qty"), "store_id", s(rs, "store_id"), "store_name", s(rs, "store_name")));
				}
			}
		}
		return r.page(l, 10);
	}

	public Object takeAdd(Req r) {
		return change(state, r, "tcart", true);
	}

	public Object takeUpdate(Req r) {
		return change(state, r, "tcart", false);
	}

	public Object takeSum(Req r) {
		List<JsonObject> l = lines(r.user(), "tcart", r.str("store_id"));
		return o("qty", String.valueOf(counts(l)[1]), "cp_qty", String.valueOf(counts(l)[1]), "total", money(total(state, l)));
	}

	public Object takeClear(Req r) {
		JsonObject u = r.user();
		List<JsonObject> l = lines(u, "tcart", r.str("store_id"));
		for (JsonObject x : l) {
			arr(u, "tcart").remove(x);
		}
		return l.isEmpty() ? null : "已清空";
	}

	/** Cart lines per restaurant, with store totals and whether it delivers to lat/lng. */
	JsonArray stores(JsonObject u, String storeId, double[] at) {
		Map<String, JsonObject> by = new LinkedHashMap<String, JsonObject>();
		for (JsonObject x : lines(u, "tcart", storeId)) {
			String id = s(x, "store_id");
			if (!by.containsKey(id)) {
				JsonObject rs = restaurant(state, id);
				boolean far = at != null && ShopApi.distance(at[0], at[1], d(rs, "latitude"), d(rs, "longitude")) > RANGE;
				by.put(id, o("store_id", id, "store_name", s(rs, "store_name"), "is_over_range", far ? "1" : "0",
						"dish_products", new JsonArray(), "mark", ""));
			}
			JsonObject st = by.get(id);
			st.getAsJsonArray("dish_products").add(row(state, x));
			st.addProperty("total", money(d(st, "total") + d(row(state, x), "total")));
		}
		return json(new ArrayList<JsonObject>(by.values()));
	}

	public Object takeContent(Req r) {
		JsonObject u = r.user();
		double[] at = r.str("latitude").matches("[0-9.]+") && r.str("longitude").matches("[0-9.]+")
				? new double[] { d(r.str("latitude")), d(r.str("longitude")) } : null;
		JsonArray stores = stores(u, r.str("store_id"), at);
		int n = counts(lines(u, "tcart", r.str("store_id")))[1];
		u.add("tdelivery", o("use_date", r.str("use_date"), "use_time", r.str("use_time")));
		return o("quantity", String.valueOf(n), "count", String.valueOf(n), "total",
				money(total(state, lines(u, "tcart", r.str("store_id")))), "storeList", stores);
	}

	public Object takeCheckOrder(Req r) {
		JsonObject u = r.user();
		if (!r.has("address")) {
			throw err("请填写收货地址");
		}
		if (district(r.str("district_id")) == null) {
			throw err("请填写有效的地址");
		}
		JsonArray stores = stores(u, r.str("store_id"), null);
		if (stores.size() == 0) {
			throw err("菜品为空，请添加菜品");
		}
		double all = 0;
		for (JsonObject st : list(stores)) {
			JsonObject rs = restaurant(state, s(st, "store_id"));
			double sub = d(st, "total"), ship = d(rs, "deliverycash");
			if (sub < d(rs, "minbookcash")) {
				throw err(s(rs, "store_name") + "未达到起送金额" + s(rs, "minbookcash") + "元");
			}
			st.add("totals", totals("sub_total", money(sub), "shipping", money(ship), "total", money(sub + ship)));
			st.addProperty("total", money(sub + ship));
			all += sub + ship;
		}
		JsonArray ship = new JsonArray(), times = new JsonArray();
		ship.add(o("code", "1", "name", "商家配送"));
		ship.add(o("code", "2", "name", "到店自取"));
		for (JsonElement t : state.seed.getAsJsonArray("delivery_times")) {
			times.add(o("name", t.getAsString(), "value", t.getAsString()));
		}
		JsonObject del = u.getAsJsonObject("tdelivery");
		String date = del != null && s(del, "use_date").length() > 0 ? s(del, "use_date") : day(0);
		u.add("tcheckout", o("store_id", r.str("store_id"), "address", r.str("address"), "district_id", r.str("district_id"), "use_date", date));
		return o("address", r.str("address"), "district_id", r.str("district_id"), "shipping_method", ship, "storeList", stores,
				"telephone", s(u, "telephone"), "time_range", times, "total", money(all), "use_date", date, "username", s(u, "nickname"));
	}

	public Object takeCommit(Req r) {
		JsonObject u = r.user(), co = u.getAsJsonObject("tcheckout");
		if (co == null) {
			throw err("请先确认订单");
		}
		if (!r.has("shipping_mode")) {
			throw err("请选择配送方式");
		}
		if (!r.has("time_range")) {
			throw err("请选择送餐时间");
		}
		contact(state, r);
		String storeId = r.has("store_id") ? r.str("store_id") : s(co, "store_id");
		List<JsonObject> l = lines(u, "tcart", storeId);
		if (l.isEmpty()) {
			throw err("菜品为空，请添加菜品");
		}
		List<String> names = new ArrayList<String>();
		double ship = 0, sub = total(state, l);
		for (JsonObject st : list(stores(u, storeId, null))) {
			names.add(s(st, "store_name"));
			ship += "2".equals(r.str("shipping_mode")) ? 0 : d(restaurant(state, s(st, "store_id")), "deliverycash");
		}
		JsonObject o = state.newOrder(u, "takeaway", orderItems(state, l), sub + ship);
		JsonElement marks = r.json("comment");
		StringBuilder comment = new StringBuilder();
		if (marks != null && marks.isJsonObject()) {
			for (Map.Entry<String, JsonElement> e : marks.getAsJsonObject().entrySet()) {
				comment.append(e.getValue().getAsString());
			}
		}
		o.addProperty("store_id", s(l.get(0), "store_id"));
		o.addProperty("store_name", names.toString().replaceAll("[\\[\\]]", ""));
		o.addProperty("use_date", s(co, "use_date") + " " + r.str("time_range"));
		o.addProperty("firstname", r.str("cust_name"));
		o.addProperty("telephone", r.str("cust_tel"));
		o.addProperty("comment", comment.toString());
		o.addProperty("invoice_type", r.str("invoice_type"));
		o.addProperty("invoice_value", r.str("invoice_title"));
		o.add("totals", totals("sub_total", money(sub), "shipping", money(ship), "total", money(sub + ship)));
		o.add("shipping", o("shipping_firstname", r.str("cust_name"), "shipping_telephone", r.str("cust_tel"),
				"shipping_address_1", s(co, "address"), "delivery", r.str("time_range")));
		for (JsonObject x : l) {
			arr(u, "tcart").remove(x);
		}
		u.remove("tcheckout");
		return OrderApi.item(o);
	}
}
