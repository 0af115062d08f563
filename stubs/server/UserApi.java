package server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (see BackendServer): accounts (UserServiceImpl, PushServiceImpl):
 * login and third-party login, SMS codes, registration, password recovery, profile, addresses,
 * bindings, security question, pay password, real-name check, favourites, coupons, boxes,
 * vouchers and push messages.
 */
public class UserApi extends Api {

	/** Phone numbers whose SMS code was checked for a new account. */
	private final Set<String> verified = new HashSet<String>();

	void routes(BackendServer s) {
		String c = "controller.Customer";
		String[] m = { "login.method", "login", "regist.send.code", "sendCode", "regist.check.code", "checkCode",
				"regist.method", "register", "user.info", "info", "user.address", "addresses",
				"forget.get.question", "forgetQuestion", "forget.verify.question", "forgetVerify",
				"forget.reset.pass", "resetPassword", "user.addr.create", "addressSave", "user.addr.del", "addressDelete",
				"user.check.password", "checkPassword", "user.bind.mobile", "bindMobile", "user.bind.email", "bindEmail",
				"user.box", "chests", "user.box.submit", "chestSubmit", "user.dicount", "coupons", "user.cash", "vouchers",
				"user.get.safeQuestion", "safeQuestions", "user.safeQuestion", "setSafeQuestion",
				"user.safe.password", "payPassword", "user.save.authentication", "saveAuthentication", "user.edit", "edit",
				"user.favorite", "favorites", "user.remove.favorite", "removeFavorite", "user.check.customer", "checkCustomer" };
		for (int i = 0; i < m.length; i += 2) {
			s.post(this, c, m[i], m[i + 1]);
		}
		s.param(this, "app.third.login", "controller.Oauth", "login.method", "thirdLogin", BackendServer.RAW);
		s.param(this, "app.third.login", "controller.authen", "new.realnameoauth", "realName", BackendServer.RAW);
		s.param(this, "app.third.login", "controller.authen", "new.getautheninfo", "realNameInfo", BackendServer.RAW);
		s.param(this, "app.third.login", "controller.push", "push.message.method", "pushMessages", BackendServer.RAW);
		s.param(this, "app.third.login", "controller.push.bind", "push.bind.method", "pushBind", BackendServer.RAW);
	}

	/** User as the screens read it. */
	JsonObject view(JsonObject u, String token) {
		JsonObject v = pick(u, "id", "username", "nickname", "avatar", "gender", "birthday", "district_code",
				"email", "rating", "balance", "reward", "telephone", "telephone_validate", "email_validate",
				"idcard_validate");
		v.addProperty("paymentpwd_validate", s(u, "pay_password").length() > 0 ? "1" : "0");
		v.addProperty("safequestion_validate", u.has("question") ? "1" : "0");
		v.addProperty("customer_id", s(u, "id"));
		v.addProperty("token", token);
		return v;
	}

	static void password(String p) {
		if (p.length() < 6) {
			throw err("密码至少六个字符");
		}
	}

	public Object login(Req r) {
		JsonObject u = state.userByName(r.need("username", "用户名不能为空"));
		if (u == null || !s(u, "password").equals(r.str("password"))) {
			throw err("用户名或密码错误");
		}
		if (r.json("device") != null) {
			u.add("device", r.json("device"));
		}
		return view(u, state.login(u));
	}

	/** Bare ThirdLogin; a new platform user gets an account without a phone. */
	public Object thirdLogin(Req r) {
		String key = r.need("provider", "provider") + ":" + r.need("openid", "openid");
		JsonObject u = find(state.users, "oauth", key);
		if (u == null) {
			u = o("id", state.id(), "oauth", key, "username", key, "password", "", "pay_password", "",
					"nickname", r.str("nickname"), "avatar", r.str("photo"), "gender", "1".equals(r.str("gender")) ? "男" : "女",
					"birthday", "", "district_code", "", "email", "", "telephone", "", "rating", "1", "balance", "0.00",
					"reward", "0", "telephone_validate", "0", "email_validate", "0", "idcard_validate", "0");
			state.users.add(u);
		}
		return o("token", state.login(u), "telephone_validate", s(u, "telephone_validate"));
	}

	/** autherId "1": a new account (the number must be free); otherwise any phone or e-mail. */
	public Object sendCode(Req r) {
		String to = r.need("username", "请输入手机号码");
		if ("1".equals(r.str("autherId")) && state.userByName(to) != null) {
			throw err("该用户已经存在");
		}
		state.issueCode(to);
		return null;
	}

	/** Checks the code; for an existing account the reply carries a token for the new password. */
	public Object checkCode(Req r) {
		String to = r.str("username");
		state.checkCode(to, r.str("code"));
		JsonObject u = state.userByName(to);
		if (u == null) {
			verified.add(to);
			return null;
		}
		return o("token", state.login(u));
	}

	public Object register(Req r) {
		String name = r.str("username");
		if (!verified.contains(name)) {
			throw err("请先验证手机号码");
		}
		if (state.userByName(name) != null) {
			throw err("该用户已经存在");
		}
		password(r.str("password"));
		JsonObject u = o("id", state.id(), "username", name, "telephone", name, "password", r.str("password"),
				"pay_password", "", "nickname", "优品" + name.substring(Math.max(0, name.length() - 4)),
				"avatar", state.host + "/img/avatar.png", "gender", "", "birthday", "", "district_code", "", "email", "",
				"rating", "1", "balance", "0.00", "reward", "0", "telephone_validate", "1", "email_validate", "0",
				"idcard_validate", "0");
		state.users.add(u);
		verified.remove(name);
		return view(u, state.login(u));
	}

	public Object info(Req r) {
		return view(r.user(), null);
	}

	public Object addresses(Req r) {
		List<JsonObject> l = list(arr(r.user(), "addresses"));
		sort(l, "default_address", true);
		return r.page(l, 10);
	}

	public Object addressSave(Req r) {
		JsonObject u = r.user(), a;
		if (r.has("addressId")) {
			a = need(find(arr(u, "addresses"), "address_id", r.str("addressId")), "地址");
		} else {
			a = o("address_id", state.id());
		}
		String name = r.need("username", "请输入收货人姓名"), tel = r.str("telephone");
		if (name.length() < 2 || name.length() > 15) {
			throw err("收货人姓名长度为2-15位");
		}
		if (tel.length() != 11) {
			throw err("手机号码格式不正确");
		}
		JsonObject dist = find(state.seed.getAsJsonArray("districts"), "id", r.str("district_code"));
		a.addProperty("username", name);
		a.addProperty("telephone", tel);
		a.addProperty("address", r.need("address", "请输入详细地址"));
		a.addProperty("postcode", r.str("postcode"));
		a.addProperty("zone", "37".equals(r.str("zone_code")) ? "山东省" : r.str("zone_code"));
		a.addProperty("city", "3702".equals(r.str("city_code")) ? "青岛市" : r.str("city_code"));
		a.addProperty("district", dist == null ? r.str("district_code") : s(dist, "name"));
		a.addProperty("district_code", r.str("district_code"));
		boolean def = "1".equals(r.str("default_address")) || arr(u, "addresses").size() == 0;
		if (def) {
			for (JsonObject o : list(arr(u, "addresses"))) {
				o.addProperty("default_address", "0");
			}
		}
		a.addProperty("default_address", def ? "1" : r.has("addressId") ? s(a, "default_address") : "0");
		if (!r.has("addressId")) {
			arr(u, "addresses").add(a);
			return Integer.parseInt(s(a, "address_id"));
		}
		return null;
	}

	public Object addressDelete(Req r) {
		JsonObject u = r.user();
		JsonObject a = need(find(arr(u, "addresses"), "address_id", r.str("addressId")), "地址");
		arr(u, "addresses").remove(a);
		if ("1".equals(s(a, "default_address")) && arr(u, "addresses").size() > 0) {
			arr(u, "addresses").get(0).getAsJsonObject().addProperty("default_address", "1");
		}
		return null;
	}

	public Object forgetQuestion(Req r) {
		JsonObject u = need(state.userByName(r.str("username")), "用户");
		if (!u.has("question")) {
			throw err("该用户未设置密保问题");
		}
		JsonArray a = new JsonArray();
		a.add(pick(u.getAsJsonObject("question"), "securityquestion_id", "name"));
		return a;
	}

	public Object forgetVerify(Req r) {
		JsonObject u = need(state.userByName(r.str("username")), "用户");
		JsonArray d = r.jsonArray("d");
		JsonObject q = u.getAsJsonObject("question");
		if (q == null || d.size() == 0 || !s(q, "answer").equals(s(d.get(0).getAsJsonObject(), "securityanswer"))) {
			throw err("密保答案错误");
		}
		return o("token", state.login(u));
	}

	/** The token comes from checkCode / forgetVerify, or the login. */
	public Object resetPassword(Req r) {
		JsonObject u = r.user();
		password(r.str("newpassword"));
		u.addProperty("password", r.str("newpassword"));
		return null;
	}

	public Object checkPassword(Req r) {
		JsonObject u = r.user();
		if (!s(u, "password").equals(r.str("password"))) {
			throw err("密码错误");
		}
		return pick(u, "telephone", "email");
	}

	public Object bindMobile(Req r) {
		return bind(r, "telephone", "telephone_validate");
	}

	public Object bindEmail(Req r) {
		return bind(r, "email", "email_validate");
	}

	Object bind(Req r, String field, String flag) {
		JsonObject u = r.user();
		String v = r.need(field, "不能为空");
		state.checkCode(v, r.str("code"));
		JsonObject other = state.userByName(v);
		if (other != null && other != u) {
			throw err("已被其他账号绑定");
		}
		u.addProperty(field, v);
		u.addProperty(flag, "1");
		return null;
	}

	public Object chests(Req r) {
		return arr(r.user(), "chests");
	}

	public Object chestSubmit(Req r) {
		JsonObject c = need(find(arr(r.user(), "chests"), "customer_chest_id", r.str("customer_chest_id")), "宝箱");
		if (!"0".equals(s(c, "status"))) {
			throw err("宝物已经领取");
		}
		c.addProperty("status", "1");
		return "领取成功";
	}

	public Object coupons(Req r) {
		return arr(r.user(), "coupons");
	}

	public Object vouchers(Req r) {
		return arr(r.user(), "vouchers");
	}

	/** Preset questions; the customer's own question, if any, comes last. */
	public Object safeQuestions(Req r) {
		JsonObject u = r.user();
		JsonArray a = state.seed.getAsJsonArray("questions").deepCopy();
		if (u.has("question")) {
			a.add(pick(u.getAsJsonObject("question"), "securityquestion_id", "name"));
		}
		return a;
	}

	public Object setSafeQuestion(Req r) {
		JsonObject u = r.user();
		String id = r.str("question_id"), text = r.str("question");
		JsonObject preset = find(state.seed.getAsJsonArray("questions"), "securityquestion_id", id);
		if (preset != null) {
			text = s(preset, "name");
		}
		if (text.length() == 0 || !r.has("answer")) {
			throw err("问题和答案不能为空");
		}
		u.add("question", o("securityquestion_id", preset != null ? id : "0", "name", text, "answer", r.str("answer")));
		return null;
	}

	public Object payPassword(Req r) {
		JsonObject u = r.user();
		password(r.str("password"));
		u.addProperty("pay_password", r.str("password"));
		return null;
	}

	public Object saveAuthentication(Req r) {
		JsonObject u = r.user();
		u.add("realname", o("name", r.need("realname", "姓名不能为空"), "cert", r.need("IdCardNo", "身份证号不能为空")));
		u.addProperty("idcard_validate", "1");
		return null;
	}

	public Object edit(Req r) {
		JsonObject u = r.user();
		String nick = r.str("nickname").replace(" ", "");
		if (nick.length() < 2 || nick.length() > 15) {
			throw err("昵称长度需在2~15个字符！");
		}
		u.addProperty("nickname", nick);
		String[] f = { "sex", "gender", "birthday", "birthday", "district_code", "district_code" };
		for (int i = 0; i < f.length; i += 2) {
			if (r.has(f[i])) {
				u.addProperty(f[i + 1], r.str(f[i]));
			}
		}
		JsonElement img = r.json("image_datas");
		if (img != null && img.isJsonObject()) {
			u.addProperty("avatar", upload(state, img.getAsJsonObject()));
		}
		return null;
	}

	/** Stores a {name, data (Base64)} picture and gives its URL. */
	static String upload(State st, JsonObject pic) {
		try {
			return st.store(s(pic, "name"), java.util.Base64.getMimeDecoder().decode(s(pic, "data")));
		} catch (IllegalArgumentException e) {
			throw err("图片数据错误");
		}
	}

	/** type 1: products and dishes; type 2: shops and restaurants. */
	public Object favorites(Req r) {
		JsonObject u = r.user();
		String type = r.str("type");
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject f : list(arr(u, "favorites"))) {
			if (!s(f, "type").equals(type)) {
				continue;
			}
			String ref = s(f, "ref");
			JsonObject v;
			if ("1".equals(type)) {
				JsonObject p = ProductApi.base(state, ref);
				if (p != null) {
					v = ProductApi.view(state, p);
					v.addProperty("image", s(v, "product_image"));
					v.addProperty("unit", s(p, "product_unit"));
				} else {
					JsonObject dish = DinnerApi.dish(state, ref);
					v = o("product_base_id", ref, "product_id", ref, "product_name", s(dish, "name"),
							"product_vipprice", s(dish, "vip_price"), "image", s(dish, "image"), "unit", "份");
				}
				v.addProperty("discount_status", s(v, "date_end").length() > 0 ? "1" : "0");
				v.addProperty("product_favourite", "1");
			} else {
				JsonObject sh = ProductApi.shop(state, ref);
				v = sh != null ? ShopApi.info(state, sh, null) : DinnerApi.storeInfo(state, find(state.restaurants, "store_code", ref));
				v.addProperty("store_favourite", "1");
			}
			v.addProperty("customer_collect_id", s(f, "customer_collect_id"));
			l.add(v);
		}
		return r.page(l, 10);
	}

	public Object removeFavorite(Req r) {
		JsonObject u = r.user();
		arr(u, "favorites").remove(need(find(arr(u, "favorites"), "customer_collect_id", r.str("customer_collect_id")), "收藏"));
		return null;
	}

	public Object checkCustomer(Req r) {
		JsonObject u = state.userByName(r.str("username"));
		return o("customer_id", u == null ? "0" : s(u, "id"));
	}

	// ----- open platform (bare replies) -----

	static JsonObject result(String code, String msg) {
		return o("result", o("respCode", code, "respMsg", msg));
	}

	public Object realName(Req r) {
		JsonObject u = r.optUser();
		if (u == null) {
			return result("99", "请先登录");
		}
		if (!r.has("name") || !r.has("cert") || !r.has("card")) {
			return result("01", "信息不完整");
		}
		u.add("realname", o("name", r.str("name"), "cert", r.str("cert"), "card", r.str("card")));
		u.addProperty("idcard_validate", "1");
		return result("00", "提交成功，等待审核");
	}

	public Object realNameInfo(Req r) {
		JsonObject u = r.optUser();
		return u != null && u.has("realname") ? result("00", s(u.getAsJsonObject("realname"), "name"))
				: result("01", "未认证");
	}

	public Object pushMessages(Req r) {
		List<JsonObject> l = list(arr(r.user(), "messages"));
		sort(l, "date_added", true);
		return l;
	}

	public Object pushBind(Req r) {
		r.user().add("device", o("user_id", r.str("user_id"), "channel_id", r.str("channel_id"),
				"device_type", r.str("device_type")));
		return o("status", "OK");
	}
}
