/*
 * Drives the account screens (log-in, third-party log-in, registration, both password-recovery
 * routes, phone binding and log-out) through Robolectric, typing into fields and tapping views.
 * Each step is checked through the latest toast, the saved session token, shared preferences or
 * the `server` object's user records. Steps that wait for a background reply go through `waitFor`
 * with a `Condition`, so a check runs only after the reply has changed the screen or the server.
 * `startedNext` covers screens started from such a reply: it waits for the start intent and only
 * then opens the activity. Several tests rely on seed users, such as 13800000000 with password
 * 123456, and on the replies these accounts get.
 */
package com.melvelix.customer.user;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.activity.BindPhoneActivity;
import com.melvelix.customer.activity.ForgetByQuestionActivity;
import com.melvelix.customer.activity.ForgetByTelActivity;
import com.melvelix.customer.activity.ForgetInputNewPassActivity;
import com.melvelix.customer.activity.ForgetPasActivity;
import com.melvelix.customer.activity.LoginActivity;
import com.melvelix.customer.activity.MainActivity;
import com.melvelix.customer.activity.RegistActivity;
import com.melvelix.customer.activity.RegistVerifyActivity;
import com.melvelix.customer.activity.WebViewActivity;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.view.ClearEditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs A1-A6: log in, third-party log-in, register, forgotten password, bind phone, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends UserTest {

	@Test
	public void testA1_login() throws Exception {
		// `setup()` takes MainActivity through create, start and resume, so the tab bar exists
		// before the me tab is tapped.
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = mc.get();
		// While logged out, tapping the me tab starts LoginActivity instead of showing the user
		// page; the tag extra checked below records where to return.
		click(main, R.id.tab_me);
		// Pausing here lets the later `mc.resume()` play the return from log-in, which is when the
		// me tab shows the logged-in name.
		mc.pause();
		Intent in = shadowOf(main).getNextStartedActivity();
		assertEquals("back_to_home", in.getStringExtra("tag"));
		final LoginActivity login = open(LoginActivity.class, in);
		type(login, R.id.activity_login_EditText_email, "13800000000");
		type(login, R.id.activity_login_EditText_password, "654321");
		click(login, R.id.activity_login_Button_login);
		// The wrong password must be refused by the server, and the token must stay empty.
		toast("用户名或密码错误");
		assertEquals("", token());
		type(login, R.id.activity_login_EditText_password, "123456");
		click(login, R.id.activity_login_Button_login);
		// LoginActivity finishes itself only after a successful reply, so its finishing state
		// marks the end of the log-in.
		waitFor(new Condition() {
			public boolean ok() {
				return login.isFinishing();
			}
		});
		assertTrue(token().length() > 0);
		// Coming back to MainActivity reloads the me tab, and the name then appears once the user
		// data has arrived.
		mc.resume();
		waitFor(new Condition() {
			public boolean ok() {
				TextView name = (TextView) main.findViewById(R.id.user_name);
				return name != null && "优品小王".equals(name.getText().toString());
			}
		});
	}

	@Test
	public void testA1_emptyFields() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.activity_login_Button_login);
		// The username is checked first: with both fields empty, only the username message
		// appears.
		assertEquals(str(R.string.login_username_not_null), ShadowToast.getTextOfLatestToast());
		type(login, R.id.activity_login_EditText_email, "13800000000");
		click(login, R.id.activity_login_Button_login);
		assertEquals(str(R.string.login_password_not_null), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void testA2_thirdPartyLogin() throws Exception {
		// Values written to the WeChat platform's database look like an already authorised WeChat
		// user, so the tap below can log in without any real SDK exchange.
		Platform wx = ShareSDK.getPlatform(Wechat.NAME);
		wx.getDb().put("userID", "o-wx-1");
		wx.getDb().put("unionid", "u-wx-1");
		wx.getDb().put("nickname", "微信用户");
		wx.getDb().put("gender", "2");
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The WeChat button logs in with the values stored above and closes the log-in screen once
		// the server replies.
		click(login, R.id.login_footer_weixin_lin);
		waitFor(new Condition() {
			public boolean ok() {
				return login.isFinishing();
			}
		});
		// a new WeChat account has no phone yet: it is asked to bind one
		next(login, BindPhoneActivity.class);
		// The nickname from the platform database is saved to shared preferences.
		assertEquals("微信用户", CommonUtils.getSharePrefs("nickname", "", login));
		// The server keeps third-party users under "wx:" plus the unionid, here "wx:u-wx-1", and a
		// new one starts with an unvalidated phone ("0").
		assertEquals("0", server.user("wx:u-wx-1").get("telephone_validate").getAsString());

		// a QQ sign-in without an account fails in the SDK
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(again, R.id.login_footer_qq_lin);
		// The failure message is a format string with the platform name put in, here the QQ label.
		toast(String.format(str(R.string.login_third_party_login_fail), str(R.string.login_qq)));
		wx.getDb().put("userID", "");
	}

	@Test
	public void testA3_register() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The action bar's right text on the log-in screen opens registration.
		click(login, R.id.actionbar_right_text);
		RegistActivity reg = next(login, RegistActivity.class);
		type(reg, R.id.regist_input_tel, "13700000001");
		// Asking for a code before ticking the agreement is refused with the agreement toast.
		click(reg, R.id.regist_send_code);
		assertEquals("注册优品会员需同意“优品网上商城用户协议“", ShadowToast.getTextOfLatestToast());
		click(reg, R.id.regist_user_guide);
		WebViewActivity web = next(reg, WebViewActivity.class);
		// The user guide's web view loads a local page. Only the part after the last '/' is kept,
		// and that name must be a file under src/main/assets.
		String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
		assertTrue(new File("src/main/assets/" + url.substring(url.lastIndexOf('/') + 1)).isFile());

		// Ticking the agreement lets the phone-number checks below run.
		click(reg, R.id.regist_protocol);
		// Ten digits fail the number format check locally, with no request sent.
		type(reg, R.id.regist_input_tel, "1370000000");
		click(reg, R.id.regist_send_code);
		assertEquals(str(R.string.regist_input_tel_wrong), ShadowToast.getTextOfLatestToast());
		type(reg, R.id.regist_input_tel, "13800000000");
		click(reg, R.id.regist_send_code);
		// A number already registered (the seed user) is refused by the server.
		toast("该用户已经存在");
		type(reg, R.id.regist_input_tel, "13700000001");
		click(reg, R.id.regist_send_code);
		// The SMS code exists only once the server has handled the request, so it is read after
		// this wait.
		waitFor(new Condition() {
			public boolean ok() {
				return server.smsCode("13700000001") != null;
			}
		});
		type(reg, R.id.regist_verify_code, "000000");
		click(reg, R.id.regist_verify);
		toast("验证码错误");
		type(reg, R.id.regist_verify_code, server.smsCode("13700000001"));
		click(reg, R.id.regist_verify);
		final RegistVerifyActivity verify = startedNext(reg, RegistVerifyActivity.class);
		// Five characters are one short of the six-character minimum.
		type(verify, R.id.regist_pass_et, "abc12");
		type(verify, R.id.regist_pass_again_et, "abc12");
		click(verify, R.id.regist);
		assertEquals("密码至少六个字符", ShadowToast.getTextOfLatestToast());
		type(verify, R.id.regist_pass_et, "abc123");
		type(verify, R.id.regist_pass_again_et, "abc123");
		click(verify, R.id.regist);
		waitFor(new Condition() {
			public boolean ok() {
				return verify.isFinishing();
			}
		});
		// A finished registration closes the registration screen and the log-in screen under it as
		// well.
		assertTrue(reg.isFinishing() && login.isFinishing());
		// Logging in with the new number and password proves the account was created.
		login("13700000001", "abc123");
	}

	@Test
	public void testA3_sendCodeTappedTwice() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.actionbar_right_text);
		RegistActivity reg = next(login, RegistActivity.class);
		click(reg, R.id.regist_protocol);
		type(reg, R.id.regist_input_tel, "13700000002");
		// both taps come before the first reply
		click(reg, R.id.regist_send_code);
		click(reg, R.id.regist_send_code);
		// `settle` lets both requests' replies arrive before the checks.
		settle();
		assertNotNull(server.smsCode("13700000002"));
		// After both replies the send button is still not clickable, so the second tap did not
		// turn it back on.
		assertTrue(!reg.findViewById(R.id.regist_send_code).isClickable());
	}

	@Test
	public void testA4_forgotPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_forgotPassword);
		ForgetPasActivity choose = next(login, ForgetPasActivity.class);
		click(choose, R.id.forget_pass_tel);
		ForgetByTelActivity tel = next(choose, ForgetByTelActivity.class);
		// A number with no account is refused before any code is sent.
		type(tel, R.id.forget_tel, "13711111111");
		click(tel, R.id.forget_send_code);
		toast("用户名不存在，请重新输入");
		type(tel, R.id.forget_tel, "13800000000");
		click(tel, R.id.forget_send_code);
		waitFor(new Condition() {
			public boolean ok() {
				return server.smsCode("13800000000") != null;
			}
		});
		type(tel, R.id.forget_code, server.smsCode("13800000000"));
		click(tel, R.id.forget_verify);
		// The new-password screen is started from the verification reply, so `startedNext` waits
		// for its intent first.
		final ForgetInputNewPassActivity pass = startedNext(tel, ForgetInputNewPassActivity.class);
		type(pass, R.id.regist_pass_et, "12345");
		type(pass, R.id.regist_pass_again_et, "12345");
		click(pass, R.id.regist);
		assertEquals("密码至少六个字符", ShadowToast.getTextOfLatestToast());
		type(pass, R.id.regist_pass_et, "newpass1");
		type(pass, R.id.regist_pass_again_et, "newpass1");
		click(pass, R.id.regist);
		waitFor(new Condition() {
			public boolean ok() {
				return pass.isFinishing();
			}
		});
		// Resetting the password also logs the user in, which is why a token exists, and the
		// method-choice screen is closed with it.
		assertTrue(choose.isFinishing() && token().length() > 0);

		// by security question
		final ForgetByQuestionActivity q = Robolectric.buildActivity(ForgetByQuestionActivity.class).setup().get();
		// Pressing next before asking for the question is refused locally.
		click(q, R.id.forget_next);
		assertEquals("请先获取密保问题", ShadowToast.getTextOfLatestToast());
		type(q, R.id.forget_input_username, "13800000000");
		click(q, R.id.forget_get_question);
		waitFor(new Condition() {
			public boolean ok() {
				// The question text appears only after the server's reply, so the wait checks the
				// shown text.
				return "您出生的城市是？".equals(((TextView) q.findViewById(R.id.forget_question)).getText().toString());
			}
		});
		// A wrong answer is refused by the server, and the right one below moves on to the
		// new-password screen.
		type(q, R.id.forget_input_answer, "北京");
		click(q, R.id.forget_next);
		toast("密保答案错误");
		type(q, R.id.forget_input_answer, "青岛");
		click(q, R.id.forget_next);
		final ForgetInputNewPassActivity pass2 = startedNext(q, ForgetInputNewPassActivity.class);
		type(pass2, R.id.regist_pass_et, "newpass2");
		type(pass2, R.id.regist_pass_again_et, "newpass2");
		click(pass2, R.id.regist);
		waitFor(new Condition() {
			public boolean ok() {
				return pass2.isFinishing();
			}
		});

		// After two resets, the first new password must fail and only the last one (newpass2) logs
		// in.
		LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(old, R.id.activity_login_EditText_email, "13800000000");
		type(old, R.id.activity_login_EditText_password, "newpass1");
		click(old, R.id.activity_login_Button_login);
		toast("用户名或密码错误");
		login("13800000000", "newpass2");
	}

	@Test
	public void testA4_leaveBeforeTheAccountCheck() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_forgotPassword);
		ForgetPasActivity choose = next(login, ForgetPasActivity.class);
		click(choose, R.id.forget_pass_tel);
		// A controller is kept, not just the activity, so the screen can be taken through pause,
		// stop and destroy below.
		ActivityController<ForgetByTelActivity> tc = nextController(choose, ForgetByTelActivity.class);
		type(tc.get(), R.id.forget_tel, "13800000000");
		click(tc.get(), R.id.forget_send_code);
		// back before the reply: the late reply must not crash the closed screen
		tc.get().finish();
		tc.pause().stop().destroy();
		// `settle` delivers the late reply to the destroyed activity; the test passes as long as
		// nothing is thrown.
		settle();
	}

	@Test
	public void testA5_bindPhone() throws Exception {
		// Binding works on the logged-in seed user, so log-in comes first.
		login("13800000000", "123456");
		final BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
		click(bind, R.id.regist_send_code);
		// An empty number is refused locally before any request.
		assertEquals(str(R.string.regist_input_tel_not_null), ShadowToast.getTextOfLatestToast());
		type(bind, R.id.regist_input_tel, "13711112222");
		click(bind, R.id.regist_send_code);
		waitFor(new Condition() {
			public boolean ok() {
				return server.smsCode("13711112222") != null;
			}
		});
		type(bind, R.id.regist_verify_code, "111111");
		click(bind, R.id.bind_phone_submit);
		toast("验证码错误");
		type(bind, R.id.regist_verify_code, server.smsCode("13711112222"));
		click(bind, R.id.bind_phone_submit);
		toast(str(R.string.binding_success));
		assertTrue(bind.isFinishing());
		// Success marks the phone as validated ("1") in shared preferences.
		assertEquals("1", CommonUtils.getSharePrefs("telephone_validate", "", bind));
		// The server now finds a user under the new number, with id "1".
		assertEquals("1", server.user("13711112222").get("id").getAsString());
	}

	@Test
	public void testA6_logout() throws Exception {
		login("13800000000", "123456");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.tab_me);
		waitFor(new Condition() {
			public boolean ok() {
				return main.findViewById(R.id.user_exit) != null;
			}
		});
		// `settle` lets the me-tab loading finish before the exit button is tapped.
		settle();
		click(main, R.id.user_exit);
		// the question sits on a panel of its own
		assertNotNull(((View) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title).getParent()).getBackground());
		// Confirming the dialog logs out: the token is cleared and the home tab becomes the
		// checked tab.
		confirm();
		assertEquals("", token());
		assertTrue(((android.widget.RadioButton) main.findViewById(R.id.tab_home)).isChecked());
		// Tapping the me tab again while logged out leads back to the log-in screen.
		click(main, R.id.tab_me);
		// A1: the log-in screen pre-fills the saved name and offers the saved-names arrow
		LoginActivity again = next(main, LoginActivity.class);
		assertEquals("13800000000", ((ClearEditText) again.findViewById(R.id.activity_login_EditText_email)).getText());
		assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.login_other_username).getVisibility());
	}

	/** Waits for the activity started after a background reply, then starts it. */
	private static <T extends android.app.Activity> T startedNext(final android.app.Activity from, Class<T> type)
			throws Exception {
		// `peekNextStartedActivity` looks at the intent without removing it from the queue, so
		// `next` can still take it after the wait.
		waitFor(new Condition() {
			public boolean ok() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		return next(from, type);
	}
}
