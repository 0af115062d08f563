// Stand-in for afinal's FinalBitmap (net.tsz.afinal): loads an image URL on a background thread and
// sets it on the view on the main thread; a later display() on the same view makes older loads stale.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class FinalBitmap {

	private static FinalBitmap instance;

	private final Map<View, String> requested = new WeakHashMap<View, String>();
	/**
	 * The cache is in memory only and holds at most 40 bitmaps, counted by entry, whereas afinal's
	 * FinalBitmap also keeps images in a disk cache.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);

	public static synchronized FinalBitmap create(Context ctx) {
		if (instance == null) {
			instance = new FinalBitmap();
		}
		return instance;
	}

	public void display(View imageView, String uri) {
		load(imageView, uri, null, null, 0, 0);
	}

	public void display(View imageView, String uri, Bitmap loadingBitmap, Bitmap laodfailBitmap) {
		load(imageView, uri, loadingBitmap, laodfailBitmap, 0, 0);
	}

	/** width/height 为 0 时不缩放 */
	public void display(View imageView, String uri, int imageWidth, int imageHeight) {
		load(imageView, uri, null, null, imageWidth, imageHeight);
	}

	private void load(final View view, final String uri, Bitmap loading, final Bitmap failed, final int w, final int h) {
		if (view == null) {
			return;
		}
		final String key = uri + "#" + w + "x" + h;
		synchronized (requested) {
			requested.put(view, key);
		}
		if (uri == null || uri.length() == 0) {
			return;
		}
		Bitmap cached = cache.get(key);
		if (cached != null) {
			show(view, cached);
			return;
		}
		if (loading != null) {
			show(view, loading);
		}
		final Handler main = new Handler(Looper.getMainLooper());
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bmp = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					InputStream in = conn.getInputStream();
					bmp = BitmapFactory.decodeStream(in);
					in.close();
					if (bmp != null && w > 0 && h > 0) {
						bmp = Bitmap.createScaledBitmap(bmp, w, h, true);
					}
				} catch (Exception e) {
					bmp = null;
				}
				if (bmp != null) {
					cache.put(key, bmp);
				}
				final Bitmap result = bmp != null ? bmp : failed;
				main.post(new Runnable() {
					@Override
					public void run() {
						String current;
						synchronized (requested) {
							current = requested.get(view);
						}
						// 列表复用后该视图已请求了其他图片
						if (result != null && key.equals(current)) {
							show(view, result);
						}
					}
				});
			}
		}, "FinalBitmap");
		t.setDaemon(true);
		t.start();
	}

	@SuppressWarnings("deprecation")
	private static void show(View view, Bitmap bmp) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bmp);
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bmp));
		}
	}
}
