package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (see BackendServer): the catalogue (ProductServiceImpl,
 * SearchServiceImpl): categories, product detail, options, reviews, favourites, filters,
 * promotions and the product / shop search.
 */
public class ProductApi extends Api {

	void routes(BackendServer s) {
		String c = "controller.Product";
		s.post(this, c, "product.categories", "categories");
		s.post(this, c, "product.fav", "favorite");
		s.post(this, c, "product.filter.condition", "filter");
		s.post(this, c, "product.detail", "detail");
		s.post(this, c, "product.reviews", "reviews");
		s.post(this, c, "product.option", "option");
		s.post(this, c, "product.getProductBaseId", "baseId");
		s.post(this, c, "search.method.popular", "popular");
		s.post(this, c, "search.method.product", "search");
		s.post(this, "controller.promotion", "product.getpromotions", "promotions");
	}

	// ----- catalogue helpers, also used by other areas -----

	static List<JsonObject> all(State st) {
		return list(st.products);
	}

	static JsonObject base(State st, String baseId) {
		return find(st.products, "product_base_id", baseId);
	}

	/** The product a sku (product_id) belongs to, or the base of that id. */
	static JsonObject byProductId(State st, String id) {
		for (JsonObject p : list(st.products)) {
			if (sku(p, id) != null || s(p, "product_base_id").equals(id)) {
				return p;
			}
		}
		return null;
	}

	static JsonObject sku(JsonObject p, String productId) {
		return find(p.getAsJsonArray("skus"), "product_id", productId);
	}

	static String image(State st, String kind, String id) {
		return st.host + "/img/" + kind + id + ".png";
	}

	/** A product as the lists read it (default sku). */
	static JsonObject view(State st, JsonObject p) {
		JsonObject sku = list(p.getAsJsonArray("skus")).get(0);
		JsonObject v = pick(p, "product_base_id", "product_name", "product_saleprice",
				"product_vipprice", "product_unit", "meta_description", "sale_count", "rating",
				"store_code", "date_added");
		v.addProperty("product_id", s(sku, "product_id"));
		v.addProperty("product_image", image(st, "p", s(p, "product_base_id")));
		v.addProperty("date_end", s(p, "promotion_end"));
		v.addProperty("bepresell", "0");
		// rebate is the discount in tenths (折): vip price / sale price * 10
		v.addProperty("rebate", String.format(java.util.Locale.US, "%.1f", d(p, "product_vipprice") * 10 / d(p, "product_saleprice")));
		return v;
	}

	static List<JsonObject> views(State st, List<JsonObject> l) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : l) {
			out.add(view(st, p));
		}
		return out;
	}

	static String catName(State st, String id) {
		for (JsonObject top : list(st.seed.getAsJsonArray("categories"))) {
			if (s(top, "category_id").equals(id)) {
				return s(top, "name");
			}
			JsonObject c = find(top.getAsJsonArray("children"), "category_id", id);
			if (c != null) {
				return s(c, "name");
			}
		}
		return "";
	}

	/** In the category or in a child of it. */
	static boolean inCategory(State st, JsonObject p, String cat) {
		String c = s(p, "category_id");
		if (c.equals(cat)) {
			return true;
		}
		JsonObject top = find(st.seed.getAsJsonArray("categories"), "category_id", cat);
		return top != null && find(top.getAsJsonArray("children"), "category_id", c) != null;
	}

	static JsonObject shop(State st, String code) {
		return find(st.shops, "store_code", code);
	}

	// ----- handlers -----

	/** The category tree; count = products in it. */
	public Object categories(Req r) {
		JsonArray out = new JsonArray();
		for (JsonObject top : list(state.seed.getAsJsonArray("categories"))) {
			JsonArray kids = new JsonArray();
			int sum = 0;
			for (JsonObject c : list(top.getAsJsonArray("children"))) {
				int n = 0;
				for (JsonObject p : all(state)) {
					n += inCategory(state, p, s(c, "category_id")) ? 1 : 0;
				}
				sum += n;
				kids.add(o("category_id", s(c, "category_id"), "name", s(c, "name"), "parent_id",
						s(top, "category_id"), "count", String.valueOf(n), "children", new JsonArray()));
			}
			out.add(o("category_id", s(top, "category_id"), "name", s(top, "name"), "parent_id", "0",
					"count", String.valueOf(sum), "children", kids));
		}
		return out;
	}

	/** type 1: product (base id) or dish; type 2: shop or restaurant (store_code). */
	public Object favorite(Req r) {
		JsonObject u = r.user();
		String type = r.str("type"), ref = "1".equals(type) ? r.str("product_id") : r.str("store_code");
		if (ref.length() == 0 || (!"1".equals(type) && !"2".equals(type))) {
			throw err("参数错误");
		}
		if ("1".equals(type) ? base(state, ref) == null && DinnerApi.dish(state, ref) == null
				: shop(state, ref) == null && find(state.restaurants, "store_code", ref) == null) {
			throw new ApiError("404", "收藏的对象不存在");
		}
		if (favorite(u, type, ref) != null) {
			throw err("已经收藏过了");
		}
		arr(u, "favorites").add(o("customer_collect_id", state.id(), "type", type, "ref", ref,
				"date_added", now()));
		return null;
	}

	static JsonObject favorite(JsonObject u, String type, String ref) {
		if (u != null) {
			for (JsonObject f : list(arr(u, "favorites"))) {
				if (s(f, "type").equals(type) && s(f, "ref").equals(ref)) {
					return f;
				}
			}
		}
		return null;
	}

	/** Filter choices (categories, brands, attributes) of the products matching the search. */
	public Object filter(Req r) {
		List<JsonObject> l = match(r);
		Map<String, List<String>> attrs = new LinkedHashMap<String, List<String>>();
		List<String> brands = new ArrayList<String>(), cats = new ArrayList<String>();
		for (JsonObject p : l) {
			for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("attrs").entrySet()) {
				if (!attrs.containsKey(e.getKey())) {
					attrs.put(e.getKey(), new ArrayList<String>());
				}
				if (!attrs.get(e.getKey()).contains(e.getValue().getAsString())) {
					attrs.get(e.getKey()).add(e.getValue().getAsString());
				}
			}
			if (!brands.contains(s(p, "manufacturer_id"))) {
				brands.add(s(p, "manufacturer_id"));
			}
			if (!cats.contains(s(p, "category_id"))) {
				cats.add(s(p, "category_id"));
			}
		}
		JsonArray a = new JsonArray(), b = new JsonArray(), c = new JsonArray();
		for (Map.Entry<String, List<String>> e : attrs.entrySet()) {
			JsonArray datas = new JsonArray();
			for (String v : e.getValue()) {
				datas.add(o("attribute_code", e.getKey(), "name", v));
			}
			a.add(o("attribute_code", e.getKey(), "name", e.getKey(), "datas", datas));
		}
		for (String id : brands) {
			b.add(pick(find(state.seed.getAsJsonArray("brands"), "manufacturer_id", id), "manufacturer_id", "name"));
		}
		// the matching products' categories under their top categories, as the category tab has them
		for (JsonObject top : list(state.seed.getAsJsonArray("categories"))) {
			JsonArray kids = new JsonArray();
			for (JsonObject k : list(top.getAsJsonArray("children"))) {
				if (cats.contains(s(k, "category_id"))) {
					kids.add(o("category_id", s(k, "category_id"), "name", s(k, "name"), "parent_id", s(top, "category_id"), "children", new JsonArray()));
				}
			}
			if (kids.size() > 0) {
				c.add(o("category_id", s(top, "category_id"), "name", s(top, "name"), "parent_id", "0", "children", kids));
			}
		}
		return o("attribute_datas", a, "brand_datas", b, "category_datas", c);
	}

	public Object detail(Req r) {
		JsonObject p = need(base(state, r.str("product_base_id")), "商品");
		JsonObject v = view(state, p), u = r.optUser(), shop = shop(state, s(p, "store_code"));
		JsonObject sku = list(p.getAsJsonArray("skus")).get(0);
		JsonArray attrs = new JsonArray(), opts = new JsonArray();
		for (Map.Entry<String, JsonElement> e : p.getAsJsonObject("attrs").entrySet()) {
			attrs.add(o("name", e.getKey(), "text", e.getValue().getAsString()));
		}
		for (JsonObject k : list(p.getAsJsonArray("skus"))) {
			opts.add(o("option_sku_key", s(k, "key"), "option_value_name", s(k, "name")));
		}
		int stock = 0;
		for (JsonObject k : list(p.getAsJsonArray("skus"))) {
			stock += i(k, "stock");
		}
		JsonObject brand = find(state.seed.getAsJsonArray("brands"), "manufacturer_id", s(p, "manufacturer_id"));
		v.add("attribute", attrs);
		v.add("option_sku", strsOpt(opts));
		v.addProperty("beintoinv", stock > 0 ? "1" : "0");
		v.addProperty("description", "<p>" + s(p, "product_name") + "：" + s(p, "meta_description") + "</p>");
		v.addProperty("favourite_status", favorite(u, "1", s(p, "product_base_id")) != null ? "1" : "0");
		v.addProperty("format", s(sku, "name"));
		v.add("images", strs(image(state, "p", s(p, "product_base_id")), image(state, "p", s(p, "product_base_id") + "b")));
		v.addProperty("is_merge", "1");
		v.add("promotion", s(p, "promotion_end").length() > 0 ? json(java.util.Arrays.asList(o("date_end", s(p, "promotion_end")))) : new JsonArray());
		v.addProperty("reviews", String.valueOf(reviewsOf(s(p, "product_base_id")).size()));
		double service = 0;
		for (JsonObject rv : reviewsOf(s(p, "product_base_id"))) {
			service += d(rv, "service");
		}
		int n = reviewsOf(s(p, "product_base_id")).size();
		v.addProperty("service", n == 0 ? "5.0" : String.format(java.util.Locale.US, "%.1f", service / n));
		v.addProperty("store_logo", image(state, "s", s(shop, "store_code")));
		v.addProperty("store_name", s(shop, "store_name"));
		v.addProperty("store_rating", s(shop, "final_grade"));
		v.add("manufacturer", o("story", s(brand, "story")));
		return v;
	}

	private static JsonArray strsOpt(JsonArray values) {
		JsonArray a = new JsonArray();
		a.add(o("option_name", "规格", "option_value_map", values));
		return a;
	}

	List<JsonObject> reviewsOf(String baseId) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject v : list(arr(state.seed, "reviews"))) {
			if (s(v, "product_base_id").equals(baseId)) {
				l.add(v);
			}
		}
		sort(l, "date_added", true);
		return l;
	}

	/** product_id carries the product_base_id (or a sku id). */
	public Object reviews(Req r) {
		JsonObject p = need(byProductId(state, r.str("product_id")), "商品");
		return r.page(reviewsOf(s(p, "product_base_id")), 10);
	}

	/** The sku of a chosen option set (keys joined with ";"; one option here). */
	public Object option(Req r) {
		JsonObject p = need(base(state, r.str("product_base_id")), "商品");
		JsonObject k = find(p.getAsJsonArray("skus"), "key", r.str("sku_data").split(";")[0]);
		if (k == null) {
			return o("product_id", null);
		}
		JsonObject v = view(state, p);
		v.addProperty("product_id", s(k, "product_id"));
		v.addProperty("product_vipprice", s(k, "price"));
		v.addProperty("format", s(k, "name"));
		v.addProperty("stock_status", i(k, "stock") > 0 ? "1" : "0");
		v.addProperty("discount_message", s(p, "promotion_end").length() > 0 ? "限时优惠" : "");
		return v;
	}

	/** A product of a shop by its code (upc, base id or sku id). */
	public Object baseId(Req r) {
		String code = r.str("product_code");
		for (JsonObject p : all(state)) {
			if (s(p, "store_code").equals(r.str("store_code")) && (code.equals(s(p, "upc"))
					|| code.equals(s(p, "product_base_id")) || sku(p, code) != null)) {
				return o("base_id", s(p, "product_base_id"));
			}
		}
		throw new ApiError("404", "商品不存在");
	}

	public Object popular(Req r) {
		JsonArray a = new JsonArray();
		for (JsonElement w : state.seed.getAsJsonArray("popular_words")) {
			a.add(o("name", w.getAsString()));
		}
		return a;
	}

	public Object promotions(Req r) {
		JsonObject pr = need(find(state.seed.getAsJsonArray("promotions"), "subject", r.str("subject")), "活动");
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement id : pr.getAsJsonArray("products")) {
			l.add(view(state, base(state, id.getAsString())));
		}
		return o("promotion", o("promotion_name", s(pr, "promotion_name")), "product", json(r.page(l, 10)));
	}

	/** type 2: shops (ShopInfo list); otherwise products (ProductList). */
	public Object search(Req r) {
		String kw = r.str("keyword");
		if ("2".equals(r.str("type"))) {
			List<JsonObject> l = new ArrayList<JsonObject>();
			for (JsonObject sh : list(state.shops)) {
				if (s(sh, "store_name").contains(kw)) {
					l.add(ShopApi.info(state, sh, null));
				}
			}
			return r.page(l, 10);
		}
		List<JsonObject> l = match(r);
		if (r.has("sort")) {
			sort(l, r.str("sort"), !"ASC".equalsIgnoreCase(r.str("order")));
		}
		JsonArray hot = (JsonArray) popular(r);
		return o("product_datas", json(r.page(views(state, l), 10)), "hot_word_datas", hot);
	}

	/** The products matching keyword, category, shop, brand, attributes, barcode. */
	List<JsonObject> match(Req r) {
		String kw = r.str("keyword");
		JsonArray attrs = r.jsonArray("attribute_datas");
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject p : all(state)) {
			boolean ok = kw.length() == 0 || s(p, "product_name").contains(kw)
					|| s(p, "meta_description").contains(kw) || catName(state, s(p, "category_id")).contains(kw);
			ok &= !r.has("category_id") || inCategory(state, p, r.str("category_id"));
			ok &= !r.has("store_code") || s(p, "store_code").equals(r.str("store_code"));
			ok &= !r.has("manufacturer_id") || s(p, "manufacturer_id").equals(r.str("manufacturer_id"));
			ok &= !r.has("upc") || s(p, "upc").equals(r.str("upc"));
			ok &= !r.has("category_store_id") || s(p, "store_category_id").equals(r.str("category_store_id"));
			for (JsonObject a : list(attrs)) {
				for (Map.Entry<String, JsonElement> e : a.entrySet()) {
					ok &= s(p.getAsJsonObject("attrs"), e.getKey()).equals(e.getValue().getAsString());
				}
			}
			if (ok) {
				l.add(p);
			}
		}
		return l;
	}
}
