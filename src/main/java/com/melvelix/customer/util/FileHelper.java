/*
 * save and load are a pair: save writes the text as UTF-8 bytes and load reads all bytes back and
 * decodes them as UTF-8, each showing a toast and stopping on an IOException.
 */
package com.melvelix.customer.util;

import android.content.Context;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 富文本编辑内容（HTML）存入文件和从文件读出，UTF-8。
 */
public abstract class FileHelper {

	/**
	 * 写入文件（覆盖），失败时提示
	 */
	public static void save(Context context, File file, String text) {
		OutputStream out = null;
		try {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				// Missing parent folders are made first, otherwise opening the stream would fail.
				dir.mkdirs();
			}
			out = new FileOutputStream(file);
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			// Toast.makeText needs a thread with a Looper, so these helpers must be called on such
			// a thread, like the main thread.
			Toast.makeText(context, "保存失败", Toast.LENGTH_LONG).show();
		} finally {
			close(out);
		}
	}

	/**
	 * 读出文件内容，失败时提示并返回 null
	 */
	public static String load(Context context, String filePath) {
		InputStream in = null;
		try {
			in = new FileInputStream(filePath);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			// Decoding once at the end keeps a multi-byte character intact even when it spans two
			// 4096-byte reads.
			return new String(bytes.toByteArray(), "UTF-8");
		} catch (IOException e) {
			Toast.makeText(context, "读取失败", Toast.LENGTH_LONG).show();
			return null;
		} finally {
			close(in);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
