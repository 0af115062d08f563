/*
 * Helpers for the Robolectric event tests, which drive real screens by filling views and clicking,
 * then hand the inherited waitFor a condition that turns true once the screen's asynchronous work
 * shows. The adapter helpers unwrap the header wrapper around a pull-to-refresh list, so row
 * counts leave out header rows. popup and result read shadow state: one reaches the latest popup,
 * the other delivers a child screen's result to its parent. A parent gets a child's result only
 * through result, since nothing else hands it back.
 */
package com.melvelix.customer.events;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.AppTest;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.EatFreshDetailActivity;
import com.melvelix.customer.activity.EventApplyActivity;
import com.melvelix.customer.activity.LoginActivity;
import com.melvelix.customer.view.ClearEditText;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** What the event tests share: logging in through the real screen, list adapters, popups, results. */
abstract class EventsBase extends AppTest {

	static void login(String phone) throws Exception {
		// Every account logs in with the same fixed password. Success is read from the log-in
		// screen finishing itself, not from a toast.
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((ClearEditText) login.findViewById(R.id.activity_login_EditText_email)).setText(phone);
		((ClearEditText) login.findViewById(R.id.activity_login_EditText_password)).setText("123456");
		login.findViewById(R.id.activity_login_Button_login).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return login.isFinishing();
			}
		});
	}

	/** The app's own adapter behind a pull-to-refresh list (without its header rows). */
	static ListAdapter adapter(Activity a) {
		return adapter((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list));
	}

	/**
	 * Accepts the list directly for lists that live inside fragments or pager pages rather than in
	 * an activity's own layout.
	 */
	static ListAdapter adapter(PullToRefreshListView p) {
		ListAdapter l = p.getRefreshableView().getAdapter();
		// A ListView with header views wraps the adapter in a HeaderViewListAdapter. With one
		// header and two data rows, the wrapper counts 3 and the unwrapped adapter counts 2.
		return l instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) l).getWrappedAdapter() : l;
	}

	static void waitRows(final Activity a, final int n) throws Exception {
		waitFor(new Condition() {
			public boolean ok() {
				// Uses at least n, so extra rows also pass; callers that need an exact count
				// assert it afterwards.
				return adapter(a).getCount() >= n;
			}
		});
	}

	static void waitToast(final String text) throws Exception {
		waitFor(new Condition() {
			public boolean ok() {
				// The expected text is compared against the latest toast, so a missing toast only
				// yields false.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static PopupWindow popup() {
		// Returns only the most recently shown popup, so callers fetch it again after each action
		// that opens a new one.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Hands the result the child screen set back to the screen that started it for a result. */
	static void result(Activity parent, Activity child) {
		// Takes the next intent the parent started for a result, so each call uses up one; the
		// child must already have set its result.
		ShadowActivity.IntentForResult r = shadowOf(parent).getNextStartedActivityForResult();
		shadowOf(parent).receiveResult(r.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so a field declared in a
		// superclass throws NoSuchFieldException.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static EatFreshDetailActivity trial(String id) throws Exception {
		Intent i = new Intent().putExtra("try_id", id);
		final EatFreshDetailActivity d = Robolectric.buildActivity(EatFreshDetailActivity.class, i).setup().get();
		waitFor(new Condition() {
			public boolean ok() throws Exception {
				// Waits for both the loaded detail field and at least one comment row, then
				// settles, so callers can read rows at once.
				return field(d, "mDetaill") != null && adapter(d).getCount() > 0;
			}
		});
		settle();
		return d;
	}

	/** User 1 signs up for the free event 2 (organised by user 2) through the sign-up screen. */
	static void signUpFree() throws Exception {
		Intent i = new Intent().putExtra("activity_id", "2").putExtra("title", "啤酒节品鉴会");
		final EventApplyActivity a = Robolectric.buildActivity(EventApplyActivity.class, i).setup().get();
		settle();
		((EditText) a.findViewById(R.id.signup_username_edit)).setText("王小明");
		((EditText) a.findViewById(R.id.signup_tel_edit)).setText("13800000000");
		((CheckBox) a.findViewById(R.id.signup_tip_isagree)).setChecked(true);
		// The action bar's right text is the submit control. Finishing the screen marks a sign-up
		// the screen accepted.
		a.getActionBarRightText().performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return a.isFinishing();
			}
		});
	}
}
