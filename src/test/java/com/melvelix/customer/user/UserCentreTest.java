/*
 * Runs the user-centre screens of a logged-in user through Robolectric: profile, addresses,
 * account security, password changes, email, security question, pay password, real-name check,
 * favourites and coupons. Each test logs in first, then drives the screens and checks toasts,
 * started intents, activity results and the `server` object's user record. Results between screens
 * are passed by hand: a test takes the intent started for a result, opens the target with it,
 * reads that activity's result and feeds it back with `receiveResult`. Screens filled by
 * background replies are checked through `waitFor` conditions built by `rows` and `favRows`. These
 * look the list up again on every check and count only data rows, since `shows` leaves out header
 * and footer views.
 */
package com.melvelix.customer.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.AccountProtectActivity;
import com.melvelix.customer.activity.CameraActivity;
import com.melvelix.customer.activity.CheckPasswordActivity;
import com.melvelix.customer.activity.DinnerRoomDetailActivity;
import com.melvelix.customer.activity.EmailBindingActivity;
import com.melvelix.customer.activity.MainActivity;
import com.melvelix.customer.activity.MyFavoriteActivity;
import com.melvelix.customer.activity.PasswordQuestionActivity;
import com.melvelix.customer.activity.PayPasswordActivity;
import com.melvelix.customer.activity.PhoneBindingActivity;
import com.melvelix.customer.activity.ProductDetailActivity;
import com.melvelix.customer.activity.PushCenterActivity;
import com.melvelix.customer.activity.RealNameAuthActivity;
import com.melvelix.customer.activity.ResetPasswordActivity;
import com.melvelix.customer.activity.ShopDetailActivity;
import com.melvelix.customer.activity.TakeAwayCategoryActivity;
import com.melvelix.customer.activity.UserAddressActivity;
import com.melvelix.customer.activity.UserAddressCreateActivity;
import com.melvelix.customer.activity.UserAddressEditActivity;
import com.melvelix.customer.activity.UserDiscountActivity;
import com.melvelix.customer.activity.UserDiscountBoxActivity;
import com.melvelix.customer.activity.UserDiscountCashActivity;
import com.melvelix.customer.activity.UserDiscountSaleActivity;
import com.melvelix.customer.activity.UserInfoActivity;
import com.melvelix.customer.dto.user.Address;
import com.melvelix.customer.model.StaticInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** User-centre jobs U1-U11, as the seed user (favourites: the second seed user). */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends UserTest {

	/** The me tab of a logged-in user, once its data arrived. */
	private MainActivity meTab() throws Exception {
		// Most tests in this class use the seed user 13800000000 with password 123456, whose
		// balance, points and name are asserted below.
		login("13800000000", "123456");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.tab_me);
		// The balance text is the sign that the me tab's data has arrived; before it comes the
		// views may be missing or still blank.
		waitFor(new Condition() {
			public boolean ok() {
				TextView b = (TextView) main.findViewById(R.id.user_balance);
				return b != null && b.getText().toString().equals("余额：500.00");
			}
		});
		return main;
	}

	@Test
	public void testU1_overview() throws Exception {
		MainActivity main = meTab();
		assertEquals("积分：120", ((TextView) main.findViewById(R.id.user_reward)).getText().toString());
		assertEquals("优品小王", ((TextView) main.findViewById(R.id.user_name)).getText().toString());
		click(main, R.id.user_layout_address_lin);
		// The address row and the action bar's right button only start activities, so checking the
		// next intent's class is enough.
		assertEquals(UserAddressActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.actionbar_right);
		assertEquals(PushCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void testU2_profile() throws Exception {
		login("13800000000", "123456");
		final UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// The profile is loaded in the background. Waiting until the name is shown keeps that load
		// from coming in after the edits below.
		waitFor(new Condition() {
			public boolean ok() {
				return text(info, R.id.user_name).equals("优品小王");
			}
		});
		android.widget.EditText name = (android.widget.EditText) info.findViewById(R.id.user_name);
		name.setText("王");
		click(info, R.id.actionbar_right_text);
		// A one-character nickname is under the 2 to 15 character range, so saving is refused
		// locally.
		assertEquals("昵称长度需在2~15个字符！", ShadowToast.getTextOfLatestToast());

		// a new head picture from the gallery, cropped
		click(info, R.id.user_head);
		// The head picture is chosen in CameraActivity, started for a result. Its intent is kept
		// so the result can be handed back to `info` later.
		ShadowActivity.IntentForResult toCamera = shadowOf(info).getNextStartedActivityForResult();
		CameraActivity camera = open(CameraActivity.class, toCamera.intent);
		// With external storage reported as removed, the gallery tap only shows the no-SD-card
		// toast. Storage is then set back to mounted so the gallery can open.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(camera, R.id.gallery);
		assertEquals(str(R.string.no_sdcard), ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(camera, R.id.gallery);
		ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals("android.intent.action.GET_CONTENT", pick.intent.getAction());
		// Handing back a content URI as the gallery result makes CameraActivity start a crop
		// request next.
		shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		ShadowActivity.IntentForResult crop = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// A 20x20 bitmap stands as the crop result's "data" extra. CameraActivity writes it to
		// StaticInfo.DATA_PATH + StaticInfo.mHeadPic, and that file is checked after the
		// activity's result.
		Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		shadowOf(camera).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		result(camera, Activity.RESULT_OK);
		assertTrue(new File(StaticInfo.DATA_PATH + StaticInfo.mHeadPic).isFile());
		// The camera screen's result goes back to the profile screen with no data intent, after
		// which StaticInfo.photoState must read -1.
		shadowOf(info).receiveResult(toCamera.intent, Activity.RESULT_OK, null);
		assertEquals(-1, StaticInfo.photoState);

		name.setText("小王同学");
		((RadioButton) info.findViewById(R.id.radioFemale)).setChecked(true);
		((Spinner) info.findViewById(R.id.user_info_area_spiner)).setSelection(3);
		// Saving sends the new name, the gender and the area together. The server record shows the
		// female choice as "女", and spinner position 3 as district "13804", one below the "13805"
		// that position 4 gives in testU3.
		click(info, R.id.actionbar_right_text);
		toast(str(R.string.user_info_save_success));
		JsonObject u = server.user("13800000000");
		assertEquals("小王同学", u.get("nickname").getAsString());
		assertEquals("女", u.get("gender").getAsString());
		assertEquals("13804", u.get("district_code").getAsString());
		// The uploaded head picture is stored by the server under a "/files/" path.
		assertTrue(u.get("avatar").getAsString().contains("/files/"));
	}

	@Test
	public void testU3_addresses() throws Exception {
		login("13800000000", "123456");
		final UserAddressActivity list = Robolectric.buildActivity(UserAddressActivity.class).setup().get();
		ListView lv = pull(list, R.id.promotion_pull_list);
		// The seed user starts with one address.
		waitFor(rows(list, R.id.promotion_pull_list, 1));

		click(list, R.id.actionbar_right);
		ShadowActivity.IntentForResult toCreate = shadowOf(list).getNextStartedActivityForResult();
		UserAddressCreateActivity create = open(UserAddressCreateActivity.class, toCreate.intent);
		type(create, R.id.address_username, "李");
		click(create, R.id.actionbar_right);
		// The receiver name must be 2 to 15 characters, so one character is refused.
		assertEquals("收货人姓名长度为2-15位", ShadowToast.getTextOfLatestToast());
		type(create, R.id.address_username, "李四");
		// Seven digits fail the phone format check locally.
		type(create, R.id.address_tel, "1390000");
		click(create, R.id.actionbar_right);
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		type(create, R.id.address_tel, "13900001111");
		type(create, R.id.address, "宁夏路88号");
		((CheckBox) create.findViewById(R.id.address_def)).setChecked(true);
		((Spinner) create.findViewById(R.id.user_district)).setSelection(4); // 城阳区 (13805)
		click(create, R.id.actionbar_right);
		// The create screen finishes with result code 300 and the new address in the intent. The
		// same code is handed to the list below.
		Intent made = result(create, 300);
		// the new id comes back as a JSON number, read as a Double
		assertTrue(((Address) made.getSerializableExtra("address")).getAddress_id().matches("\\d+\\.0"));
		shadowOf(list).receiveResult(toCreate.intent, 300, made);
		waitFor(rows(list, R.id.promotion_pull_list, 2));
		assertEquals("李四", address(lv, 1).getUsername());
		// Position 1 is the first data row, after the list header. The new default address is
		// shown there, and its district is the one chosen with the spinner.
		assertEquals("城阳区", address(lv, 1).getDistrict());

		// the old address becomes the default again: shown first, no row twice
		lv.performItemClick(null, 2, 0);
		ShadowActivity.IntentForResult toEdit = shadowOf(list).getNextStartedActivityForResult();
		UserAddressEditActivity edit = open(UserAddressEditActivity.class, toEdit.intent);
		((CheckBox) edit.findViewById(R.id.address_def)).setChecked(true);
		click(edit, R.id.actionbar_right);
		// The edit screen finishes with RESULT_CANCELED even after saving, and the list reloads on
		// that result.
		result(edit, Activity.RESULT_CANCELED);
		shadowOf(list).receiveResult(toEdit.intent, Activity.RESULT_CANCELED, null);
		waitFor(new Condition() {
			public boolean ok() {
				ListView lv = pull(list, R.id.promotion_pull_list);
				// The list is looked up again on each check because the reload may replace it. A
				// raw adapter count of 4 means two addresses plus a header and a footer, and the
				// re-marked default (王小明) must be back at position 1.
				return lv.getAdapter().getCount() == 4 && "王小明".equals(address(lv, 1).getUsername());
			}
		});
		assertEquals("李四", address(lv, 2).getUsername());

		// Position 2 is now 李四's address, which is opened here to be deleted.
		lv.performItemClick(null, 2, 0);
		toEdit = shadowOf(list).getNextStartedActivityForResult();
		edit = open(UserAddressEditActivity.class, toEdit.intent);
		// the edit form keeps the address's district
		assertEquals("城阳区", ((Spinner) edit.findViewById(R.id.user_district)).getSelectedItem());
		click(edit, R.id.user_addr_delete);
		// `confirm` accepts the delete dialog; afterwards the list and the server each hold one
		// address.
		confirm();
		result(edit, Activity.RESULT_CANCELED);
		shadowOf(list).receiveResult(toEdit.intent, Activity.RESULT_CANCELED, null);
		waitFor(rows(list, R.id.promotion_pull_list, 1));
		assertEquals(1, server.user("13800000000").getAsJsonArray("addresses").size());
	}

	@Test
	public void testU4_accountSecurity() throws Exception {
		MainActivity main = meTab();
		click(main, R.id.user_layout_accountProtect_lin);
		Intent in = shadowOf(main).getNextStartedActivity();
		AccountProtectActivity protect = open(AccountProtectActivity.class, in);
		// The seed user has a bound phone, no bound email and a set pay password, and the status
		// texts must show exactly that.
		assertEquals(str(R.string.binding_text), text(protect, R.id.activity_account_protect_phoneBinding_statue));
		assertEquals(str(R.string.noBinding_text), text(protect, R.id.activity_account_protect_emailBinding_statue));
		assertEquals(str(R.string.setting_text), text(protect, R.id.activity_account_protect_payPassword_statue));
		click(protect, R.id.activity_account_protect_phoneBinding_rl);
		Intent toPhone = shadowOf(protect).getNextStartedActivity();
		assertEquals(PhoneBindingActivity.class.getName(), toPhone.getComponent().getClassName());
		// The phone-binding screen gets the current number in the "phoneNum" extra.
		assertEquals("13800000000", toPhone.getStringExtra("phoneNum"));

		// re-entering the login password before a change
		Intent check = new Intent().putExtra("actionId", R.id.activity_account_protect_loginPassword);
		// "actionId" tells CheckPasswordActivity which action follows the check; for the login
		// password that is ResetPasswordActivity, started once the server accepts the password.
		final CheckPasswordActivity cp = open(CheckPasswordActivity.class, check);
		type(cp, R.id.activity_check_password_passwordText, "000000");
		click(cp, R.id.activity_check_password_nextStep);
		toast("密码错误");
		type(cp, R.id.activity_check_password_passwordText, "123456");
		click(cp, R.id.activity_check_password_nextStep);
		waitFor(new Condition() {
			public boolean ok() {
				return shadowOf(cp).peekNextStartedActivity() != null;
			}
		});
		assertEquals(ResetPasswordActivity.class.getName(), shadowOf(cp).getNextStartedActivity().getComponent().getClassName());

		// under review: the real-name row opens nothing
		in.putExtra("isRealName", "1");
		AccountProtectActivity review = open(AccountProtectActivity.class, in);
		click(review, R.id.activity_account_protect_realNameAuth_rl);
		assertNull(shadowOf(review).getNextStartedActivity());
		assertEquals(str(R.string.isChecking_text), text(review, R.id.activity_account_protect_realNameAuth_statue));
	}

	@Test
	public void testU5_changePassword() throws Exception {
		login("13800000000", "123456");
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
		type(reset, R.id.activity_reset_password_newPassword, "abc12");
		type(reset, R.id.activity_reset_password_repeatPassword, "abc12");
		click(reset, R.id.activity_reset_password_submit);
		// Five characters are under the minimum, so this message comes before any comparison of
		// the two fields.
		assertEquals(str(R.string.check_password_minichar), ShadowToast.getTextOfLatestToast());
		// The repeat field is set before the new one so both have six characters yet differ
		// (abc124 against abc123), which reaches the mismatch check.
		type(reset, R.id.activity_reset_password_repeatPassword, "abc123");
		type(reset, R.id.activity_reset_password_newPassword, "abc124");
		click(reset, R.id.activity_reset_password_submit);
		assertEquals(str(R.string.different_password), ShadowToast.getTextOfLatestToast());
		type(reset, R.id.activity_reset_password_newPassword, "abc123");
		click(reset, R.id.activity_reset_password_submit);
		// With matching passwords the screen finishes with RESULT_OK and "resetPassword" 0, and
		// the server stores the new password.
		assertEquals(0, result(reset, Activity.RESULT_OK).getIntExtra("resetPassword", -1));
		assertEquals("abc123", server.user("13800000000").get("password").getAsString());
	}

	@Test
	public void testU6_bindEmail() throws Exception {
		MainActivity main = meTab();
		click(main, R.id.user_layout_accountProtect_lin);
		AccountProtectActivity protect = open(AccountProtectActivity.class, shadowOf(main).getNextStartedActivity());
		click(protect, R.id.activity_account_protect_emailBinding_rl);
		ShadowActivity.IntentForResult toEmail = shadowOf(protect).getNextStartedActivityForResult();
		EmailBindingActivity email = open(EmailBindingActivity.class, toEmail.intent);
		click(email, R.id.activity_email_binding_sendVerifyCode);
		// An empty email is refused before any code is sent.
		assertEquals(str(R.string.email_not_null), ShadowToast.getTextOfLatestToast());
		type(email, R.id.activity_email_binding_emailEditText, "wang@example.com");
		click(email, R.id.activity_email_binding_sendVerifyCode);
		waitFor(new Condition() {
			public boolean ok() {
				// The server keeps the email's verification code under the address itself, the
				// same way it keeps SMS codes under phone numbers.
				return server.smsCode("wang@example.com") != null;
			}
		});
		type(email, R.id.activity_email_binding_inputVerifyCode, server.smsCode("wang@example.com"));
		click(email, R.id.activity_email_binding_submit);
		Intent back = result(email, Activity.RESULT_OK);
		assertEquals(0, back.getIntExtra("bindingEmail", -1));
		// Passing the email screen's result to the account-security screen turns the email status
		// to bound.
		shadowOf(protect).receiveResult(toEmail.intent, Activity.RESULT_OK, back);
		assertEquals(str(R.string.binding_text), text(protect, R.id.activity_account_protect_emailBinding_statue));
		assertEquals("1", server.user("13800000000").get("email_validate").getAsString());
	}

	@Test
	public void testU7_securityQuestion() throws Exception {
		login("13800000000", "123456");
		// "protectQuestionStatus" 1 opens the screen for a user who already has a question set.
		final PasswordQuestionActivity pq = open(PasswordQuestionActivity.class, new Intent().putExtra("protectQuestionStatus", 1));
		waitFor(new Condition() {
			public boolean ok() {
				// The spinner gets its adapter only after the question list arrives from the
				// server.
				return ((Spinner) pq.findViewById(R.id.activity_password_question_spinner)).getAdapter() != null;
			}
		});
		Spinner sp = (Spinner) pq.findViewById(R.id.activity_password_question_spinner);
		// the question already set comes first, the custom entry last
		assertEquals("您出生的城市是？", sp.getAdapter().getItem(0).toString());
		// The custom-question entry is the last item, so its index is the count minus one.
		int custom = sp.getAdapter().getCount() - 1;
		assertEquals(str(R.string.spinner_config_question), sp.getAdapter().getItem(custom).toString());
		sp.setSelection(custom);
		// `settle` lets the spinner's selection be handled before submitting, so the
		// custom-question field is the one that gets checked.
		settle();
		click(pq, R.id.activity_password_question_submit);
		// A custom question is checked for an empty text first, then for an empty answer.
		assertEquals(str(R.string.config_question_not_null), ShadowToast.getTextOfLatestToast());
		type(pq, R.id.activity_password_question_configQuestion, "我的小学叫什么？");
		click(pq, R.id.activity_password_question_submit);
		assertEquals(str(R.string.config_question_answer_not_null), ShadowToast.getTextOfLatestToast());
		type(pq, R.id.activity_password_question_answer, "实验小学");
		click(pq, R.id.activity_password_question_submit);
		// On success the screen returns "passwordQuestion" 0, and the server stores the custom
		// question as the question's name.
		assertEquals(0, result(pq, Activity.RESULT_OK).getIntExtra("passwordQuestion", -1));
		assertEquals("我的小学叫什么？", server.user("13800000000").getAsJsonObject("question").get("name").getAsString());
	}

	@Test
	public void testU8_payPassword() throws Exception {
		login("13800000000", "123456");
		PayPasswordActivity pay = Robolectric.buildActivity(PayPasswordActivity.class).setup().get();
		type(pay, R.id.activity_pay_password, "12345");
		click(pay, R.id.activity_pay_submit);
		// A five-digit pay password is refused as shorter than six.
		assertEquals(str(R.string.payPasword_unless_six_length_tip), ShadowToast.getTextOfLatestToast());
		type(pay, R.id.activity_pay_password, "112233");
		type(pay, R.id.activity_pay_repeatPassword, "112233");
		click(pay, R.id.activity_pay_submit);
		assertEquals(0, result(pay, Activity.RESULT_OK).getIntExtra("payPassword", -1));
		assertEquals("112233", server.user("13800000000").get("pay_password").getAsString());
	}

	@Test
	public void testU9_realName() throws Exception {
		login("13800000000", "123456");
		RealNameAuthActivity auth = Robolectric.buildActivity(RealNameAuthActivity.class).setup().get();
		click(auth, R.id.activity_real_name_auth_submit);
		// The real name and ID number are checked before the bank card, so the bank message
		// appears only after the first two are filled.
		assertEquals(str(R.string.real_name_empty), ShadowToast.getTextOfLatestToast());
		type(auth, R.id.activity_real_name_auth_usarName, "王小明");
		type(auth, R.id.activity_real_name_auth_idCardNo, "370202199005010011");
		click(auth, R.id.activity_real_name_auth_submit);
		assertEquals(str(R.string.bank_empty), ShadowToast.getTextOfLatestToast());
		type(auth, R.id.activity_real_name_auth_bank, "6222020000000000");
		click(auth, R.id.activity_real_name_auth_submit);
		// Submitting returns "realNameAuth" 1, and the server marks the ID as under validation
		// ("1").
		assertEquals(1, result(auth, Activity.RESULT_OK).getIntExtra("realNameAuth", -1));
		JsonObject u = server.user("13800000000");
		assertEquals("1", u.get("idcard_validate").getAsString());
		// the numbers travel encrypted
		assertFalse(u.getAsJsonObject("realname").get("cert").getAsString().contains("370202"));
	}

	@Test
	public void testU10_favourites() throws Exception {
		// The favourites test logs in as the second seed user, 13900000000.
		login("13900000000", "123456");
		// as on a phone, the first reply comes after the pager made its pages (the stand-in waits meanwhile)
		final MyFavoriteActivity fav;
		synchronized (server.state()) {
			fav = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
		}
		ViewPager pager = (ViewPager) fav.findViewById(R.id.activity_my_favorite_pager);
		// The products page (page 0) shows two favourites once its reply arrives.
		waitFor(favRows(fav, 0, 2));
		ListView products = list(pager, 0);
		// Position 1 is the first product row after the header, and tapping it opens product
		// details.
		products.performItemClick(null, 1, 0);
		assertEquals(ProductDetailActivity.class.getName(), shadowOf(fav).getNextStartedActivity().getComponent().getClassName());
		// remove the first product
		products.getAdapter().getView(1, null, products).findViewById(R.id.my_favorite_product_remove).performClick();
		waitFor(new Condition() {
			public boolean ok() {
				return server.user("13900000000").getAsJsonArray("favorites").size() == 4;
			}
		});

		// Moving to page 1 loads the shop favourites, three rows.
		pager.setCurrentItem(1);
		waitFor(favRows(fav, 1, 3));
		ListView shops = list(pager, 1);
		// The three shop rows each open a different screen, in this order, so each row's type
		// picks its detail screen.
		Class<?>[] opens = { ShopDetailActivity.class, DinnerRoomDetailActivity.class, TakeAwayCategoryActivity.class };
		for (int i = 0; i < 3; i++) {
			// Row i is at list position i + 1 because the header sits at position 0.
			shops.performItemClick(null, i + 1, 0);
			assertEquals(opens[i].getName(), shadowOf(fav).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void testU11_coupons() throws Exception {
		login("13800000000", "123456");
		UserDiscountActivity menu = Robolectric.buildActivity(UserDiscountActivity.class).setup().get();
		click(menu, R.id.user_discount_box_rl);
		UserDiscountBoxActivity boxes = next(menu, UserDiscountBoxActivity.class);
		ListView lv = pull(boxes, R.id.pull_refresh_list);
		waitFor(rows(boxes, R.id.pull_refresh_list, 1));
		// The state button of the first box row is tapped, and `confirm` accepts the dialog it
		// opens.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.product_state_btn).performClick();
		confirm();
		waitFor(new Condition() {
			public boolean ok() {
				ListView l = pull(boxes, R.id.pull_refresh_list);
				// The list is fetched again each time, and the wait ends once that button is no
				// longer visible after the reload.
				return l.getAdapter().getView(1, null, l).findViewById(R.id.product_state_btn).getVisibility() != android.view.View.VISIBLE;
			}
		});
		// Opening the box sets the first chest's status to "1" on the server.
		assertEquals("1", server.user("13800000000").getAsJsonArray("chests").get(0).getAsJsonObject().get("status").getAsString());

		// The sale and cash coupon screens each show the seed user's single coupon.
		click(menu, R.id.user_discount_sale_rl);
		UserDiscountSaleActivity sale = next(menu, UserDiscountSaleActivity.class);
		waitFor(rows(sale, R.id.pull_refresh_list, 1));
		click(menu, R.id.user_discount_cash_rl);
		UserDiscountCashActivity cash = next(menu, UserDiscountCashActivity.class);
		waitFor(rows(cash, R.id.pull_refresh_list, 1));
	}

	/** The activity's pull-to-refresh list, looked up in each check, shows n rows. */
	private static Condition rows(final Activity a, final int id, final int n) {
		return new Condition() {
			public boolean ok() {
				// The view is found again on every check, so a replaced list is still seen.
				return shows(pull(a, id), n);
			}
		};
	}

	/** The list shows n rows (plus the pull-to-refresh header and footer). */
	private static boolean shows(ListView lv, int n) {
		// With no adapter yet the list counts as not showing n rows instead of throwing. Header
		// and footer views are taken off the count, so 4 adapter items with one header and one
		// footer give 2 rows.
		return lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == n;
	}

	private static ListView pull(Activity a, int id) {
		// The data list sits inside the pull-to-refresh wrapper, and `getRefreshableView` reaches
		// it.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	private static Address address(ListView lv, int position) {
		// The position counts the header, so 1 is the first address.
		return (Address) lv.getAdapter().getItem(position);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Condition favRows(final MyFavoriteActivity a, final int page, final int n) {
		return new Condition() {
			public boolean ok() throws Exception {
				ListView l = list((ViewPager) a.findViewById(R.id.activity_my_favorite_pager), page);
				// A page whose fragment or view does not exist yet gives null and counts as not
				// ready, so the wait keeps going.
				return l != null && shows(l, n);
			}
		};
	}

	/** The list of a favourites tab, once the pager made its page. */
	private static ListView list(ViewPager pager, int page) {
		// The pager's context is cast to MyFavoriteActivity to reach its support fragment manager.
		MyFavoriteActivity a = (MyFavoriteActivity) pager.getContext();
		android.support.v4.app.Fragment f = a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pager.getId() + ":" + page);
		return f == null || f.getView() == null ? null
				: ((PullToRefreshListView) f.getView().findViewById(R.id.my_favorite_layout_list)).getRefreshableView();
	}
}
