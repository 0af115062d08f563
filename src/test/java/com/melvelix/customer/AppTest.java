package com.melvelix.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManagerGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.util.PropertiesUtil;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs in-process on the port of the app's setting, and the
 * main looper is idled while the background HTTP calls come back.
 */
public abstract class AppTest {

	/** A fresh stand-in for each test. */
	protected BackendServer server;

	/** The stand-in's port: the app's setting (18080), or -Dbackend.port to run beside another test JVM. */
	private static final int PORT = Integer.getInteger("backend.port", 18080);

	@Before
	public void startServer() throws Exception {
		if (PORT != 18080) {
			Properties p = PropertiesUtil.readProperties();
			for (String k : p.stringPropertyNames()) {
				p.setProperty(k, p.getProperty(k).replace("127.0.0.1:18080", "127.0.0.1:" + PORT));
			}
			// read once when the app's first start loaded StaticInfo, before this
			StaticInfo.apkUrl = p.getProperty("app.apk.url");
		}
		server = BackendServer.start(PORT);
	}

	@After
	public void stopServer() throws Exception {
		// replies still on their way must not land in the next test's main looper
		settle();
		if (server != null)
			server.stop();
		// timers the app leaves running (banners, code countdowns) post on: off the screen, their views lay
		// nothing out while the next test is being set up
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			windows.removeView(windows.getRootView(name), true);
		}
	}

	/** Idles the main looper until the condition holds (background requests post their callbacks there). */
	protected static void waitFor(Condition c) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (c.ok()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Lets background requests that nothing waits for come back (all of them, on a loaded machine too). */
	protected static void settle() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// checked after each idle, as a reply handled there may send the next request (a list's hot words after its rows)
		for (int i = 0; (i < 15 || requesting()) && System.currentTimeMillis() < end; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Whether a request or image load of the afinal stand-in is still on its way. */
	private static boolean requesting() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (("FinalHttp".equals(t.getName()) || "FinalBitmap".equals(t.getName())) && t.isAlive()) {
				return true;
			}
		}
		return false;
	}

	/** Starts the activity the given one started last, as Android would. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		return nextController(from, type).get();
	}

	/** The controller of the activity the given one started last, set up as Android would. */
	protected static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Saves the activity's screen as target/screens/NAME.png. */
	protected static void shot(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		new File("target/screens").mkdirs();
		FileOutputStream o = new FileOutputStream("target/screens/" + name + ".png");
		try {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		} finally {
			o.close();
		}
		System.out.println("screen " + name + ": " + a.getClass().getName());
	}

	protected interface Condition {
		boolean ok() throws Exception;
	}
}
