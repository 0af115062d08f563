/*
 * Covers the message centre, push binding at start-up, phone top-up, dialling, the app update and
 * a deep link. The login helper signs in through the real log-in screen. The main helper opens
 * MainActivity on a tab by writing the static StaticInfo.mCurClickFragmentTag before building it.
 * The started helper waits for any activity started anywhere in the app, and fill and apart
 * compare colours of drawn boxes. Several tests read the server's user and order records to see
 * what the screens sent.
 */
package com.melvelix.customer.misc;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.AppTest;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.DinnerRoomDetailActivity;
import com.melvelix.customer.activity.ForgetPasActivity;
import com.melvelix.customer.activity.LoginActivity;
import com.melvelix.customer.activity.MainActivity;
import com.melvelix.customer.activity.PaymentActivity;
import com.melvelix.customer.activity.ProductDetailActivity;
import com.melvelix.customer.activity.PushCenterActivity;
import com.melvelix.customer.activity.RehargeTelActivity;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.view.ClearEditText;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Message centre and push binding, phone top-up, calls, and the app update. */
@RunWith(RobolectricTestRunner.class)
public class MiscTest extends AppTest {

	/**
	 * The application gives access to string resources, shared preferences and the package manager
	 * used below.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Signs in as 13800000000 through the log-in screen. Its finishing is taken as the sign of a
	 * successful log-in, so later screens run as that user.
	 */
	private void login() throws Exception {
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

	private MainActivity main(int tab) {
		// The fragment tag is written before the activity is built, so its setup sees the chosen
		// tab's name.
		StaticInfo.mCurClickFragmentTag = app.getString(tab);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Waits for the next activity started (from any context) and answers its intent. */
	private static Intent started() throws Exception {
		// A one-element array lets the anonymous Condition hand its result out, since it can only
		// capture final locals.
		final Intent[] got = new Intent[1];
		waitFor(new Condition() {
			public boolean ok() {
				// It asks the application's shadow rather than one activity's, so starts from any
				// context are caught. Each call takes the intent off the queue, so a later call
				// returns a later start.
				got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return got[0] != null;
			}
		});
		return got[0];
	}

	/** The colour in the middle of a view's box picture. */
	private static int fill(TextView v) {
		// Samples the centre pixel of the background bitmap; for a 100×40 bitmap that is pixel
		// (50, 20). The background must be a BitmapDrawable, or the cast fails.
		Bitmap b = ((BitmapDrawable) v.getBackground()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/**
	 * Adds the absolute red, green and blue differences, ignoring alpha, and needs more than 150.
	 * White against red gives 0+255+255=510, so they are apart. White against (220,220,220) gives
	 * 35×3=105, so they are not.
	 */
	private static boolean apart(int a, int b) {
		return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
				+ Math.abs(Color.blue(a) - Color.blue(b)) > 150;
	}

	private static void assertText(String expected, TextView v) {
		assertEquals(expected, v.getText().toString());
	}

	@Test
	public void testM1_messageCentre() throws Exception {
		login();
		MainActivity main = main(R.string.tab_me);
		settle();
		main.getActionBarRight().performClick();
		final PushCenterActivity push = next(main, PushCenterActivity.class);
		waitFor(new Condition() {
			public boolean ok() {
				ListView list = ((PullToRefreshListView) push.findViewById(R.id.pull_refresh_list)).getRefreshableView();
				// The adapter count includes the list's header and footer, so both are subtracted
				// to count only the two messages.
				return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2;
			}
		});
		ListView list = ((PullToRefreshListView) push.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// newest first: the coupon, then the new product; a tap opens what the message names
		list.performItemClick(null, 2, 2);
		Intent in = started();
		assertEquals(ProductDetailActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("103", in.getStringExtra("product_base_id"));
	}

	@Test
	public void testPushBindAtStart() throws Exception {
		login();
		main(R.string.tab_home);
		// the log-in request already brings a device record; wait for the one the bind sends
		waitFor(new Condition() {
			public boolean ok() {
				JsonObject device = server.user("13800000000").getAsJsonObject("device");
				// The bind is done only once channel_id is non-empty.
				return device != null && !device.get("channel_id").getAsString().isEmpty();
			}
		});
		JsonObject device = server.user("13800000000").getAsJsonObject("device");
		String userId = CommonUtils.getSharePrefs("userId", "", app);
		// An empty userId would make the equality check below pass without proving anything, so it
		// is ruled out first.
		assertFalse(userId.isEmpty());
		assertEquals(userId, device.get("user_id").getAsString());
		assertEquals(CommonUtils.getSharePrefs("channelId", "", app), device.get("channel_id").getAsString());
		// the stand-in's version is the installed one: nothing to update
		settle();
		// settle gives the update check time to answer before the test asserts that no dialog
		// appeared.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void testM2_topUp() throws Exception {
		login();
		// from the me tab's "话费充值" row
		MainActivity main = main(R.string.tab_me);
		main.findViewById(R.id.user_layout_recharge_lin).performClick();
		final RehargeTelActivity a = next(main, RehargeTelActivity.class);
		// the amounts load, the user's own number is filled in and its operator and price show
		waitFor(new Condition() {
			public boolean ok() {
				// Both must hold: the price is shown, and the user's own number has been filled
				// in.
				return a.findViewById(R.id.telMoneyText).isShown() && "13800000000".equals(((EditText) a.findViewById(R.id.telEdit)).getText().toString());
			}
		});
		assertText("山东中国移动", (TextView) a.findViewById(R.id.telLocatetName));
		assertText("￥9.98", (TextView) a.findViewById(R.id.telMoneyText));
		GridView grid = (GridView) a.findViewById(R.id.telEditGridView);
		// Four amounts are offered. Index 2 costs ￥49.90, as the wait below confirms.
		assertEquals(4, grid.getAdapter().getCount());
		grid.performItemClick(null, 2, 2);
		waitFor(new Condition() {
			public boolean ok() {
				return "￥49.90".equals(((TextView) a.findViewById(R.id.telMoneyText)).getText().toString());
			}
		});
		// the chosen amount's text stands out from its box, and its box from the others'
		TextView chosen = (TextView) grid.getAdapter().getView(2, null, grid);
		// The chosen cell is built fresh from the adapter, so its colours reflect the adapter's
		// current selection.
		assertTrue(apart(fill(chosen), chosen.getCurrentTextColor()));
		assertTrue(apart(fill(chosen), fill((TextView) grid.getAdapter().getView(0, null, grid))));
		a.findViewById(R.id.telRechargeNowBtn).performClick();
		Intent pay = started();
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("山东中国移动-充值", pay.getStringExtra("productNames"));
		JsonObject order = null;
		// Finds the order whose order_no matches the one passed to PaymentActivity; with several
		// matches, the last is kept.
		for (JsonElement e : server.orders()) {
			if (e.getAsJsonObject().get("order_no").getAsString().equals(pay.getStringExtra("order_no"))) {
				order = e.getAsJsonObject();
			}
		}
		assertEquals("recharge", order.get("order_type").getAsString());
		// A tolerance of 0.001 absorbs rounding when 49.90 is stored as a double.
		assertEquals(49.9, order.get("total").getAsDouble(), 0.001);
		// waiting for its payment
		assertEquals("1", order.get("order_status_id").getAsString());
	}

	@Test
	public void testM2_wrongNumber() throws Exception {
		login();
		final RehargeTelActivity a = Robolectric.buildActivity(RehargeTelActivity.class).setup().get();
		waitFor(new Condition() {
			public boolean ok() {
				// Waits until the user's 11-digit number has been filled in, so the setText below
				// replaces it rather than racing with it.
				return ((EditText) a.findViewById(R.id.telEdit)).getText().length() == 11;
			}
		});
		EditText tel = (EditText) a.findViewById(R.id.telEdit);
		settle();
		tel.setText("12345678901");
		// Editing the text alone already raises a toast. The button below raises a differently
		// worded one.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.telRechargeNowBtn).performClick();
		assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
		// Nothing is started when the number is invalid.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void testM3_callServiceAndRestaurant() throws Exception {
		ForgetPasActivity forget = Robolectric.buildActivity(ForgetPasActivity.class).setup().get();
		forget.findViewById(R.id.kefuTel).performClick();
		Intent dial = shadowOf(forget).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL only opens the dialler with the number, unlike ACTION_CALL.
		assertEquals("tel:4000000000", dial.getDataString());

		Intent in = new Intent(app, DinnerRoomDetailActivity.class).putExtra("storeId", "21");
		final DinnerRoomDetailActivity room = Robolectric.buildActivity(DinnerRoomDetailActivity.class, in).setup().get();
		waitFor(new Condition() {
			public boolean ok() {
				// A non-empty phone text shows the restaurant "21" has loaded.
				return ((TextView) room.findViewById(R.id.dinnerroom_detail_linkphone_text)).length() > 0;
			}
		});
		room.findViewById(R.id.dinnerroom_detail_linkphone_lin).performClick();
		assertEquals("tel:0532-81111111", shadowOf(room).getNextStartedActivity().getDataString());

		// the restaurant could not be loaded: no number, nothing is dialled
		server.stop();
		DinnerRoomDetailActivity failed = Robolectric.buildActivity(DinnerRoomDetailActivity.class, in).setup().get();
		settle();
		failed.findViewById(R.id.dinnerroom_detail_linkphone_lin).performClick();
		assertNull(shadowOf(failed).getNextStartedActivity());
	}

	@Test
	public void testUpdateCheckAndDownload() throws Exception {
		// the installed app is older than the stand-in's version 1
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
		main(R.string.tab_home);
		waitFor(new Condition() {
			public boolean ok() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.update_title), shadowOf(d).getTitle().toString());
		// Accepting the dialog downloads the APK. The install intent arrives from outside any
		// activity, so started() is used.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = started();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertTrue(apk.getName().equals("jiaruntongcheng-v1.0_android.apk"));
		// The downloaded file must be exactly 40 × 1024 = 40960 bytes.
		assertEquals(40 * 1024, apk.length());
	}

	@Test
	public void testDeepLinkOpensProduct() throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jrmobile://good?base_id=103"));
		ResolveInfo ri = app.getPackageManager().resolveActivity(link, 0);
		assertEquals(ProductDetailActivity.class.getName(), ri.activityInfo.name);
		// buildActivity takes the intent as given, so the resolved class is set on it explicitly.
		link.setClassName(app, ri.activityInfo.name);
		final ProductDetailActivity p = Robolectric.buildActivity(ProductDetailActivity.class, link).setup().get();
		waitFor(new Condition() {
			public boolean ok() {
				// The product name shows "崂山绿茶" only once base_id 103 from the link has been read
				// and its product loaded.
				return "崂山绿茶".equals(((TextView) p.findViewById(R.id.product_name)).getText().toString());
			}
		});
	}
}
