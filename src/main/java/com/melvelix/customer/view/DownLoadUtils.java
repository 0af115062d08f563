/*
 * Downloads a URL to a file on a new background thread for each call. Progress goes to the single
 * registered listener as a connect event, percent updates while bytes are copied, then either
 * completion with the file path or an error carrying the exception. Every callback passes through
 * post(), which hands it to a Handler on the main looper, so the listener runs on the main thread.
 */
package com.melvelix.customer.view;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载工具：在后台线程把url下载到指定文件，进度和结果在主线程回调
 */
public class DownLoadUtils {

	public interface OnDownloadListener {
		void onDownloadConnect(DownLoadUtils manager);

		void onDownloadUpdate(DownLoadUtils manager, int percent);

		void onDownloadError(DownLoadUtils manager, Exception e);

		void onDownloadComplete(DownLoadUtils manager, Object result);
	}

	private OnDownloadListener mListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public void setOnDownloadListener(OnDownloadListener listener) {
		mListener = listener;
	}

	/**
	 * 下载url到filePath，完成时回调的结果是文件路径
	 */
	public void download(final String url, final String filePath) {
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// getContentLength() returns -1 when the server sends no length. The total > 0
					// check below turns that case into no progress updates at all.
					final int total = conn.getContentLength();
					post(new Runnable() {
						public void run() {
							mListener.onDownloadConnect(DownLoadUtils.this);
						}
					});
					InputStream in = conn.getInputStream();
					File file = new File(filePath);
					OutputStream out;
					try {
						out = new FileOutputStream(file);
					} catch (Exception ex) {
						in.close();
						conn.disconnect();
						throw ex;
					}
					byte[] buf = new byte[4096];
					int len, count = 0;
					try {
						while ((len = in.read(buf)) != -1) {
							out.write(buf, 0, len);
							count += len;
							if (total > 0) {
								// Multiplying as a long keeps count * 100 from overflowing int for
								// files over about 21 MB. For example, 1,048,576 of 4,194,304
								// bytes gives 25.
								final int percent = (int) (count * 100L / total);
								post(new Runnable() {
									public void run() {
										mListener.onDownloadUpdate(DownLoadUtils.this, percent);
									}
								});
							}
						}
					} finally {
						out.close();
						in.close();
					}
					post(new Runnable() {
						public void run() {
							mListener.onDownloadComplete(DownLoadUtils.this, filePath);
						}
					});
				} catch (final Exception e) {
					post(new Runnable() {
						public void run() {
							mListener.onDownloadError(DownLoadUtils.this, e);
						}
					});
				}
			}
		}.start();
	}

	private void post(Runnable r) {
		if (mListener != null) {
			mHandler.post(r);
		}
	}
}
