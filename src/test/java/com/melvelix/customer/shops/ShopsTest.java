/*
 * Drives the shop screens: nearby shops on the map and in a list, typed addresses, directions,
 * shop search, and a shop's categories and products. The nearby helper builds the good-shops
 * screen, lets its first location queries finish, picks the drink type, and waits until exactly
 * one expected shop is listed. Tests read the activity's mList and mLocationSelect fields
 * directly. The pull, rows and text helpers read list contents while skipping the header rows that
 * pull-to-refresh lists add. Results from GoodShopAddrEdit are handed back by hand in typeAddress.
 */
package com.melvelix.customer.shops;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.AppTest;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.GoodShopAddrEdit;
import com.melvelix.customer.activity.GoodShopByLocation;
import com.melvelix.customer.activity.ProductDetailActivity;
import com.melvelix.customer.activity.SearchActivity;
import com.melvelix.customer.activity.ShopCategoryActivity;
import com.melvelix.customer.activity.ShopDetailActivity;
import com.melvelix.customer.activity.ShopListActivity;
import com.melvelix.customer.activity.ShopProductListActivity;
import com.melvelix.customer.activity.ShopRoateActivity;
import com.melvelix.customer.adapter.GoodShopListAdapter;
import com.melvelix.customer.dto.Shop.ShopInfo;
import com.melvelix.customer.dto.product.Product;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shops: nearby shops on map and list, directions, shop search, a shop and its products. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest extends AppTest {

	/** Opens the good-shops screen and waits until the shops of its type around the located point are in. */
	private GoodShopByLocation nearby(final String storeCode) throws Exception {
		final GoodShopByLocation a = Robolectric.buildActivity(GoodShopByLocation.class).setup().get();
		// the first fix's own queries first: a late answer would replace the shops of the type chosen
		settle();
		// The drink button picks the shop type whose shops this helper waits for.
		a.findViewById(R.id.drink).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				// It needs exactly one shop with the expected code, so a stale list of another
				// type or size does not pass.
				return a.mList.size() == 1 && a.mList.get(0).getStore_code().equals(storeCode);
			}
		});
		// A final settle lets the map and list catch up with mList before callers inspect them.
		settle();
		return a;
	}

	@Test
	public void testS1_nearbyShopsOnMapAndList() throws Exception {
		final GoodShopByLocation a = nearby("DP0002");
		// the shop is a marker on the map, the device position is in the address spinner
		BaiduMap map = ((MapView) a.findViewById(R.id.bmapsView)).getMap();
		// One overlay on the map, matching the single shop in mList.
		assertEquals(1, map.getOverlays().size());
		assertEquals(36.0701, ((Marker) map.getOverlays().get(0)).getPosition().latitude, 1e-9);
		Spinner addr = (Spinner) a.findViewById(R.id.good_shop_addr);
		assertEquals("山东省青岛市市南区香港中路",
				((TextView) addr.getAdapter().getView(addr.getAdapter().getCount() - 1, null, addr)).getText());

		// The right action bar button switches from the map to the list.
		a.getActionBarRight().performClick(); // 列表
		settle();
		waitFor(new Condition() {
			public boolean ok() {
				return rows(pull(a)) == 1;
			}
		});
		ListView list = pull(a);
		// The refreshable list wraps its adapter in a HeaderViewListAdapter, so the shop adapter
		// is unwrapped to build a row.
		GoodShopListAdapter ad = (GoodShopListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View row = ad.getView(0, null, list);
		assertEquals("崂山茶酒行", ((TextView) row.findViewById(R.id.shop_name)).getText());
		// 约 0.74 公里 (straight line from the located point)
		assertTrue(((TextView) row.findViewById(R.id.shop_distance)).getText().toString().matches("0\\.7\\d公里"));
		row.findViewById(R.id.shop_name).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("DP0002", detail.getStringExtra("shop_code"));
	}

	@Test
	public void testS1_noShopAroundGivesToast() throws Exception {
		GoodShopByLocation a = nearby("DP0002");
		a.findViewById(R.id.use).performClick(); // 用: the only such shop is 3.5 km away
		waitFor(new Condition() {
			public boolean ok() {
				return "您输入的地址周围没有符合条件的好店".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After the empty search, the list of shops is cleared rather than keeping the one from
		// before.
		assertEquals(0, a.mList.size());
	}

	@Test
	public void testS1_typedAddressComesBackFromAddrEdit() throws Exception {
		GoodShopByLocation a = nearby("DP0002");
		typeAddress(a, "城阳区正阳路");
		Spinner addr = (Spinner) a.findViewById(R.id.good_shop_addr);
		// The typed address is appended as the last spinner entry and selected.
		assertEquals(addr.getAdapter().getCount() - 1, addr.getSelectedItemPosition());
		assertEquals("城阳区正阳路", ((TextView) addr.getAdapter().getView(addr.getSelectedItemPosition(), null, addr)).getText());
		// the address is placed in 城阳区, where no 喝 shop is within 1 km
		waitFor(new Condition() {
			public boolean ok() {
				return "您输入的地址周围没有符合条件的好店".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The latitude shows the point moved to the located address in 城阳区.
		assertEquals(36.3075, a.mLocationSelect.latitude, 1e-9);
		// an address no map knows is not found: the point stays
		typeAddress(a, "火星大道1号");
		waitFor(new Condition() {
			public boolean ok() {
				return "抱歉，未找到结果".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The failed lookup leaves the previous point unchanged.
		assertEquals(36.3075, a.mLocationSelect.latitude, 1e-9);
	}

	/** Types an address on GoodShopAddrEdit, opened from the good-shops screen, and hands it back. */
	private static void typeAddress(GoodShopByLocation a, String text) {
		// The intent is only peeked, not taken, so next can still find the started screen. The
		// peeked intent is needed below to deliver the result.
		a.findViewById(R.id.good_shop_addr_edit).performClick();
		Intent open = shadowOf(a).peekNextStartedActivityForResult().intent;
		GoodShopAddrEdit edit = next(a, GoodShopAddrEdit.class);
		((EditText) edit.findViewById(R.id.good_shop_addr_edit_text)).setText(text);
		edit.getActionBarRightText().performClick();
		// The edit screen answers with result code 119 and the typed text in its result intent.
		assertEquals(119, shadowOf(edit).getResultCode());
		// Robolectric does not route a finished screen's result back by itself, so it is delivered
		// to the good-shops screen here.
		shadowOf(a).receiveResult(open, 119, shadowOf(edit).getResultIntent());
	}

	@Test
	public void testS2_directionsToShop() throws Exception {
		GoodShopByLocation a = nearby("DP0002");
		// tap the shop's marker, then the route in its popup
		MapView mv = (MapView) a.findViewById(R.id.bmapsView);
		Marker m = (Marker) mv.getMap().getOverlays().get(0);
		// Centring the map on the marker places it under the middle of the view, where the tap
		// below lands.
		mv.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(m.getPosition()));
		long t = SystemClock.uptimeMillis();
		mv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, mv.getWidth() / 2, mv.getHeight() / 2, 0));
		// A down and an up 50 ms apart at the same point make a tap, which opens the marker's
		// popup inside the map view.
		mv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, mv.getWidth() / 2, mv.getHeight() / 2, 0));
		assertEquals("崂山茶酒行", ((TextView) mv.findViewById(R.id.shop_name)).getText());
		mv.findViewById(R.id.route).performClick();
		final ShopRoateActivity r = next(a, ShopRoateActivity.class);

		String[] tabs = { "驾车行驶", "乘公交", "步行" };
		int[] ids = { R.id.drive, R.id.bus, R.id.walk };
		// Each pass picks one travel mode and waits until its route text uses that mode's verb.
		for (int i = 0; i < 3; i++) {
			r.findViewById(ids[i]).performClick();
			final String verb = tabs[i];
			waitFor(new Condition() {
				public boolean ok() {
					ExpandableListView lv = (ExpandableListView) r.findViewById(R.id.expandableListView);
					ExpandableListAdapter ad = lv.getExpandableListAdapter();
					// Checking for the verb keeps the previous mode's route from satisfying the
					// wait.
					return lv.getVisibility() == View.VISIBLE && ad != null && ad.getGroupCount() == 1
							&& ad.getChildrenCount(0) > 0 && ad.getChild(0, 0).toString() != null
							&& text(ad).contains(verb);
				}
			});
			// from the located point north-east to the shop, under a kilometre
			ExpandableListView lv = (ExpandableListView) r.findViewById(R.id.expandableListView);
			assertTrue(text(lv.getExpandableListAdapter()), text(lv.getExpandableListAdapter())
					.matches("从起点向东北" + verb + "\\d{3}米到达终点"));
		}
	}

	private static ListView pull(android.app.Activity a) {
		// The inner ListView is the one that holds the adapter and the header rows.
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** Rows of a pull-to-refresh list, without its loading header and footer. */
	private static int rows(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// It returns -1 while no adapter is set, so a wait for a count cannot pass before the list
		// exists. The cast assumes a header-wrapped adapter.
		return a == null ? -1 : ((HeaderViewListAdapter) a).getWrappedAdapter().getCount();
	}

	private static String text(ExpandableListAdapter ad) {
		View v = ad.getChildView(0, 0, true, null, null);
		// A route step may be a bare TextView or a layout holding route_start. The leading "1) "
		// step number is stripped so the text can be matched.
		TextView tv = v instanceof TextView ? (TextView) v : (TextView) v.findViewById(R.id.route_start);
		return tv.getText().toString().replaceFirst("^1\\) ", "");
	}

	@Test
	public void testS3_searchShopsByName() throws Exception {
		SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// Spinner entry 1 switches the search to shops.
		s.getSearchSpinner().setSelection(1); // 店铺
		EditText kw = (EditText) s.findViewById(R.id.actionbar_search_layout_EditText_input);
		kw.setText("崂山");
		// Releasing Enter in the keyword field starts the search.
		kw.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		final ShopListActivity l = next(s, ShopListActivity.class);
		waitFor(new Condition() {
			public boolean ok() {
				return rows(pull(l)) == 1;
			}
		});
		ListView lv = pull(l);
		// Item 0 is the list's header, so the first shop is at position 1.
		assertEquals("崂山茶酒行", ((ShopInfo) lv.getAdapter().getItem(1)).getStore_name());
		// paging on: nothing more
		l.onPullUpToRefresh(null);
		waitFor(new Condition() {
			public boolean ok() {
				return "没有更多了哦！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Intent detail = shadowOf(l).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("DP0002", detail.getStringExtra("shop_code"));
		// its 3 products fill 4 cells: the padding cell shows no name or price
		final ListView groups = (ListView) Robolectric.buildActivity(ShopDetailActivity.class, detail).setup().get()
				.findViewById(R.id.shop_products_list);
		waitFor(new Condition() {
			public boolean ok() {
				return groups.getAdapter().getCount() == 1;
			}
		});
		// Cell 3 of the shop's product grid is the fourth cell, the padding one.
		View pad = ((GridView) groups.getAdapter().getView(0, null, groups).findViewById(R.id.gridview)).getAdapter().getView(3, null, null);
		assertEquals("", ((TextView) pad.findViewById(R.id.product_name)).getText().toString()
				+ ((TextView) pad.findViewById(R.id.product_price)).getText());
	}

	@Test
	public void testS4_shopCategoriesAndProducts() throws Exception {
		Intent in = new Intent().putExtra("shop_code", "DP0001");
		final ShopDetailActivity d = Robolectric.buildActivity(ShopDetailActivity.class, in).setup().get();
		waitFor(new Condition() {
			public boolean ok() {
				return "优品自营生鲜".equals(((TextView) d.findViewById(R.id.shop_name)).getText().toString());
			}
		});
		ListAdapter groups = ((ListView) d.findViewById(R.id.shop_products_list)).getAdapter();
		// This shop's products form a single group.
		assertEquals(1, groups.getCount());
		assertEquals("每天早上八点到货", ((TextView) d.findViewById(R.id.shop_notify)).getText().toString());

		d.getActionBarRight().performClick(); // 类目
		final ShopCategoryActivity c = next(d, ShopCategoryActivity.class);
		waitFor(new Condition() {
			public boolean ok() {
				return ((ListView) c.findViewById(R.id.listview)).getAdapter().getCount() == 1;
			}
		});
		ListView cl = (ListView) c.findViewById(R.id.listview);
		// The shop's only category is "生鲜零食".
		assertEquals("生鲜零食", cl.getAdapter().getItem(0));
		cl.performItemClick(null, 0, 0);
		final ShopProductListActivity p = next(c, ShopProductListActivity.class);
		waitFor(new Condition() {
			public boolean ok() {
				// rows() leaves out the header, so 4 is the category's product count.
				return rows(pull(p)) == 4; // the 4 products of the category
			}
		});
		ListView pl = pull(p);
		assertEquals("生鲜零食", p.getActionBarTitle().getText().toString());
		p.findViewById(R.id.product_sort_price).performClick(); // ascending price
		settle();
		// Positions 1 and 4 are the first and last products, because position 0 is the header.
		Product first = (Product) pl.getAdapter().getItem(1), last = (Product) pl.getAdapter().getItem(4);
		// Prices compare as numbers, not strings, so "9.0" and "10.0" are ordered correctly.
		assertTrue(Double.parseDouble(first.getProduct_vipprice()) <= Double.parseDouble(last.getProduct_vipprice()));
		pl.performItemClick(null, 1, 1);
		Intent product = shadowOf(p).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
		assertEquals(first.getProduct_base_id(), product.getStringExtra("product_base_id"));
	}

	@Test
	public void testS4_shopWithoutCategories() throws Exception {
		// The shop is given an empty category list before its screen is built, so the screen's
		// first load sees no categories.
		server.setShopCategories("DP0003", new JsonArray());
		Intent in = new Intent().putExtra("shop_code", "DP0003");
		Robolectric.buildActivity(ShopCategoryActivity.class, in).setup();
		waitFor(new Condition() {
			public boolean ok() {
				return "暂无分类".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
