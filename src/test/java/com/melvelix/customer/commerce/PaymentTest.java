/*
 * Tests the payment screen reached through a real order placement: paying by balance with the pay
 * password, paying part by balance and the rest by another method, and a third-party method that
 * reports unpaid until the test says otherwise. payment() logs in, places the order, keeps its
 * order_no in a field for later markPaid calls, and waits until the seed balance of 500.00 shows.
 * For a payment to go through, two things are set: the payment SDK class's answerNextPaid, so that
 * its next call reports paid, and server.markPaid, so that the server accepts it. status() reads
 * the stored order back from the server after each step.
 */
package com.melvelix.customer.commerce;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.PayByBalanceActivity;
import com.melvelix.customer.activity.PayCurrentByBalanceActivity;
import com.melvelix.customer.activity.PayResultActivity;
import com.melvelix.customer.activity.PaymentActivity;
import com.melvelix.customer.view.ClearEditText;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job P7: pay an order from the payment screen. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends CommerceTest {

	/**
	 * Set by payment(); markPaid needs it because the SDK stubs answer without an order.
	 */
	private String orderNo;

	private PaymentActivity payment(String productId, int qty) throws Exception {
		login();
		Intent in = placeOrder(productId, qty);
		orderNo = in.getStringExtra("order_no");
		final PaymentActivity p = Robolectric.buildActivity(PaymentActivity.class, in).setup().get();
		waitFor(new Condition() {
			public boolean ok() {
				// The balance text appearing means the screen's requests are done; every test here
				// relies on the seed balance of 500.00.
				return ((TextView) p.findViewById(R.id.payment_balance)).getText().toString().contains("500.00");
			}
		});
		return p;
	}

	private String status() {
		// Each test places exactly one order through payment(), and that order is read here as the
		// first one stored.
		return server.orders().get(0).getAsJsonObject().get("order_status_id").getAsString();
	}

	/** Waits for a message box with the text (the requests' progress boxes come and go before it). */
	private static void alert(final String text) throws Exception {
		waitFor(new Condition() {
			public boolean ok() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// The progress boxes of requests also show up as the latest dialog, so only a box
				// with this exact message ends the wait.
				return d != null && d.isShowing() && text.equals(String.valueOf(shadowOf(d).getMessage()));
			}
		});
	}

	private static void choose(PaymentActivity p, int way) {
		GridView g = (GridView) p.findViewById(R.id.payment_way_grid);
		// Clicks with a null view, and with position and id both set to the index. The same index
		// can mean a different method once the grid has changed.
		g.performItemClick(null, way, way);
	}

	@Test
	public void testP7_payByBalance() throws Exception {
		// Product 1041 at quantity 1 comes to 68.00.
		PaymentActivity p = payment("1041", 1);
		choose(p, 0);
		final PayByBalanceActivity b = next(p, PayByBalanceActivity.class);
		assertTrue(((TextView) b.findViewById(R.id.order_price)).getText().toString().contains("68.00"));
		b.getActionBarRight().performClick();
		// An empty pay password is refused with a toast, before any request is sent.
		assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
		// a wrong pay password is refused
		((ClearEditText) b.findViewById(R.id.order_pay_pass)).setText("000000");
		b.getActionBarRight().performClick();
		alert("支付密码错误");
		// The wrong password leaves the order at status "1".
		assertEquals("1", status());
		((ClearEditText) b.findViewById(R.id.order_pay_pass)).setText("654321");
		b.getActionBarRight().performClick();
		PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, started(b, PayResultActivity.class)).setup().get();
		assertTrue(((TextView) result.findViewById(R.id.activity_pay_result_orderMoney)).getText().toString().contains("68.00"));
		// 500.00 − 68.00 = 432.00 is left on the seed user's balance.
		assertEquals("432.00", server.user("13800000000").get("balance").getAsString());
		// A paid order moves to status "2".
		assertEquals("2", status());
	}

	@Test
	public void testP7_balanceShortThenWechat() throws Exception {
		// 5 x 108.00 is more than the balance of 500.00
		PaymentActivity p = payment("1042", 5);
		choose(p, 0);
		// The balance does not cover the total, so choosing it starts PayCurrentByBalanceActivity
		// for a result, which asks to spend the whole balance.
		Intent asked = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(PayCurrentByBalanceActivity.class.getName(), asked.getComponent().getClassName());
		final PayCurrentByBalanceActivity b = Robolectric.buildActivity(PayCurrentByBalanceActivity.class, asked).setup().get();
		((EditText) b.findViewById(R.id.pay_balance_edit)).setText("654321");
		b.findViewById(R.id.ok).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return b.isFinishing();
			}
		});
		// Robolectric does not deliver results between built activities, so the confirm screen's
		// result is handed back to the payment screen by hand.
		shadowOf(p).receiveResult(asked, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
		// 540.00 − 500.00 = 40.00 is left to pay, and the balance drops to 0.00.
		assertTrue(((TextView) p.findViewById(R.id.payment_total)).getText().toString().contains("40.00"));
		assertEquals("0.00", server.user("13800000000").get("balance").getAsString());
		// the balance is gone from the choices; WeChat answers unpaid until the test says otherwise
		assertEquals(3, ((GridView) p.findViewById(R.id.payment_way_grid)).getAdapter().getCount());
		// With the grid down to 3 choices, index 1 is now the method checked below.
		choose(p, 1);
		alert("支付失败");
		assertEquals("1", status());
		// Both are needed: the SDK stub reports paid, and the server must also hold the order as
		// paid.
		IWXAPI.answerNextPaid();
		server.markPaid(orderNo);
		choose(p, 1);
		started(p, PayResultActivity.class);
		assertEquals("2", status());
	}

	@Test
	public void testP7_alipayUnpaidUnlessSet() throws Exception {
		final PaymentActivity p = payment("1011", 1);
		choose(p, 1);
		alert("支付失败");
		assertEquals("1", status());
		// paid on the phone but not confirmed by the provider: the server refuses
		PayTask.answerNextPaid();
		choose(p, 1);
		waitFor(new Condition() {
			public boolean ok() {
				return "支付未完成".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("1", status());
		// The SDK answer is set again here, because the previous call used it up.
		PayTask.answerNextPaid();
		server.markPaid(orderNo);
		choose(p, 1);
		started(p, PayResultActivity.class);
		assertEquals("2", status());
	}
}
