package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the Melvelix backend (the app server behind appPostUrl, the open/oauth,
 * event-club and new-shop base URLs, order tracking) and for the two outside services the app
 * calls (Baidu weather, dwz.cn short links). Plain JDK HTTP server plus gson, state in memory,
 * seeded from /server/seed.json.
 *
 * Requests are found by the same settings the app reads (/config.properties): a POST to
 * app.post.url is dispatched on the "c" and "a" values in its "body" JSON; every other request
 * on its path. Handler classes (subclasses of Api) register their routes in routes(BackendServer).
 * Replies are {"status":"OK","data":...} or an error with error_code and error (EatFresh and
 * new-shop routes: error_message); a few routes answer a bare object.
 *
 * Tests: BackendServer.start(port) ... stop(); smsCode(target) gives the last code issued,
 * markPaid(orderNo) lets a third-party (UnionPay) payment pass, setOrderStatus moves an order on
 * (shipped, done), setDeliveryTimes sets the take-away slots, user(name) and orders() give copies of the state.
 */
public class BackendServer {

	/** Reply kinds: standard envelope, EatFresh envelope, bare object. */
	public static final int STD = 0, EF = 1, RAW = 2;

	private static BackendServer current;

	private final Properties conf = new Properties();
	private final Map<String, Object[]> routes = new HashMap<String, Object[]>();
	private final State state;
	private final String postPath;
	private HttpServer http;
	private ExecutorService pool;

	private BackendServer(int port) throws IOException {
		InputStream in = BackendServer.class.getResourceAsStream("/config.properties");
		if (in != null) {
			conf.load(new java.io.InputStreamReader(in, "UTF-8"));
			in.close();
		}
		state = new State("http://127.0.0.1:" + port);
		postPath = path(v("app.post.url"));
		Api[] apis = { new UserApi(), new HomeApi(), new ProductApi(), new CartApi(),
				new OrderApi(), new ShopApi(), new DinnerApi(), new TakeAwayApi(),
				new EventApi(), new MiscApi() };
		for (Api api : apis) {
			api.state = state;
			api.routes(this);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		pool = Executors.newFixedThreadPool(4);
		http.setExecutor(pool);
		http.start();
	}

	public static synchronized BackendServer start(int port) throws IOException {
		if (current != null) {
			current.stop();
		}
		current = new BackendServer(port);
		return current;
	}

	public static synchronized BackendServer current() {
		return current;
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			pool.shutdownNow();
			http = null;
		}
		if (current == this) {
			current = null;
		}
	}

	public State state() {
		return state;
	}

	/** The last SMS / e-mail code issued for a phone number or address (none is really sent). */
	public String smsCode(String target) {
		synchronized (state) {
			return state.codes.get(target);
		}
	}

	/** Lets the third-party payment of an order pass: its pay callback then succeeds. */
	public void markPaid(String orderNo) {
		synchronized (state) {
			state.paidOutside.add(orderNo);
		}
	}

	/** A copy of a customer record (addresses, cart, favourites ... inside) by phone or user name. */
	public JsonObject user(String name) {
		synchronized (state) {
			JsonObject u = state.userByName(name);
			return u == null ? null : u.deepCopy();
		}
	}

	/** Copies of all orders (order_no, customer_id, order_type, order_status_id, total, paid, products, codes). */
	public JsonArray orders() {
		synchronized (state) {
			return state.orders.deepCopy();
		}
	}

	/** Copies of the free trials (members, likes) and of all comments (replies, likes, images). */
	public JsonArray tries() {
		synchronized (state) {
			return state.tries.deepCopy();
		}
	}

	public JsonArray comments() {
		synchronized (state) {
			return state.comments.deepCopy();
		}
	}

	/** Replaces a shop's own categories, as its owner would (by store_code). */
	public void setShopCategories(String storeCode, JsonArray categories) {
		synchronized (state) {
			Api.find(state.shops, "store_code", storeCode).add("categories", categories);
		}
	}

	/** Replaces the delivery slots that take-away checkouts offer (none left today: empty). */
	public void setDeliveryTimes(JsonArray times) {
		synchronized (state) {
			state.seed.add("delivery_times", times);
		}
	}

	/** Moves an order on as the shop would (e.g. 9 shipped, 10 done, 11 to review). */
	public void setOrderStatus(String orderNo, String statusId) {
		synchronized (state) {
			State.setStatus(state.orderByNo(orderNo), statusId);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		start(port);
		System.out.println("Melvelix backend stand-in on http://127.0.0.1:" + port + "/");
	}

	// ----- settings and routes -----

	/** Value of a setting; a name that is no setting stands for itself (literal c/a in the app). */
	public String v(String key) {
		return conf.getProperty(key, key);
	}

	private static String path(String url) {
		return URI.create(url).getPath();
	}

	/** A create() request: POST app.post.url with body.c / body.a. */
	public void post(Api api, String controllerKey, String actionKey, String method) {
		add("P|" + v(controllerKey) + "|" + v(actionKey), api, method, STD);
	}

	/** A createParam() request: base URL setting + controller + "/" + action. */
	public void param(Api api, String baseKey, String controllerKey, String actionKey,
			String method, int kind) {
		add(path(v(baseKey)) + v(controllerKey) + "/" + v(actionKey), api, method, kind);
	}

	/** A request on the path of a full URL setting (or a fixed path). */
	public void url(Api api, String urlKey, String method, int kind) {
		add(path(v(urlKey)), api, method, kind);
	}

	private void add(String key, Api api, String method, int kind) {
		try {
			Method m = api.getClass().getMethod(method, Req.class);
			if (routes.put(key, new Object[] { api, m, kind }) != null) {
				System.err.println("[server] route registered twice: " + key);
			}
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException("no handler " + method + " in " + api.getClass());
		}
	}

	// ----- HTTP -----

	private void serve(HttpExchange ex) throws IOException {
		try {
			String p = ex.getRequestURI().getPath();
			if ("GET".equals(ex.getRequestMethod())) {
				byte[] file;
				synchronized (state) {
					file = state.file(p);
				}
				if (file != null) {
					send(ex, 200, p.endsWith(".png") ? "image/png" : p.startsWith("/s/") ? "text/html; charset=UTF-8" : "application/octet-stream", file);
					return;
				}
				if (!routes.containsKey(p)) {
					send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
					return;
				}
			}
			Req r = new Req(this, p);
			readBody(ex, r);
			String q = ex.getRequestURI().getRawQuery();
			if (q != null) {
				form(q, r);
			}
			String key = p;
			if (p.equals(postPath)) {
				JsonElement body = new JsonParser().parse(r.p.has("body") ? r.p.get("body").getAsString() : "{}");
				r.p = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
				key = "P|" + r.str("c") + "|" + r.str("a");
			}
			Object[] route = routes.get(key);
			String out;
			if (route == null) {
				System.err.println("[server] unknown request " + key.replace("P|", "c/a=") + " " + r.p);
				boolean ef = p.startsWith(path(v("app.event.url"))) || p.startsWith(path(v("app.shop.new.url")));
				out = envelope(ef ? EF : STD, null, new ApiError("404", "unknown request " + key));
			} else {
				out = call(route, r);
			}
			send(ex, 200, "application/json; charset=UTF-8", out.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	private String call(Object[] route, Req r) throws Exception {
		int kind = (Integer) route[2];
		Object data;
		try {
			if ((kind != RAW || r.p.has("k")) && !signed(r)) {
				throw new ApiError("403", "签名错误");
			}
			synchronized (state) {
				data = ((Method) route[1]).invoke(route[0], r);
			}
		} catch (InvocationTargetException e) {
			if (!(e.getCause() instanceof ApiError)) {
				throw (Exception) e.getCause();
			}
			return envelope(kind, null, (ApiError) e.getCause());
		} catch (ApiError e) {
			System.err.println("[server] " + e.getMessage() + " for " + r.path + " " + r.p);
			return envelope(kind, null, e);
		}
		return envelope(kind, data, null);
	}

	/** m/k/t of create() and createParam(): k = md5(t + code + key). */
	private boolean signed(Req r) throws Exception {
		String t = r.str("t");
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] d = md.digest((t + v("app.user.code") + v("app.user.key")).getBytes("UTF-8"));
		StringBuilder k = new StringBuilder();
		for (byte b : d) {
			k.append(String.format("%02x", b & 0xff));
		}
		return v("app.user.code").equals(r.str("m")) && k.toString().equals(r.str("k"));
	}

	private static String envelope(int kind, Object data, ApiError err) {
		if (kind == RAW) {
			return Api.GSON.toJson(err != null ? Api.o("error", err.getMessage()) : data);
		}
		JsonObject o = new JsonObject();
		if (err != null) {
			o.addProperty("status", "ERROR");
			o.addProperty("error_code", err.code);
			o.addProperty(kind == EF ? "error_message" : "error", err.getMessage());
		} else {
			o.addProperty("status", "OK");
			if (data != null) {
				o.add("data", Api.GSON.toJsonTree(data));
			}
		}
		return Api.GSON.toJson(o);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
		os.close();
	}

	private static void readBody(HttpExchange ex, Req r) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bo.write(buf, 0, n);
		}
		byte[] b = bo.toByteArray();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/")) {
			multipart(b, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
		} else if (b.length > 0) {
			form(new String(b, "UTF-8"), r);
		}
	}

	private static void form(String s, Req r) throws IOException {
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				r.p.addProperty(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
						URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
	}

	/** Text parts become fields, parts with a filename become files. */
	private static void multipart(byte[] b, String boundary, Req r) throws IOException {
		String all = new String(b, "ISO-8859-1");
		String sep = "--" + boundary;
		int pos = all.indexOf(sep);
		while (pos >= 0) {
			int headEnd = all.indexOf("\r\n\r\n", pos);
			int next = all.indexOf("\r\n" + sep, headEnd + 4);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = all.substring(pos, headEnd);
			String name = attr(head, "name");
			String filename = attr(head, "filename");
			byte[] content = all.substring(headEnd + 4, next).getBytes("ISO-8859-1");
			if (name != null) {
				if (filename != null) {
					r.files.put(name, content);
					r.fileNames.put(name, filename);
				} else {
					r.p.addProperty(name, new String(content, "UTF-8"));
				}
			}
			pos = next + 2;
		}
	}

	private static String attr(String head, String name) {
		int i = head.indexOf(" " + name + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + name + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int s = i + name.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}
}
