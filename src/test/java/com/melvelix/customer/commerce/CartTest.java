/*
 * Exercises the cart tab of MainActivity and the order confirmation reached from it, checking
 * totals shown as text against the carts and orders kept by the inherited server. cart() logs in,
 * puts the cart tab's name in the static StaticInfo.mCurClickFragmentTag, builds MainActivity,
 * adds two products through ShoppingListServiceImpl, and waits on the server's cart size after
 * each add. It then pauses and resumes the activity so the tab lists both lines. Count changes,
 * invoices and delivery times go through child activities built from the intents started for a
 * result; their results are handed back with receiveResult.
 */
package com.melvelix.customer.commerce;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.activity.MainActivity;
import com.melvelix.customer.activity.OrderConfirmActivity;
import com.melvelix.customer.activity.OrderInvoiceActivity;
import com.melvelix.customer.activity.OrderNewShippingMethodActivity;
import com.melvelix.customer.activity.PaymentActivity;
import com.melvelix.customer.activity.ShoppingListCountSelectActivity;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.impl.ShoppingListServiceImpl;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs P5 (the cart tab) and P6 (confirm the order from the cart). */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends CommerceTest {

	/**
	 * Kept so a test can pause and resume the same MainActivity again after ordering, as
	 * testP6_cartEmptiedByOrder does.
	 */
	private ActivityController<MainActivity> controller;

	/** The cart tab with two products of two shops in it. */
	private MainActivity cart() throws Exception {
		login();
		StaticInfo.mCurClickFragmentTag = "购物车";
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = controller.get();
		// one after the other: the cart lists its shops in the order their products came
		add(main, "1011", "2", 1);
		add(main, "1041", "1", 2);
		// The adds went through the service and not the screen, so pausing and resuming is what
		// makes the tab show them.
		controller.pause().resume();
		waitFor(new Condition() {
			public boolean ok() {
				return ((ListView) main.findViewById(R.id.listview)).getAdapter().getCount() == 2;
			}
		});
		// the tab asks for its content twice on a resume: let both answers arrive
		settle();
		// populateItems creates the row views so item can reach into them.
		shadowOf((ListView) main.findViewById(R.id.listview)).populateItems();
		return main;
	}

	private void add(MainActivity main, String product, String qty, final int lines) throws Exception {
		// lines is the cart size expected on the server once this add lands: 1 after the first
		// add, 2 after the second.
		new ShoppingListServiceImpl(main).add(product, qty, null, null, null);
		waitFor(new Condition() {
			public boolean ok() {
				return server.user("13800000000").getAsJsonArray("cart").size() == lines;
			}
		});
	}

	private static String total(MainActivity main) {
		return ((TextView) main.findViewById(R.id.shopping_total_price)).getText().toString();
	}

	private static String total(OrderConfirmActivity confirm) {
		return ((TextView) confirm.findViewById(R.id.order_total_price)).getText().toString();
	}

	private static View item(MainActivity main, int shop) {
		ListView list = (ListView) main.findViewById(R.id.listview);
		shadowOf(list).populateItems();
		// Each call repopulates the list, since rows change after reloads; the first child of a
		// shop row's ll container is its first product.
		return ((android.view.ViewGroup) list.getChildAt(shop).findViewById(R.id.ll)).getChildAt(0);
	}

	@Test
	public void testP5_cart() throws Exception {
		final MainActivity main = cart();
		// 2 x 29.90 + 58.00
		assertTrue(total(main), total(main).contains("117.80"));
		// One more of shop 0's item gives 3 x 29.90 + 58.00 = 147.70.
		item(main, 0).findViewById(R.id.count_add_btn).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return total(main).contains("147.70");
			}
		});
		// a typed count
		item(main, 1).findViewById(R.id.count_et).performClick();
		Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
		ShoppingListCountSelectActivity count = Robolectric.buildActivity(ShoppingListCountSelectActivity.class, asked).setup().get();
		((EditText) count.findViewById(R.id.product_select_count_et)).setText("2");
		count.findViewById(R.id.ok).performClick();
		shadowOf(main).receiveResult(asked, shadowOf(count).getResultCode(), shadowOf(count).getResultIntent());
		waitFor(new Condition() {
			public boolean ok() {
				return total(main).contains("205.70");
			}
		});
		// untick all but the first shop's item, then delete it
		((android.widget.CheckBox) item(main, 1).findViewById(R.id.product_check)).performClick();
		// With shop 1's item unticked, only 3 x 29.90 = 89.70 remains in the total.
		assertTrue(total(main), total(main).contains("89.70"));
		main.getActionBarRight().performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Confirming the delete dialog removes the ticked line, leaving one line in the server's
		// cart.
		d.findViewById(R.id.positiveButton).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return server.user("13800000000").getAsJsonArray("cart").size() == 1;
			}
		});
		settle();
		// nothing ticked: nothing to delete
		((android.widget.CheckBox) item(main, 0).findViewById(R.id.product_check)).performClick();
		main.getActionBarRight().performClick();
		assertEquals("请选择要删除的商品！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void testP6_cartEmptiedByOrder() throws Exception {
		final MainActivity main = cart();
		main.findViewById(R.id.shopping_order_ok).performClick();
		final OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, started(main, OrderConfirmActivity.class)).setup().get();
		waitFor(new Condition() {
			public boolean ok() {
				return total(confirm).contains("117.80");
			}
		});
		settle();
		confirm.findViewById(R.id.order_submit).performClick();
		confirmEveningSlot();
		started(confirm, PaymentActivity.class);
		// back on the cart tab, its reply is empty: the ordered rows and their total are gone
		controller.pause().resume();
		waitFor(new Condition() {
			public boolean ok() {
				return ((ListView) main.findViewById(R.id.listview)).getAdapter().getCount() == 0;
			}
		});
		// Once the empty reply lands, the total text shows 0.00.
		assertTrue(total(main), total(main).contains("0.00"));
	}

	@Test
	public void testP6_confirmOrder() throws Exception {
		MainActivity main = cart();
		main.findViewById(R.id.shopping_order_ok).performClick();
		Intent in = started(main, OrderConfirmActivity.class);
		// The select extra holds 2 entries for the two ticked lines.
		assertEquals(2, in.getStringArrayListExtra("select").size());
		final OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, in).setup().get();
		// 117.80, free delivery from 99
		waitFor(new Condition() {
			public boolean ok() {
				return total(confirm).contains("117.80");
			}
		});
		// the coupon (100 off 10)
		((android.widget.Spinner) confirm.findViewById(R.id.order_discount)).setSelection(1);
		waitFor(new Condition() {
			public boolean ok() {
				// 117.80 - 10 = 107.80 after the coupon.
				return total(confirm).contains("107.80");
			}
		});
		// an invoice
		confirm.findViewById(R.id.order_invoice_lin).performClick();
		Intent asked = shadowOf(confirm).getNextStartedActivityForResult().intent;
		OrderInvoiceActivity invoice = Robolectric.buildActivity(OrderInvoiceActivity.class, asked).setup().get();
		invoice.findViewById(R.id.invoice_submit).performClick();
		// Submitting without a title is refused with a toast; the second submit with a title sets
		// the result handed back.
		assertEquals("请填写发票抬头", ShadowToast.getTextOfLatestToast());
		((EditText) invoice.findViewById(R.id.order_invoice_title)).setText("青岛某公司");
		invoice.findViewById(R.id.invoice_submit).performClick();
		shadowOf(confirm).receiveResult(asked, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
		// asked again, the invoice screen shows the title given
		confirm.findViewById(R.id.order_invoice_lin).performClick();
		invoice = Robolectric.buildActivity(OrderInvoiceActivity.class, shadowOf(confirm).getNextStartedActivityForResult().intent).setup().get();
		// Reopening the invoice screen shows the title passed back into it.
		assertEquals("青岛某公司", ((EditText) invoice.findViewById(R.id.order_invoice_title)).getText().toString());
		// a delivery day: the first one offered, with its first time
		confirm.findViewById(R.id.rl_shipping_time).performClick();
		asked = shadowOf(confirm).getNextStartedActivityForResult().intent;
		// sendTime is set to "" before the delivery screen is built; confirming with nothing
		// picked shows a toast.
		OrderNewShippingMethodActivity when = Robolectric.buildActivity(OrderNewShippingMethodActivity.class, asked.putExtra("sendTime", "")).setup().get();
		when.getActionBarRightText().performClick();
		assertEquals("请选择收货的日期和时间", ShadowToast.getTextOfLatestToast());
		when.findViewById(R.id.selected_date_text).performClick();
		// The popup's confirm button takes the first date and time offered.
		shadowOf(when.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_time_confirm_btn).performClick();
		when.getActionBarRightText().performClick();
		// The chosen shipping_item must appear on the confirm screen and as shipping.delivery in
		// the stored order.
		String day = shadowOf(when).getResultIntent().getStringExtra("shipping_item");
		shadowOf(confirm).receiveResult(asked, shadowOf(when).getResultCode(), shadowOf(when).getResultIntent());
		assertEquals(day, ((TextView) confirm.findViewById(R.id.order_shipping_method)).getText().toString());
		settle();
		confirm.findViewById(R.id.order_submit).performClick();
		confirmEveningSlot();
		Intent pay = started(confirm, PaymentActivity.class);
		// The payment total matches the discounted sum, the first stored order carries the invoice
		// title, and the server's cart is left empty.
		assertEquals("107.80", pay.getStringExtra("total"));
		JsonObject order = server.orders().get(0).getAsJsonObject();
		assertEquals("青岛某公司", order.get("invoice_value").getAsString());
		assertEquals(day, order.getAsJsonObject("shipping").get("delivery").getAsString());
		assertEquals(0, server.user("13800000000").getAsJsonArray("cart").size());
	}
}
