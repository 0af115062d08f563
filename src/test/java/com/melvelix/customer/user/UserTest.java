/*
 * Supports Robolectric tests of the account and user-centre screens. The @Before step resets the
 * app's static screen state. Static helpers then drive views by id and wait on a Condition through
 * the inherited waitFor. They also read back toasts, the latest dialog, the stored token and an
 * activity's result. login() chains these steps: it builds LoginActivity, types both credentials,
 * clicks login and waits until that screen finishes.
 */
package com.melvelix.customer.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.melvelix.customer.AppTest;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.LoginActivity;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.view.ClearEditText;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the account and user-centre tests. */
public abstract class UserTest extends AppTest {

	@Before
	public void resetScreens() {
		// Static fields keep their values from one test to the next, so each test starts with an
		// empty activity list, no clicked-fragment tag and photoState -1.
		StaticInfo.mLstActivity.clear();
		StaticInfo.mCurClickFragmentTag = "";
		StaticInfo.photoState = -1;
	}

	/** Logs in through the real login screen. */
	protected static LoginActivity login(String user, String pass) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.activity_login_EditText_email, user);
		type(login, R.id.activity_login_EditText_password, pass);
		login.findViewById(R.id.activity_login_Button_login).performClick();
		// Login counts as done when the login screen calls finish(); what was stored is checked
		// separately, for example with token().
		waitFor(new Condition() {
			public boolean ok() {
				return login.isFinishing();
			}
		});
		return login;
	}

	protected static void type(Activity a, int id, String text) {
		View v = a.findViewById(id);
		// A view that is neither a ClearEditText nor an EditText fails with ClassCastException,
		// and an id not found in the layout gives a NullPointerException.
		if (v instanceof ClearEditText) {
			((ClearEditText) v).setText(text);
		} else {
			((EditText) v).setText(text);
		}
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Waits for a toast with the given text. */
	protected static void toast(final String text) throws Exception {
		waitFor(new Condition() {
			public boolean ok() {
				// Only the latest toast is compared, so a matching toast is missed if another
				// toast replaces it before the check.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	protected static String token() {
		// Returns "" when no token is saved.
		return CommonUtils.getSharePrefs("token", "", RuntimeEnvironment.getApplication());
	}

	/** Answers the open confirm dialog with its positive button. */
	protected static void confirm() {
		// Takes the most recently shown dialog, so call this after the click that opens it; with
		// no dialog shown, d is null and the click throws.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.positiveButton).performClick();
	}

	/** Waits until the activity finished and gives the result it set. */
	protected static Intent result(final Activity a, int code) throws Exception {
		waitFor(new Condition() {
			public boolean ok() {
				return a.isFinishing();
			}
		});
		// Checked only after the activity finishes; for example, result(a, Activity.RESULT_OK)
		// fails with "result 0" if the screen set RESULT_CANCELED.
		if (shadowOf(a).getResultCode() != code) {
			throw new AssertionError("result " + shadowOf(a).getResultCode());
		}
		return shadowOf(a).getResultIntent();
	}

	/** Starts the activity with an intent as another screen would. */
	protected static <T extends Activity> T open(Class<T> type, Intent in) {
		// setClass replaces any component already in the intent, so callers can pass a bare Intent
		// that carries only extras.
		in.setClass(RuntimeEnvironment.getApplication(), type);
		return Robolectric.buildActivity(type, in).setup().get();
	}
}
