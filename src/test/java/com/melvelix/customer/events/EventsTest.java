/*
 * End-to-end Robolectric tests for trials and events, each logging in through EventsBase.login and
 * then driving screens by clicks, popups and results. Async server replies are awaited through
 * waitFor conditions before anything is checked. Outcomes are checked both on screen (toasts, row
 * counts, view text) and in the records the inherited server object keeps. Screens that start
 * children for a result only react once result(parent, child) is called, so the tests call it
 * after each child finishes.
 */
package com.melvelix.customer.events;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.CameraActivity;
import com.melvelix.customer.activity.CheckTicketResultActivity;
import com.melvelix.customer.activity.CheckTicketScanActivity;
import com.melvelix.customer.activity.EatFreshActivity;
import com.melvelix.customer.activity.EatFreshDetailActivity;
import com.melvelix.customer.activity.EatFreshMemberListActivity;
import com.melvelix.customer.activity.EventAddressActivity;
import com.melvelix.customer.activity.EventApplyActivity;
import com.melvelix.customer.activity.EventCommentEditActivity;
import com.melvelix.customer.activity.FindUserActivity;
import com.melvelix.customer.activity.ImageLargeActivity;
import com.melvelix.customer.activity.LoginActivity;
import com.melvelix.customer.activity.MainActivity;
import com.melvelix.customer.activity.MyCreateEventActivity;
import com.melvelix.customer.activity.MyCreateEventMembersActivity;
import com.melvelix.customer.activity.MyEatFreshActivity;
import com.melvelix.customer.activity.ProductDetailActivity;
import com.melvelix.customer.activity.PublicEventActivity;
import com.melvelix.customer.activity.PublicEventAddressActivity;
import com.melvelix.customer.activity.PublicEventFeeItemActivity;
import com.melvelix.customer.activity.PublicEventJonerSetActivity;
import com.melvelix.customer.activity.PublicEventManageActivity;
import com.melvelix.customer.activity.PublicEventManageDetailActivity;
import com.melvelix.customer.activity.fragment.FindFragment;
import com.melvelix.customer.adapter.FindListAdapter;
import com.melvelix.customer.widget.CommentItem;
import com.melvelix.customer.widget.FindItem;
import com.onegravity.rteditor.RTEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs E1-E8: free trials, trial detail, apply, review with photos, discover feed, publish, manage, check-in. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest extends EventsBase {

	@Test
	public void testE1_browseTrials() throws Exception {
		final EatFreshActivity list = Robolectric.buildActivity(EatFreshActivity.class).setup().get();
		waitRows(list, 1);
		// Before the menu switch, the list shows exactly the one running trial.
		assertEquals(1, adapter(list).getCount()); // running: trial 1
		list.findViewById(R.id.eatfresh_menu_close_text).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				// The count is 1 both before and after the switch, so the condition also checks
				// the first row's title to know the new list has arrived.
				return adapter(list).getCount() == 1 && ((TextView) adapter(list).getView(0, null, null)
						.findViewById(R.id.item_eat_frash_title_text)).getText().toString().contains("绿茶");
			}
		});
		// "我的" while logged out goes to log in
		list.getActionBarRightText().performClick();
		// next(...) is handed the screen class that should have been started.
		next(list, LoginActivity.class);

		login("13900000000");
		list.getActionBarRightText().performClick();
		MyEatFreshActivity mine = next(list, MyEatFreshActivity.class);
		waitRows(mine, 2); // both trials she applied for
		ListView lv = ((PullToRefreshListView) mine.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Raw ListView positions include the pull-to-refresh header, unlike adapter(...) counts,
		// so position 1 is the first data row and carries try_id 1.
		lv.performItemClick(null, 1, 0);
		assertEquals("1", shadowOf(mine).getNextStartedActivity().getStringExtra("try_id"));
	}

	@Test
	public void testE2_trialDetailLikeAndReply() throws Exception {
		login("13800000000");
		final EatFreshDetailActivity d = trial("1");
		TextView praise = (TextView) d.findViewById(R.id.eat_fresh_detail_praise_count_text);
		// The like count starts at 1; a successful like makes it 2.
		assertEquals("1", praise.getText().toString());
		praise.performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return "2".equals(((TextView) d.findViewById(R.id.eat_fresh_detail_praise_count_text)).getText().toString());
			}
		});
		// The like count text's left drawable must come from the liked resource once the like
		// succeeds.
		assertEquals(R.drawable.detail_likeclick, shadowOf(praise.getCompoundDrawables()[0]).getCreatedFromResId());
		// the screen knows it is liked: no second request
		praise.performClick();
		// Asserted at once without waiting, which holds only if the screen refuses the second like
		// without a server call.
		assertEquals("已经点赞过了", ShadowToast.getTextOfLatestToast());

		// reply to the trial's comment: empty first, then a text
		CommentItem row = (CommentItem) adapter(d).getView(0, null, null);
		// getView(0, null, null) inflates a fresh row for the first comment; its reply button
		// opens the comment input popup.
		row.getReplyBtn().performClick();
		PopupWindow pop = popup();
		pop.getContentView().findViewById(R.id.comment_input_send).performClick();
		assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) pop.getContentView().findViewById(R.id.comment_input_edit)).setText("我也想喝");
		pop.getContentView().findViewById(R.id.comment_input_send).performClick();
		waitFor(new Condition() {
			public boolean ok() throws Exception {
				// Waits for both the detail's comment list to fill and the popup to close after
				// the send.
				return ((java.util.List) field(d, "comments")).size() > 0 && !popup().isShowing();
			}
		});
		JsonArray replies = comment("1").getAsJsonArray("reply");
		// The new reply must be the last entry of comment 1's reply array on the server.
		assertEquals("我也想喝", replies.get(replies.size() - 1).getAsJsonObject().get("content").getAsString());

		row.getGridViewNoScroll().performItemClick(null, 0, 0);
		ImageLargeActivity large = next(d, ImageLargeActivity.class);
		// The title counts the image shown against the total, so a comment with a single image
		// reads one of one.
		assertEquals("1/1", large.getActionBarTitle().getText().toString());

		d.findViewById(R.id.eat_fresh_detail_count_text).performClick();
		EatFreshMemberListActivity members = next(d, EatFreshMemberListActivity.class);
		waitRows(members, 1);
		d.findViewById(R.id.bottom_menu_buynow_lin).performClick();
		Intent buy = shadowOf(d).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), buy.getComponent().getClassName());
		// Buy-now opens the product detail for the product tied to trial 1.
		assertEquals("104", buy.getStringExtra("product_base_id"));
	}

	/**
	 * Linear search of the server's comments by string id. It returns null when the id is absent,
	 * and callers chain onto it directly, so an unknown id fails with a NullPointerException.
	 */
	JsonObject comment(String id) {
		for (JsonElement e : server.comments()) {
			if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void testE3_applyForTrial() throws Exception {
		// logged out: apply asks for a log-in first
		EatFreshDetailActivity out = trial("1");
		out.findViewById(R.id.bottom_menu_apply_lin).performClick();
		next(out, LoginActivity.class);

		login("13800000000");
		final EatFreshDetailActivity d = trial("1");
		// a phone not yet validated is bound first
		com.melvelix.customer.util.CommonUtils.setSharePrefs("telephone_validate", "0", d);
		d.findViewById(R.id.bottom_menu_apply_lin).performClick();
		next(d, com.melvelix.customer.activity.BindPhoneActivity.class);
		com.melvelix.customer.util.CommonUtils.setSharePrefs("telephone_validate", "1", d);
		assertEquals("申请报名", ((TextView) d.findViewById(R.id.bottom_menu_apply_text)).getText().toString());
		d.findViewById(R.id.bottom_menu_apply_lin).performClick();
		final EventAddressActivity addr = next(d, EventAddressActivity.class);
		// The address screen loads the saved address asynchronously before its confirm can be
		// used.
		waitFor(new Condition() {
			public boolean ok() {
				return ((TextView) addr.findViewById(R.id.event_address_detail_text)).getText().toString().contains("香港中路10号");
			}
		});
		addr.getActionBarRightText().performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return addr.isFinishing();
			}
		});
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		// Without forwarding the address screen's result, the detail never learns of the
		// application and the applied view stays hidden.
		result(d, addr);
		waitFor(new Condition() {
			public boolean ok() {
				return d.findViewById(R.id.hasapply_lin).getVisibility() == View.VISIBLE;
			}
		});
		// A raw JSON substring check, so it depends on the customer id being serialised as a
		// string.
		assertTrue(server.tries().get(0).toString().contains("\"customer_id\":\"1\""));
	}

	@Test
	public void testE4_reviewWithPhotos() throws Exception {
		login("13800000000");
		EatFreshDetailActivity d = trial("1");
		d.findViewById(R.id.bottom_menu_comment_lin).performClick();
		final EventCommentEditActivity edit = next(d, EventCommentEditActivity.class);
		edit.getActionBarRightText().performClick();
		// An empty comment is refused with a toast before any photo step.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

		// the add cell opens the camera screen; without an SD card it refuses
		GridView grid = (GridView) edit.findViewById(R.id.comment_edit_photo_upload_grid);
		// With no photos, position 0 of the grid is the add cell.
		grid.performItemClick(null, 0, 0);
		CameraActivity camera = next(edit, CameraActivity.class);
		camera.findViewById(R.id.camera).performClick();
		// Before external storage is marked mounted, the camera button only shows the no-SD-card
		// toast.
		assertEquals(camera.getString(R.string.no_sdcard), ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		camera.findViewById(R.id.camera).performClick();
		ShadowActivity sc = shadowOf(camera);
		ShadowActivity.IntentForResult shot = sc.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// -1 is Activity.RESULT_OK. Accepting the capture makes the camera screen request a crop,
		// whose result carries the bitmap in the "data" extra.
		sc.receiveResult(shot.intent, -1, new Intent());
		ShadowActivity.IntentForResult crop = sc.getNextStartedActivityForResult();
		Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		sc.receiveResult(crop.intent, -1, new Intent().putExtra("data", photo));
		// The camera screen finishes by itself once the crop result arrives, which is what makes
		// its result available to forward.
		assertTrue(camera.isFinishing());
		result(edit, camera);
		waitFor(new Condition() {
			public boolean ok() throws Exception {
				// pathList is read by reflection; one entry shows the photo was taken in and
				// handled.
				return ((java.util.List) field(edit, "pathList")).size() == 1;
			}
		});

		((EditText) edit.findViewById(R.id.comment_edit_content_edit)).setText("原浆很新鲜");
		edit.getActionBarRightText().performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return edit.isFinishing();
			}
		});
		assertEquals("成功发表评论", ShadowToast.getTextOfLatestToast());
		JsonObject c = server.comments().get(server.comments().size() - 1).getAsJsonObject();
		assertEquals("原浆很新鲜", c.get("content").getAsString());
		// The stored images value holds a server path containing "/files/", not the local photo.
		assertTrue(c.get("images").getAsString().contains("/files/"));
		// back on the trial: the new comment above the older one
		result(d, edit);
		settle();
		// Two rows: the new comment plus the one the trial already had.
		assertEquals(2, adapter(d).getCount());
	}

	@Test
	public void testE4_deleteTheNewerOfTwoPhotos() throws Exception {
		login("13800000000");
		EatFreshDetailActivity d = trial("1");
		d.findViewById(R.id.bottom_menu_comment_lin).performClick();
		final EventCommentEditActivity edit = next(d, EventCommentEditActivity.class);
		// Storage is marked mounted up front so both passes through the loop skip the no-SD-card
		// toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GridView grid = (GridView) edit.findViewById(R.id.comment_edit_photo_upload_grid);
		for (int n = 1; n <= 2; n++) {
			// the add cell follows the photos taken
			grid.performItemClick(null, n - 1, n - 1);
			CameraActivity camera = next(edit, CameraActivity.class);
			camera.findViewById(R.id.camera).performClick();
			ShadowActivity sc = shadowOf(camera);
			sc.receiveResult(sc.getNextStartedActivityForResult().intent, -1, new Intent());
			sc.receiveResult(sc.getNextStartedActivityForResult().intent, -1,
					new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
			result(edit, camera);
			// A final copy of n so the anonymous condition can capture it.
			final int uploaded = n;
			waitFor(new Condition() {
				public boolean ok() throws Exception {
					return ((java.util.List) field(edit, "pathList")).size() == uploaded;
				}
			});
		}
		// Index 0 of pathList is the first, older photo, the one expected to survive the deletion.
		String first = (String) ((java.util.List) field(edit, "pathList")).get(0);
		// the newest photo shows first: long-press it and delete it
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the deletion posted to the main looper before the comment is submitted.
		ShadowLooper.idleMainLooper();
		((EditText) edit.findViewById(R.id.comment_edit_content_edit)).setText("原浆很新鲜");
		edit.getActionBarRightText().performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return edit.isFinishing();
			}
		});
		// the kept photo is sent, not the deleted one
		JsonObject c = server.comments().get(server.comments().size() - 1).getAsJsonObject();
		// An exact match, so exactly one path remains and it is the older photo's.
		assertEquals(first, c.get("images").getAsString());
	}

	/** Opens the discover tab of the main screen and waits for its two feed entries. */
	private FindFragment feed(MainActivity main) throws Exception {
		main.findViewById(R.id.tab_find).performClick();
		settle();
		FindFragment find = null;
		// instanceof is false for null entries in the fragment list, so they are skipped; if
		// several FindFragments exist, the last one wins.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			find = f instanceof FindFragment ? (FindFragment) f : find;
		}
		final FindFragment tab = find;
		waitFor(new Condition() {
			public boolean ok() {
				// Waits for exactly the two feed entries the server holds.
				return adapter((PullToRefreshListView) tab.getView().findViewById(R.id.pull_refresh_list)).getCount() == 2;
			}
		});
		return find;
	}

	@Test
	public void testE5_discoverFeedAndPeoplesPages() throws Exception {
		MainActivity out = Robolectric.buildActivity(MainActivity.class).setup().get();
		out.findViewById(R.id.tab_find).performClick();
		settle();
		// While logged out, the discover tab's avatar leads to the log-in screen.
		out.findViewById(R.id.find_head_img).performClick();
		next(out, LoginActivity.class);

		login("13800000000");
		// A new main screen is built after logging in so it starts in the logged-in state.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FindFragment find = feed(main);
		FindListAdapter feed = (FindListAdapter) adapter((PullToRefreshListView) find.getView().findViewById(R.id.pull_refresh_list));
		// the newest entry is the event comment: like it and reply to it
		FindItem row = (FindItem) feed.getView(0, null, null);
		assertEquals("发表了一条活动评论", row.getStatusText().getText().toString());
		row.getPriaseBtn().performClick();
		waitFor(new Condition() {
			public boolean ok() {
				// Row 0 is the event comment, server comment 2, which starts with no likes or
				// replies.
				return comment("2").getAsJsonArray("likes").size() == 1;
			}
		});
		row.getReplyBtn().performClick();
		((EditText) popup().getContentView().findViewById(R.id.comment_input_edit)).setText("一起去");
		popup().getContentView().findViewById(R.id.comment_input_send).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return comment("2").getAsJsonArray("reply").size() == 1;
			}
		});

		// my own page from the avatar, the author's page from a row
		find.getView().findViewById(R.id.find_head_img).performClick();
		// The own-avatar tap starts a page for customer 1, the logged-in user.
		assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("customer_id"));
		row.getHeadImg().performClick();
		final FindUserActivity user = next(main, FindUserActivity.class);
		waitFor(new Condition() {
			public boolean ok() {
				return "吃货阿花".equals(((TextView) user.findViewById(R.id.activity_find_username_text)).getText().toString())
						&& adapter(user).getCount() == 2;
			}
		});
		FindItem own = (FindItem) adapter(user).getView(1, null, null);
		own.getReplyBtn().performClick();
		popup().getContentView().findViewById(R.id.comment_input_send).performClick();
		assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) popup().getContentView().findViewById(R.id.comment_input_edit)).setText("好评");
		popup().getContentView().findViewById(R.id.comment_input_send).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return !popup().isShowing();
			}
		});
		// Comment 1 starts with one reply (the one the next test answers), so a successful send
		// makes 2.
		assertEquals(2, comment("1").getAsJsonArray("reply").size());
	}

	@Test
	public void testE5_feedReplyToAReplier() throws Exception {
		login("13800000000");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FindFragment find = feed(main);
		// the trial comment's reply "优品小王:同感！": tapping the name answers that person
		FindItem row = (FindItem) adapter((PullToRefreshListView) find.getView().findViewById(R.id.pull_refresh_list)).getView(1, null, null);
		TextView reply = (TextView) row.getReplyContentLin().getChildAt(0).findViewById(R.id.item_reply_content_text);
		Spanned text = (Spanned) reply.getText();
		// The span's onClick is called directly because performClick on the TextView does not go
		// through span handling. The first clickable span is the replier's name.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(reply);
		PopupWindow pop = popup();
		assertTrue(pop != null && pop.isShowing());
		EditText edit = (EditText) pop.getContentView().findViewById(R.id.comment_input_edit);
		assertEquals("@优品小王", edit.getHint().toString());
		edit.setText("说得对");
		pop.getContentView().findViewById(R.id.comment_input_send).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return comment("1").getAsJsonArray("reply").size() == 2;
			}
		});
		// The sent content is the @name hint joined directly to the typed text, with no separator.
		assertEquals("@优品小王说得对", comment("1").getAsJsonArray("reply").get(1).getAsJsonObject().get("content").getAsString());
	}

	@Test
	public void testE6_publishEventDraft() throws Exception {
		// from the user centre's "我创建的活动"
		MyCreateEventActivity mine = Robolectric.buildActivity(MyCreateEventActivity.class).setup().get();
		mine.getActionBarRightText().performClick();
		PublicEventActivity p = next(mine, PublicEventActivity.class);
		// the time range: start, then an end that is not after it
		p.findViewById(R.id.public_event_time_content).performClick();
		// The start popup is accepted unchanged, which then opens the end popup.
		popup().getContentView().findViewById(R.id.pop_event_time_ok).performClick();
		View endPop = popup().getContentView();
		endPop.findViewById(R.id.pop_event_time_ok).performClick();
		// Accepting the end popup unchanged is refused, so an end equal to the start counts as
		// invalid.
		assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
		((antistatic.spinnerwheel.AbstractWheel) endPop.findViewById(R.id.date_wheel)).setCurrentItem(1);
		endPop.findViewById(R.id.pop_event_time_ok).performClick();
		assertTrue(((TextView) p.findViewById(R.id.public_event_time_content)).getText().toString().contains("~"));

		// the map picker hands its address back
		p.findViewById(R.id.public_event_address_detail_map_img).performClick();
		final PublicEventAddressActivity map = next(p, PublicEventAddressActivity.class);
		waitFor(new Condition() {
			public boolean ok() {
				// The address list fills asynchronously; the first entry is picked once any have
				// arrived.
				return ((ListView) map.findViewById(R.id.nearby_address_list)).getAdapter().getCount() > 0;
			}
		});
		((ListView) map.findViewById(R.id.nearby_address_list)).performItemClick(null, 0, 0);
		result(p, map);
		// Only the forwarded result fills the address field.
		assertTrue(((EditText) p.findViewById(R.id.public_event_address_detail_content)).getText().length() > 0);

		p.findViewById(R.id.public_event_fee_lin).performClick();
		PublicEventFeeItemActivity fee = next(p, PublicEventFeeItemActivity.class);
		fee.findViewById(R.id.add_fee_item_btn).performClick();
		// One add click gives two fee rows, so the fee screen starts with one.
		assertEquals(2, ((android.view.ViewGroup) fee.findViewById(R.id.feeitem_listview)).getChildCount());
		p.findViewById(R.id.public_event_signterm_lin).performClick();
		next(p, PublicEventJonerSetActivity.class);

		((RTEditText) p.findViewById(R.id.rtEditText_1)).setText("周末一起徒步");
		p.getActionBarRightText().performClick();
		// The toast carries the description as HTML. Html.fromHtml strips the markup, and trim
		// drops the trailing line breaks that paragraph conversion adds.
		assertEquals("周末一起徒步", android.text.Html.fromHtml(ShadowToast.getTextOfLatestToast()).toString().trim());
	}

	@Test
	public void testE7_manageMyEvents() throws Exception {
		// user 1 organises event 1 and joins event 2
		login("13800000000");
		// Adds user 1's sign-up for event 2, so the joined tab has a row to show.
		signUpFree();
		// from the me tab's row
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_me).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				// The me tab's content appears only after the click, so the row is looked up until
				// it exists.
				return main.findViewById(R.id.user_layout_myevent_lin) != null;
			}
		});
		main.findViewById(R.id.user_layout_myevent_lin).performClick();
		final PublicEventManageActivity m = next(main, PublicEventManageActivity.class);
		final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) m
				.findViewById(R.id.activity_public_event_page_manage_pager);
		// 我发布的: the events I organise (as 我创建的活动)
		View row = row(pager, 0);
		assertEquals("崂山徒步美食行", ((TextView) row.findViewById(R.id.item_manage_my_title_text)).getText().toString());
		assertEquals("2030-05-01 08:00:00", ((TextView) row.findViewById(R.id.item_manage_my_time_text)).getText().toString());
		// 我参与的: the events I joined (as 我的活动), with their sign-up count
		pager.setCurrentItem(1);
		// The join count of 1 is the sign-up done above.
		row = row(pager, 1);
		assertEquals("啤酒节品鉴会", ((TextView) row.findViewById(R.id.item_manage_my_title_text)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.item_manage_my_joiner_count_text)).getText().toString());
		// Position 1 again skips the list header, so the detail opens for event 2.
		listOf(pager, 1).getRefreshableView().performItemClick(null, 1, 0);
		assertEquals("2", next(m, PublicEventManageDetailActivity.class).getIntent().getStringExtra("activity_id"));
	}

	static PullToRefreshListView listOf(android.support.v4.view.ViewPager pager, int i) {
		// instantiateItem is used to reach each page's fragment. Its view must already exist, or
		// getView returns null and findViewById fails.
		Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, i);
		return (PullToRefreshListView) f.getView().findViewById(R.id.my_favorite_layout_list);
	}

	/** The only row of a tab's list, once its reply has come. */
	static View row(final android.support.v4.view.ViewPager pager, final int i) throws Exception {
		waitFor(new Condition() {
			public boolean ok() {
				return adapter(listOf(pager, i)).getCount() == 1;
			}
		});
		// The ListView is passed as parent so the row inflates with that list's layout parameters.
		return adapter(listOf(pager, i)).getView(0, null, listOf(pager, i).getRefreshableView());
	}

	@Test
	public void testE8_checkInByScanningTicket() throws Exception {
		login("13800000000");
		signUpFree();
		// The ticket code comes from the first server order, the one signUpFree created.
		String code = server.orders().get(0).getAsJsonObject().getAsJsonArray("codes").get(0).getAsJsonObject().get("code").getAsString();

		// Switches to the other account, which organises event 2, since tickets are checked from
		// the organiser's event list.
		login("13900000000");
		MyCreateEventActivity mine = Robolectric.buildActivity(MyCreateEventActivity.class).setup().get();
		waitRows(mine, 1);
		((PullToRefreshListView) mine.findViewById(R.id.pull_refresh_list)).getRefreshableView().performItemClick(null, 1, 0);
		MyCreateEventMembersActivity members = next(mine, MyCreateEventMembersActivity.class);
		waitRows(members, 1);
		members.getActionBarRightText().performClick();
		final CheckTicketScanActivity scan = next(members, CheckTicketScanActivity.class);
		scan.findViewById(R.id.code_input_Button_inputBtn).performClick();
		// An empty typed code is refused with a toast, separately from the camera path.
		assertEquals("条码输入框不能为空", ShadowToast.getTextOfLatestToast());
		// the camera opens on a thread of its own, then lays out its preview and view finder
		waitFor(new Condition() {
			public boolean ok() {
				// The scanner view only gains children once the camera thread has opened and laid
				// out its preview.
				return ((android.view.ViewGroup) scan.findViewById(R.id.zxingbar)).getChildCount() > 0;
			}
		});

		// the camera sees the ticket's QR code ({"type":"activity","data":code}, as the ticket screen draws it),
		// in the middle of the frame, where the scanner's framing rectangle crops it
		int n = 640, q = 200, o = (n - q) / 2;
		BitMatrix m = new QRCodeWriter().encode("{\"type\":\"activity\",\"data\":\"" + code + "\"}", BarcodeFormat.QR_CODE, q, q);
		// Sized as a YUV 4:2:0 frame: 640 × 640 luminance bytes plus half that again for chroma,
		// 614400 in all. Only the luminance plane is written; the chroma bytes stay zero.
		byte[] frame = new byte[n * n * 3 / 2];
		for (int y = 0; y < n; y++) {
			for (int x = 0; x < n; x++) {
				boolean in = x >= o && y >= o && x < o + q && y < o + q;
				// Dark modules become luminance 0 and everything else 255; the cast stores 255 as
				// byte -1, which reads back as 255 when unsigned.
				frame[y * n + x] = (byte) (in && m.get(x - o, y - o) ? 0 : 255);
			}
		}
		Camera cam = Camera.open();
		Camera.Parameters params = cam.getParameters();
		// The preview size must match the buffer's 640 × 640 layout so the scanner reads the frame
		// with the right width and height.
		params.setPreviewSize(n, n);
		cam.setParameters(params);
		((com.melvelix.customer.view.ZXingScannerView) scan.findViewById(R.id.zxingbar)).onPreviewFrame(frame, cam);
		settle();
		final CheckTicketResultActivity ticket = next(scan, CheckTicketResultActivity.class);
		waitFor(new Condition() {
			public boolean ok() {
				return ticket.findViewById(R.id.content).getVisibility() == View.VISIBLE;
			}
		});
		// Before confirming, the ticket shows one check remaining.
		assertEquals("剩余1张", ((TextView) ticket.findViewById(R.id.ticket_detail_checkcount_remain)).getText().toString());
		ticket.findViewById(R.id.ticket_detail_confirm_btn).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return ticket.isFinishing();
			}
		});
		assertEquals("检票成功", ShadowToast.getTextOfLatestToast());

		// the typed code finds the same ticket, now used
		((EditText) scan.findViewById(R.id.code_input_EditText_input)).setText(code);
		scan.findViewById(R.id.code_input_Button_inputBtn).performClick();
		final CheckTicketResultActivity typed = next(scan, CheckTicketResultActivity.class);
		waitFor(new Condition() {
			public boolean ok() {
				return typed.findViewById(R.id.content).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("已检1张", ((TextView) typed.findViewById(R.id.ticket_detail_checkcount_hascheck)).getText().toString());
		typed.findViewById(R.id.ticket_detail_confirm_btn).performClick();
		// waitToast is used because the refusal arrives only after the server replies.
		waitToast("该凭证已使用");
	}
}
