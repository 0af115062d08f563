/*
 * Robolectric tests that drive the take-away screens: address and time, finding restaurants and
 * dishes, filling the cart from a menu, checkout, submitting and cancelling an order. Each test
 * builds activities, taps their views and, where a reply from `server` is needed, polls with
 * waitFor until the screen shows it. menu, plus and confirm form one path from the menu of
 * restaurant 22 to the confirm screen, which T4, T5 and T7 share. Cart steps need login first,
 * because "+" while logged out opens the login screen. T6 runs T5 first so that the newest order
 * is the one it submitted.
 */
package com.melvelix.customer.dining;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.CookDetailActivity;
import com.melvelix.customer.activity.CookSearchActivity;
import com.melvelix.customer.activity.LoginActivity;
import com.melvelix.customer.activity.PaymentActivity;
import com.melvelix.customer.activity.TakeAwayActivity;
import com.melvelix.customer.activity.TakeAwayAddrSelectActivity;
import com.melvelix.customer.activity.TakeAwayBookedActivity;
import com.melvelix.customer.activity.TakeAwayCategoryActivity;
import com.melvelix.customer.activity.TakeAwayFilterActivity;
import com.melvelix.customer.activity.TakeAwayListActivity;
import com.melvelix.customer.activity.TakeAwayOrderConfirmActivity;
import com.melvelix.customer.activity.TakeAwayOrderDetailActivity;
import com.melvelix.customer.activity.TakeAwayOrderPayActivity;
import com.melvelix.customer.model.StaticInfo;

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

/** Take-away jobs T1-T6 against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TakeAwayTest extends DiningTest {

	/**
	 * Finds the pull-to-refresh view inside the given container and returns its inner ListView,
	 * whose adapter can wrap the items with header and footer rows (see rows).
	 */
	private static ListView list(Activity a, int container, int list) {
		return ((PullToRefreshListView) a.findViewById(container).findViewById(list)).getRefreshableView();
	}

	/**
	 * The restaurant or dish list of the take-away list screen, whichever tab is showing.
	 */
	private static ListView list(TakeAwayListActivity a) {
		return list(a, R.id.fragment_container, R.id.pull_refresh_list);
	}

	/** Waits for n rows in the list shown now: a reply may rebuild the pages, so each check looks the list up. */
	private static void waitRows(final Activity a, final int container, final int list, final int n) throws Exception {
		waitFor(new Condition() {
			public boolean ok() {
				// The test is exact equality, so a list that passes n rows never satisfies the
				// wait.
				return rows(list(a, container, list)) == n;
			}
		});
	}

	private static void waitRows(TakeAwayListActivity a, int n) throws Exception {
		waitRows(a, R.id.fragment_container, R.id.pull_refresh_list, n);
	}

	/** The menu of restaurant 22 (老街饺子馆), delivering to the given point. */
	private TakeAwayCategoryActivity menu() throws Exception {
		final TakeAwayCategoryActivity a = Robolectric.buildActivity(TakeAwayCategoryActivity.class,
				intent(TakeAwayCategoryActivity.class, "store_id", "22", "store_name", "老街饺子馆", "district_id", "13802",
						"address", "山东省青岛市市北区台东三路8号", "latitude", "36.0851", "longitude", "120.3702")).setup().get();
		// The menu lives in a view pager, so the list is looked up inside it; the first page of
		// restaurant 22 has three dishes.
		waitRows(a, R.id.activity_cook_category_viewpager, R.id.cook_category_page_item_pulltorefresh, 3);
		return a;
	}

	/** Taps "+" on a dish row of the menu and waits for the cart badge. */
	private static void plus(final TakeAwayCategoryActivity a, int row, final String badge) throws Exception {
		ListView l = list(a, R.id.activity_cook_category_viewpager, R.id.cook_category_page_item_pulltorefresh);
		// Adapter position 0 is the pull-to-refresh header, so dish row 0 is position 1. getView
		// with no recycled view builds a fresh row bound to that dish, and its "+" handler runs on
		// click.
		View item = l.getAdapter().getView(row + 1, null, l);
		item.findViewById(R.id.cook_category_list_item_add_img).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				// The badge shows the cart's total count, so the second "+" of a test waits for
				// "2", not "1".
				return badge.equals(((TextView) a.getActionBarRightLayout().findViewById(R.id.user_evalute_user_upload_pic_index_text)).getText().toString());
			}
		});
	}

	/** From the menu with one 鲅鱼水饺 in the cart to the confirm screen. */
	private TakeAwayOrderConfirmActivity confirm() throws Exception {
		// The cart is filled through the same "+" and badge wait as in T3, so this needs login
		// beforehand.
		TakeAwayCategoryActivity m = menu();
		plus(m, 0, "1");
		m.getActionBarRightLayout().performClick();
		final TakeAwayBookedActivity booked = next(m, TakeAwayBookedActivity.class);
		waitFor(new Condition() {
			public boolean ok() {
				// One row means the cart reply has arrived and holds only the dish just added.
				return rows((ListView) booked.findViewById(R.id.listview)) == 1;
			}
		});
		booked.findViewById(R.id.booked_submit).performClick();
		// Submitting the cart opens an address dialog; here its text is accepted as it stands,
		// unlike in T4.
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The confirm screen opens only after the address is handled, possibly after a reply, so
		// started waits for it.
		return started(booked, TakeAwayOrderConfirmActivity.class);
	}

	/**
	 * Depth-first search of the view tree that returns the first EditText found, or null if there
	 * is none. It finds the dialog's input without knowing the dialog's layout ids.
	 */
	private static EditText edit(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				EditText e = edit(((android.view.ViewGroup) v).getChildAt(i));
				if (e != null) {
					return e;
				}
			}
		}
		return null;
	}

	/**
	 * Waits until the next started intent targets the wanted class. peekNextStartedActivity leaves
	 * the intent queued, so next can still take it afterwards.
	 */
	private static <T extends Activity> T started(final Activity from, final Class<T> type) throws Exception {
		waitFor(new Condition() {
			public boolean ok() {
				Intent i = shadowOf(from).peekNextStartedActivity();
				return i != null && i.getComponent().getClassName().equals(type.getName());
			}
		});
		return next(from, type);
	}

	@Test
	public void testT1_addressAndTime() throws Exception {
		TakeAwayListActivity a = Robolectric.buildActivity(TakeAwayListActivity.class).setup().get();
		a.findViewById(R.id.take_away_list_addr_edit_lin).performClick();
		TakeAwayActivity addr = next(a, TakeAwayActivity.class);
		addr.findViewById(R.id.take_away_search).performClick();
		// An empty detailed address is refused before any search.
		assertEquals("详细地址不能为空", toast());
		((Spinner) addr.findViewById(R.id.spinner1)).setSelection(4);
		((EditText) addr.findViewById(R.id.editText1)).setText("正阳路8号");
		addr.findViewById(R.id.take_away_search).performClick();
		// The address screen sets result code 10101 and a result intent rather than starting the
		// list itself. The next line hands both back to the list, as the platform would do for
		// startActivityForResult.
		assertEquals(10101, shadowOf(addr).getResultCode());
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 10101, shadowOf(addr).getResultIntent());
		// the geocoder places the address in 城阳区, and the restaurants are searched again from there: none is in 城阳区
		assertEquals("山东省青岛市城阳区正阳路8号", ((TextView) a.findViewById(R.id.textView1)).getText().toString());
		// Runs the queued main-thread work so that the geocoded position is stored before it is
		// read.
		ShadowLooper.idleMainLooper();
		assertEquals("36.3075", a.getLatitude());
		settle();
		assertEquals(0, rows(list(a)));

		// the delivery date and time: the end must come after the start
		Intent in = intent(TakeAwayAddrSelectActivity.class, "deliveryDate", "2030-01-01 11:00", "deliveryTime", "2030-01-01 11:00");
		TakeAwayAddrSelectActivity time = Robolectric.buildActivity(TakeAwayAddrSelectActivity.class, in).setup().get();
		Spinner start = (Spinner) time.findViewById(R.id.addr_select_time_sp), end = (Spinner) time.findViewById(R.id.addr_select_time_sp_end);
		// The asserts below show index 22 gives 11:00 and index 24 gives 12:00. Equal start and
		// end are refused with the time toast. End index 24 is accepted and both chosen times are
		// stored in StaticInfo.
		start.setSelection(22);
		end.setSelection(22);
		time.findViewById(R.id.addr_select_confirm_btn).performClick();
		assertEquals(time.getString(R.string.take_away_time_select_label), toast());
		end.setSelection(24);
		time.findViewById(R.id.addr_select_confirm_btn).performClick();
		assertTrue(time.isFinishing());
		assertTrue(StaticInfo.mCurrentSelectedTakeDate.endsWith(" 11:00"));
		assertTrue(StaticInfo.mCurrentSelectedTakeTime.endsWith(" 12:00"));
	}

	@Test
	public void testT2_findRestaurantsAndDishes() throws Exception {
		// The controller is kept so that later search keywords can be delivered as new intents to
		// this same activity.
		org.robolectric.android.controller.ActivityController<TakeAwayListActivity> ac = Robolectric.buildActivity(TakeAwayListActivity.class).setup();
		final TakeAwayListActivity a = ac.get();
		a.findViewById(R.id.take_away_restaurant).performClick();
		ShadowLooper.idleMainLooper();
		// Two restaurants are expected around the default position.
		waitRows(a, 2);
		// a keyword from the search screen comes back to the list (a new intent)
		a.getActionBarCenterLayout().performClick();
		CookSearchActivity search = next(a, CookSearchActivity.class);
		EditText box = (EditText) search.findViewById(R.id.actionbar_search_layout_EditText_input);
		box.setText("饺子");
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// The Enter key makes the search screen start the list with the keyword, and newIntent
		// feeds that intent back. Only one restaurant matches 饺子.
		ac.newIntent(shadowOf(search).getNextStartedActivity());
		ShadowLooper.idleMainLooper();
		waitRows(a, 1);
		// An empty keyword clears the search, and both restaurants come back.
		ac.newIntent(intent(TakeAwayListActivity.class, "keyword", ""));
		ShadowLooper.idleMainLooper();
		waitRows(a, 2);
		// a filter (区域 市北区) narrows the restaurants
		a.getActionBarRight().performClick();
		final TakeAwayFilterActivity f = next(a, TakeAwayFilterActivity.class);
		// The filter groups load from a reply, so the adapter is null until then.
		waitFor(new Condition() {
			public boolean ok() {
				return ((android.widget.ExpandableListView) f.findViewById(R.id.dinnerroom_filter_expandableListview)).getExpandableListAdapter() != null;
			}
		});
		android.widget.ExpandableListView groups = (android.widget.ExpandableListView) f.findViewById(R.id.dinnerroom_filter_expandableListview);
		groups.expandGroup(0);
		ShadowLooper.idleMainLooper();
		// In the flat positions of an expanded group 0, position 0 is the group header and 1 is
		// its first child. Position 2 is therefore the second child.
		groups.performItemClick(null, 2, 0);
		f.findViewById(R.id.confirm_btn).performClick();
		// The filter returns its choice under result code 1002.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 1002, shadowOf(f).getResultIntent());
		waitRows(a, 1);
		// the dish tab asks for type "1" and gets the dishes (the search used to send "1" and answer under "2")
		a.findViewById(R.id.take_away_food).performClick();
		ShadowLooper.idleMainLooper();
		waitRows(a, 3);
		// Position 1 is the first dish after the header. Its intent carries the take-away booking
		// type and the restaurant id.
		list(a).performItemClick(null, 1, 1);
		Intent dish = shadowOf(a).getNextStartedActivity();
		assertEquals(CookDetailActivity.class.getName(), dish.getComponent().getClassName());
		assertEquals("takeaway", dish.getStringExtra("bookedType"));
		assertEquals("22", dish.getStringExtra("store_id"));
	}

	@Test
	public void testT3_orderFromMenu() throws Exception {
		TakeAwayCategoryActivity m = menu();
		// logged out, "+" asks for a log-in
		ListView l = list(m, R.id.activity_cook_category_viewpager, R.id.cook_category_page_item_pulltorefresh);
		// Logged out, "+" starts the login screen and not a cart request.
		l.getAdapter().getView(1, null, l).findViewById(R.id.cook_category_list_item_add_img).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		login();
		// The menu is rebuilt after login so that its rows act for the logged-in user.
		m = menu();
		m.findViewById(R.id.take_away_cook_list_lin).performClick();
		// Opening the cart while it is empty only shows this toast.
		assertEquals("请选择菜品", toast());
		plus(m, 0, "1");
		plus(m, 1, "2");
		JsonObject u = server.user("13800000000");
		// Two different dishes give two cart entries on the server for the seed user.
		assertEquals(2, u.getAsJsonArray("tcart").size());
		m.findViewById(R.id.take_away_cook_list_lin).performClick();
		Intent cart = shadowOf(m).getNextStartedActivity();
		assertEquals(TakeAwayBookedActivity.class.getName(), cart.getComponent().getClassName());
		assertEquals("22", cart.getStringExtra("store_id"));
	}

	@Test
	public void testT3_twoDishesBeforeReply() throws Exception {
		login();
		final TakeAwayCategoryActivity m = menu();
		// "+" on two dishes, the second before the first reply is back
		ListView l = list(m, R.id.activity_cook_category_viewpager, R.id.cook_category_page_item_pulltorefresh);
		// The second tap comes before the first reply is handled, so the rows' replies overlap.
		l.getAdapter().getView(1, null, l).findViewById(R.id.cook_category_list_item_add_img).performClick();
		l.getAdapter().getView(2, null, l).findViewById(R.id.cook_category_list_item_add_img).performClick();
		// each row shows its own dish in the cart (the replies may come back in either order)
		waitFor(new Condition() {
			public boolean ok() {
				// The list is looked up again on each poll, since a reply may rebuild the page.
				ListView l = list(m, R.id.activity_cook_category_viewpager, R.id.cook_category_page_item_pulltorefresh);
				for (int row = 1; row <= 2; row++) {
					if (!"1".equals(((TextView) l.getAdapter().getView(row, null, l).findViewById(R.id.cook_category_list_item_selected_count_text)).getText().toString()))
						return false;
				}
				return true;
			}
		});
	}

	@Test
	public void testT4_cartAndCheckout() throws Exception {
		login();
		TakeAwayCategoryActivity m = menu();
		plus(m, 0, "1");
		m.getActionBarRightLayout().performClick();
		final TakeAwayBookedActivity booked = next(m, TakeAwayBookedActivity.class);
		waitFor(new Condition() {
			public boolean ok() {
				return rows((ListView) booked.findViewById(R.id.listview)) == 1;
			}
		});
		// One dish totals 30.00.
		assertEquals(booked.getString(R.string.booked_cook_total_money_label, "30.00"),
				((TextView) booked.findViewById(R.id.booked_total_price)).getText().toString());
		// an address with no district the app knows is refused
		booked.findViewById(R.id.booked_submit).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Without a district the app knows, the address is refused with a toast. With 市北区 in
		// front, the confirm screen opens and shows the entered address.
		edit(d.getWindow().getDecorView()).setText("台东三路8号");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("请填写有效的地址", toast());
		booked.findViewById(R.id.booked_submit).performClick();
		d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		edit(d.getWindow().getDecorView()).setText("市北区台东三路8号");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TakeAwayOrderConfirmActivity c = started(booked, TakeAwayOrderConfirmActivity.class);
		assertEquals("市北区台东三路8号", ((TextView) c.findViewById(R.id.take_away_addr_detail_edit)).getText().toString());
	}

	@Test
	public void testT5_confirmAndSubmit() throws Exception {
		login();
		TakeAwayOrderConfirmActivity c = confirm();
		((EditText) c.findViewById(R.id.take_away_order_name_edit)).setText("");
		c.findViewById(R.id.take_away_order_submit_lin).performClick();
		assertEquals("请输入联系人姓名", toast());
		((EditText) c.findViewById(R.id.take_away_order_name_edit)).setText("王小明");
		c.findViewById(R.id.take_away_order_submit_lin).performClick();
		assertEquals("请输入验证码", toast());
		c.findViewById(R.id.take_away_order_sendIdentify_btn).performClick();
		// The code is sent by a request, and it is read back from the server once the request has
		// been handled.
		settle();
		((EditText) c.findViewById(R.id.take_away_order_identify_edit)).setText(server.smsCode("13800000000"));
		Spinner slots = (Spinner) c.findViewById(R.id.time_range);
		// Picks the last offered delivery slot.
		slots.setSelection(slots.getCount() - 1);
		c.findViewById(R.id.take_away_order_submit_lin).performClick();
		TakeAwayOrderPayActivity pay = started(c, TakeAwayOrderPayActivity.class);
		Intent payment = shadowOf(pay).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
		// The payment total is 33.00, which is 3.00 more than the 30.00 cart total shown in T4 for
		// the same single dish.
		assertEquals("33.00", payment.getStringExtra("total"));
		assertEquals("13800000000", payment.getStringExtra("tel"));
		// The pay screen starts the payment and finishes itself.
		assertTrue(pay.isFinishing());
	}

	@Test
	public void testT7_noDeliveryTimeLeft() throws Exception {
		// With no delivery times offered, submitting is refused with the time toast, and no next
		// screen is started.
		server.setDeliveryTimes(new JsonArray());
		login();
		TakeAwayOrderConfirmActivity c = confirm();
		((EditText) c.findViewById(R.id.take_away_order_identify_edit)).setText("123456");
		c.findViewById(R.id.take_away_order_submit_lin).performClick();
		assertEquals("请重新选择时间", toast());
		assertNull(shadowOf(c).getNextStartedActivity());
	}

	@Test
	public void testT6_viewAndCancelOrder() throws Exception {
		// Submits an order through the whole T5 path, so this test also fails whenever T5 fails.
		testT5_confirmAndSubmit();
		JsonObject o = server.orders().get(server.orders().size() - 1).getAsJsonObject();
		// fromMyOrders opens the first item row of the 全部 tab, which is expected to be this order.
		final TakeAwayOrderDetailActivity d = fromMyOrders(TakeAwayOrderDetailActivity.class);
		waitFor(new Condition() {
			public boolean ok() {
				// The detail fields fill from a reply, so the test waits for the order number
				// first.
				return ((TextView) d.findViewById(R.id.activity_order_detail_orderNum)).length() > 0;
			}
		});
		assertEquals(o.get("order_no").getAsString(), ((TextView) d.findViewById(R.id.activity_order_detail_orderNum)).getText().toString());
		assertEquals("老街饺子馆", ((TextView) d.findViewById(R.id.restanuntTtile)).getText().toString());
		d.findViewById(R.id.activity_order_detail_cancelBtn).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return d.isFinishing();
			}
		});
		assertEquals(d.getString(R.string.order_cancel_success), toast());
		// After cancelling, the server holds status "7" for the order.
		assertEquals("7", server.orders().get(server.orders().size() - 1).getAsJsonObject().get("order_status_id").getAsString());
	}
}
