package com.melvelix.customer.commerce;

import android.app.Activity;
import android.content.Intent;

import com.melvelix.customer.AppTest;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.LoginActivity;
import com.melvelix.customer.activity.OrderConfirmActivity;
import com.melvelix.customer.activity.PaymentActivity;
import com.melvelix.customer.view.ClearEditText;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the product, cart, checkout and order tests: the seed user logs in through the real login screen. */
public abstract class CommerceTest extends AppTest {

	protected void login() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((ClearEditText) login.findViewById(R.id.activity_login_EditText_email)).setText("13800000000");
		((ClearEditText) login.findViewById(R.id.activity_login_EditText_password)).setText("123456");
		login.findViewById(R.id.activity_login_Button_login).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return login.isFinishing();
			}
		});
	}

	/** Buys a product now and submits the order as it is; answers the payment screen's intent. */
	protected Intent placeOrder(String productId, int qty) throws Exception {
		Intent in = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OrderConfirmActivity.class);
		in.putExtra("product_id", productId);
		in.putExtra("qty", qty);
		final OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, in).setup().get();
		waitFor(new Condition() {
			public boolean ok() {
				return ((android.widget.TextView) confirm.findViewById(R.id.order_total_price)).getText().toString().contains(".");
			}
		});
		settle();
		confirm.findViewById(R.id.order_submit).performClick();
		confirmEveningSlot();
		return started(confirm, PaymentActivity.class);
	}

	/** A delivery slot from 18:00 asks once more before the order is sent. */
	protected static void confirmEveningSlot() {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing() && d.findViewById(R.id.positiveButton) != null) {
			d.findViewById(R.id.positiveButton).performClick();
		}
	}

	/** Waits until the activity started one of the given class and answers its intent. */
	protected static Intent started(final Activity from, final Class<?> type) throws Exception {
		final Intent[] got = new Intent[1];
		waitFor(new Condition() {
			public boolean ok() {
				// the started intents are kept for the whole app: earlier ones are passed over
				for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
					if (i.getComponent().getClassName().equals(type.getName())) {
						got[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		return got[0];
	}
}
