/*
 * Drives the event screens under Robolectric: each test builds activities, clicks their views, and
 * checks the intents they start, the toasts they show and the order records the server keeps. The
 * event and ticket helpers build a screen and wait until its loaded data is in place before a test
 * reads from it. Screens that need a user come after login(...). Calling it again with another
 * number switches who acts, which testI3 uses to check a ticket as the organiser. Orders are read
 * from server.orders() by index, so each test expects its sign-ups to appear there in the order
 * they were made.
 */
package com.melvelix.customer.events;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.CheckTicketResultActivity;
import com.melvelix.customer.activity.CityInviteActivity;
import com.melvelix.customer.activity.CityInviteDetailActivity;
import com.melvelix.customer.activity.EatFreshDetailActivity;
import com.melvelix.customer.activity.EventAddressPlanActivity;
import com.melvelix.customer.activity.EventAlreadyApplyActivity;
import com.melvelix.customer.activity.EventApplyActivity;
import com.melvelix.customer.activity.EventCommentEditActivity;
import com.melvelix.customer.activity.EventMemberListActivity;
import com.melvelix.customer.activity.InvitePersonHistoryActivity;
import com.melvelix.customer.activity.LoginActivity;
import com.melvelix.customer.activity.MyCityInviteActivity;
import com.melvelix.customer.activity.PaymentActivity;
import com.melvelix.customer.activity.QrCodeImageLargeActivty;
import com.melvelix.customer.activity.VoteDetailActivity;
import com.melvelix.customer.activity.VoteResultActivity;

import cn.sharesdk.framework.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs I1-I5: city-wide events, sign-up, tickets, invitations, votes. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest extends EventsBase {

	/**
	 * Builds the detail screen for the given activity_id. It then waits until the screen's private
	 * mDetail field, read by name through field, is non-null, and settles so views filled from
	 * that data are set. Without the wait, callers would find the detail views still empty.
	 */
	static CityInviteDetailActivity event(String id) throws Exception {
		final CityInviteDetailActivity d = Robolectric.buildActivity(CityInviteDetailActivity.class,
				new Intent().putExtra("activity_id", id)).setup().get();
		waitFor(new Condition() {
			public boolean ok() throws Exception {
				return field(d, "mDetail") != null;
			}
		});
		settle();
		return d;
	}

	@Test
	public void testI1_browseCityEvents() throws Exception {
		final CityInviteActivity list = Robolectric.buildActivity(CityInviteActivity.class).setup().get();
		// Both rows must be loaded before getView(0) is asked for a row.
		waitRows(list, 2);
		// A null convertView makes the adapter inflate a fresh row and attach its own listeners,
		// so the click below runs the adapter's address handler.
		View row = adapter(list).getView(0, null, null);
		row.findViewById(R.id.item_interact_address_text).performClick();
		assertEquals("崂山区仰口景区", next(list, EventAddressPlanActivity.class).getIntent().getStringExtra("address"));
		((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView().performItemClick(null, 1, 0);
		// The tap above used position 1, not 0, because the refreshable list keeps a header ahead
		// of the rows. So the first event, with id "1", is the one opened.
		assertEquals("1", next(list, CityInviteDetailActivity.class).getIntent().getStringExtra("activity_id"));
		// This wait passes only once the list has gone from the two rows loaded above to one.
		list.findViewById(R.id.eatfresh_menu_close_text).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return adapter(list).getCount() == 1;
			}
		});
		// "我的" while logged out goes to log in
		list.getActionBarRightText().performClick();
		// While logged out, the right action bar text leads to LoginActivity rather than the
		// user's own events.
		next(list, LoginActivity.class);

		login("13800000000");
		// signUpFree signs the user up for event "2", which testI3 also relies on. That sign-up is
		// the single row the user's own list waits for below.
		signUpFree();
		list.getActionBarRightText().performClick();
		waitRows(next(list, MyCityInviteActivity.class), 1);
		CityInviteDetailActivity d = event("2");
		// The apply button reads "报名凭证" only because this user already holds a sign-up for event
		// 2.
		assertEquals("报名凭证", ((TextView) d.findViewById(R.id.city_invite_detail_apply_text)).getText().toString());
		d.findViewById(R.id.city_invite_detail_count_text).performClick();
		EventMemberListActivity members = next(d, EventMemberListActivity.class);
		waitRows(members, 1);

		// a review of the event shows in its discussion
		final CityInviteDetailActivity detail = d;
		d.findViewById(R.id.city_invite_detail_comment_text).performClick();
		final EventCommentEditActivity edit = next(d, EventCommentEditActivity.class);
		// The "type" extra tells the edit screen the comment belongs to an event.
		assertEquals("activity", edit.getIntent().getStringExtra("type"));
		((EditText) edit.findViewById(R.id.comment_edit_content_edit)).setText("不错的活动");
		edit.getActionBarRightText().performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return edit.isFinishing();
			}
		});
		// The finished edit screen's result is handed back to the detail screen, since Robolectric
		// does not deliver it by itself. Without this step the detail screen would not reload its
		// comments, and the wait below would never pass.
		result(d, edit);
		waitFor(new Condition() {
			public boolean ok() throws Exception {
				return ((java.util.List) field(detail, "comments")).size() == 1;
			}
		});
	}

	@Test
	public void testI2_signUpFreeAndPaid() throws Exception {
		login("13800000000");
		CityInviteDetailActivity d = event("1");
		d.findViewById(R.id.city_invite_detail_apply_text).performClick();
		final EventApplyActivity a = next(d, EventApplyActivity.class);
		waitFor(new Condition() {
			public boolean ok() {
				// Two fee rows in the container show the fee options have loaded before the form
				// is filled.
				return ((android.view.ViewGroup) a.findViewById(R.id.signup_fee_item_container)).getChildCount() == 2;
			}
		});
		((EditText) a.findViewById(R.id.signup_username_edit)).setText("王小明");
		((EditText) a.findViewById(R.id.signup_tel_edit)).setText("1380000");
		a.getActionBarRightText().performClick();
		// Form checks run in order: the seven-digit number is rejected first, before the
		// disclaimer is checked.
		assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.signup_tel_edit)).setText("13800000000");
		a.getActionBarRightText().performClick();
		// With a valid number, the unticked disclaimer box is the next thing that blocks
		// submission.
		assertEquals("请查看免责声明", ShadowToast.getTextOfLatestToast());
		((android.widget.CheckBox) a.findViewById(R.id.signup_tip_isagree)).setChecked(true);
		a.getActionBarRightText().performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return a.isFinishing();
			}
		});
		// A paid option leads straight to PaymentActivity once the form screen finishes.
		PaymentActivity pay = next(a, PaymentActivity.class);
		assertEquals("event", pay.getIntent().getStringExtra("type"));
		assertEquals("50.00", pay.getIntent().getStringExtra("total"));
		// Order 0 is the paid sign-up just made. Its status stays "1" until it is paid.
		assertEquals("1", server.orders().get(0).getAsJsonObject().get("order_status_id").getAsString()); // unpaid

		signUpFree();
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
		// The free sign-up is the second order at index 1, and it is created with status "10".
		assertEquals("10", server.orders().get(1).getAsJsonObject().get("order_status_id").getAsString());
	}

	/**
	 * Waits until the ticket list has exactly one group, meaning the user's single sign-up has
	 * loaded. It then builds that group's first child, the ticket view, with the list as parent so
	 * it inflates with the list's layout parameters.
	 */
	static View ticket(final EventAlreadyApplyActivity t) throws Exception {
		waitFor(new Condition() {
			public boolean ok() {
				ExpandableListView list = (ExpandableListView) t.findViewById(R.id.event_expand);
				return list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1;
			}
		});
		ExpandableListView list = (ExpandableListView) t.findViewById(R.id.event_expand);
		ExpandableListAdapter a = list.getExpandableListAdapter();
		return a.getChildView(0, 0, true, null, list);
	}

	@Test
	public void testI3_ticketsAsQrAndShare() throws Exception {
		login("13800000000");
		signUpFree();
		// The expected code is read from the first code of the first order, which is the free
		// sign-up made just above.
		String code = server.orders().get(0).getAsJsonObject().getAsJsonArray("codes").get(0).getAsJsonObject().get("code").getAsString();
		Intent i = new Intent().putExtra("activity_id", "2");
		EventAlreadyApplyActivity t = Robolectric.buildActivity(EventAlreadyApplyActivity.class, i).setup().get();
		View child = ticket(t);
		assertEquals("验证码:" + code, ((TextView) child.findViewById(R.id.event_ticket_code)).getText().toString());
		Bitmap qr = ((BitmapDrawable) ((ImageView) child.findViewById(R.id.event_order_qr_img)).getDrawable()).getBitmap();
		// The bitmap is copied into an ARGB int array, one entry per pixel, which
		// RGBLuminanceSource needs for ZXing to decode the QR image.
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
		// The QR payload wraps the code in JSON with type "activity". This same text is later
		// passed to the check screen as its "data".
		assertEquals("{\"type\":\"activity\",\"data\":\"" + code + "\"}", text);

		child.performClick();
		assertEquals(code, next(t, QrCodeImageLargeActivty.class).getIntent().getStringExtra("code"));
		// A long press opens the share popup. Its WeChat entry then shares the ticket.
		child.performLongClick();
		popup().getContentView().findViewById(R.id.share_wechat_lin).performClick();
		waitToast("分享成功");
		// Platform.SHARED holds the shares in order, so the last entry is the one just made. Its
		// title is the bare code.
		assertEquals(code, Platform.SHARED.get(Platform.SHARED.size() - 1).values.get("title"));

		// once the organiser has checked it, the ticket can no longer be enlarged
		login("13900000000");
		// The organiser (13900000000) opens the check screen with the decoded QR text, as a scan
		// would provide it.
		i = new Intent().putExtra("activity_id", "2").putExtra("data", text);
		final CheckTicketResultActivity check = Robolectric.buildActivity(CheckTicketResultActivity.class, i).setup().get();
		settle();
		check.findViewById(R.id.ticket_detail_confirm_btn).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return check.isFinishing();
			}
		});
		login("13800000000");
		t = Robolectric.buildActivity(EventAlreadyApplyActivity.class, new Intent().putExtra("activity_id", "2")).setup().get();
		child = ticket(t);
		// After the check, the ticket shows its status text and no longer opens the enlarged QR
		// screen when tapped.
		assertEquals(View.VISIBLE, child.findViewById(R.id.event_qr_status_text).getVisibility());
		child.performClick();
		assertNull(shadowOf(t).getNextStartedActivity());
	}

	/** The ticket shared to WeChat holds the bare code in its QR code; the organiser checking it sees the ticket. */
	@Test
	public void testI3_sharedTicketChecked() throws Exception {
		login("13800000000");
		signUpFree();
		EventAlreadyApplyActivity t = Robolectric.buildActivity(EventAlreadyApplyActivity.class, new Intent().putExtra("activity_id", "2")).setup().get();
		ticket(t).performLongClick();
		popup().getContentView().findViewById(R.id.share_wechat_lin).performClick();
		waitToast("分享成功");
		// This time the QR is decoded from the image attached to the share, not from the ticket
		// view.
		Bitmap qr = (Bitmap) Platform.SHARED.get(Platform.SHARED.size() - 1).values.get("imageData");
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();

		login("13900000000");
		final CheckTicketResultActivity check = Robolectric.buildActivity(CheckTicketResultActivity.class,
				new Intent().putExtra("activity_id", "2").putExtra("data", text)).setup().get();
		waitFor(new Condition() {
			public boolean ok() {
				// The content view becomes visible once the check screen has found the ticket for
				// this text.
				return check.findViewById(R.id.content).getVisibility() == View.VISIBLE;
			}
		});
		// "剩余1张" shows one unchecked ticket remains, since this screen only displays the ticket
		// and nothing has been confirmed.
		assertEquals("剩余1张", ((TextView) check.findViewById(R.id.ticket_detail_checkcount_remain)).getText().toString());
	}

	@Test
	public void testI4_inviteFriendsToTrial() throws Exception {
		// Logged out, choosing SMS sharing on a trial sends the user to log in first.
		EatFreshDetailActivity out = trial("1");
		out.getActionBarRightText().performClick();
		popup().getContentView().findViewById(R.id.share_shortmessage_lin).performClick();
		next(out, LoginActivity.class);

		login("13800000000");
		EatFreshDetailActivity d = trial("1");
		// The bottom bar shows how many people this user has already invited to trial "1".
		assertEquals("已邀请1人", ((TextView) d.findViewById(R.id.bottom_menu_winning_text)).getText().toString());
		d.getActionBarRightText().performClick();
		popup().getContentView().findViewById(R.id.share_wechat_lin).performClick();
		waitToast("分享成功");
		String url = (String) Platform.SHARED.get(Platform.SHARED.size() - 1).values.get("url");
		// The shared link carries the trial id and this user's invite code. The URL is used as the
		// failure message so a mismatch shows the whole link.
		assertTrue(url, url.contains("id=1&invite_code=YQ1"));

		d.getActionBarRightText().performClick();
		popup().getContentView().findViewById(R.id.share_shortmessage_lin).performClick();
		settle();
		// settle lets the SMS choice start its intent before the shadow is asked for it.
		Intent sms = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains("链接:http"));

		d.findViewById(R.id.bottom_menu_winning_lin).performClick();
		InvitePersonHistoryActivity history = next(d, InvitePersonHistoryActivity.class);
		// The invite history lists the one person counted in "已邀请1人".
		waitRows(history, 1);
		View row = adapter(history).getView(0, null, null);
		assertEquals("吃货阿花", ((TextView) row.findViewById(R.id.item_member_username_text)).getText().toString());
	}

	@Test
	public void testI5_voteDetailAndResult() throws Exception {
		// Only checks that both vote screens can be built with no extras and that each has a
		// content view.
		assertTrue(Robolectric.buildActivity(VoteDetailActivity.class).setup().get().findViewById(R.id.content) != null);
		assertTrue(Robolectric.buildActivity(VoteResultActivity.class).setup().get().findViewById(R.id.content) != null);
	}
}
