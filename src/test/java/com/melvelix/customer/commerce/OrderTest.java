/*
 * Robolectric tests that drive the customer's order screens end to end: the order list and its
 * tabs, order detail with pay and cancel, delivery tracking on the map, product review, return
 * requests and the return records. Each test logs in, creates orders through placeOrder(), and
 * moves them with server.setOrderStatus into the state a screen needs before opening it. order()
 * turns the order number carried by the payment intent into the server's order_id, which the
 * detail, review and return screens take as an extra. Screens are built straight from intents by
 * open(), and every check that waits on a server reply is polled with waitFor. Outcomes are
 * checked both in the views and in the server's stored orders, read through stored().
 */
package com.melvelix.customer.commerce;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.AssessProductActivity;
import com.melvelix.customer.activity.OrderDetailActivity;
import com.melvelix.customer.activity.OrderNewListActivity;
import com.melvelix.customer.activity.OrderTrackingActivity;
import com.melvelix.customer.activity.PaymentActivity;
import com.melvelix.customer.activity.ProductRejectedDetailActivity;
import com.melvelix.customer.activity.ProductReviewsListActivity;
import com.melvelix.customer.activity.ProjectRejectedActivity;
import com.melvelix.customer.activity.ReturnProductActivity;
import com.melvelix.customer.activity.fragment.OrderContentListFragment;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs P8-P12: my orders, tracking, reviews, returns. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends CommerceTest {

	/** Places an order and moves it to the given state; answers its id. */
	private String order(String productId, String status) throws Exception {
		// placeOrder answers the intent started for the payment screen; its order_no extra is the
		// only handle the test gets on the new order.
		String no = placeOrder(productId, 1).getStringExtra("order_no");
		// A freshly placed order already has status "1", so the server is only asked to change it
		// for any other state.
		if (!"1".equals(status)) {
			server.setOrderStatus(no, status);
		}
		// Linear scan of the server's orders for the matching number; answers null if none carries
		// it, and that null would then be passed on as an extra.
		for (int i = 0; i < server.orders().size(); i++) {
			JsonObject o = server.orders().get(i).getAsJsonObject();
			if (no.equals(o.get("order_no").getAsString())) {
				return o.get("order_id").getAsString();
			}
		}
		return null;
	}

	/**
	 * Same scan as order(), keyed on order_id instead of the number, so the asserts can read
	 * fields the app changed, such as the status after a cancel.
	 */
	private JsonObject stored(String orderId) {
		for (int i = 0; i < server.orders().size(); i++) {
			JsonObject o = server.orders().get(i).getAsJsonObject();
			if (orderId.equals(o.get("order_id").getAsString())) {
				return o;
			}
		}
		return null;
	}

	/** Rows of a list, without the pull-to-refresh header and footer. */
	private static int count(ListView l) {
		// Answers -1 while no adapter is set, so a wait for a row count cannot pass before the
		// list has loaded. Example: an adapter count of 4 with one header and one footer gives 2
		// rows.
		return l.getAdapter() == null ? -1 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/**
	 * setup() takes the activity through create, start and resume, so the screen has already sent
	 * its first requests when it is returned.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent in) {
		return Robolectric.buildActivity(type, in).setup().get();
	}

	@Test
	public void testP8_myOrders() throws Exception {
		login();
		order("1011", "1");
		// Only the second order's id is kept, because the list shows the newest first and that row
		// is the one opened below.
		final String second = order("1041", "1");
		// initPosition 1 makes the pager open on tab 1; both new orders are still in status "1"
		// and are expected there.
		ActivityController<OrderNewListActivity> lc = Robolectric.buildActivity(OrderNewListActivity.class,
				new Intent().putExtra("initPosition", 1)).setup();
		final OrderNewListActivity list = lc.get();
		ViewPager pager = (ViewPager) list.findViewById(R.id.category_layout_pager);
		assertEquals(1, pager.getCurrentItem());
		final OrderContentListFragment unpaid = (OrderContentListFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
		waitFor(new Condition() {
			public boolean ok() {
				// Waits until both orders placed above show as rows.
				return count((ListView) unpaid.getView().findViewById(android.R.id.list)) == 2;
			}
		});
		ListView rows = (ListView) unpaid.getView().findViewById(android.R.id.list);
		// no more pages
		unpaid.onPullUpToRefresh(null);
		waitFor(new Condition() {
			public boolean ok() {
				return "没有更多订单了".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// the newest first: open it
		shadowOf(rows).populateItems();
		// Position 1 is the first data row after the header, which is the newer order.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		// The list starts the detail for a result, so its intent comes from the for-result queue
		// and not from the plain started one.
		Intent in = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(second, in.getStringExtra("orderId"));
		// The list is paused while the detail runs, so that the resume() further down runs its
		// reload, as when the user comes back.
		lc.pause();
		final OrderDetailActivity detail = open(OrderDetailActivity.class, in);
		waitFor(new Condition() {
			public boolean ok() {
				return ((TextView) detail.findViewById(R.id.activity_order_detail_orderNum)).getText().length() > 0;
			}
		});
		// 68.00 is product 1041 at quantity 1, the same total PaymentTest sees for this product.
		assertTrue(((TextView) detail.findViewById(R.id.order_total_price)).getText().toString().contains("68.00"));
		// pay now
		detail.getActionBarRight().performClick();
		// The detail's action-bar button pays now and passes its total on to the payment screen.
		assertEquals("68.00", started(detail, PaymentActivity.class).getStringExtra("total"));
		// cancel
		final OrderDetailActivity again = open(OrderDetailActivity.class, in);
		waitFor(new Condition() {
			public boolean ok() {
				// The cancel button only shows once the detail has loaded, so it is waited for
				// before clicking.
				return again.findViewById(R.id.activity_order_detail_cancelBtn).getVisibility() == View.VISIBLE;
			}
		});
		again.findViewById(R.id.activity_order_detail_cancelBtn).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return again.isFinishing();
			}
		});
		// Cancelling stores status "7" for the order on the server.
		assertEquals("7", stored(second).get("order_status_id").getAsString());
		// back on the list: each tab's reload replaces its rows
		shadowOf(list).receiveResult(in, Activity.RESULT_CANCELED, null);
		lc.resume();
		settle();
		assertEquals(1, count(tabRows(list, 1)));
		assertEquals(2, count(tabRows(list, 0)));
	}

	private static ListView tabRows(OrderNewListActivity list, int tab) {
		// Reaches a tab's list through the pager adapter's getItem, the same route the test uses
		// for the unpaid tab.
		ViewPager pager = (ViewPager) list.findViewById(R.id.category_layout_pager);
		return (ListView) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab)
				.getView().findViewById(android.R.id.list);
	}

	@Test
	public void testP9_tracking() throws Exception {
		login();
		// an order from 崂山茶酒行 (DP0002, not the first shop), delivered to 市南区
		String id = order("1041", "9");
		final OrderDetailActivity detail = open(OrderDetailActivity.class, new Intent().putExtra("orderId", id));
		waitFor(new Condition() {
			public boolean ok() {
				return detail.findViewById(R.id.activity_order_detail_orderTracking).getVisibility() == View.VISIBLE;
			}
		});
		detail.findViewById(R.id.activity_order_detail_orderTracking).performClick();
		final OrderTrackingActivity t = next(detail, OrderTrackingActivity.class);
		waitFor(new Condition() {
			public boolean ok() {
				// More than one overlay means the map holds more than a single item before the
				// markers are read.
				return ((MapView) t.findViewById(R.id.bmapView)).getMap().getOverlays().size() > 1;
			}
		});
		MapView map = (MapView) t.findViewById(R.id.bmapView);
		// the route runs from the order's shop to the delivery district
		List<Marker> ends = new ArrayList<Marker>();
		// The checks rely on overlay order: the first marker found is the shop's end and is
		// checked by latitude, the second is the delivery end and is checked by longitude.
		for (Overlay o : map.getMap().getOverlays()) {
			if (o instanceof Marker) {
				ends.add((Marker) o);
			}
		}
		assertEquals(36.0701, ends.get(0).getPosition().latitude, 1e-9);
		assertEquals(120.3950, ends.get(1).getPosition().longitude, 1e-9);
		// the driver's card; its phone icon dials the driver
		assertTrue(map.getChildCount() > 0);
		map.findViewById(R.id.infowindow_tracking_phone).performClick();
		// The dial intent's data is "tel:" followed by the driver's number.
		assertEquals("tel:13700000000", shadowOf(t).getNextStartedActivity().getDataString());
	}

	@Test
	public void testP10_review() throws Exception {
		login();
		// Status "11" is set so the review screen will accept the order.
		String id = order("1011", "11");
		final AssessProductActivity a = open(AssessProductActivity.class, new Intent().putExtra("orderId", id));
		waitFor(new Condition() {
			public boolean ok() {
				// One child per product line; the order holds a single product.
				return ((LinearLayout) a.findViewById(R.id.activity_assess_product_container)).getChildCount() == 1;
			}
		});
		LinearLayout items = (LinearLayout) a.findViewById(R.id.activity_assess_product_container);
		// Sending before any rating is given is refused with the assess_score toast.
		send(items).performClick();
		assertEquals(a.getString(R.string.assess_score), ShadowToast.getTextOfLatestToast());
		View item = items.getChildAt(0);
		((RatingBar) item.findViewById(R.id.assess_item_productScore)).setRating(4);
		((RatingBar) item.findViewById(R.id.assess_item_serviceScore)).setRating(5);
		((EditText) item.findViewById(R.id.assess_item_assessEditText)).setText("很甜");
		send(items).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return a.isFinishing();
			}
		});
		// RESULT_OK is what the screen hands back to its caller after a successful review.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// the review shows with the product's
		final ProductReviewsListActivity reviews = open(ProductReviewsListActivity.class, new Intent().putExtra("product_id", "101"));
		waitFor(new Condition() {
			public boolean ok() {
				// Two rows are expected: the review that product 101 already has, as
				// testP1_productDetail also finds, plus this one.
				return count((ListView) reviews.findViewById(android.R.id.list)) == 2;
			}
		});
		ListView rows = (ListView) reviews.findViewById(android.R.id.list);
		shadowOf(rows).populateItems();
		// Child 1, the first row after the header, holds the new review, so the newest comes
		// first.
		assertEquals("很甜", ((TextView) rows.getChildAt(1).findViewById(R.id.review_text)).getText().toString());
	}

	/** The screen's send button, after the product rows (each row holds a hidden one of its own). */
	private static View send(LinearLayout items) {
		ViewGroup parent = (ViewGroup) items.getParent();
		// The send button is taken as the sibling right after the product container, so the test
		// depends on that layout order.
		return parent.getChildAt(parent.indexOfChild(items) + 1);
	}

	/** Asks for the return of the order's product, showing the checks on the way. */
	private void askReturn(String id) throws Exception {
		// The screen takes the order id as returnOrderId and the amount as orderMoney.
		final ReturnProductActivity r = open(ReturnProductActivity.class, new Intent().putExtra("returnOrderId", id)
				.putExtra("orderMoney", "39.90"));
		waitFor(new Condition() {
			public boolean ok() {
				return ((LinearLayout) r.findViewById(R.id.return_detail_product_container)).getChildCount() == 1;
			}
		});
		LinearLayout items = (LinearLayout) r.findViewById(R.id.return_detail_product_container);
		// Submitting with no product checked is refused with the no-products toast.
		r.getActionBarRight().performClick();
		assertEquals(r.getString(R.string.return_product_no_products), ShadowToast.getTextOfLatestToast());
		((CheckBox) findCheckBox(items)).setChecked(true);
		((EditText) r.findViewById(R.id.activity_return_product_wantReturnMoney)).setText("30");
		((EditText) r.findViewById(R.id.activity_return_product_returnReason)).setText("不新鲜");
		((EditText) r.findViewById(R.id.activity_return_product_contactMan)).setText("王小明");
		((EditText) r.findViewById(R.id.activity_return_product_contactPhone)).setText("13800000000");
		// 30 is refused with moneyError, even though it is below the 39.90 passed as orderMoney.
		r.getActionBarRight().performClick();
		assertEquals(r.getString(R.string.return_product_moneyError), ShadowToast.getTextOfLatestToast());
		((EditText) r.findViewById(R.id.activity_return_product_wantReturnMoney)).setText("29.90");
		r.getActionBarRight().performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return r.isFinishing();
			}
		});
		assertEquals(r.getString(R.string.return_product_apply_success), ShadowToast.getTextOfLatestToast());
	}

	private static View findCheckBox(View v) {
		// Depth-first search in child order; answers the first CheckBox found, or null when the
		// subtree has none.
		if (v instanceof CheckBox) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View c = findCheckBox(((ViewGroup) v).getChildAt(i));
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	@Test
	public void testP11_returnRequest() throws Exception {
		login();
		String id = order("1011", "10");
		askReturn(id);
		// The order's only product was returned, and the stored order has is_all_return set to
		// "1".
		assertEquals("1", stored(id).get("is_all_return").getAsString());
	}

	@Test
	public void testP11_returnAmountNotANumber() throws Exception {
		login();
		// The same screen as in askReturn, but with "." as the amount, which is no number.
		final ReturnProductActivity r = open(ReturnProductActivity.class, new Intent().putExtra("returnOrderId", order("1011", "10"))
				.putExtra("orderMoney", "39.90"));
		waitFor(new Condition() {
			public boolean ok() {
				return ((LinearLayout) r.findViewById(R.id.return_detail_product_container)).getChildCount() == 1;
			}
		});
		((CheckBox) findCheckBox(r.findViewById(R.id.return_detail_product_container))).setChecked(true);
		((EditText) r.findViewById(R.id.activity_return_product_wantReturnMoney)).setText(".");
		r.getActionBarRight().performClick();
		// The non-numeric amount gives the same moneyError toast, and the screen stays open.
		assertEquals(r.getString(R.string.return_product_moneyError), ShadowToast.getTextOfLatestToast());
		assertTrue(!r.isFinishing());
	}

	@Test
	public void testP12_returnRecords() throws Exception {
		login();
		askReturn(order("1011", "10"));
		// The records list is opened with an empty intent; the one return asked above should show
		// as its only row.
		final ProjectRejectedActivity list = open(ProjectRejectedActivity.class, new Intent());
		waitFor(new Condition() {
			public boolean ok() {
				return count((ListView) list.findViewById(android.R.id.list)) == 1;
			}
		});
		ListView rows = (ListView) list.findViewById(android.R.id.list);
		shadowOf(rows).populateItems();
		// Position 1 skips the header and opens that return's detail.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		final ProductRejectedDetailActivity d = next(list, ProductRejectedDetailActivity.class);
		waitFor(new Condition() {
			public boolean ok() {
				// Waits until the detail's price line shows the 29.90 asked for.
				return ((TextView) d.findViewById(R.id.activity_return_product_detail_returnPriceAndQuantity)).getText().toString().contains("29.90");
			}
		});
		// A return that was just asked for shows the status text checked here.
		assertEquals("审核中", ((TextView) d.findViewById(R.id.activity_return_product_detail_status)).getText().toString());
	}
}
