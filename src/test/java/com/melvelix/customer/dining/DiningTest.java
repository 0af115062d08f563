package com.melvelix.customer.dining;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.melvelix.customer.AppTest;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.LoginActivity;
import com.melvelix.customer.activity.OrderNewListActivity;
import com.melvelix.customer.util.LocationUtil;
import com.melvelix.customer.view.ClearEditText;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the take-away and book-dinner tests: the seed user logs in through the real login screen. */
public abstract class DiningTest extends AppTest {

	private TimeZone zone;

	/**
	 * The screens offer times from now on (booking wheel, delivery slots), and the booking wheel counts days from UTC
	 * midnight, moving to the next day before 08:00 as in China time. So the tests run in a zone ahead of UTC where it
	 * is 12:10 to 16:40 (or, late in the UTC day, 05:10 of the next day), ten minutes past a half hour (the wheel offers
	 * the current half hour as still to come).
	 */
	@Before
	public void atNoon() {
		zone = TimeZone.getDefault();
		int utc = (int) (System.currentTimeMillis() / 60000 % 1440);
		int offset = utc <= 730 ? 730 - utc : utc <= 960 ? (40 - utc % 30) % 30 : 1750 - utc;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
		// no location fix and no booking time chosen yet (the app keeps them in a singleton)
		LocationUtil l = LocationUtil.getInstance();
		l.setMyBdLocation(null);
		l.setBookDinnerDate(null);
		l.setBookDinnerDateItem(0);
		l.setBookDinnerTimeItem(0);
		l.setBookDinnerPersonNumItem(0);
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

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

	/** The rows of my orders' first tab (全部). */
	private static ListView all(OrderNewListActivity list) {
		ViewPager pager = (ViewPager) list.findViewById(R.id.category_layout_pager);
		return (ListView) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(android.R.id.list);
	}

	/** Taps the newest order in my orders (tab 全部); answers the detail screen its row started. */
	protected static <T extends Activity> T fromMyOrders(Class<T> type) throws Exception {
		final OrderNewListActivity list = Robolectric.buildActivity(OrderNewListActivity.class).setup().get();
		waitFor(new Condition() {
			public boolean ok() {
				return rows(all(list)) > 0;
			}
		});
		ListView rows = all(list);
		shadowOf(rows).populateItems();
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		return next(list, type);
	}

	/** The text of the last toast (shown once the main looper runs). */
	protected static String toast() {
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	protected static Intent intent(Class<? extends Activity> type, String... extras) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2) {
			in.putExtra(extras[i], extras[i + 1]);
		}
		return in;
	}

	/** Items of a list without the header and footer rows a pull-to-refresh list adds. */
	protected static int rows(ListView l) {
		android.widget.ListAdapter a = l.getAdapter();
		if (a instanceof android.widget.HeaderViewListAdapter) {
			a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return a == null ? 0 : a.getCount();
	}
}
