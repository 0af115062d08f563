package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Part of the backend stand-in (see BackendServer): the in-memory store, loaded from
 * /server/seed.json ("{host}" in it becomes this server's address). Per-customer data
 * (addresses, carts, favourites, coupons ...) lives inside each user object; orders, comments
 * and uploaded files are kept here. Callers hold the lock (synchronized on this).
 */
public class State {

	static final Map<String, String> STATUS = new HashMap<String, String>();
	static final Map<String, String> PAY_NAMES = new HashMap<String, String>();
	static {
		String[] p = { "balance", "余额支付", "unionpay", "银联支付", "cod", "货到付款", "alipay", "支付宝", "wxpay", "微信支付",
				"free", "免费" };
		for (int i = 0; i < p.length; i += 2) {
			PAY_NAMES.put(p[i], p[i + 1]);
		}
		String[] s = { "1", "待付款", "2", "待发货", "7", "已取消", "9", "待收货", "10", "已完成",
				"11", "待评价", "12", "货到付款", "14", "已就餐" };
		for (int i = 0; i < s.length; i += 2) {
			STATUS.put(s[i], s[i + 1]);
		}
	}

	final String host;
	final JsonObject seed;
	final JsonArray users, products, shops, restaurants, events, tries, comments;
	final JsonArray orders = new JsonArray(), returns = new JsonArray();
	final Map<String, String> tokens = new HashMap<String, String>();
	final Map<String, String> codes = new HashMap<String, String>();
	final Set<String> paidOutside = new HashSet<String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private int seq = 1000;

	State(String host) throws IOException {
		this.host = host;
		InputStream in = State.class.getResourceAsStream("/server/seed.json");
		if (in == null) {
			throw new IOException("/server/seed.json not on the class path");
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			b.write(buf, 0, n);
		}
		in.close();
		seed = new JsonParser().parse(b.toString("UTF-8").replace("{host}", host)).getAsJsonObject();
		users = Api.arr(seed, "users");
		products = Api.arr(seed, "products");
		shops = Api.arr(seed, "shops");
		restaurants = Api.arr(seed, "restaurants");
		events = Api.arr(seed, "events");
		tries = Api.arr(seed, "tries");
		comments = Api.arr(seed, "comments");
	}

	String id() {
		return String.valueOf(++seq);
	}

	/** A new order number, e.g. 20240101123456001. */
	String orderNo() {
		return new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + id();
	}

	// ----- users -----

	JsonObject userByName(String name) {
		for (JsonObject u : Api.list(users)) {
			if (name.length() > 0 && (name.equals(Api.s(u, "username"))
					|| name.equals(Api.s(u, "telephone")) || name.equals(Api.s(u, "email")))) {
				return u;
			}
		}
		return null;
	}

	String login(JsonObject u) {
		String t = Api.s(u, "id") + "||" + Long.toHexString(Double.doubleToLongBits(Math.random())) + id();
		tokens.put(t, Api.s(u, "id"));
		return t;
	}

	/** Issues a 6-digit code for a phone number or e-mail address (nothing is sent). */
	String issueCode(String target) {
		String c = String.valueOf(100000 + (int) (Math.random() * 900000));
		codes.put(target, c);
		// nothing is sent: a run reads the code here (tests: BackendServer.smsCode)
		System.out.println("[server] code for " + target + ": " + c);
		return c;
	}

	void checkCode(String target, String code) {
		if (code.length() == 0 || !code.equals(codes.get(target))) {
			throw Api.err("验证码错误");
		}
		codes.remove(target);
	}

	// ----- orders -----

	JsonObject orderByNo(String no) {
		for (JsonObject o : Api.list(orders)) {
			if (Api.s(o, "order_no").equals(no) || Api.s(o, "order_id").equals(no)) {
				return o;
			}
		}
		throw new ApiError("404", "订单不存在");
	}

	JsonObject order(JsonObject u, String noOrId) {
		JsonObject o = orderByNo(noOrId);
		if (!Api.s(o, "customer_id").equals(Api.s(u, "id"))) {
			throw new ApiError("404", "订单不存在");
		}
		return o;
	}

	static void setStatus(JsonObject o, String status) {
		o.addProperty("order_status_id", status);
		o.addProperty("status_name", STATUS.containsKey(status) ? STATUS.get(status) : status);
		o.addProperty("status", o.get("status_name").getAsString());
	}

	/** A new unpaid order; items: order_product rows {product_id, name, image, price, quantity, unit}. */
	JsonObject newOrder(JsonObject u, String type, JsonArray items, double total) {
		JsonObject o = Api.o("order_id", id(), "order_no", orderNo(), "customer_id", Api.s(u, "id"),
				"order_type", type, "order_type_code", type, "date_added", Api.now(),
				"total", Api.money(total), "paid", "0.00", "products", items,
				"firstname", Api.s(u, "nickname"), "telephone", Api.s(u, "telephone"),
				"comment", "", "invoice_type", "", "invoice_value", "", "payment_method", "",
				"payments", new JsonArray(), "pays", new JsonObject(), "codes", new JsonArray(), "is_all_return", "0",
				"is_all_review", "0");
		int n = 0;
		for (JsonObject it : Api.list(items)) {
			it.addProperty("order_product_id", id());
			it.addProperty("total", Api.money(Api.d(it, "price") * Api.d(it, "quantity")));
			n += Api.i(it, "quantity");
		}
		o.addProperty("product_count", String.valueOf(n));
		setStatus(o, "1");
		orders.add(o);
		if (total <= 0) {
			settle(o, 0, "free", "");
		}
		return o;
	}

	double due(JsonObject o) {
		return Math.max(0, Api.d(o, "total") - Api.d(o, "paid"));
	}

	/**
	 * Records a payment. Paid in full, an unpaid order moves on (events and top-ups are done,
	 * others wait for the shop) and one code is issued per unit of each item marked "ticket".
	 */
	void settle(JsonObject o, double amount, String code, String useCode) {
		o.addProperty("paid", Api.money(Api.d(o, "paid") + amount));
		if (amount > 0) {
			o.getAsJsonArray("payments").add(Api.o("payment_code", code, "total", Api.money(amount), "use_code", useCode));
			String names = Api.s(o, "payment_method"), name = PAY_NAMES.containsKey(code) ? PAY_NAMES.get(code) : code;
			o.addProperty("payment_method", names.contains(name) ? names : names.length() > 0 ? names + "+" + name : name);
		}
		if ("balance".equals(code)) {
			double b = Api.d(Api.s(o.getAsJsonObject("pays"), "value")) + amount;
			o.add("pays", Api.o("text", Api.money(b), "value", Api.money(b)));
		}
		if (due(o) < 0.005 && "1".equals(Api.s(o, "order_status_id"))) {
			String type = Api.s(o, "order_type");
			setStatus(o, "event".equals(type) || "recharge".equals(type) ? "10" : "2");
			for (JsonObject it : Api.list(o.getAsJsonArray("products"))) {
				for (int i = 0; "1".equals(Api.s(it, "ticket")) && i < Api.i(it, "quantity"); i++) {
					o.getAsJsonArray("codes").add(Api.o("code", id() + String.valueOf(100 + (int) (Math.random() * 900)),
							"product_name", Api.s(it, "name"), "order_product_id", Api.s(it, "order_product_id"),
							"status", "0", "expired_date", Api.day(30), "used_date", ""));
				}
			}
		}
	}

	// ----- files and images -----

	/** GET /img/NAME.png gives a small solid PNG whose colour comes from NAME; /files/ the uploads. */
	byte[] file(String path) throws IOException {
		if (files.containsKey(path)) {
			return files.get(path);
		}
		if (path.startsWith("/img/qr") && path.endsWith(".png")) {
			return qr(path.substring(7, path.length() - 4));
		}
		if (path.startsWith("/img/") && path.endsWith(".png")) {
			return png(0x404040 | (path.hashCode() & 0xbfbfbf));
		}
		return null;
	}

	String store(String name, byte[] data) {
		String path = "/files/" + id() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "");
		files.put(path, data);
		return host + path;
	}

	static byte[] png(int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		for (int y = 0; y < 16; y++) {
			z.write(0);
			for (int x = 0; x < 16; x++) {
				z.write(rgb >> 16);
				z.write(rgb >> 8);
				z.write(rgb);
			}
		}
		z.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		d.write(new byte[] { (byte) 137, 80, 78, 71, 13, 10, 26, 10 });
		chunk(d, "IHDR", new byte[] { 0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0 });
		chunk(d, "IDAT", raw.toByteArray());
		chunk(d, "IEND", new byte[0]);
		return out.toByteArray();
	}

	/** /img/qrCODE.png: the consumption code CODE as a QR code (zxing), black on white. */
	static byte[] qr(String code) throws IOException {
		try {
			com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(code,
					com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(),
					java.awt.image.BufferedImage.TYPE_BYTE_GRAY);
			for (int x = 0; x < m.getWidth(); x++) {
				for (int y = 0; y < m.getHeight(); y++) {
					img.setRGB(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			javax.imageio.ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (com.google.zxing.WriterException e) {
			throw new IOException(e);
		}
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		d.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		d.write(t);
		d.write(data);
		CRC32 c = new CRC32();
		c.update(t);
		c.update(data);
		d.writeInt((int) c.getValue());
	}
}
