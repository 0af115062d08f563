/*
 * Static helpers grouped around one preferences file, decimal text, picture files and HTTP
 * download. The preference calls all open the same private file, so a key written by setSharePrefs
 * is read back by getSharePrefs and removed by removeSharePrefs. downloadFile reports progress to
 * the caller's Handler while it writes.
 */
package com.melvelix.customer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.melvelix.customer.model.StaticInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通用工具：本地存储（SharedPreferences "customer"）、金额格式化、SD 卡与图片、文件下载。
 */
public abstract class CommonUtils {

	private static final String PREFS_NAME = "customer";

	/** 裁剪图片的请求码，CameraActivity 按 100 取裁剪结果 */
	private static final int REQUEST_CROP = 100;

	/** 下载进度消息，arg1 为百分比 */
	private static final int DOWNLOAD_PROGRESS = 1;

	public static String getSharePrefs(String key, String defValue, Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	public static void setSharePrefs(String key, String value, Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// commit writes to disk before returning, so the value is stored once this call ends, and
		// the calling thread waits for it.
		sp.edit().putString(key, value).commit();
	}

	public static void removeSharePrefs(String key, Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		sp.edit().remove(key).commit();
	}

	/**
	 * 保留 scale 位小数，四舍五入，补足 0。例如 ("12.5", 2) 得 "12.50"，("4.66", 1) 得 "4.7"。
	 * 空值按 0 处理。
	 */
	public static String getDecimal(String value, int scale) {
		// toDecimal handles null and blank; HALF_UP then rounds, e.g. ("2.345", 2) gives 2.35, and
		// toPlainString keeps the result out of exponent form.
		return toDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * 同 getDecimal，但去掉末尾的 0。例如 ("0.90", 2) 得 "0.9"。
	 */
	public static String getDecimal1(String value, int scale) {
		BigDecimal d = toDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP);
		// Zero is answered directly, so a rounded zero such as ("0.004", 2), which sets to 0.00,
		// comes back as "0" rather than with trailing zeros.
		if (d.signum() == 0) {
			return "0";
		}
		// stripTrailingZeros may turn 1200 into 1.2E+3; toPlainString writes it back as "1200".
		return d.stripTrailingZeros().toPlainString();
	}

	private static BigDecimal toDecimal(String value) {
		if (value == null || value.trim().length() == 0) {
			return BigDecimal.ZERO;
		}
		// Text that is not a number makes the BigDecimal constructor throw NumberFormatException,
		// which reaches the caller of getDecimal or getDecimal1.
		return new BigDecimal(value.trim());
	}

	/**
	 * 是否有可写的 SD 卡
	 */
	public static boolean existSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 读取图片文件，文件不存在或无法解码时返回 null
	 */
	public static Bitmap getPicFromSDCardByPath(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	public static void deleteFile(File file) {
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	/**
	 * 调用系统裁剪，裁成 1:1 的 200x200 图片，经 "data" 返回给 activity（请求码 100）
	 */
	public static void startPhotoZoom(Uri uri, Activity activity) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * 图片转成 PNG 后的 Base64 字符串（上传头像用）
	 */
	public static String drawableToByte(Drawable drawable) {
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// Drawables without a natural size report -1, and createBitmap throws for sizes below
			// 1, so both sides are clamped to at least 1.
			int w = Math.max(drawable.getIntrinsicWidth(), 1);
			int h = Math.max(drawable.getIntrinsicHeight(), 1);
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, w, h);
			drawable.draw(canvas);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 图片文件内容的 Base64 字符串；相对文件名按 DATA_PATH 下的文件读取。读取失败返回 null
	 */
	public static String encodeImageToBase64Str(String fileName) {
		File file = new File(fileName);
		if (!file.isAbsolute()) {
			// The path is joined as plain text, so DATA_PATH must already end with a separator.
			file = new File(StaticInfo.DATA_PATH + fileName);
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			// A missing file raises FileNotFoundException, an IOException, so it also yields null.
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 下载文件到 dir + fileName，进度变化时向 handler 发送 what=1、arg1=百分比的消息
	 * @return 是否下载成功
	 */
	public static boolean downloadFile(String url, String dir, String fileName, Handler handler) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Waits at most 10 s to connect and 20 s between reads; a timeout throws an
			// IOException and the method returns false.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// Returns before any folder or file is created.
				return false;
			}
			// getContentLength gives -1 when the server sends no length, and then no progress
			// messages are sent.
			long total = conn.getContentLength();
			File folder = new File(dir);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			in = conn.getInputStream();
			out = new FileOutputStream(new File(dir + fileName));
			byte[] buf = new byte[4096];
			long done = 0;
			int lastPercent = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				done += n;
				if (total > 0 && handler != null) {
					// done is a long, so done * 100 cannot overflow; 512000 of 2048000 bytes gives
					// 25.
					int percent = (int) (done * 100 / total);
					// Only a higher percent is posted, so the handler gets at most one message per
					// whole percent.
					if (percent > lastPercent) {
						lastPercent = percent;
						Message msg = handler.obtainMessage();
						msg.what = DOWNLOAD_PROGRESS;
						msg.arg1 = percent;
						handler.sendMessage(msg);
					}
				}
			}
			out.flush();
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
			}
			if (conn != null) {
				// disconnect runs after the streams are closed, on success and failure alike.
				conn.disconnect();
			}
		}
	}
}
