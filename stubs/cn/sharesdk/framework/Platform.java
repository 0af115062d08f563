// Stand-in for ShareSDK's platform (cn.sharesdk.framework): a sign-in/share service stand-in. Sign-in
// (authorize, showUser) completes with the user in getDb() when it holds a user id, else fails;
// share() records the parameters in SHARED and completes. Results arrive on the main thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;

	/** Everything shared through any platform, oldest first. */
	public static final List<ShareParams> SHARED = new ArrayList<ShareParams>();

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isAuthValid() {
		return db.getUserId().length() > 0;
	}

	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		signIn(ACTION_AUTHORIZING);
	}

	public void showUser(String account) {
		signIn(ACTION_USER_INFOR);
	}

	private void signIn(final int action) {
		final boolean ok = isAuthValid();
		post(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					listener.onComplete(Platform.this, action, db.toMap());
				} else {
					listener.onError(Platform.this, action, new IllegalStateException(name + ": no signed-in account"));
				}
			}
		});
	}

	public void share(ShareParams params) {
		params.values.put("platform", name);
		SHARED.add(params);
		post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
			}
		});
	}

	private void post(Runnable r) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}

	public static class ShareParams {

		/** The values set, keyed by setter name without "set" (e.g. "title", "shareType"). */
		public final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setImageData(Bitmap imageData) {
			values.put("imageData", imageData);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}
	}
}
