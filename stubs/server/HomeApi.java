package server;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in (see BackendServer): the home page (HomeServiceImpl) and the
 * Baidu weather service it asks (app.weather.url).
 */
public class HomeApi extends Api {

	static final String[] HOME_NEW = { "M_N_0F_SLIDE", "M_N_0F_RECOMM", "M_N_1F_SLIDE",
			"M_N_1F_FOCUS", "M_N_1F_BRAND_1_1", "M_N_1F_BRAND_1_2", "M_N_1F_SHOW_1_1",
			"M_N_1F_SHOW_2_1", "M_N_1F_SHOW_3_1", "M_N_1F_SHOW_4_1", "M_N_2F_SLIDE", "M_N_2F_FOCUS",
			"M_N_2F_SHOW_1_1", "M_N_2F_SHOW_2_1", "M_N_2F_SHOW_3_1", "M_N_3F_SLIDE", "M_N_3F_FOCUS",
			"M_N_3F_SHOW_1_1", "M_N_3F_SHOW_2_1", "M_N_3F_SHOW_3_1" };

	void routes(BackendServer s) {
		s.post(this, "home", "getinitnew", "initNew");
		s.post(this, "controller.Home", "home.init", "init");
		s.post(this, "controller.Promotion", "home.quick.buy", "quickBuy");
		s.post(this, "controller.Promotion", "home.new.product", "newProducts");
		s.url(this, "app.weather.url", "weather", BackendServer.RAW);
	}

	/** HomeNew: every slot a list of links, in sort_order. */
	public Object initNew(Req r) {
		JsonObject home = state.seed.getAsJsonObject("home"), out = new JsonObject();
		for (String k : HOME_NEW) {
			JsonArray links = new JsonArray();
			int n = 0;
			for (JsonObject l : list(home.getAsJsonArray(k))) {
				JsonObject c = l.deepCopy();
				c.addProperty("sort_order", String.valueOf(++n));
				links.add(c);
			}
			out.add(k, links);
		}
		return out;
	}

	/** The older Home: the same links under its group names. */
	public Object init(Req r) {
		JsonObject n = (JsonObject) initNew(r);
		return o("Banner", n.get("M_N_0F_SLIDE"), "Brand", n.get("M_N_1F_BRAND_1_1"),
				"Close", n.get("M_N_0F_RECOMM"), "Eat", n.get("M_N_1F_FOCUS"),
				"Drink", n.get("M_N_2F_FOCUS"), "Yong", n.get("M_N_3F_FOCUS"),
				"Fun", n.get("M_N_3F_SHOW_2_1"));
	}

	/** Flash sale: products on a running promotion. */
	public Object quickBuy(Req r) {
		List<JsonObject> l = ProductApi.views(state, ProductApi.all(state));
		for (int i = l.size() - 1; i >= 0; i--) {
			if (s(l.get(i), "date_end").length() == 0) {
				l.remove(i);
			}
		}
		return r.page(l, 10);
	}

	/** New products, newest first. */
	public Object newProducts(Req r) {
		List<JsonObject> l = ProductApi.all(state);
		sort(l, "date_added", true);
		return r.page(ProductApi.views(state, l), 10);
	}

	public Object weather(Req r) {
		if (!"qingdao".equals(r.str("citypinyin"))) {
			return o("errNum", -1, "errMsg", "city not found");
		}
		return o("errNum", 0, "errMsg", "success", "retData", state.seed.get("weather"));
	}
}
