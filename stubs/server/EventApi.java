/*
 * Handles the event, trial, comment, like, contact, upload and feed requests against the shared
 * State, with each "group/action" path registered under app.event.url. A sign-up is stored as an
 * order of type "event". Member and ticket counts come from that event's orders in status 10 and
 * their "codes", while the places already sold count every order for the item that is not in
 * status 7. ticketDetail and checkTicket both go through ticket, which only the event's organizer
 * may use, and checkTicket marks an unused code as used. Trials keep their members and likes
 * inside the trial object. Comments, with their replies and likes, live in state.comments and are
 * read by the comment list, the feed and a user's own feed.
 */
package server;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (see BackendServer): the event club under app.event.url
 * (EatFrashServiceImpl): city events and their sign-up, tickets and check-in, free trials,
 * comments and replies, likes, invitations, contacts, image upload and the discover feed.
 * Replies use the EatFresh envelope (error_message).
 */
public class EventApi extends Api {

	void routes(BackendServer s) {
		String[] m = { "activity/list", "events", "activity/my-join", "myEvents", "activity/detail", "eventDetail",
				"activity/user", "eventMembers", "activity/items", "feeItems", "activity/apply", "apply",
				"activity/ticket", "tickets", "activity/my-check-activity", "myCreated", "activity/check-ticket", "checkTicket",
				"activity/select-ticket", "ticketDetail", "try/list", "tries", "try/my-join", "myTries", "try/detail", "tryDetail",
				"try/user", "tryMembers", "try/apply", "tryApply", "comment/list", "comments", "comment/submit", "submitComment",
				"like/submit", "like", "file/upload", "upload", "invite/code", "inviteCode", "invite/user", "invited",
				"contact/list", "contacts", "contact/submit", "submitContacts", "feed/list", "feed", "feed/user-list", "userFeed",
				"user/base", "userBase" };
		for (int i = 0; i < m.length; i += 2) {
			String[] p = m[i].split("/");
			s.param(this, "app.event.url", p[0], p[1], m[i + 1], BackendServer.EF);
		}
	}

	static String tf(boolean b) {
		return b ? "true" : "false";
	}

	JsonObject member(JsonObject u) {
		return o("customer_id", s(u, "id"), "nickname", s(u, "nickname"), "photo", s(u, "avatar"));
	}

	// ----- city events -----

	JsonObject event(String id) {
		return need(find(state.events, "id", id), "活动");
	}

	/** Paid (or free) sign-ups of an event, optionally of one customer. */
	List<JsonObject> signups(String eventId, JsonObject u) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : list(state.orders)) {
			if ("event".equals(s(o, "order_type")) && s(o, "event_id").equals(eventId) && "10".equals(s(o, "order_status_id"))
					&& (u == null || s(o, "customer_id").equals(s(u, "id")))) {
				l.add(o);
			}
		}
		return l;
	}

	int count(List<JsonObject> signups, boolean usedOnly) {
		int n = 0;
		for (JsonObject o : signups) {
			for (JsonObject c : list(o.getAsJsonArray("codes"))) {
				n += !usedOnly || "1".equals(s(c, "status")) ? 1 : 0;
			}
		}
		return n;
	}

	JsonObject eventItem(JsonObject e) {
		JsonObject v = pick(e, "id", "title", "address", "begin_datetime", "end_datetime", "signup_end", "fee", "limit", "status", "tag");
		v.addProperty("image", state.host + "/img/event" + s(e, "id") + ".png");
		v.addProperty("user_number", String.valueOf(count(signups(s(e, "id"), null), false)));
		return v;
	}

	public Object events(Req r) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject e : list(state.events)) {
			if (!r.has("status") || r.str("status").equals(s(e, "status"))) {
				l.add(eventItem(e));
			}
		}
		return o("list", json(r.page(l, 10)));
	}

	public Object myEvents(Req r) {
		JsonObject u = r.user();
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject e : list(state.events)) {
			if (!signups(s(e, "id"), u).isEmpty()) {
				l.add(eventItem(e));
			}
		}
		return o("list", json(r.page(l, 10)));
	}

	public Object eventDetail(Req r) {
		JsonObject e = event(r.str("activity_id")), v = eventItem(e);
		JsonObject u = r.optUser();
		v.addProperty("join_status", tf(u != null && !signups(s(e, "id"), u).isEmpty()));
		v.add("items", e.get("items"));
		return v;
	}

	/** Signed-up people: member fields and their ticket counts (read both ways by the app). */
	public Object eventMembers(Req r) {
		JsonObject e = event(r.str("activity_id"));
		List<JsonObject> l = new ArrayList<JsonObject>();
		List<String> seen = new ArrayList<String>();
		for (JsonObject o : signups(s(e, "id"), null)) {
			String id = s(o, "customer_id");
			if (!seen.contains(id)) {
				seen.add(id);
				l.add(memberTickets(e, find(state.users, "id", id)));
			}
		}
		return o("list", json(l));
	}

	JsonObject memberTickets(JsonObject e, JsonObject u) {
		List<JsonObject> mine = signups(s(e, "id"), u);
		JsonObject v = member(u);
		v.addProperty("status", "1");
		v.addProperty("telephone", mine.isEmpty() ? s(u, "telephone") : s(mine.get(0), "telephone"));
		v.addProperty("tickets_count", count(mine, false));
		v.addProperty("tickets_use_count", count(mine, true));
		return v;
	}

	/** Fee items with their places (quantity) and what is sold (user_number). */
	public Object feeItems(Req r) {
		JsonObject e = event(r.str("activity_id"));
		JsonArray a = new JsonArray();
		for (JsonObject it : list(e.getAsJsonArray("items"))) {
			int sold = sold(e, s(it, "id"));
			a.add(o("id", s(it, "id"), "name", s(it, "name"), "fee", s(it, "fee"),
					"quantity", s(it, "quantity"), "user_number", String.valueOf(sold)));
		}
		return a;
	}

	int sold(JsonObject e, String itemId) {
		int n = 0;
		for (JsonObject o : list(state.orders)) {
			if ("event".equals(s(o, "order_type")) && s(o, "event_id").equals(s(e, "id")) && !"7".equals(s(o, "order_status_id"))
					&& s(o, "item_id").equals(itemId)) {
				n += i(o, "product_count");
			}
		}
		return n;
	}

	/** A sign-up is an order of tickets; a free one is done at once (data: a plain string). */
	public Object apply(Req r) {
		JsonObject u = r.user(), e = event(r.str("activity_id"));
		int qty = r.num("quantity", 0);
		if (!"1".equals(s(e, "status")) || now().compareTo(s(e, "signup_end")) > 0) {
			throw err("报名已结束");
		}
		if (qty <= 0) {
			throw err("请选择报名人数");
		}
		if (!r.str("telephone").matches("1\\d{10}")) {
			throw err("手机格式不正确");
		}
		JsonObject item = r.has("activity_items_id") ? need(find(e.getAsJsonArray("items"), "id", r.str("activity_items_id")), "报名项目")
				: o("id", "", "name", "免费报名", "fee", "0", "quantity", s(e, "limit"));
		if (sold(e, s(item, "id")) + qty > i(item, "quantity")) {
			throw err("名额不足");
		}
		JsonArray items = new JsonArray();
		items.add(o("product_id", s(item, "id"), "name", s(item, "name"), "image", state.host + "/img/event" + s(e, "id") + ".png",
				"price", s(item, "fee"), "quantity", String.valueOf(qty), "unit", "张", "ticket", "1"));
		JsonObject o = state.newOrder(u, "event", items, d(item, "fee") * qty);
		o.addProperty("event_id", s(e, "id"));
		o.addProperty("item_id", s(item, "id"));
		o.addProperty("store_name", s(e, "title"));
		o.addProperty("firstname", r.str("username"));
		o.addProperty("telephone", r.str("telephone"));
		return d(o, "total") > 0 ? OrderApi.item(o) : "报名成功";
	}

	public Object tickets(Req r) {
		JsonObject e = event(r.str("activity_id"));
		JsonArray a = new JsonArray();
		for (JsonObject o : signups(s(e, "id"), r.user())) {
			JsonArray t = new JsonArray();
			for (JsonObject c : list(o.getAsJsonArray("codes"))) {
				t.add(pick(c, "code", "status"));
			}
			JsonObject it = list(o.getAsJsonArray("products")).get(0);
			a.add(o("activity_name", s(e, "title"), "activity_items", s(it, "name"), "creat_at", s(o, "date_added"),
					"quantity", s(it, "quantity"), "telephone", s(o, "telephone"), "total", s(o, "total"),
					"username", s(o, "firstname"), "ticket_data", t));
		}
		return a;
	}

	public Object myCreated(Req r) {
		JsonObject u = r.user();
		JsonArray a = new JsonArray();
		for (JsonObject e : list(state.events)) {
			if (s(e, "organizer_id").equals(s(u, "id"))) {
				JsonObject v = eventItem(e);
				v.addProperty("activity_id", s(e, "id"));
				v.addProperty("tickets_count", count(signups(s(e, "id"), null), false));
				v.addProperty("tickets_use_count", count(signups(s(e, "id"), null), true));
				a.add(v);
			}
		}
		return a;
	}

	/** The sign-up and ticket of a code, for the organiser only. */
	JsonObject[] ticket(Req r) {
		JsonObject u = r.user(), e = event(r.str("activity_id"));
		if (!s(e, "organizer_id").equals(s(u, "id"))) {
			throw err("您不是该活动的发起人");
		}
		for (JsonObject o : signups(s(e, "id"), null)) {
			JsonObject c = find(o.getAsJsonArray("codes"), "code", r.str("data"));
			if (c != null) {
				return new JsonObject[] { e, o, c };
			}
		}
		throw err("无效的凭证");
	}

	public Object ticketDetail(Req r) {
		JsonObject[] t = ticket(r);
		return memberTickets(t[0], find(state.users, "id", s(t[1], "customer_id")));
	}

	public Object checkTicket(Req r) {
		JsonObject c = ticket(r)[2];
		if (!"0".equals(s(c, "status"))) {
			throw err("该凭证已使用");
		}
		c.addProperty("status", "1");
		c.addProperty("used_date", now());
		return null;
	}

	// ----- free trials -----

	JsonObject trial(String id) {
		return need(find(state.tries, "id", id), "试吃活动");
	}

	JsonObject tryItem(JsonObject t, JsonObject u) {
		JsonObject v = pick(t, "id", "title", "begin_datetime", "end_datetime", "status", "quantity", "product_base_id");
		JsonObject me = u == null ? null : find(arr(t, "members"), "customer_id", s(u, "id"));
		v.addProperty("image", state.host + "/img/try" + s(t, "id") + ".png");
		v.addProperty("user_number", String.valueOf(arr(t, "members").size()));
		v.addProperty("receive_status", tf(me != null && "1".equals(s(me, "status"))));
		return v;
	}

	public Object tries(Req r) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject t : list(state.tries)) {
			if (!r.has("status") || r.str("status").equals(s(t, "status"))) {
				l.add(tryItem(t, r.optUser()));
			}
		}
		return o("list", json(r.page(l, 10)));
	}

	public Object myTries(Req r) {
		JsonObject u = r.user();
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject t : list(state.tries)) {
			if (find(arr(t, "members"), "customer_id", s(u, "id")) != null && (!r.has("status") || r.str("status").equals(s(t, "status")))) {
				l.add(tryItem(t, u));
			}
		}
		return o("list", json(r.page(l, 10)));
	}

	public Object tryDetail(Req r) {
		JsonObject t = trial(r.str("try_id")), u = r.optUser(), v = tryItem(t, u);
		JsonObject me = u == null ? null : find(arr(t, "members"), "customer_id", s(u, "id"));
		if (me == null || !"1".equals(s(me, "status"))) {
			v.remove("receive_status");
		}
		JsonArray tags = new JsonArray();
		for (JsonObject g : list(arr(t, "tag"))) {
			int n = 0;
			for (JsonObject c : list(state.comments)) {
				n += ("," + s(c, "tag") + ",").contains("," + s(g, "id") + ",") ? 1 : 0;
			}
			tags.add(o("id", s(g, "id"), "name", s(g, "name"), "total_count", String.valueOf(n)));
		}
		v.addProperty("description", s(t, "description"));
		v.add("tag", tags);
		v.addProperty("join_status", tf(me != null));
		v.addProperty("like_count", String.valueOf(arr(t, "likes").size()));
		v.addProperty("like_status", tf(u != null && arr(t, "likes").contains(new com.google.gson.JsonPrimitive(s(u, "id")))));
		v.addProperty("user_invite_count", String.valueOf(u == null ? 0 : arr(u, "invited").size()));
		return v;
	}

	public Object tryMembers(Req r) {
		JsonArray a = new JsonArray();
		for (JsonObject m : list(arr(trial(r.str("try_id")), "members"))) {
			JsonObject v = member(find(state.users, "id", s(m, "customer_id")));
			v.addProperty("status", s(m, "status"));
			a.add(v);
		}
		return o("list", a);
	}

	public Object tryApply(Req r) {
		JsonObject u = r.user(), t = trial(r.str("try_id"));
		if (!"1".equals(s(t, "status"))) {
			throw err("不在报名时间内");
		}
		if (find(arr(t, "members"), "customer_id", s(u, "id")) != null) {
			throw err("您已经报名了");
		}
		need(find(arr(u, "addresses"), "address_id", r.str("address_id")), "收货地址");
		arr(t, "members").add(o("customer_id", s(u, "id"), "status", "0", "address_id", r.str("address_id"), "date_added", now()));
		return null;
	}

	// ----- comments, likes, feed -----

	JsonObject commentItem(JsonObject c, JsonObject viewer) {
		JsonObject v = pick(c, "id", "type", "type_id", "customer_id", "content", "images", "creat_at", "address", "tag");
		JsonObject author = find(state.users, "id", s(c, "customer_id"));
		v.addProperty("nickname", s(author, "nickname"));
		v.addProperty("photo", s(author, "avatar"));
		JsonArray likers = new JsonArray();
		for (JsonElement id : arr(c, "likes")) {
			JsonObject m = member(find(state.users, "id", id.getAsString()));
			m.addProperty("status", "1");
			likers.add(m);
		}
		v.add("like_user", likers);
		v.addProperty("like_count", String.valueOf(likers.size()));
		v.addProperty("like_status", tf(viewer != null && arr(c, "likes").contains(new com.google.gson.JsonPrimitive(s(viewer, "id")))));
		v.add("reply", arr(c, "reply").deepCopy());
		return v;
	}

	Object commentList(Req r, String type, String typeId, String customerId) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject c : list(state.comments)) {
			if ((type == null || type.equals(s(c, "type")) && typeId.equals(s(c, "type_id")))
					&& (customerId == null || customerId.equals(s(c, "customer_id")))) {
				l.add(commentItem(c, r.optUser()));
			}
		}
		sort(l, "creat_at", true);
		return o("list", json(r.page(l, 10)));
	}

	public Object comments(Req r) {
		return commentList(r, r.str("type"), r.str("type_id"), null);
	}

	public Object feed(Req r) {
		return commentList(r, null, null, null);
	}

	public Object userFeed(Req r) {
		return commentList(r, null, null, r.str("customer_id"));
	}

	public Object userBase(Req r) {
		JsonObject u = need(find(state.users, "id", r.str("customer_id")), "用户");
		return o("nickname", s(u, "nickname"), "photo", s(u, "avatar"), "gender", s(u, "gender"), "birthday", s(u, "birthday"));
	}

	/** type try / activity: a new comment; type comment: a reply to comment type_id. */
	public Object submitComment(Req r) {
		JsonObject u = r.user();
		String type = r.str("type"), content = r.str("content").trim();
		if (content.length() == 0) {
			throw err("评论内容不能为空");
		}
		if ("comment".equals(type)) {
			JsonObject c = need(find(state.comments, "id", r.str("type_id")), "评论");
			arr(c, "reply").add(o("nickname", s(u, "nickname"), "content", content, "creat_at", now()));
			return new JsonObject();
		}
		if ("try".equals(type)) {
			trial(r.str("type_id"));
		} else if ("activity".equals(type)) {
			event(r.str("type_id"));
		} else {
			throw err("参数错误");
		}
		String id = state.id();
		state.comments.add(o("id", id, "type", type, "type_id", r.str("type_id"), "customer_id", s(u, "id"),
				"content", content, "images", r.str("images").replace(", ", ","), "creat_at", now(),
				"address", r.str("address"), "tag", r.str("tag")));
		return o("id", id);
	}

	public Object like(Req r) {
		JsonObject u = r.user();
		String type = r.str("type");
		JsonObject target = "try".equals(type) ? trial(r.str("type_id"))
				: need("comment".equals(type) ? find(state.comments, "id", r.str("type_id")) : null, "评论");
		com.google.gson.JsonPrimitive me = new com.google.gson.JsonPrimitive(s(u, "id"));
		if (arr(target, "likes").contains(me)) {
			throw err("已经点赞过了");
		}
		arr(target, "likes").add(me);
		return new JsonArray();
	}

	/** Multipart "file": stored and served back by this server. */
	public Object upload(Req r) {
		r.user();
		byte[] f = r.files.get("file");
		if (f == null || f.length == 0) {
			throw err("请选择图片");
		}
		return o("path", state.store(r.fileNames.get("file"), f));
	}

	public Object inviteCode(Req r) {
		JsonObject u = r.user();
		trial(r.str("type_id"));
		if (!u.has("invite_code")) {
			u.addProperty("invite_code", "YQ" + s(u, "id") + state.id());
		}
		return o("invite_code", s(u, "invite_code"));
	}

	public Object invited(Req r) {
		JsonObject u = r.user();
		JsonArray a = new JsonArray();
		for (JsonElement id : arr(u, "invited")) {
			a.add(member(find(state.users, "id", id.getAsString())));
		}
		return o("list", a);
	}

	/** data: phone numbers (JSON array or comma separated); is_member when registered. */
	public Object submitContacts(Req r) {
		JsonObject u = r.user();
		JsonElement d = r.json("data");
		List<String> phones = new ArrayList<String>();
		if (d != null && d.isJsonArray()) {
			for (JsonElement e : d.getAsJsonArray()) {
				phones.add(e.isJsonObject() ? s(e.getAsJsonObject(), "username") : e.getAsString());
			}
		} else {
			for (String p : r.str("data").split("[,;\\s]+")) {
				phones.add(p);
			}
		}
		for (String p : phones) {
			if (p.length() > 0 && find(arr(u, "contacts"), "username", p) == null) {
				arr(u, "contacts").add(o("username", p, "status", "0"));
			}
		}
		return null;
	}

	public Object contacts(Req r) {
		JsonArray a = new JsonArray();
		for (JsonObject c : list(arr(r.user(), "contacts"))) {
			JsonObject v = c.deepCopy();
			v.addProperty("is_member", state.userByName(s(c, "username")) != null ? "1" : "0");
			a.add(v);
		}
		return o("list", a);
	}
}
