/*
 * Tests the dinner-booking flow from the home tile on: restaurant search and filter, the
 * restaurant page, choosing a table, ordering dishes ahead, the cart, confirmation and payment,
 * then managing a booking, paying at the restaurant, inviting friends and rating the restaurant.
 * confirm() walks the whole booking path as a user would, and booking() adds the SMS code and
 * submits, so that later tests start from a stored unpaid booking and move it on with
 * server.setOrderStatus. Lists sit inside pull-to-refresh wrappers, which pull() unwraps, and rows
 * are taken from position 1, after the header. Here started() waits without taking the intent and
 * then hands over the built activity from next().
 */
package com.melvelix.customer.dining;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import android.app.AlertDialog;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hxcr.umspay.activity.Initialize;
import com.hxcr.umspay.util.Utils;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.BookDinnerActivity;
import com.melvelix.customer.activity.BookDinnerAddrEditActivity;
import com.melvelix.customer.activity.BookDinnerOrderDetailActivity;
import com.melvelix.customer.activity.BookPayInResturantActivity;
import com.melvelix.customer.activity.BookShareActivity;
import com.melvelix.customer.activity.MyEvaluteActivity;
import com.melvelix.customer.activity.PayResultActivity;
import com.melvelix.customer.activity.BookedCookListActivity;
import com.melvelix.customer.activity.CookCategoryActivity;
import com.melvelix.customer.activity.CookDetailActivity;
import com.melvelix.customer.activity.CookOrderConfirmActivity;
import com.melvelix.customer.activity.CookOrderPayActivity;
import com.melvelix.customer.activity.LoginActivity;
import com.melvelix.customer.activity.MainActivity;
import com.melvelix.customer.activity.PaymentActivity;
import com.melvelix.customer.activity.DinnerRoomDetailActivity;
import com.melvelix.customer.activity.DinnerRoomFilterActivity;
import com.melvelix.customer.activity.DinnerRoomListActivity;
import com.melvelix.customer.activity.DinnerRoomSeatSelectedActivity;
import com.melvelix.customer.activity.DinnerUserEvaluteListActivity;
import com.melvelix.customer.dto.dinner.cart.BookedCheckOrder;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book-dinner jobs B1-B10 against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookDinnerTest extends DiningTest {

	private static ListView pull(Activity a, int id) {
		// getRefreshableView gives the ListView inside the pull-to-refresh wrapper; that is the
		// one that holds the adapter.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Waits for n rows in the activity's pull-to-refresh list, looked up in each check. */
	private static void waitRows(final Activity a, final int id, final int n) throws Exception {
		waitFor(new Condition() {
			public boolean ok() {
				return rows(pull(a, id)) == n;
			}
		});
	}

	private static <T extends Activity> T started(final Activity from, final Class<T> type) throws Exception {
		waitFor(new Condition() {
			public boolean ok() {
				// peekNextStartedActivity leaves the intent in the queue, so next() can still take
				// it; consuming it here would lose it.
				Intent i = shadowOf(from).peekNextStartedActivity();
				return i != null && i.getComponent().getClassName().equals(type.getName());
			}
		});
		return next(from, type);
	}

	/** The page of restaurant 21 (海鲜大排档), loaded. */
	private DinnerRoomDetailActivity restaurant() throws Exception {
		return shown(Robolectric.buildActivity(DinnerRoomDetailActivity.class,
				intent(DinnerRoomDetailActivity.class, "storeId", "21")).setup().get());
	}

	private static DinnerRoomDetailActivity shown(final DinnerRoomDetailActivity d) throws Exception {
		waitFor(new Condition() {
			public boolean ok() {
				// The restaurant's name showing in the title means its detail reply has arrived.
				return "海鲜大排档".equals(((TextView) d.findViewById(R.id.activity_dinner_room_roomName_text)).getText().toString());
			}
		});
		return d;
	}

	/** The booking screen, from the home tab's 订座 tile (jrmobile://bookdinner). */
	private static BookDinnerActivity bookingScreen() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(new Condition() {
			public boolean ok() {
				// The home tile is only tapped once ovalLayout has two children, the state this
				// wait expects the home page to reach.
				return ((LinearLayout) main.findViewById(R.id.ovalLayout)).getChildCount() == 2;
			}
		});
		main.findViewById(R.id.home_page_new_1f_focus_img2).performClick();
		BookDinnerActivity home = next(main, BookDinnerActivity.class);
		// settle() lets the booking screen's first requests finish; the address located there is
		// what testB1_findRestaurant searches by.
		settle();
		return home;
	}

	/** Scrolls a wheel of the screen by n items, as a finger does (n < 0: upwards). */
	private static void spin(Activity a, int id, int n) {
		View w = a.findViewById(id);
		for (int i = 0; i < Math.abs(n); i++) {
			// Each event is an ACTION_UP above the wheel (y = −1) or just below it (height + 1),
			// and moves the wheel one item that way.
			w.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, n < 0 ? -1 : w.getHeight() + 1, 0));
		}
	}

	/** The wheel's third day (the day after tomorrow in the zone DiningTest sets), in the given pattern. */
	private static String inTwoDays(String pattern) {
		// Now plus 2 × 86 400 000 ms is two days on, formatted in the default zone.
		return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() + 2 * 86400000L));
	}

	@Test
	public void testB1_findRestaurant() throws Exception {
		BookDinnerActivity home = bookingScreen();
		home.findViewById(R.id.activity_book_dinner_prebook_btn).performClick();
		final DinnerRoomListActivity list = next(home, DinnerRoomListActivity.class);
		// the located address (市南区) is the first keyword
		waitRows(list, R.id.dinnerroom_pulltorefresh, 1);
		// a filter by district: 李沧区 has no restaurant, so the blank view shows
		list.getActionBarRight().performClick();
		final DinnerRoomFilterActivity f = next(list, DinnerRoomFilterActivity.class);
		waitFor(new Condition() {
			public boolean ok() {
				return ((ExpandableListView) f.findViewById(R.id.dinnerroom_filter_expandableListview)).getExpandableListAdapter() != null;
			}
		});
		ExpandableListView groups = (ExpandableListView) f.findViewById(R.id.dinnerroom_filter_expandableListview);
		// The first filter group is expanded, and the looper is idled so its children are in place
		// before the click.
		groups.expandGroup(0);
		ShadowLooper.idleMainLooper();
		// In an expanded list the flat positions run group 0 at 0, then its children from 1, so
		// flat position 3 is group 0's third child.
		groups.performItemClick(null, 3, 0);
		f.getActionBarRight().performClick();
		// The filter's result is handed back by hand, along with the intent the list started it
		// with.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
		waitFor(new Condition() {
			public boolean ok() {
				return list.findViewById(R.id.blank).getVisibility() == View.VISIBLE;
			}
		});
		// The blank view shows, and no restaurant rows are left.
		assertEquals(0, rows(pull(list, R.id.dinnerroom_pulltorefresh)));
	}

	/** The located address, its street changed on the address screen, comes back whole: city, district, street. */
	@Test
	public void testB1_changeAddress() throws Exception {
		BookDinnerActivity home = bookingScreen();
		home.findViewById(R.id.activity_book_dinner_addr_lin).performClick();
		BookDinnerAddrEditActivity edit = next(home, BookDinnerAddrEditActivity.class);
		((EditText) edit.findViewById(R.id.editText1)).setText("香港中路10号");
		edit.getActionBarRight().performClick();
		// The edit screen's result is fed back to the booking screen, which rebuilds the full
		// address from province, city, district and the new street.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("山东省青岛市市南区香港中路10号", ((TextView) home.findViewById(R.id.activity_book_dinner_addr)).getText().toString());
	}

	@Test
	public void testB2_viewRestaurant() throws Exception {
		DinnerRoomDetailActivity d = restaurant();
		// The phone and the sales words come from restaurant 21's record.
		assertEquals("0532-81111111", ((TextView) d.findViewById(R.id.dinnerroom_detail_linkphone_text)).getText().toString());
		assertEquals("消费满200送啤酒", ((TextView) d.findViewById(R.id.dinnerroom_detail_saleswords_text)).getText().toString());
		d.findViewById(R.id.dinnerroom_detail_userevaluate_lin).performClick();
		final DinnerUserEvaluteListActivity reviews = next(d, DinnerUserEvaluteListActivity.class);
		settle();
		// The tag text opens table selection, passing the store id on.
		d.findViewById(R.id.activity_dinner_room_tag_text).performClick();
		Intent seat = shadowOf(d).getNextStartedActivity();
		assertEquals(DinnerRoomSeatSelectedActivity.class.getName(), seat.getComponent().getClassName());
		assertEquals("21", seat.getStringExtra("storeId"));
		// favourite: once saved, the page says so
		login();
		// A page built after logging in is used, because the page built before it was opened while
		// logged out.
		restaurant().getActionBarRight().performClick();
		waitFor(new Condition() {
			public boolean ok() {
				// Waits until the user's record on the server contains CT0001.
				return server.user("13800000000").toString().contains("CT0001");
			}
		});
		d = restaurant();
		d.getActionBarRight().performClick();
		// A page that knows the restaurant is already a favourite answers the second tap with a
		// toast instead of a request.
		assertEquals(d.getString(R.string.product_fav_already_text), toast());
	}

	/** The latest popup window the app showed. */
	private static android.widget.PopupWindow popup() {
		// Idling first runs any pending show, so the popup that has just been asked for is the one
		// found.
		ShadowLooper.idleMainLooper();
		return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The tables screen of restaurant 21. */
	private static DinnerRoomSeatSelectedActivity tables() {
		return Robolectric.buildActivity(DinnerRoomSeatSelectedActivity.class,
				intent(DinnerRoomSeatSelectedActivity.class, "storeId", "21", "storeName", "海鲜大排档")).setup().get();
	}

	/** Logged in, taps "+" on the first table of the screen. */
	private DinnerRoomSeatSelectedActivity seatTaken(DinnerRoomSeatSelectedActivity s) throws Exception {
		waitRows(s, R.id.activty_dinner_room_seat_pulltorefresh, 2);
		ListView l = pull(s, R.id.activty_dinner_room_seat_pulltorefresh);
		// getView builds a fresh view for position 1, the first table, and clicks its add image.
		l.getAdapter().getView(1, null, l).findViewById(R.id.dinner_room_seat_add_img).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				// Waits until the server's rcart holds seat "1".
				return server.user("13800000000").getAsJsonArray("rcart").toString().contains("\"seat\":\"1\"");
			}
		});
		settle();
		return s;
	}

	/** The dish list of the menu's page. */
	private static ListView dishes(Activity c) {
		View page = c.findViewById(R.id.activity_cook_category_viewpager).findViewById(R.id.cook_category_page_item_pulltorefresh);
		// The page may not be built yet, in which case this answers null; dishTaken checks for
		// that.
		return page == null ? null : ((PullToRefreshListView) page).getRefreshableView();
	}

	/** The menu of restaurant 21 for booking. */
	private static CookCategoryActivity menu() {
		return Robolectric.buildActivity(CookCategoryActivity.class,
				intent(CookCategoryActivity.class, "store_id", "21", "store_name", "海鲜大排档")).setup().get();
	}

	/** Logged in, taps "+" on the first dish of the menu. */
	private CookCategoryActivity dishTaken(final CookCategoryActivity c) throws Exception {
		// the menu's reply may rebuild the pages: look the list up each time
		waitFor(new Condition() {
			public boolean ok() {
				ListView l = dishes(c);
				// Three rows must be in place before the first dish is taken.
				return l != null && rows(l) == 3;
			}
		});
		ListView l = dishes(c);
		l.getAdapter().getView(1, null, l).findViewById(R.id.cook_category_list_item_add_img).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				// The action bar's right layout becomes visible once a dish is in the cart;
				// testB4_preOrderDishes reads the count there.
				return c.getActionBarRightLayout().getVisibility() == View.VISIBLE;
			}
		});
		return c;
	}

	/** The tables screen's "下一步", then the popup's 继续点菜. */
	private static void orderDishes(DinnerRoomSeatSelectedActivity s) throws Exception {
		// With a table taken, the bottom bar opens a popup; without one, it gives the alarm toast
		// instead (B3).
		s.findViewById(R.id.activty_dinner_room_seat_bottom_layout).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return popup() != null && popup().isShowing();
			}
		});
		// The popup's negative button leads on to the menu.
		popup().getContentView().findViewById(R.id.negativeButton).performClick();
	}

	/**
	 * As a user books from the home tile: the wheel on the day after tomorrow, 12:00, 2 people; 预订, the restaurant,
	 * 立即预订, a table, 继续点菜, a dish, the cart's 提交: the confirm screen.
	 */
	private CookOrderConfirmActivity confirm() throws Exception {
		login();
		BookDinnerActivity home = bookingScreen();
		// The three spins set the day after tomorrow, 12:00 and 2 people, which
		// testB6_confirmAndSubmit checks on the confirm screen and in the stored order.
		spin(home, R.id.date_wheel, 2);
		spin(home, R.id.time_wheel, 24);
		spin(home, R.id.personCount_wheel, -2);
		home.findViewById(R.id.activity_book_dinner_prebook_btn).performClick();
		DinnerRoomListActivity list = next(home, DinnerRoomListActivity.class);
		waitRows(list, R.id.dinnerroom_pulltorefresh, 1);
		// Position 1 skips the header and opens the single restaurant found.
		pull(list, R.id.dinnerroom_pulltorefresh).performItemClick(null, 1, 0);
		DinnerRoomDetailActivity d = shown(next(list, DinnerRoomDetailActivity.class));
		d.findViewById(R.id.activity_dinner_room_tag_text).performClick();
		DinnerRoomSeatSelectedActivity s = seatTaken(next(d, DinnerRoomSeatSelectedActivity.class));
		orderDishes(s);
		CookCategoryActivity c = dishTaken(next(s, CookCategoryActivity.class));
		c.findViewById(R.id.activty_cook_category_bottom_layout).performClick();
		final BookedCookListActivity b = next(c, BookedCookListActivity.class);
		waitFor(new Condition() {
			public boolean ok() {
				// The booked list shows the one table under booked_dinner_info before submitting.
				return rows((ListView) b.findViewById(R.id.booked_dinner_info)) == 1;
			}
		});
		b.findViewById(R.id.booked_submit).performClick();
		return started(b, CookOrderConfirmActivity.class);
	}

	@Test
	public void testB3_chooseTable() throws Exception {
		DinnerRoomSeatSelectedActivity s = tables();
		s.findViewById(R.id.activty_dinner_room_seat_bottom_layout).performClick();
		// While logged out, the table screen's next step sends the user to log in.
		assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		login();
		final DinnerRoomSeatSelectedActivity seats = tables();
		seats.findViewById(R.id.activty_dinner_room_seat_bottom_layout).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				// Once logged in, but with no table chosen, the next step only shows the alarm
				// tip.
				return seats.getString(R.string.book_dinner_seat_alarm_tip).equals(toast());
			}
		});
		s = seatTaken(seats);
		orderDishes(s);
		Intent menu = shadowOf(s).getNextStartedActivity();
		assertEquals(CookCategoryActivity.class.getName(), menu.getComponent().getClassName());
		// The menu is started for the same store, 21.
		assertEquals("21", menu.getStringExtra("store_id"));
	}

	@Test
	public void testB4_preOrderDishes() throws Exception {
		login();
		CookCategoryActivity c = dishTaken(menu());
		ListView l = dishes(c);
		// The first dish is priced at ¥35.00.
		assertEquals("¥35.00", ((TextView) l.getAdapter().getView(1, null, l).findViewById(R.id.cook_category_list_item_money_text)).getText().toString());
		// The cart badge counts 1 dish.
		assertEquals("1", ((TextView) c.getActionBarRightLayout().findViewById(R.id.user_evalute_user_upload_pic_index_text)).getText().toString());
		// the dish page adds one more
		final CookDetailActivity d = Robolectric.buildActivity(CookDetailActivity.class,
				intent(CookDetailActivity.class, "bookedType", "bookdinner", "product_id", "5001", "store_id", "21")).setup().get();
		waitFor(new Condition() {
			public boolean ok() {
				return "辣炒蛤蜊".equals(((TextView) d.findViewById(R.id.activity_cook_detail_dish_name_text)).getText().toString());
			}
		});
		// Adding from the dish page raises the same rcart line to quantity 2, and the page sets
		// result code 1020.
		d.findViewById(R.id.cook_detail_book_cook_btn).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return "已加入订单信息！".equals(toast());
			}
		});
		assertEquals(1020, shadowOf(d).getResultCode());
		assertEquals("2", server.user("13800000000").getAsJsonArray("rcart").get(0).getAsJsonObject().get("qty").getAsString());
	}

	@Test
	public void testB5_cartToConfirm() throws Exception {
		login();
		CookCategoryActivity c = dishTaken(menu());
		// dishes alone: a table is needed first
		c.findViewById(R.id.activty_cook_category_bottom_layout).performClick();
		final BookedCookListActivity b = next(c, BookedCookListActivity.class);
		waitFor(new Condition() {
			public boolean ok() {
				return rows((ListView) b.findViewById(R.id.booked_dishes_info)) == 1;
			}
		});
		// With dishes but no table, submitting is refused with a toast that asks for a seat.
		b.findViewById(R.id.booked_submit).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return "请选择就餐位".equals(toast());
			}
		});
		// leaving the list hands the booked count back to the menu
		settle();
		b.getActionBarLeft().performClick();
		// Leaving the list hands the booked count "1" back in its result intent.
		assertEquals("1", shadowOf(b).getResultIntent().getStringExtra("booked_count"));
	}

	@Test
	public void testB6_confirmAndSubmit() throws Exception {
		CookOrderConfirmActivity c = confirm();
		// The date is the day after tomorrow plus the 12:00 chosen on the time wheel, with seconds
		// as stored.
		String when = inTwoDays("yyyy-MM-dd") + " 12:00:00";
		assertEquals(when, ((BookedCheckOrder) c.getIntent().getSerializableExtra("check_order")).getUse_date());
		String shown = ((TextView) c.findViewById(R.id.order_confirm_date)).getText().toString();
		// The screen shows the date in a Chinese pattern, followed by the time and the head count.
		assertTrue(shown, shown.startsWith(inTwoDays("yyyy年MM月dd日")) && shown.endsWith("/12:00/2人"));
		assertEquals("1", ((TextView) c.findViewById(R.id.cook_order_roomcount_text)).getText().toString());
		assertEquals("1", ((TextView) c.findViewById(R.id.cook_order_dishcount_text)).getText().toString());
		((EditText) c.findViewById(R.id.cook_order_linkman_name_edit)).setText("");
		c.findViewById(R.id.take_away_order_submit_lin).performClick();
		// A blank contact name is refused before anything is sent.
		assertEquals("请输入联系人姓名", toast());
		((EditText) c.findViewById(R.id.cook_order_linkman_name_edit)).setText("王小明");
		c.findViewById(R.id.cook_order_identifysen_btn).performClick();
		settle();
		((EditText) c.findViewById(R.id.cook_order_identifysen_edit)).setText(server.smsCode("13800000000"));
		c.findViewById(R.id.take_away_order_submit_lin).performClick();
		CookOrderPayActivity pay = started(c, CookOrderPayActivity.class);
		Intent payment = shadowOf(pay).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
		// The booking's payment total is 55.00, and the contact phone is passed on to the payment
		// screen.
		assertEquals("55.00", payment.getStringExtra("total"));
		assertEquals("13800000000", payment.getStringExtra("tel"));
		// The stored order keeps the same date and time, and 2 diners.
		assertEquals(when, order().get("use_date").getAsString());
		assertEquals("2", order().get("use_nums").getAsString());
	}

	/** A booking placed through the confirm screen (B6); its order as the stand-in keeps it. */
	private JsonObject booking() throws Exception {
		CookOrderConfirmActivity c = confirm();
		// Same steps as testB6_confirmAndSubmit, except for the blank-name check.
		c.findViewById(R.id.cook_order_identifysen_btn).performClick();
		settle();
		((EditText) c.findViewById(R.id.cook_order_identifysen_edit)).setText(server.smsCode("13800000000"));
		c.findViewById(R.id.take_away_order_submit_lin).performClick();
		started(c, CookOrderPayActivity.class);
		return order();
	}

	private JsonObject order() {
		// The newest order is the last one in the server's list.
		return server.orders().get(server.orders().size() - 1).getAsJsonObject();
	}

	private BookDinnerOrderDetailActivity detail(final JsonObject o) throws Exception {
		final BookDinnerOrderDetailActivity d = fromMyOrders(BookDinnerOrderDetailActivity.class);
		waitFor(new Condition() {
			public boolean ok() {
				// Waits until the detail shows this booking's order number.
				return o.get("order_no").getAsString().equals(((TextView) d.findViewById(R.id.activity_order_detail_orderNum)).getText().toString());
			}
		});
		return d;
	}

	@Test
	public void testB7_manageBooking() throws Exception {
		JsonObject o = booking();
		BookDinnerOrderDetailActivity d = detail(o);
		assertEquals("海鲜大排档", ((TextView) d.findViewById(R.id.shop_name)).getText().toString());
		// unpaid: pay now goes to the payment screen
		d.getActionBarRight().performClick();
		PaymentActivity pay = started(d, PaymentActivity.class);
		assertEquals(o.get("order_no").getAsString(), pay.getIntent().getStringExtra("order_no"));
		// or cancel it
		final BookDinnerOrderDetailActivity d2 = detail(o);
		// A second detail is used for the cancel; its cancel button is showing.
		assertEquals(View.VISIBLE, d2.findViewById(R.id.activity_order_detail_cancelBtn).getVisibility());
		d2.findViewById(R.id.activity_order_detail_cancelBtn).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return d2.isFinishing();
			}
		});
		assertEquals(d2.getString(R.string.order_cancel_success), toast());
		// Cancelling stores status "7".
		assertEquals("7", order().get("order_status_id").getAsString());
	}

	@Test
	public void testB8_payAtRestaurant() throws Exception {
		JsonObject o = booking();
		String no = o.get("order_no").getAsString();
		// Status "2" is set before the detail opens; the pay button is used from that state.
		server.setOrderStatus(no, "2");
		BookDinnerOrderDetailActivity d = detail(order());
		d.findViewById(R.id.activity_order_detail_payBtn).performClick();
		Intent in = shadowOf(d).getNextStartedActivity();
		assertEquals(no, in.getStringExtra("orderNum"));
		org.robolectric.android.controller.ActivityController<BookPayInResturantActivity> pc = Robolectric.buildActivity(BookPayInResturantActivity.class, in).setup();
		final BookPayInResturantActivity p = pc.get();
		settle();
		p.findViewById(R.id.cook_cal).performClick();
		// An empty total is refused.
		assertEquals("请输入菜品总金额", toast());
		// 35.00 was paid ahead for the dish
		((EditText) p.findViewById(R.id.cook_total_price)).setText("30");
		p.findViewById(R.id.cook_cal).performClick();
		// 30 is refused because it is less than the amount already paid for the dishes.
		assertEquals("输入的总消费金额应大于等于已付菜金", toast());
		((EditText) p.findViewById(R.id.cook_total_price)).setText("100");
		p.findViewById(R.id.cook_cal).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				// A total of 100 gives 45.00, which is 100 less the 55.00 payment total asserted
				// in testB6_confirmAndSubmit.
				return ((TextView) p.findViewById(R.id.cook_total)).getText().toString().contains("45.00");
			}
		});
		// UnionPay answers unpaid: the screen offers a retry
		p.findViewById(R.id.cook_ok).performClick();
		// The controller is paused while the SDK's Initialize screen is started and resumed
		// afterwards, as when the user comes back from it; the retry dialog is expected then.
		pc.pause();
		started(p, Initialize.class);
		pc.resume();
		assertTrue(((AlertDialog) ShadowAlertDialog.getLatestDialog()).isShowing());
		// paid this time: the bill is settled and the result shows
		Utils.answerNextPaid();
		server.markPaid(no);
		p.findViewById(R.id.cook_ok).performClick();
		pc.pause();
		started(p, Initialize.class);
		pc.resume();
		started(p, PayResultActivity.class);
		// After paying at the restaurant, the order moves to status "11".
		assertEquals("11", order().get("order_status_id").getAsString());
	}

	@Test
	public void testB9_inviteFriends() throws Exception {
		JsonObject o = booking();
		server.setOrderStatus(o.get("order_no").getAsString(), "2");
		BookDinnerOrderDetailActivity d = detail(order());
		// The second action-bar button opens the invitation screen.
		d.getActionBarRight1().performClick();
		BookShareActivity share = next(d, BookShareActivity.class);
		((EditText) share.findViewById(R.id.content)).setText("不见不散");
		// SHOWN is cleared so that entry 0 is the share sent here.
		OnekeyShare.SHOWN.clear();
		share.findViewById(R.id.send).performClick();
		String text = (String) OnekeyShare.SHOWN.get(0).get("text");
		assertTrue(text, text.startsWith("优品小王喊你吃饭了！"));
		// The shared text carries the typed message and the restaurant's address.
		assertTrue(text, text.contains("不见不散") && text.contains("市南区云霄路88号"));
	}

	/** A booking the restaurant has marked for review, and the review screen its detail opens. */
	private MyEvaluteActivity reviewScreen() throws Exception {
		JsonObject o = booking();
		// Status "11" is set before the detail opens; its comment button is used from that state.
		server.setOrderStatus(o.get("order_no").getAsString(), "11");
		BookDinnerOrderDetailActivity d = detail(order());
		d.findViewById(R.id.activity_order_detail_commentBtn).performClick();
		return next(d, MyEvaluteActivity.class);
	}

	@Test
	public void testB10_rateRestaurant() throws Exception {
		final MyEvaluteActivity e = reviewScreen();
		((android.widget.RatingBar) e.findViewById(R.id.activity_my_eavlute_taste_score_bar)).setRating(5);
		e.findViewById(R.id.my_evalute_submit_btn).performClick();
		// One rating alone is refused with a toast.
		assertEquals("请认真填写评分及评论内容", toast());
		((android.widget.RatingBar) e.findViewById(R.id.activity_my_eavlute_environment_score_bar)).setRating(4);
		((android.widget.RatingBar) e.findViewById(R.id.activity_my_eavlute_service_score_bar)).setRating(4);
		((EditText) e.findViewById(R.id.activity_my_eavlute_edit)).setText("蛤蜊很鲜");
		e.findViewById(R.id.my_evalute_submit_btn).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return e.isFinishing();
			}
		});
		assertEquals("评价成功！", toast());
		// the review shows among the restaurant's reviews
		final DinnerUserEvaluteListActivity reviews = Robolectric.buildActivity(DinnerUserEvaluteListActivity.class,
				intent(DinnerUserEvaluteListActivity.class, "storeId", "21", "storeName", "海鲜大排档", "taste", "4.8", "environment", "4.5", "service", "4.6")).setup().get();
		// Two rows are expected: the one review restaurant 21 already has, plus this one.
		waitRows(reviews, R.id.activty_user_evalute_pulltorefresh, 2);
		ListView l = pull(reviews, R.id.activty_user_evalute_pulltorefresh);
		TextView first = (TextView) l.getAdapter().getView(1, null, l).findViewById(R.id.user_evalute_user_content_text);
		// Position 1, the first row after the header, holds the new review, so the newest comes
		// first.
		assertEquals("蛤蜊很鲜", first.getText().toString());
	}

	@Test
	public void testB11_rateOffline() throws Exception {
		final MyEvaluteActivity e = reviewScreen();
		((android.widget.RatingBar) e.findViewById(R.id.activity_my_eavlute_taste_score_bar)).setRating(5);
		((android.widget.RatingBar) e.findViewById(R.id.activity_my_eavlute_environment_score_bar)).setRating(4);
		((android.widget.RatingBar) e.findViewById(R.id.activity_my_eavlute_service_score_bar)).setRating(4);
		((EditText) e.findViewById(R.id.activity_my_eavlute_edit)).setText("蛤蜊很鲜");
		// the connection is gone when the review is sent: it says so and stays
		server.stop();
		e.findViewById(R.id.my_evalute_submit_btn).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				// The failure shows the connect_failure text, and the screen stays open.
				return e.getString(R.string.connect_failure).equals(toast());
			}
		});
		assertFalse(e.isFinishing());
	}
}
