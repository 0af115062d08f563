/*
 * Serves the restaurant-booking requests against the shared in-memory State, with routes binding
 * each controller and action name to one handler method. Restaurant search keeps the restaurants
 * that match the keyword, district, attribute ids and party size, adds a distance when latitude
 * and longitude are numeric, and sorts by final_grade unless another sort is asked for. The
 * booking cart ("rcart") and the take-away cart ("tcart") are arrays on the user object, and
 * change, counts, row and total work on both. checkOrder must run before commitOrder, because it
 * stores the "rcheckout" record that commitOrder reads and then removes along with the committed
 * cart lines. storePayment records "bill_due" on a restaurant order in status 2, and toBalance
 * requires that value before secondPayment credits any overpayment to the balance and moves the
 * order to status 11, which addReview later moves to 10.
 */
package server;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (see BackendServer): restaurants and table booking
 * (BookDinnerServiceImpl, BookingCartServiceImpl, BookPayServiceImpl): search, filter, restaurant
 * page, dishes, tables, the booking cart, booking orders, restaurant reviews and the bill paid at
 * the restaurant. The cart helpers are shared with the take-away cart (TakeAwayApi).
 */
public class DinnerApi extends Api {

	void routes(BackendServer s) {
		String c = "controller.Restaurant", k = "controller.RestCart";
		String[] m = { c, "bookdinner.home", "home", c, "bookdinner.search", "find", c, "bookdinner.filter", "filter",
				c, "bookdinner.store.home", "storeHome", c, "bookdinner.store.evalute", "reviews",
				c, "bookdinner.store.hot.product", "hot", c, "bookdinner.store.table", "tables",
				c, "bookdinner.store.productinfo", "dishInfo", c, "bookdinner.store.category", "dishes",
				"controller.Customer", "dinnerroom.evalute", "addReview",
				k, "book.cart.add", "cartAdd", k, "book.cart.update", "cartUpdate", k, "book.cart.content", "cartContent",
				k, "book.cart.cartSum", "cartSum", k, "book.cart.clear", "cartClear", k, "book.cart.checkOrder", "checkOrder",
				k, "book.cart.commitOrder", "commitOrder",
				"controller.Payment", "cook.storePayment", "storePayment", "controller.Payment", "cook.updateCustomerBalance", "toBalance" };
		for (int i = 0; i < m.length; i += 3) {
			s.post(this, m[i], m[i + 1], m[i + 2]);
		}
	}

	// ----- restaurant helpers -----

	static JsonObject restaurant(State st, String id) {
		for (JsonObject r : list(st.restaurants)) {
			if (s(r, "store_id").equals(id) || s(r, "store_code").equals(id)) {
				return r;
			}
		}
		throw new ApiError("404", "餐厅不存在");
	}

	/** A dish or a table by product_id, with its restaurant under "_store". */
	static JsonObject dish(State st, String id) {
		for (JsonObject r : list(st.restaurants)) {
			for (String k : new String[] { "dishes", "seats" }) {
				JsonObject d = find(r.getAsJsonArray(k), "product_id", id);
				if (d != null) {
					JsonObject v = d.deepCopy();
					v.addProperty("image", st.host + "/img/d" + id + ".png");
					v.addProperty("seat", "seats".equals(k) ? "1" : "0");
					v.add("_store", r);
					return v;
				}
			}
		}
		return null;
	}

	static JsonObject storeInfo(State st, JsonObject r) {
		JsonObject v = pick(r, "store_id", "store_code", "store_name", "address", "discount_message", "discount_status",
				"final_grade", "perprice", "rating_grade", "service_grade", "store_tag", "deliverycash", "minbookcash",
				"open_status", "opening_hours", "industry_store_category_code", "latitude", "longitude");
		v.addProperty("store_logo", st.host + "/img/r" + s(r, "store_id") + ".png");
		return v;
	}

	/** A district by its id, the code the app keeps for it (StaticInfo: 138xx); null if unknown. */
	JsonObject district(String id) {
		return find(state.seed.getAsJsonArray("districts"), "id", id);
	}

	boolean matches(JsonObject rs, String kw) {
		if (kw.length() == 0) {
			return true;
		}
		JsonObject dist = find(state.seed.getAsJsonArray("districts"), "id", s(rs, "district"));
		StringBuilder text = new StringBuilder(s(rs, "store_name") + s(rs, "address") + s(rs, "description"));
		for (JsonObject t : list(rs.getAsJsonArray("store_tag"))) {
			text.append(s(t, "name"));
		}
		for (JsonObject d : list(rs.getAsJsonArray("dishes"))) {
			text.append(s(d, "name"));
		}
		return text.toString().contains(kw) || (dist != null && kw.contains(s(dist, "name")));
	}

	/** Search shared with take-away: keyword, district, attribute ids, distance from lat/lng. */
	List<JsonObject> search(Req r) {
		return r.page(matching(r), 10);
	}

	/** The restaurants of a search, sorted, not paged. */
	List<JsonObject> matching(Req r) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject rs : list(state.restaurants)) {
			boolean ok = matches(rs, r.str("keyword")) && (!r.has("district") || district(r.str("district")) == find(state.seed.getAsJsonArray("districts"), "id", s(rs, "district")));
			for (JsonElement a : r.jsonArray("attribute_datas")) {
				ok &= rs.getAsJsonArray("attrs").contains(a);
			}
			ok &= !r.has("user_number") || r.num("user_number", 0) <= i(rs, "max_user_number");
			if (ok) {
				JsonObject v = storeInfo(state, rs);
				if (r.str("latitude").matches("[0-9.]+") && r.str("longitude").matches("[0-9.]+")) {
					v.addProperty("distance", String.valueOf(Math.round(ShopApi.distance(d(r.str("latitude")),
							d(r.str("longitude")), d(rs, "latitude"), d(rs, "longitude")))));
				}
				l.add(v);
			}
		}
		String sort = r.has("sort") ? r.str("sort") : "final_grade";
		sort(l, sort, "distance".equals(sort) ? "DESC".equalsIgnoreCase(r.str("order")) : !"ASC".equalsIgnoreCase(r.str("order")));
		return l;
	}

	// ----- restaurant pages -----

	public Object home(Req r) {
		JsonArray slide = new JsonArray(), fix = new JsonArray();
		for (JsonObject rs : list(state.restaurants)) {
			JsonObject link = o("image", state.host + "/img/r" + s(rs, "store_id") + ".png", "link_type", "store",
					"link_value", s(rs, "store_id"), "store_id", s(rs, "store_id"));
			slide.add(link);
			fix.add(link.deepCopy());
		}
		return o("slide_data", slide, "fix_data", fix);
	}

	public Object find(Req r) {
		return search(r);
	}

	public Object filter(Req r) {
		return o("district", state.seed.get("districts"), "attribute_list", state.seed.get("attributes"));
	}

	public Object storeHome(Req r) {
		JsonObject rs = restaurant(state, r.str("store_id"));
		JsonObject msg = storeInfo(state, rs);
		for (String k : new String[] { "description", "environment", "taste", "service", "max_use_date", "max_user_number",
				"store_message", "store_telephone" }) {
			msg.add(k, rs.get(k));
		}
		msg.addProperty("favourite_status", ProductApi.favorite(r.optUser(), "2", s(rs, "store_code")) != null ? "1" : "0");
		List<JsonObject> reviews = list(arr(rs, "reviews"));
		return o("store_info_data", msg, "store_hot_product", hot(r),
				"store_review", o("count", String.valueOf(reviews.size()), "review_list", json(page(reviews, 0, 3))));
	}

	public Object reviews(Req r) {
		List<JsonObject> l = list(arr(restaurant(state, r.str("store_id")), "reviews"));
		sort(l, "date_added", true);
		return r.page(l, 10);
	}

	public Object hot(Req r) {
		JsonArray a = new JsonArray();
		for (JsonObject d : list(restaurant(state, r.str("store_id")).getAsJsonArray("dishes"))) {
			if ("1".equals(s(d, "hot"))) {
				a.add(o("product_id", s(d, "product_id"), "image", state.host + "/img/d" + s(d, "product_id") + ".png"));
			}
		}
		return a;
	}

	public Object tables(Req r) {
		JsonObject rs = restaurant(state, r.str("store_id"));
		JsonObject u = r.optUser();
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject t : list(rs.getAsJsonArray("seats"))) {
			JsonObject v = t.deepCopy();
			v.addProperty("image", state.host + "/img/d" + s(t, "product_id") + ".png");
			JsonObject line = u == null ? null : find(arr(u, "rcart"), "product_id", s(t, "product_id"));
			v.addProperty("cart_count", line == null ? 0 : i(line, "qty"));
			l.add(v);
		}
		return r.page(l, 10);
	}

	public Object dishInfo(Req r) {
		JsonObject d = need(dish(state, r.str("product_id")), "菜品"), rs = d.getAsJsonObject("_store");
		JsonObject store = pick(rs, "environment", "opening_hours", "perprice", "service", "store_id", "store_name",
				"store_telephone", "taste");
		store.addProperty("store_logo", state.host + "/img/r" + s(rs, "store_id") + ".png");
		JsonObject v = o("product_id", s(d, "product_id"), "product_name", s(d, "name"), "product_saleprice", s(d, "sale_price"),
				"product_vipprice", s(d, "vip_price"), "attr_cuisine", s(d, "attr_cuisine"), "attr_taste", s(d, "attr_taste"),
				"rating", s(d, "rating"), "description", "<p>" + s(d, "name") + "，" + s(rs, "store_name") + "出品</p>",
				"images", strs(s(d, "image")), "store_data", store,
				"favourite_status", ProductApi.favorite(r.optUser(), "1", s(d, "product_id")) != null ? "1" : "0");
		JsonArray a = new JsonArray();
		a.add(v);
		return a;
	}

	/** Dishes of a restaurant by category; type_id 1 = booking cart counts, 2 = take-away cart. */
	public Object dishes(Req r) {
		JsonObject rs = restaurant(state, r.str("store_id"));
		JsonObject u = r.optUser();
		String cart = "2".equals(r.str("type_id")) ? "tcart" : "rcart";
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject d : list(rs.getAsJsonArray("dishes"))) {
			if (!r.has("category_id") || r.str("category_id").equals(s(d, "category_id"))) {
				JsonObject line = u == null ? null : find(arr(u, cart), "product_id", s(d, "product_id"));
				l.add(o("product_id", s(d, "product_id"), "name", s(d, "name"), "image", state.host + "/img/d" + s(d, "product_id") + ".png",
						"is_promotion", s(d, "is_promotion"), "sale_price", s(d, "sale_price"), "vip_price", s(d, "vip_price"),
						"cart_count", line == null ? "0" : s(line, "qty"), "store_id", s(rs, "store_id"), "store_name", s(rs, "store_name")));
			}
		}
		return o("category", rs.get("categories"), "products", json(r.page(l, 10)), "store_message", s(rs, "store_message"));
	}

	/** A review of a booked (or take-away) order with pictures. */
	public Object addReview(Req r) {
		JsonObject u = r.user();
		JsonElement de = r.json("data");
		JsonObject d = de != null && de.isJsonObject() ? de.getAsJsonObject() : new JsonObject();
		JsonObject o = state.order(u, s(d, "order_id"));
		if ("1".equals(s(o, "order_is_reviewed")) || "1".equals(s(o, "order_status_id")) || "7".equals(s(o, "order_status_id"))) {
			throw err("该订单不能评价");
		}
		if (d(d, "taste") <= 0 || d(d, "environment") <= 0 || d(d, "service") <= 0 || s(d, "comment").length() == 0) {
			throw err("请认真填写评分及评论内容");
		}
		JsonArray pics = new JsonArray();
		for (JsonObject p : list(r.jsonArray("image_datas"))) {
			pics.add(UserApi.upload(state, p));
		}
		JsonObject rs = restaurant(state, s(o, "store_id"));
		arr(rs, "reviews").add(o("author", s(u, "nickname"), "comment", s(d, "comment"), "taste", s(d, "taste"),
				"environment", s(d, "environment"), "service", s(d, "service"), "date_added", now(), "review_images", pics));
		o.addProperty("order_is_reviewed", "1");
		o.addProperty("is_all_review", "1");
		if ("11".equals(s(o, "order_status_id"))) {
			State.setStatus(o, "10");
		}
		return null;
	}

	// ----- carts (booking: rcart, take-away: tcart) -----

	static List<JsonObject> lines(JsonObject u, String cart, String storeId) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject x : list(arr(u, cart))) {
			if (storeId == null || storeId.length() == 0 || s(x, "store_id").equals(storeId)) {
				l.add(x);
			}
		}
		return l;
	}

	/** Sets (add=false) or adds to the quantity of a dish or table; gives BookingCartAddResult. */
	static JsonObject change(State st, Req r, String cart, boolean add) {
		JsonObject u = r.user(), d = need(dish(st, r.str("id")), "菜品");
		String store = s(d.getAsJsonObject("_store"), "store_id");
		if ("tcart".equals(cart) && "1".equals(s(d, "seat"))) {
			throw err("外卖不能预订座位");
		}
		JsonObject line = find(arr(u, cart), "product_id", r.str("id"));
		int qty = r.num("qty", 0) + (add && line != null ? i(line, "qty") : 0);
		if (qty < 0) {
			throw err("数量不正确");
		}
		if (line == null) {
			line = o("product_id", r.str("id"), "store_id", store, "seat", s(d, "seat"));
			arr(u, cart).add(line);
		}
		line.addProperty("qty", String.valueOf(qty));
		if (qty == 0) {
			arr(u, cart).remove(line);
		}
		int[] n = counts(lines(u, cart, store));
		return o("id", r.str("id"), "qty", String.valueOf(qty), "cw_qty", String.valueOf(n[0]), "cp_qty", String.valueOf(n[1]),
				"cw_count", String.valueOf(n[0]), "cp_count", String.valueOf(counts(lines(u, cart, null))[1]));
	}

	/** Tables, dishes. */
	static int[] counts(List<JsonObject> lines) {
		int[] n = new int[2];
		for (JsonObject x : lines) {
			n["1".equals(s(x, "seat")) ? 0 : 1] += i(x, "qty");
		}
		return n;
	}

	/** Cart lines as the screens read them (DinnerRoom for tables, Dish for dishes). */
	static JsonObject row(State st, JsonObject line) {
		JsonObject d = dish(st, s(line, "product_id"));
		return o("product_id", s(line, "product_id"), "name", s(d, "name"), "image", s(d, "image"),
				"quantity", s(line, "qty"), "tem_count", s(line, "qty"), "vip_price", "1".equals(s(d, "seat")) ? s(d, "sale_price") : s(d, "vip_price"),
				"total", money(d("1".equals(s(d, "seat")) ? s(d, "sale_price") : s(d, "vip_price")) * i(line, "qty")));
	}

	static double total(State st, List<JsonObject> lines) {
		double t = 0;
		for (JsonObject x : lines) {
			t += d(row(st, x), "total");
		}
		return t;
	}

	public Object cartAdd(Req r) {
		return change(state, r, "rcart", true);
	}

	public Object cartUpdate(Req r) {
		return change(state, r, "rcart", false);
	}

	public Object cartContent(Req r) {
		JsonArray seats = new JsonArray(), dishes = new JsonArray();
		List<JsonObject> l = lines(r.user(), "rcart", r.str("store_id"));
		for (JsonObject x : l) {
			("1".equals(s(x, "seat")) ? seats : dishes).add(row(state, x));
		}
		return o("dining_products", seats, "dish_products", dishes, "total", money(total(state, l)));
	}

	public Object cartSum(Req r) {
		List<JsonObject> l = lines(r.user(), "rcart", r.str("store_id"));
		int[] n = counts(l);
		return o("qty", String.valueOf(n[0] + n[1]), "cp_qty", String.valueOf(n[1]), "total", money(total(state, l)));
	}

	public Object cartClear(Req r) {
		JsonObject u = r.user();
		for (JsonObject x : lines(u, "rcart", r.str("store_id"))) {
			arr(u, "rcart").remove(x);
		}
		return new JsonObject();
	}

	static JsonArray totals(String... codeText) {
		JsonArray a = new JsonArray();
		for (int i = 0; i < codeText.length; i += 2) {
			a.add(o("code", codeText[i], "text", codeText[i + 1], "value", codeText[i + 1]));
		}
		return a;
	}

	public Object checkOrder(Req r) {
		JsonObject u = r.user(), rs = restaurant(state, r.str("store_id"));
		List<JsonObject> l = lines(u, "rcart", s(rs, "store_id"));
		if (counts(l)[0] == 0) {
			throw err("请选择就餐位");
		}
		if (!r.has("use_date")) {
			throw err("请设置就餐时间！");
		}
		JsonObject v = (JsonObject) cartContent(r);
		String t = s(v, "total");
		v.add("totals", totals("sub_total", t, "total", t));
		v.addProperty("open_time_range", s(rs, "opening_hours"));
		v.addProperty("telephone", s(u, "telephone"));
		v.addProperty("username", s(u, "nickname"));
		v.addProperty("store_code", s(rs, "store_code"));
		v.addProperty("store_name", s(rs, "store_name"));
		v.addProperty("use_date", r.str("use_date"));
		v.addProperty("use_number", r.str("use_number"));
		u.add("rcheckout", o("store_id", s(rs, "store_id"), "use_date", r.str("use_date"), "use_number", r.str("use_number")));
		return v;
	}

	/** Turns the cart lines of a store into order items (tables carry consumption codes). */
	static JsonArray orderItems(State st, List<JsonObject> lines) {
		JsonArray items = new JsonArray();
		for (JsonObject x : lines) {
			JsonObject row = row(st, x);
			items.add(o("product_id", s(x, "product_id"), "product_base_id", s(x, "product_id"), "name", s(row, "name"),
					"image", s(row, "image"), "price", s(row, "vip_price"), "quantity", s(x, "qty"), "unit", "份",
					"ticket", s(x, "seat"), "seat", s(x, "seat")));
		}
		return items;
	}

	static JsonObject contact(State st, Req r) {
		if (!r.has("cust_name")) {
			throw err("请输入联系人姓名");
		}
		st.checkCode(r.str("cust_tel"), r.str("check_code"));
		return null;
	}

	public Object commitOrder(Req r) {
		JsonObject u = r.user(), co = u.getAsJsonObject("rcheckout");
		if (co == null) {
			throw err("请先确认订单");
		}
		contact(state, r);
		JsonObject rs = restaurant(state, s(co, "store_id"));
		List<JsonObject> l = lines(u, "rcart", s(rs, "store_id"));
		if (counts(l)[0] == 0) {
			throw err("请选择就餐位");
		}
		double total = total(state, l);
		JsonObject o = state.newOrder(u, "restaurant", orderItems(state, l), total);
		o.addProperty("store_id", s(rs, "store_id"));
		o.addProperty("store_name", s(rs, "store_name"));
		o.addProperty("store_address", s(rs, "address"));
		o.addProperty("use_date", r.has("use_date") ? r.str("use_date") : s(co, "use_date"));
		o.addProperty("use_nums", r.has("use_number") ? r.str("use_number") : s(co, "use_number"));
		o.addProperty("firstname", r.str("cust_name"));
		o.addProperty("telephone", r.str("cust_tel"));
		o.addProperty("comment", r.str("comment"));
		o.addProperty("invoice_type", r.str("invoice_type"));
		o.addProperty("invoice_value", r.str("invoice_title"));
		o.add("totals", totals("sub_total", money(total), "total", money(total)));
		o.add("shipping", o("shipping_firstname", r.has("user_name") ? r.str("user_name") : r.str("cust_name"),
				"shipping_telephone", r.has("user_tel") ? r.str("user_tel") : r.str("cust_tel")));
		for (JsonObject x : l) {
			arr(u, "rcart").remove(x);
		}
		u.remove("rcheckout");
		return OrderApi.item(o);
	}

	// ----- the bill at the restaurant -----

	/** Quote: what was paid ahead for dishes (cp) and tables (cw) counts against the bill. */
	public Object storePayment(Req r) {
		JsonObject u = r.user(), o = state.order(u, r.str("order_no"));
		if (!"restaurant".equals(s(o, "order_type")) || !"2".equals(s(o, "order_status_id"))) {
			throw err("该订单不能在店支付");
		}
		double cp = 0, cw = 0;
		JsonArray seats = new JsonArray();
		for (JsonObject it : list(o.getAsJsonArray("products"))) {
			if ("1".equals(s(it, "seat"))) {
				cw += d(it, "total");
				seats.add(o("name", s(it, "name"), "total", s(it, "total"), "back_rebate", "100%", "back_total", s(it, "total")));
			} else {
				cp += d(it, "total");
			}
		}
		double bill = d(r.str("total")), due = bill <= 0 ? 0 : bill - cp - cw;
		if (bill > 0 && bill < cp) {
			throw err("输入的总消费金额应大于等于已付菜金");
		}
		if (bill > 0) {
			o.addProperty("bill_due", money(due));
		}
		return o("order_no", s(o, "order_no"), "cp_total", money(cp), "cw_total", money(cw), "discount", "0.00",
				"total", money(due), "seat_products", seats);
	}

	/** Nothing left to pay: what was paid ahead beyond the bill goes back to the balance. */
	public Object toBalance(Req r) {
		JsonObject u = r.user(), o = state.order(u, r.str("order_no"));
		if (!o.has("bill_due") || d(o, "bill_due") > 0) {
			throw err("请先输入消费金额");
		}
		secondPayment(state, u, o, d(o, "bill_due"), "balance");
		return new JsonObject();
	}

	/** Settles the restaurant bill (amount < 0: refund to the balance); the meal is then to review. */
	static void secondPayment(State st, JsonObject u, JsonObject o, double amount, String code) {
		if (amount < 0) {
			u.addProperty("balance", money(d(u, "balance") - amount));
		}
		o.add("second_payment", o("date_added", now(), "total", money(amount), "payment_code", code));
		o.remove("bill_due");
		for (JsonObject c : list(o.getAsJsonArray("codes"))) {
			if ("0".equals(s(c, "status"))) {
				c.addProperty("status", "1");
				c.addProperty("used_date", now());
			}
		}
		State.setStatus(o, "11");
	}
}
