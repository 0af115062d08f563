package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (see BackendServer): the shopping cart and checkout
 * (ShoppingListServiceImpl). The lines picked at checkOrder / buyNow are kept on the customer
 * until commitOrder turns them into an order.
 */
public class CartApi extends Api {

	void routes(BackendServer s) {
		String c = "controller.Cart";
		s.post(this, c, "shopping.list", "content");
		s.post(this, c, "shopping.add", "add");
		s.post(this, c, "shopping.update", "update");
		s.post(this, c, "shopping.ok", "checkOrder");
		s.post(this, c, "shopping.clear", "clear");
		s.post(this, c, "shopping.order.commit", "commitOrder");
		s.post(this, c, "product.buy.now", "buyNow");
	}

	/** A cart line as ShoppingListItem. */
	JsonObject item(JsonObject line) {
		JsonObject p = ProductApi.byProductId(state, s(line, "product_id"));
		JsonObject sku = ProductApi.sku(p, s(line, "product_id"));
		double qty = d(line, "qty");
		return o("rowid", s(line, "rowid"), "product_id", s(sku, "product_id"),
				"product_base_id", s(p, "product_base_id"), "name", s(p, "product_name") + " " + s(sku, "name"),
				"image", ProductApi.image(state, "p", s(p, "product_base_id")), "price", s(sku, "price"),
				"sale_price", s(p, "product_saleprice"), "qty", String.valueOf((int) qty), "unit", s(p, "product_unit"),
				"begift", "0", "is_promotion", s(p, "promotion_end").length() > 0 ? "1" : "0",
				"is_yiyuangou", "1".equals(s(p, "is_yiyuangou")) ? "1" : "0", "already_buy_yiyuangou", "0",
				"total", money(d(sku, "price") * qty), "store_code", s(p, "store_code"));
	}

	/** Lines grouped by shop, as ShoppingList. */
	JsonArray groups(JsonObject u, List<JsonObject> lines) {
		Map<String, JsonObject> byShop = new LinkedHashMap<String, JsonObject>();
		for (JsonObject l : lines) {
			JsonObject it = item(l);
			if ("1".equals(s(it, "is_yiyuangou")) && boughtYiyuangou(u, s(it, "product_id"))) {
				it.addProperty("already_buy_yiyuangou", "1");
			}
			String code = s(it, "store_code");
			if (!byShop.containsKey(code)) {
				byShop.put(code, o("store_code", code, "store_name", s(ProductApi.shop(state, code), "store_name"),
						"product_data", new JsonArray()));
			}
			byShop.get(code).getAsJsonArray("product_data").add(it);
		}
		return json(new ArrayList<JsonObject>(byShop.values()));
	}

	boolean boughtYiyuangou(JsonObject u, String productId) {
		for (JsonObject o : list(state.orders)) {
			if (s(o, "customer_id").equals(s(u, "id")) && !"7".equals(s(o, "order_status_id"))
					&& find(o.getAsJsonArray("products"), "product_id", productId) != null) {
				return true;
			}
		}
		return false;
	}

	JsonObject line(JsonObject u, String rowid) {
		return need(find(arr(u, "cart"), "rowid", rowid), "购物车商品");
	}

	JsonObject sku(String productId, int qty) {
		JsonObject p = need(ProductApi.byProductId(state, productId), "商品");
		JsonObject sku = need(ProductApi.sku(p, productId), "商品");
		if (qty <= 0) {
			throw err("请填写购买数量");
		}
		if (qty > i(sku, "stock")) {
			throw err("库存不足");
		}
		return sku;
	}

	public Object content(Req r) {
		return groups(r.user(), list(arr(r.user(), "cart")));
	}

	public Object add(Req r) {
		JsonObject u = r.user();
		int qty = r.num("qty", 0);
		JsonObject line = find(arr(u, "cart"), "product_id", r.str("id"));
		sku(r.str("id"), qty + (line == null ? 0 : i(line, "qty")));
		if (line != null) {
			line.addProperty("qty", String.valueOf(i(line, "qty") + qty));
		} else {
			arr(u, "cart").add(o("rowid", state.id(), "product_id", r.str("id"), "qty", String.valueOf(qty)));
		}
		return null;
	}

	public Object update(Req r) {
		JsonObject u = r.user(), line = line(u, r.str("rowid"));
		int qty = r.num("qty", 0);
		sku(s(line, "product_id"), qty);
		line.addProperty("qty", String.valueOf(qty));
		return content(r);
	}

	public Object clear(Req r) {
		JsonObject u = r.user();
		for (JsonElement id : r.jsonArray("data")) {
			arr(u, "cart").remove(line(u, id.getAsString()));
		}
		return null;
	}

	public Object checkOrder(Req r) {
		JsonObject u = r.user();
		JsonArray lines = new JsonArray();
		for (JsonElement id : r.jsonArray("data")) {
			lines.add(line(u, id.getAsString()).deepCopy());
		}
		if (lines.size() == 0) {
			throw err("请选择商品");
		}
		u.add("checkout", o("lines", lines, "from_cart", true));
		return confirm(u, r.str("coupon_id"));
	}

	public Object buyNow(Req r) {
		JsonObject u = r.user();
		sku(r.str("id"), r.num("qty", 0));
		JsonArray lines = new JsonArray();
		lines.add(o("rowid", "", "product_id", r.str("id"), "qty", String.valueOf(r.num("qty", 0))));
		u.add("checkout", o("lines", lines, "from_cart", false));
		return confirm(u, r.str("coupon_id"));
	}

	/** Sub-total, shipping (free from 99), coupon; totals as OrderConfirmPrice. */
	double[] sums(JsonObject u, String couponId) {
		double sub = 0;
		for (JsonObject l : list(u.getAsJsonObject("checkout").getAsJsonArray("lines"))) {
			sub += d(item(l), "total");
		}
		double ship = sub >= 99 ? 0 : 10, off = 0;
		JsonObject c = couponId.length() > 0 ? find(arr(u, "coupons"), "customer_coupon_id", couponId) : null;
		if (c != null && "0".equals(s(c, "is_use")) && sub >= d(c, "min")) {
			off = Math.min(d(c, "discount"), sub);
		}
		return new double[] { sub, ship, off, sub + ship - off };
	}

	Object confirm(JsonObject u, String couponId) {
		double[] t = sums(u, couponId);
		JsonArray coupons = new JsonArray(), chests = new JsonArray(), ship = new JsonArray();
		for (JsonObject c : list(arr(u, "coupons"))) {
			if ("0".equals(s(c, "is_use")) && t[0] >= d(c, "min")) {
				coupons.add(c);
			}
		}
		for (JsonObject c : list(arr(u, "chests"))) {
			if ("0".equals(s(c, "status"))) {
				chests.add(c);
			}
		}
		String[] m = { "express", "快递", "ems", "EMS", "self", "门店自提", "city", "同城配送" };
		for (int i = 0; i < m.length; i += 2) {
			ship.add(o("code", m[i], "name", m[i + 1]));
		}
		JsonArray totals = new JsonArray();
		totals.add(o("code", "sub_total", "text", money(t[0])));
		totals.add(o("code", "shipping", "text", money(t[1])));
		totals.add(o("code", "coupon", "text", money(t[2] > 0 ? -t[2] : 0)));
		totals.add(o("code", "total", "text", money(t[3])));
		JsonObject addr = find(arr(u, "addresses"), "default_address", "1");
		if (addr == null && arr(u, "addresses").size() > 0) {
			addr = arr(u, "addresses").get(0).getAsJsonObject();
		}
		return o("product_datas", groups(u, list(u.getAsJsonObject("checkout").getAsJsonArray("lines"))),
				"coupon", coupons, "chest", chests, "default_address", addr, "shipping_method", ship, "total", totals);
	}

	/** The lines of the last checkOrder / buyNow become an unpaid order. */
	public Object commitOrder(Req r) {
		JsonObject u = r.user();
		if (!u.has("checkout")) {
			throw err("请先确认订单");
		}
		JsonObject addr = need(find(arr(u, "addresses"), "address_id", r.str("address_id")), "收货地址");
		String couponId = r.str("coupon_id");
		double[] t = sums(u, couponId);
		JsonArray items = new JsonArray();
		for (JsonObject l : list(u.getAsJsonObject("checkout").getAsJsonArray("lines"))) {
			JsonObject it = item(l);
			JsonObject sku = sku(s(it, "product_id"), i(l, "qty"));
			sku.addProperty("stock", String.valueOf(i(sku, "stock") - i(l, "qty")));
			items.add(o("product_id", s(it, "product_id"), "product_base_id", s(it, "product_base_id"),
					"name", s(it, "name"), "image", s(it, "image"), "price", s(it, "price"),
					"quantity", s(it, "qty"), "unit", s(it, "unit"), "store_name",
					s(ProductApi.shop(state, s(it, "store_code")), "store_name")));
			if (u.getAsJsonObject("checkout").get("from_cart").getAsBoolean()) {
				arr(u, "cart").remove(find(arr(u, "cart"), "rowid", s(l, "rowid")));
			}
		}
		JsonObject o = state.newOrder(u, "shop", items, t[3]);
		JsonArray totals = new JsonArray();
		totals.add(o("code", "sub_total", "text", money(t[0]), "value", money(t[0])));
		totals.add(o("code", "shipping", "text", money(t[1]), "value", money(t[1])));
		if (t[2] > 0) {
			JsonObject c = find(arr(u, "coupons"), "customer_coupon_id", couponId);
			c.addProperty("is_use", "1");
			totals.add(o("code", "coupon", "text", money(-t[2]), "value", money(-t[2]), "use_code", s(c, "coupon_name")));
		}
		totals.add(o("code", "total", "text", money(t[3]), "value", money(t[3])));
		for (JsonElement id : r.jsonArray("chest_data")) {
			JsonObject c = find(arr(u, "chests"), "customer_chest_id", id.getAsString());
			if (c != null) {
				c.addProperty("status", "1");
			}
		}
		JsonObject ship = r.json("shipping_data") != null && r.json("shipping_data").isJsonObject()
				? r.json("shipping_data").getAsJsonObject() : new JsonObject();
		o.add("totals", totals);
		o.add("shipping", o("delivery", s(ship, "delivery"), "shipping_firstname", s(addr, "username"),
				"shipping_telephone", s(addr, "telephone"), "shipping_postcode", s(addr, "postcode"),
				"shipping_address_1", s(addr, "zone") + s(addr, "city") + s(addr, "district") + s(addr, "address")));
		o.addProperty("comment", r.str("comment"));
		o.addProperty("invoice_type", r.str("invoice_type"));
		o.addProperty("invoice_value", r.str("invoice_title"));
		u.remove("checkout");
		return OrderApi.item(o);
	}
}
