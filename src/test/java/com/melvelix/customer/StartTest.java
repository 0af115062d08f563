/*
 * Drives the app from launch through each main tab under Robolectric against the in-process test
 * backend, saving a screenshot at every step. Each activity is taken from the intent the previous
 * one started. After each tab click, settle() lets background requests and their callbacks finish
 * before the visible fragment is checked.
 */
package com.melvelix.customer;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.melvelix.customer.activity.GuideActivity;
import com.melvelix.customer.activity.LoginActivity;
import com.melvelix.customer.activity.MainActivity;
import com.melvelix.customer.activity.StartActivity;
import com.melvelix.customer.activity.fragment.CategoryNewFragment;
import com.melvelix.customer.activity.fragment.FindFragment;
import com.melvelix.customer.activity.fragment.HomeNewFragment;
import com.melvelix.customer.activity.fragment.ShoppingListFragment;
import com.melvelix.customer.activity.fragment.UserFragment;
import com.melvelix.customer.view.ClearEditText;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's start, as Android runs it: launcher, guide, home tab with the stand-in's content, then each tab.
 * Run alone (mvn test -Dtest=StartTest) it is the README's start command: each screen is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

	@Test
	public void startsToHomeAndOpensEachTab() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		shot(start, "1-start");
		// Runs the main looper's tasks that fall due within two seconds. The start screen must
		// have started the guide by then, or next() fails.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

		GuideActivity guide = next(start, GuideActivity.class);
		shot(guide, "2-guide");
		ViewPager pager = (ViewPager) guide.findViewById(R.id.activity_guide_ViewPager_pager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		ShadowLooper.idleMainLooper();
		// the last page's button enters the app
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.item_guide_page_start);
			if (button.getVisibility() == View.VISIBLE) {
				button.performClick();
			}
		}
		// The click must both finish the guide and start MainActivity, which nextController checks
		// next.
		assertTrue(guide.isFinishing());

		ActivityController<MainActivity> mainController = nextController(guide, MainActivity.class);
		final MainActivity main = mainController.get();
		// the home tab shows the stand-in's slides: one dot each
		waitFor(new Condition() {
			public boolean ok() {
				return ((LinearLayout) main.findViewById(R.id.ovalLayout)).getChildCount() == 2;
			}
		});
		// Settled after the slides arrive, so requests they set off also finish before the
		// screenshot.
		settle();
		shot(main, "3-home");
		assertTrue(tab(main) instanceof HomeNewFragment);

		main.findViewById(R.id.tab_category).performClick();
		settle();
		assertTrue(tab(main) instanceof CategoryNewFragment);
		// one search box in the action bar, beside its centre image
		assertEquals(2, ((LinearLayout) main.findViewById(R.id.actionbar_center_ll)).getChildCount());
		shot(main, "4-category");

		main.findViewById(R.id.tab_find).performClick();
		settle();
		assertTrue(tab(main) instanceof FindFragment);
		shot(main, "5-find");

		// the cart asks for a log-in first; after it the cart opens
		main.findViewById(R.id.tab_goods).performClick();
		// Paused while the login screen covers main, as Android would do. The resume after login
		// finishes is the point at which main is expected to show the cart, as the assertion below
		// checks.
		mainController.pause();
		final LoginActivity login = next(main, LoginActivity.class);
		((ClearEditText) login.findViewById(R.id.activity_login_EditText_email)).setText("13800000000");
		((ClearEditText) login.findViewById(R.id.activity_login_EditText_password)).setText("123456");
		shot(login, "6-login");
		login.findViewById(R.id.activity_login_Button_login).performClick();
		// The login request reaches the test backend on a background thread, so the looper is
		// idled until its reply finishes the login screen.
		waitFor(new Condition() {
			public boolean ok() {
				return login.isFinishing();
			}
		});
		mainController.resume();
		settle();
		assertTrue(tab(main) instanceof ShoppingListFragment);
		shot(main, "7-cart");

		main.findViewById(R.id.tab_me).performClick();
		settle();
		assertTrue(tab(main) instanceof UserFragment);
		shot(main, "8-me");
	}

	/**
	 * Returns the first visible fragment of the main screen, or null when none is visible, which
	 * fails the instanceof checks.
	 */
	private static Object tab(MainActivity main) {
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f != null && f.isVisible()) {
				return f;
			}
		}
		return null;
	}
}
