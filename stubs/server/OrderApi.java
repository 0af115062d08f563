package server;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (see BackendServer): orders of every kind (OrderServiceImpl):
 * lists, detail, cancel, returns, reviews, consumption codes, payment (balance with the pay
 * password, UnionPay, cash on delivery, the Alipay / WeChat key stand-ins) and delivery tracking
 * (app.order.tracking.url). A UnionPay payment stays unpaid until BackendServer.markPaid.
 */
public class OrderApi extends Api {

	void routes(BackendServer s) {
		String c = "controller.Customer", p = "controller.Pay";
		String[] m = { c, "order.list", "orders", c, "order.order.info", "info", c, "order.cancel", "cancel",
				c, "order.return.list", "returns", c, "order.return.order.info", "returnInfo",
				"controller.Return", "order.apply.return", "applyReturn", "controller.Return", "order.submit.return", "submitReturn",
				c, "order.comment.list", "reviewList", c, "order.add.comment", "addReviews", c, "user.orderScan", "codes",
				c, "order.pay.balance", "balance", p, "order.pay", "unionpayParams", p, "order.pay.callback", "payCallback",
				p, "order.pay.now", "payNow", p, "order.pay.unionpay", "unionpay", p, "order.pay.balancePayment", "payByBalance",
				p, "order.pay.codpayment", "cod", "controller.alipay", "new.getalipaykeys", "alipayKeys",
				"controller.alipay", "new.getwxpaykeys", "wxpayKeys" };
		for (int i = 0; i < m.length; i += 3) {
			s.post(this, m[i], m[i + 1], m[i + 2]);
		}
		s.url(this, "app.order.tracking.url", "tracking", BackendServer.RAW);
	}

	/** An order as OrderItem (lists, and the reply of every commitOrder). */
	static JsonObject item(JsonObject o) {
		JsonObject v = pick(o, "order_id", "order_no", "date_added", "order_status_id", "status_name",
				"order_type_code", "product_count", "total");
		JsonArray ps = new JsonArray();
		for (JsonObject it : list(o.getAsJsonArray("products"))) {
			ps.add(pick(it, "image", "name"));
		}
		v.add("order_product", ps);
		return v;
	}

	public Object orders(Req r) {
		JsonObject u = r.user();
		String st = r.str("order_status"), type = r.str("order_type");
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : list(state.orders)) {
			if (s(o, "customer_id").equals(s(u, "id")) && (st.length() == 0 || "0".equals(st) || st.equals(s(o, "order_status_id")))
					&& (type.length() == 0 || type.equals(s(o, "order_type")))) {
				l.add(item(o));
			}
		}
		sort(l, "order_id", true);
		return o("order_count", String.valueOf(l.size()), "order_list", json(r.page(l, 10)));
	}

	public Object info(Req r) {
		JsonObject o = state.order(r.user(), r.str("order_id"));
		JsonObject v = pick(o, "order_id", "order_no", "date_added", "order_status_id", "status", "order_type",
				"total", "totals", "comment", "invoice_type", "invoice_value", "is_all_return", "is_all_review",
				"payment_method", "payments", "pays", "firstname", "telephone", "shipping", "store_name",
				"store_address", "use_date", "use_nums", "second_payment");
		JsonArray ps = new JsonArray();
		for (JsonObject it : list(o.getAsJsonArray("products"))) {
			ps.add(o("product_base_id", s(it, "product_base_id"), "product_name", s(it, "name"), "product_vipprice",
					s(it, "price"), "quantity", s(it, "quantity"), "product_unit", s(it, "unit"),
					"product_image", s(it, "image"), "begift", "0"));
		}
		JsonArray groups = new JsonArray();
		groups.add(o("product_datas", ps));
		v.add("product_list", groups);
		int unused = 0;
		for (JsonObject c : list(o.getAsJsonArray("codes"))) {
			unused += "0".equals(s(c, "status")) ? 1 : 0;
		}
		v.addProperty("scan_count", String.valueOf(unused));
		if (!v.has("totals")) {
			JsonArray t = new JsonArray();
			t.add(o("code", "total", "text", s(o, "total"), "value", s(o, "total")));
			v.add("totals", t);
		}
		return v;
	}

	public Object cancel(Req r) {
		JsonObject o = state.order(r.user(), r.str("order_id"));
		if (!"1".equals(s(o, "order_status_id")) && !"12".equals(s(o, "order_status_id"))) {
			throw err("该订单不能取消");
		}
		JsonObject u = r.user();
		double back = d(o, "paid");
		u.addProperty("balance", money(d(u, "balance") + back));
		for (JsonObject it : list(o.getAsJsonArray("products"))) {
			JsonObject p = ProductApi.byProductId(state, s(it, "product_id"));
			JsonObject sku = p == null ? null : ProductApi.sku(p, s(it, "product_id"));
			if (sku != null) {
				sku.addProperty("stock", String.valueOf(i(sku, "stock") + i(it, "quantity")));
			}
		}
		State.setStatus(o, "7");
		return null;
	}

	// ----- returns -----

	/** Items that can still be returned. */
	public Object applyReturn(Req r) {
		JsonObject o = state.order(r.user(), r.str("order_id"));
		String st = s(o, "order_status_id");
		if (!"2".equals(st) && !"9".equals(st) && !"10".equals(st)) {
			throw err("该订单不能退货");
		}
		JsonArray a = new JsonArray();
		for (JsonObject it : list(o.getAsJsonArray("products"))) {
			if (!"1".equals(s(it, "returned"))) {
				a.add(o("order_product_id", s(it, "order_product_id"), "product_name", s(it, "name"),
						"product_image", s(it, "image"), "price", s(it, "price"), "quantity", s(it, "quantity"),
						"total", s(it, "total")));
			}
		}
		return a;
	}

	public Object submitReturn(Req r) {
		JsonObject u = r.user(), o = state.order(u, r.str("order_id"));
		JsonArray items = new JsonArray();
		double max = 0;
		for (JsonElement id : r.jsonArray("data")) {
			JsonObject it = need(find(o.getAsJsonArray("products"), "order_product_id", id.getAsString()), "商品");
			if ("1".equals(s(it, "returned"))) {
				throw err("商品已申请退货");
			}
			items.add(it);
			max += d(it, "total");
		}
		double amount = d(r.str("return_total"));
		if (items.size() == 0) {
			throw err("请选择退货商品");
		}
		if (amount <= 0 || amount > max + 0.005) {
			throw err("退款金额不正确");
		}
		int left = 0;
		for (JsonObject it : list(items)) {
			it.addProperty("returned", "1");
		}
		for (JsonObject it : list(o.getAsJsonArray("products"))) {
			left += "1".equals(s(it, "returned")) ? 0 : 1;
		}
		o.addProperty("is_all_return", left == 0 ? "1" : "0");
		state.returns.add(o("return_id", state.id(), "return_code", "TH" + state.orderNo(), "customer_id", s(u, "id"),
				"order_no", s(o, "order_no"), "date_added", now(), "status_name", "审核中", "total", money(amount),
				"comment", r.str("return_reson"), "opened", r.str("open_id"), "firstname", r.str("return_username"),
				"telephone", r.str("return_telephone"), "items", items.deepCopy()));
		return new JsonArray();
	}

	JsonArray returnItems(JsonObject ret, JsonObject o) {
		JsonArray a = new JsonArray();
		for (JsonObject it : list(ret.getAsJsonArray("items"))) {
			a.add(o("image", s(it, "image"), "name", s(it, "name"), "product_total", s(it, "total"),
					"quantity", s(it, "quantity"), "unit", s(it, "unit"), "store_name", s(it, "store_name")));
		}
		return a;
	}

	public Object returns(Req r) {
		JsonObject u = r.user();
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject ret : list(state.returns)) {
			if (s(ret, "customer_id").equals(s(u, "id"))) {
				JsonObject v = pick(ret, "return_id", "return_code", "date_added", "status_name");
				v.add("product_data", returnItems(ret, null));
				l.add(v);
			}
		}
		sort(l, "return_id", true);
		return r.page(l, 10);
	}

	public Object returnInfo(Req r) {
		JsonObject u = r.user();
		JsonObject ret = find(state.returns, "return_id", r.str("return_id"));
		if (ret == null || !s(ret, "customer_id").equals(s(u, "id"))) {
			throw new ApiError("404", "退货单不存在");
		}
		JsonObject o = state.orderByNo(s(ret, "order_no"));
		JsonObject v = pick(ret, "return_code", "date_added", "status_name", "total", "comment", "firstname", "telephone");
		v.add("history", o("comment", "您的退货申请已提交，等待商家审核"));
		v.add("product_data", returnItems(ret, o));
		v.add("source_order", pick(o, "date_added", "order_no", "payment_method", "product_count", "total"));
		return v;
	}

	// ----- reviews -----

	public Object reviewList(Req r) {
		JsonObject o = state.order(r.user(), r.str("order_id"));
		JsonArray a = new JsonArray();
		for (JsonObject it : list(o.getAsJsonArray("products"))) {
			a.add(o("order_id", s(o, "order_id"), "product_id", s(it, "product_id"), "product_name", s(it, "name"),
					"product_image", s(it, "image"), "price", s(it, "price"),
					"status", it.has("review") ? "1" : "0", "text", s(it, "review")));
		}
		return a;
	}

	public Object addReviews(Req r) {
		JsonObject u = r.user();
		JsonArray data = r.jsonArray("data");
		if (data.size() == 0) {
			throw err("请填写评价");
		}
		for (JsonObject d : list(data)) {
			JsonObject o = state.order(u, s(d, "order_id"));
			String st = s(o, "order_status_id");
			if (!"9".equals(st) && !"10".equals(st) && !"11".equals(st)) {
				throw err("订单完成后才能评价");
			}
			JsonObject it = need(find(o.getAsJsonArray("products"), "product_id", s(d, "product_id")), "商品");
			if (it.has("review")) {
				throw err("该商品已经评价过了");
			}
			if (d(d, "rating") <= 0) {
				throw err("请给商品评分");
			}
			it.addProperty("review", s(d, "text"));
			arr(state.seed, "reviews").add(o("review_id", state.id(), "product_base_id", s(it, "product_base_id"),
					"author", "1".equals(s(d, "author")) ? "匿名" : s(u, "nickname"), "text", s(d, "text"),
					"rating", s(d, "rating"), "service", s(d, "service"), "delivery", s(d, "delivery"), "date_added", now()));
			boolean all = true;
			for (JsonObject x : list(o.getAsJsonArray("products"))) {
				all &= x.has("review");
			}
			if (all) {
				o.addProperty("is_all_review", "1");
				if ("11".equals(st)) {
					State.setStatus(o, "10");
				}
			}
		}
		return null;
	}

	/** Consumption codes (BookCode) of an order. */
	public Object codes(Req r) {
		JsonObject o = state.order(r.user(), r.str("order_id"));
		JsonArray a = new JsonArray();
		for (JsonObject c : list(o.getAsJsonArray("codes"))) {
			a.add(o("product_name", s(c, "product_name"), "scan_data", s(c, "code"),
					"scan_image", state.host + "/img/qr" + s(c, "code") + ".png", "status", s(c, "status"),
					"expired_date", s(c, "expired_date"), "used_date", s(c, "used_date")));
		}
		return a;
	}

	// ----- payment -----

	JsonObject unpaid(Req r) {
		JsonObject o = state.order(r.user(), r.str("order_no"));
		if (!"1".equals(s(o, "order_status_id"))) {
			throw err("订单不是待付款状态");
		}
		return o;
	}

	static JsonObject payResponse(State st, JsonObject o, double amount) {
		return o("merge_code", s(o, "order_no"), "total", money(amount), "date_modified", now(),
				"all_pay", st.due(o) < 0.005 ? "Y" : "N");
	}

	public Object balance(Req r) {
		JsonObject u = r.user();
		return o("balance", s(u, "balance"), "paymentpwd_validate", s(u, "pay_password").length() > 0 ? "1" : "0");
	}

	/** Pays what the balance covers; all_pay N when part is left for another way. */
	public Object payByBalance(Req r) {
		JsonObject u = r.user(), o = unpaid(r);
		if (s(u, "pay_password").length() == 0) {
			throw err("请先设置支付密码");
		}
		if (!s(u, "pay_password").equals(r.str("pay_password"))) {
			throw err("支付密码错误");
		}
		double pay = Math.min(d(u, "balance"), state.due(o));
		if (pay <= 0) {
			throw err("余额不足");
		}
		u.addProperty("balance", money(d(u, "balance") - pay));
		state.settle(o, pay, "balance", "");
		return payResponse(state, o, pay);
	}

	/** UnionPay plugin parameters: merchant|order no|amount in cents|time. */
	public Object unionpayParams(Req r) {
		JsonObject o = state.order(r.user(), r.str("order_no"));
		double amount = "1".equals(s(o, "order_status_id")) ? state.due(o) : d(o, "bill_due");
		if (amount <= 0 || (r.has("totals") && Math.abs(d(r.str("totals")) - amount) > 0.005)) {
			throw err("支付金额不正确");
		}
		o.addProperty("outside_due", money(amount));
		return "898370000000001|" + s(o, "order_no") + "|" + Math.round(amount * 100) + "|"
				+ now().replaceAll("[^0-9]", "");
	}

	/** After the plugin: succeeds only if the payment was marked as made (markPaid). Alipay / WeChat pay what is due. */
	public Object payCallback(Req r) {
		JsonObject o = state.order(r.user(), r.str("order_no"));
		double amount = o.has("outside_due") || !"1".equals(s(o, "order_status_id")) ? d(o, "outside_due") : state.due(o);
		if (amount <= 0 || !state.paidOutside.remove(s(o, "order_no"))) {
			throw err("支付未完成");
		}
		o.remove("outside_due");
		if ("1".equals(s(o, "order_status_id"))) {
			state.settle(o, Math.min(amount, state.due(o)), "unionpay", "");
		} else if (o.has("bill_due")) {
			DinnerApi.secondPayment(state, r.user(), o, amount, "unionpay");
		}
		return payResponse(state, o, amount);
	}

	public Object payNow(Req r) {
		JsonObject o = unpaid(r);
		JsonObject v = item(o);
		v.addProperty("total", money(state.due(o)));
		return v;
	}

	public Object unionpay(Req r) {
		JsonObject o = unpaid(r);
		return o("tn", unionpayParams(r), "order_no", s(o, "order_no"), "total", money(state.due(o)));
	}

	public Object cod(Req r) {
		JsonObject o = unpaid(r);
		if (!"shop".equals(s(o, "order_type"))) {
			throw err("该订单不支持货到付款");
		}
		State.setStatus(o, "12");
		o.addProperty("payment_method", "货到付款");
		return payResponse(state, o, 0);
	}

	public Object alipayKeys(Req r) {
		r.user();
		return o("partner", "stand-in", "seller", "melvelix", "notify_url", state.host + "/pay/notify");
	}

	public Object wxpayKeys(Req r) {
		r.user();
		return o("appid", "stand-in", "partnerid", "melvelix", "notify_url", state.host + "/pay/notify");
	}

	/** Bare OrderTracking of a shipped order: warehouse = the order's shop, customer = delivery district, driver half-way. */
	public Object tracking(Req r) {
		// the tracking system's order code is "O" + the order id
		JsonObject o = state.orderByNo(r.str("orderCode").replaceFirst("^O", ""));
		JsonObject to = null;
		for (JsonObject dist : list(state.seed.getAsJsonArray("districts"))) {
			if (s(o.getAsJsonObject("shipping"), "shipping_address_1").contains(s(dist, "name"))) {
				to = dist;
			}
		}
		if (!"9".equals(s(o, "order_status_id")) || to == null) {
			return o("name", "", "mobile", "");
		}
		// the shop of the order's (first) product
		JsonObject p = ProductApi.base(state, s(list(o.getAsJsonArray("products")).get(0), "product_base_id"));
		JsonObject shop = ProductApi.shop(state, s(p, "store_code"));
		double wl = d(shop, "latitude"), wg = d(shop, "longitude"), ol = d(to, "latitude"), og = d(to, "longitude");
		return o("warehouselat", String.valueOf(wl), "warehouselng", String.valueOf(wg), "orderlat", String.valueOf(ol),
				"orderlng", String.valueOf(og), "bollat", String.valueOf((wl + ol) / 2), "bollng", String.valueOf((wg + og) / 2),
				"name", "张师傅", "mobile", "13700000000", "vehicleNo", "鲁B12345");
	}
}
