/*
 * Drives the home page, category tab, text and voice search, product list sorting, paging and
 * filtering, code scanning and promotion screens through Robolectric-built activities. For each
 * tap it checks which activity was started, with which extras, and how many items the pulled lists
 * show. Each test builds its starting activity with Robolectric.buildActivity(...).setup(), taps
 * views, and reads the next started Intent from the activity's shadow. Started Intents are often
 * fed back into buildActivity to check the following screen. Asynchronous replies are awaited
 * through waitFor with anonymous Condition objects. Static state is put back afterwards:
 * ProductListActivity.mAttrLst in the @After method, and the spoken text on SpeechRecognizer in a
 * finally block.
 */
package com.melvelix.customer.browse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.cloud.SpeechRecognizer;
import com.melvelix.customer.AppTest;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.BannerSaleWebActivty;
import com.melvelix.customer.activity.CityInviteActivity;
import com.melvelix.customer.activity.EatFreshActivity;
import com.melvelix.customer.activity.HomeLimitBuyListActivity;
import com.melvelix.customer.activity.HomeNewProductListActivity;
import com.melvelix.customer.activity.MainActivity;
import com.melvelix.customer.activity.BookDinnerActivity;
import com.melvelix.customer.activity.ProductDetailActivity;
import com.melvelix.customer.activity.TakeAwayListActivity;
import com.melvelix.customer.activity.ProductListActivity;
import com.melvelix.customer.activity.ProductSelectActivity;
import com.melvelix.customer.activity.ProductSelectNextActivity;
import com.melvelix.customer.activity.PromotionActivity;
import com.melvelix.customer.activity.ScanActivity;
import com.melvelix.customer.activity.ScanResultActivity;
import com.melvelix.customer.activity.SearchActivity;
import com.melvelix.customer.activity.ShopListActivity;
import com.melvelix.customer.activity.VoiceInputActivity;
import com.melvelix.customer.dto.product.Product;
import com.melvelix.customer.util.HistoryManager;
import com.melvelix.customer.view.ZXingScannerView;
import com.melvelix.customer.widget.SearchedItem;

import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home and browse jobs H1-H7, through the real screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppTest {

	@Test
	public void testH1_homePage() throws Exception {
		// The taps below need a filled home page, so the test first waits until the ovalLayout
		// container holds exactly 2 children.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(new Condition() {
			public boolean ok() {
				return ((android.widget.LinearLayout) main.findViewById(R.id.ovalLayout)).getChildCount() == 2;
			}
		});
		// PACK → product detail
		main.findViewById(R.id.home_page_new_1f_focus_img1).performClick();
		// getNextStartedActivity removes the intent it returns, so each later call sees only what
		// the following tap started; that is why the empty-slot tap below can expect null.
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("101", i.getStringExtra("product_base_id"));
		// app links → table booking, take-away
		main.findViewById(R.id.home_page_new_1f_focus_img2).performClick();
		assertEquals(BookDinnerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.home_page_new_1f_focus_img3).performClick();
		assertEquals(TakeAwayListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// a slot the server did not fill does nothing
		main.findViewById(R.id.home_page_new_1f_focus_img4).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		// SEARCH (brand) → product list of that brand
		main.findViewById(R.id.home_page_new_pinpai_show_img0).performClick();
		i = shadowOf(main).getNextStartedActivity();
		assertEquals(ProductListActivity.class.getName(), i.getComponent().getClassName());
		// The brand intent is replayed into a fresh ProductListActivity so the list it loads can
		// be counted and its first product named.
		ProductListActivity brand = Robolectric.buildActivity(ProductListActivity.class, i).setup().get();
		assertEquals(1, listed(brand, R.id.pull_refresh_list));
		assertEquals("青岛原浆啤酒", product(brand, 0).getProduct_name());
		// IMAGE jrmobile://promotion → promotion list
		main.findViewById(R.id.include_home_zuiyouhui_lin).performClick();
		i = shadowOf(main).getNextStartedActivity();
		assertEquals(PromotionActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("promotion"));
		// SHOP from a floor's slide, try / activity pages from the recommend row
		((com.melvelix.customer.view.AdGallery) main.findViewById(R.id.adgallery1)).performItemClick(null, 0, 0);
		assertEquals("DP0001", shadowOf(main).getNextStartedActivity().getStringExtra("shop_code"));
		main.findViewById(R.id.include_home_new_goods_lin).performClick();
		assertEquals(EatFreshActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.include_home_eat_fresh_lin).performClick();
		assertEquals(CityInviteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// fixed rows: new products and flash sale lists, loaded from the stand-in
		main.findViewById(R.id.home_page_new_1f_xinpin_lin).performClick();
		HomeNewProductListActivity news = next(main, HomeNewProductListActivity.class);
		assertTrue(listed(news, R.id.limit_new_pull_list) > 0);
		main.findViewById(R.id.home_page_new_1f_shangou_lin).performClick();
		HomeLimitBuyListActivity sale = next(main, HomeLimitBuyListActivity.class);
		assertTrue(listed(sale, R.id.limit_new_pull_list) > 0);
		// Row 1 of the flash-sale adapter is inflated directly with getView and no parent, and its
		// product name must begin with the given prefix.
		assertTrue(((TextView) ((PullToRefreshListView) sale.findViewById(R.id.limit_new_pull_list))
				.getRefreshableView().getAdapter().getView(1, null, null).findViewById(R.id.product_name))
				.getText().toString().startsWith("（闪购）"));
	}

	@Test
	public void testH2_categories() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The right-hand list only appears once the category tab has loaded, so the condition
		// guards against a null view or adapter before counting.
		main.findViewById(R.id.tab_category).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				ListView right = (ListView) main.findViewById(R.id.fragment_category_new_right_listview);
				return right != null && right.getAdapter() != null && right.getAdapter().getCount() > 0;
			}
		});
		ListView right = (ListView) main.findViewById(R.id.fragment_category_new_right_listview);
		// 吃健康: 生鲜水果, 休闲零食 in one row
		View row = right.getAdapter().getView(0, null, right);
		((android.view.ViewGroup) row).getChildAt(1).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals("12", i.getStringExtra("category_id"));
		ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, i).setup().get();
		assertEquals(2, listed(list, R.id.pull_refresh_list));
	}

	@Test
	public void testH3_searchWithHistoryAndHotWords() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText box = (EditText) search.findViewById(R.id.actionbar_search_layout_EditText_input);
		box.setText("苹果");
		// enter sends ENTER down and then up, as a keyboard would, and that key is what starts the
		// search.
		enter(box);
		Intent i = shadowOf(search).getNextStartedActivity();
		assertEquals(ProductListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("苹果", i.getStringExtra("keyword"));
		assertEquals("1", i.getStringExtra("type"));
		// an empty keyword still searches but is not kept
		box.setText("");
		enter(box);
		assertEquals(ProductListActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		// History is compared through its String.valueOf form, so order matters: newest first, as
		// the later [啤酒, 崂山, 苹果] shows; the shop search for 崂山 is also stored under "products".
		assertEquals("[苹果]", String.valueOf(HistoryManager.getItemList(search, "products")));
		// shops
		((android.widget.Spinner) search.findViewById(R.id.actionbar_search_type)).setSelection(1);
		box.setText("崂山");
		enter(box);
		i = shadowOf(search).getNextStartedActivity();
		assertEquals(ShopListActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("2", i.getStringExtra("type"));
		// hot words from the stand-in
		search.findViewById(R.id.activity_search_Button_popular).performClick();
		// waitChildren returns the popular-words container once it has exactly 4 children; tapping
		// child 1 searches for that word and moves it to the front of history.
		android.view.ViewGroup words = waitChildren(search, R.id.fragment_popular_words_CustomListView_listView, 4);
		words.getChildAt(1).performClick();
		i = shadowOf(search).getNextStartedActivity();
		assertEquals("啤酒", i.getStringExtra("keyword"));
		assertEquals("[啤酒, 崂山, 苹果]", String.valueOf(HistoryManager.getItemList(search, "products")));

		// the history tab lists them; delete one, then clear all
		search.findViewById(R.id.activity_search_Button_searched).performClick();
		// Three rows match the three stored keywords; deleting child 1 removes the middle one, 崂山.
		android.view.ViewGroup rows = waitChildren(search, R.id.fragment_searched_searchItemContainer, 3);
		((SearchedItem) rows.getChildAt(1)).getDelete().performClick();
		assertEquals("[啤酒, 苹果]", String.valueOf(HistoryManager.getItemList(search, "products")));
		search.findViewById(R.id.fragment_searched_clearHistory).performClick();
		// After clearing, getItemList gives null rather than an empty list, and the on-screen
		// container is emptied at the same time.
		assertNull(HistoryManager.getItemList(search, "products"));
		assertEquals(0, rows.getChildCount());
	}

	@Test
	public void testH4_voiceSearch() throws Exception {
		VoiceInputActivity voice = Robolectric.buildActivity(VoiceInputActivity.class).setup().get();
		// Idling the main looper runs queued main-thread work so setup has finished before the
		// first tap.
		ShadowLooper.idleMainLooper();
		// nothing heard: the recogniser's error is shown, no question asked
		voice.findViewById(R.id.activity_voicesearch_iat_recognize).performClick();
		ShadowLooper.idleMainLooper();
		// With no spoken text set, recognition ends in a toast with this message and no
		// confirmation dialog.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您好像没有说话哦"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The finally block puts the spoken text back to null, so later tests do not inherit this
		// word.
		SpeechRecognizer.setSpokenText("绿茶");
		try {
			voice.findViewById(R.id.activity_voicesearch_iat_recognize).performClick();
			ShadowLooper.idleMainLooper();
			AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			// The dialog message embeds the recognised word; the positive button then starts the
			// product search and stores the word in history.
			assertEquals("你说的是 绿茶 吗", shadowOf(d).getMessage().toString());
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			Intent i = shadowOf(voice).getNextStartedActivity();
			assertEquals(ProductListActivity.class.getName(), i.getComponent().getClassName());
			assertEquals("绿茶", i.getStringExtra("keyword"));
			assertEquals("[绿茶]", String.valueOf(HistoryManager.getItemList(voice, "products")));
			ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, i).setup().get();
			assertEquals(1, listed(list, R.id.pull_refresh_list));
		} finally {
			SpeechRecognizer.setSpokenText(null);
		}
	}

	@Test
	public void testH5_productListSortPageAndFilter() throws Exception {
		// Type "1" with an empty keyword lists products without a search word; the first page
		// holds 10 items.
		Intent in = new Intent().putExtra("type", "1").putExtra("keyword", "");
		ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, in).setup().get();
		assertEquals(10, listed(list, R.id.pull_refresh_list));
		// price, first click ascending
		list.findViewById(R.id.product_sort_price).performClick();
		assertEquals(10, listed(list, R.id.pull_refresh_list));
		// Only the first and tenth items are compared, so this checks the ends of the page in
		// ascending price, not every neighbouring pair.
		assertTrue(Double.parseDouble(product(list, 0).getProduct_vipprice()) <= Double.parseDouble(product(list, 9).getProduct_vipprice()));
		// paging past the end
		list.onPullUpToRefresh(null);
		waitFor(new Condition() {
			public boolean ok() {
				return "没有更多了哦！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// hot word
		android.widget.GridView hot = (android.widget.GridView) list.findViewById(R.id.product_list_hot_key);
		// The grid's children only exist after measure and layout; without them getChildAt(3)
		// would give null.
		hot.measure(0, 0);
		hot.layout(0, 0, 480, 200);
		// Tapping hot word 3 reloads the list for that word, and exactly one product, 手工水饺, comes
		// back.
		hot.performItemClick(hot.getChildAt(3), 3, 3);
		assertEquals(1, listed(list, R.id.pull_refresh_list));
		assertEquals("手工水饺", product(list, 0).getProduct_name());

		// the filter: 分类 offers the sub-categories; pick 休闲零食, then 产地 = 青岛, and apply
		list.findViewById(R.id.actionbar_right1).performClick();
		Intent f = shadowOf(list).getNextStartedActivity();
		// The filter intent gets an empty keyword before ProductSelectActivity is built from it.
		final ProductSelectActivity select = Robolectric.buildActivity(ProductSelectActivity.class, f.putExtra("keyword", "")).setup().get();
		waitFor(new Condition() {
			public boolean ok() {
				// More than 2 rows means attribute rows have arrived; the loop below treats rows 0
				// and 1 as fixed and row p as attribute p - 2.
				return ((ListView) select.findViewById(R.id.listview)).getAdapter().getCount() > 2;
			}
		});
		ListView cats = choose(select, 0, "休闲零食");
		assertEquals(8, cats.getAdapter().getCount()); // 不限 and the 7 sub-categories with products
		waitFor(new Condition() {
			public boolean ok() {
				// mSelect is static; waiting until its category data holds one entry ensures the
				// picked category was taken before the attribute rows are searched.
				return ProductSelectActivity.mSelect.getCategory_datas().size() == 1;
			}
		});
		ListView rows = (ListView) select.findViewById(R.id.listview);
		// The loop keeps the last row whose attribute is named 产地, and attr stays -1 if none is.
		int attr = -1;
		for (int p = 2; p < rows.getAdapter().getCount(); p++) {
			if ("产地".equals(ProductSelectActivity.mSelect.getAttribute_datas().get(p - 2).getName())) {
				attr = p;
			}
		}
		choose(select, attr, "青岛");
		// The action bar's right button applies the filter: the started intent carries
		// category_id, while the chosen attributes sit in the static mAttrLst read next.
		select.getActionBarRight().performClick();
		Intent back = shadowOf(select).getNextStartedActivity();
		List<HashMap<String, String>> attrs = ProductListActivity.mAttrLst;
		assertEquals("青岛", attrs.get(0).get("产地"));
		ProductListActivity filtered = Robolectric.buildActivity(ProductListActivity.class, back).setup().get();
		// 7 products come from 青岛, 2 of them are 休闲零食
		assertEquals(2, listed(filtered, R.id.pull_refresh_list));
		assertEquals("12", back.getStringExtra("category_id"));
	}

	/** Opens row `row` of the filter, picks `value` on the next screen and hands it back; gives that screen's list. */
	private static ListView choose(ProductSelectActivity select, int row, String value) {
		// The list is measured and laid out at 480x800 so getChildAt(row) returns a real view to
		// click.
		ListView rows = (ListView) select.findViewById(R.id.listview);
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 800);
		rows.performItemClick(rows.getChildAt(row), row, row);
		// The row click starts ProductSelectNextActivity for a result; that intent builds the
		// value screen and is later passed back to receiveResult.
		Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
		ProductSelectNextActivity values = Robolectric.buildActivity(ProductSelectNextActivity.class, pick).setup().get();
		ListView vl = (ListView) values.findViewById(R.id.listview);
		for (int p = 0; p < vl.getAdapter().getCount(); p++) {
			// Values are matched with equals against the adapter items; if none matches, nothing
			// is clicked and the isFinishing assertion fails.
			if (value.equals(vl.getAdapter().getItem(p))) {
				vl.performItemClick(null, p, p);
			}
		}
		assertTrue(values.isFinishing());
		// The value screen's result code and intent are handed to the filter screen as its
		// activity result.
		shadowOf(select).receiveResult(pick, shadowOf(values).getResultCode(), shadowOf(values).getResultIntent());
		return vl;
	}

	/** The filter's attributes live in a static field that outlives a test. */
	@After
	public void clearFilter() {
		ProductListActivity.mAttrLst = null;
	}

	@Test
	public void testH5_sortTapWhileAPageLoads() throws Exception {
		ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class,
				new Intent().putExtra("type", "1").putExtra("keyword", "")).setup().get();
		assertEquals(10, listed(list, R.id.pull_refresh_list));
		// the next page is on its way: a sort tap now is ignored and the shown products stay
		list.onPullUpToRefresh(null);
		list.findViewById(R.id.product_sort_price).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return "没有更多了哦！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// count reads the list at once; listed would wait and settle again first.
		assertEquals(10, count(((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView()));
	}

	@Test
	public void testH5_offlineTapIsRefused() throws Exception {
		ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class,
				new Intent().putExtra("keyword", "苹果")).setup().get();
		assertEquals(1, listed(list, R.id.pull_refresh_list));
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) list.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline: the row tap then starts nothing and
		// shows the connect_failure toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		lv.performItemClick(null, 1, 1);
		assertNull(shadowOf(list).getNextStartedActivity());
		assertEquals(list.getString(R.string.connect_failure), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void testH6_scanOrTypeACode() throws Exception {
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
		// an empty code is refused
		scan.findViewById(R.id.activity_scan_Button_inputBtn).performClick();
		assertEquals(scan.getString(R.string.scan_code_notNull), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(scan).getNextStartedActivity());
		// a typed code
		((EditText) scan.findViewById(R.id.activity_scan_EditText_input)).setText("6901234500035");
		scan.findViewById(R.id.activity_scan_Button_inputBtn).performClick();
		// A typed code opens ScanResultActivity with one product, 崂山绿茶.
		ScanResultActivity result = next(scan, ScanResultActivity.class);
		assertEquals(1, listed(result, R.id.activity_scan_result_pull_refresh_list));
		assertEquals("崂山绿茶", product(result, 0).getProduct_name());

		// the camera: a preview frame holding a product barcode, then a QR code with a web link
		ZXingScannerView view = (ZXingScannerView) scan.findViewById(R.id.zxingbar);
		// The preview size is set to 640x480 to match the buffer that frame builds.
		Camera camera = Camera.open();
		Camera.Parameters p = camera.getParameters();
		p.setPreviewSize(640, 480);
		camera.setParameters(p);
		// The orientation is passed to frame so the code is drawn the way the scanner sees it
		// after turning the frame upright.
		boolean portrait = scan.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		view.onPreviewFrame(frame(BarcodeFormat.EAN_13, "6901234500042", portrait), camera);
		ShadowLooper.idleMainLooper();
		// The EAN-13 frame starts an activity carrying the code as tmCode; the QR frame with a web
		// link opens BannerSaleWebActivty with that url.
		assertEquals("6901234500042", shadowOf(scan).getNextStartedActivity().getStringExtra("tmCode"));
		view.onPreviewFrame(frame(BarcodeFormat.QR_CODE, "http://127.0.0.1:18080/page/spring", portrait), camera);
		ShadowLooper.idleMainLooper();
		Intent web = shadowOf(scan).getNextStartedActivity();
		assertEquals(BannerSaleWebActivty.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18080/page/spring", web.getStringExtra("url"));
	}

	/** A 640x480 NV21 preview frame showing the code in its middle, as the camera delivers it (landscape). */
	private static byte[] frame(BarcodeFormat format, String text, boolean portrait) throws Exception {
		int w = 640, h = 480;
		// iw and ih are the upright image size: landscape 640x480, portrait 480x640.
		int iw = portrait ? h : w, ih = portrait ? w : h;
		// A QR code is square, 2/5 of the shorter side (480 * 2 / 5 = 192); a barcode is 3/5 of
		// the upright width (640 * 3 / 5 = 384 in landscape) and ih / 4 high (120).
		int cw = format == BarcodeFormat.QR_CODE ? Math.min(iw, ih) * 2 / 5 : iw * 3 / 5;
		BitMatrix m = new MultiFormatWriter().encode(text, format, cw, format == BarcodeFormat.QR_CODE ? cw : ih / 4);
		// Offsets centre the matrix as returned; a landscape 384x120 barcode gives ox = (640 -
		// 384) / 2 = 128 and oy = (480 - 120) / 2 = 180.
		int ox = (iw - m.getWidth()) / 2, oy = (ih - m.getHeight()) / 2;
		// NV21 needs w * h * 3 / 2 = 460800 bytes; only the first w * h luma bytes are written,
		// and the chroma bytes stay 0.
		byte[] data = new byte[w * h * 3 / 2];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// where this pixel shows on screen: a portrait screen turns the frame upright
				int mx = (portrait ? h - 1 - y : x) - ox, my = (portrait ? x : y) - oy;
				boolean black = mx >= 0 && my >= 0 && mx < m.getWidth() && my < m.getHeight() && m.get(mx, my);
				// A set module gives luma 0 and every other pixel 255, so the code is black on
				// white.
				data[x + y * w] = (byte) (black ? 0 : 255);
			}
		}
		return data;
	}

	@Test
	public void testH7_promotionPageAndList() throws Exception {
		PromotionActivity promo = Robolectric.buildActivity(PromotionActivity.class,
				new Intent().putExtra("promotion", "1")).setup().get();
		// Promotion "1" lists 3 items and puts its name in the action bar title; the pull-up then
		// reaches the end-of-list toast.
		assertEquals(3, listed(promo, R.id.promotion_pull_list));
		assertEquals("春季尝鲜", promo.getActionBarTitle().getText().toString());
		promo.onPullUpToRefresh(null);
		waitFor(new Condition() {
			public boolean ok() {
				return "没有更多了哦！".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		BannerSaleWebActivty web = Robolectric.buildActivity(BannerSaleWebActivty.class,
				new Intent().putExtra("url", "http://127.0.0.1:18080/page/spring")).setup().get();
		android.webkit.WebView wv = (android.webkit.WebView) web.findViewById(R.id.webView1);
		// The url extra is loaded unchanged into the WebView.
		assertEquals("http://127.0.0.1:18080/page/spring", shadowOf(wv).getLastLoadedUrl());
		android.webkit.WebViewClient client = shadowOf(wv).getWebViewClient();
		// a product link inside the page
		client.shouldOverrideUrlLoading(wv, "http://127.0.0.1:18080/goods?store_code=DP0002&product_code=6901234500042");
		final BannerSaleWebActivty w = web;
		waitFor(new Condition() {
			public boolean ok() {
				// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity
				// below still returns it.
				return shadowOf(w).peekNextStartedActivity() != null;
			}
		});
		Intent i = shadowOf(web).getNextStartedActivity();
		assertEquals("104", i.getStringExtra("product_base_id"));
		// an app link inside the page
		client.shouldOverrideUrlLoading(wv, "jrmobile://promotion?subject=1");
		assertEquals(PromotionActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
	}

	// ----- helpers -----

	/** Waits for the pull-to-refresh list's reply and gives the number of items. */
	private static int listed(final android.app.Activity a, final int id) throws Exception {
		waitFor(new Condition() {
			public boolean ok() {
				ListView lv = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
				// Requiring at least one item means an empty reply keeps the wait going; after
				// settle the list is read again for the count returned.
				return lv.getAdapter() != null && count(lv) > 0;
			}
		});
		settle();
		return count(((PullToRefreshListView) a.findViewById(id)).getRefreshableView());
	}

	private static int count(ListView lv) {
		// Header and footer views are counted by the adapter but are not items; 12 entries with 1
		// header and 1 footer give 10.
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static Product product(android.app.Activity a, int index) {
		// Only ScanResultActivity uses its own list id; every other activity is read through
		// pull_refresh_list.
		int id = a instanceof ScanResultActivity ? R.id.activity_scan_result_pull_refresh_list : R.id.pull_refresh_list;
		ListView lv = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
		// The index is shifted past header views, so index 0 is the first product.
		return (Product) lv.getAdapter().getItem(index + lv.getHeaderViewsCount());
	}

	private static void enter(EditText box) {
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** Waits until the activity shows the view with n children, and gives it. */
	private static android.view.ViewGroup waitChildren(final android.app.Activity a, final int id, final int n) throws Exception {
		waitFor(new Condition() {
			public boolean ok() {
				android.view.ViewGroup v = (android.view.ViewGroup) a.findViewById(id);
				return v != null && v.getChildCount() == n;
			}
		});
		// The view is looked up again after the wait and returned as found.
		return (android.view.ViewGroup) a.findViewById(id);
	}
}
