/*
 * Renders an HTML string into a TextView and loads each image through an ImageGetter that reads
 * from a local file cache. An image that is not yet cached starts a download and is left out of
 * the text for now. When a download completes, the listener re-parses the whole string, so the
 * getter then finds the cached file. getPath chooses the cache directory, and getImgStr pulls the
 * src values out of img tags.
 */
package com.melvelix.customer.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DisplayHtmlUtils {
	private Context mContext;
	private TextView tv_img;
	/**
	 * Holds the HTML text given to Html.fromHtml, not a location.
	 */
	private String url;
	private DownLoadUtils downLoadUtils;
	private String path = "";

	public DisplayHtmlUtils(Context c, String url) {
		mContext = c;
		tv_img = new TextView(mContext);
		this.url = url;
		downLoadUtils = new DownLoadUtils();
		downLoadUtils.setOnDownloadListener(onDownloadListener);
		path = getPath();
		// If the chosen directory neither exists nor can be created, the app's private cache
		// directory is used instead.
		if (!new File(path).exists() && !new File(path).mkdirs()) {
			path = mContext.getCacheDir().getAbsolutePath() + "/melvelix/cache/";
			new File(path).mkdirs();
		}
	}

	public TextView getTextView() {
		tv_img.setTextColor(Color.BLACK);
		tv_img.setText(Html.fromHtml(url, imageGetter, null));
		return tv_img;
	}
	
	public void setTextview(){
		tv_img.setText(Html.fromHtml(url, imageGetter, null));
	}

	final Html.ImageGetter imageGetter = new Html.ImageGetter() {
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			try {
				// Each source maps to a file named by its hash code under path; for example, a
				// source hashing to 12345 is stored at path followed by 12345.
				String fileString = path + source.hashCode() + "";
				Log.i("DEBUG", fileString + "");
				Log.i("DEBUG", source + "");
				if (new File(fileString).exists()) {
					Log.i("DEBUG", fileString + "  eixts");
					drawable = Drawable.createFromPath(fileString);
					// A drawable is not drawn without bounds, so its intrinsic size is used.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				} else {
					Log.i("DEBUG", fileString + " Do not eixts");

					// Cache the image; the text is re-rendered once the download completes
					downLoadUtils.download(source, path + source.hashCode());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Stays null while the image is not cached, so Html renders the text without it.
			return drawable;
		}
	};

	/**
	 * 图片下载的监听接口
	 */
	DownLoadUtils.OnDownloadListener onDownloadListener = new DownLoadUtils.OnDownloadListener() {

		@Override
		public void onDownloadUpdate(DownLoadUtils manager, int percent) {
			Log.i("DEBUG", percent + "");
		}

		@Override
		public void onDownloadError(DownLoadUtils manager, Exception e) {

		}

		@Override
		public void onDownloadConnect(DownLoadUtils manager) {
			Log.i("DEBUG", "Start  //////");
		}

		@Override
		public void onDownloadComplete(DownLoadUtils manager, Object result) {
			Log.i("DEBUG", result.toString());
			System.out.println("----->" + result.toString());
			tv_img.setText(Html.fromHtml(url, imageGetter, null));
		}
	};

	/**
	 * Uses external storage when it is mounted and writable. If it is mounted but not writable,
	 * path stays empty and the result is /melvelix/cache/. When it is not mounted, the download
	 * cache directory is used if writable, else the data directory plus /data/com.
	 */
	public static String getPath() {
		String path = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if (Environment.getExternalStorageDirectory().canWrite()) {
				path = Environment.getExternalStorageDirectory().getAbsolutePath();
			}
		} else {
			if (Environment.getDownloadCacheDirectory().canWrite()) {
				path = Environment.getDownloadCacheDirectory().getAbsolutePath();
			} else {
				path = Environment.getDataDirectory().getAbsolutePath() + "/data/com";
			}
		}
		return path + "/melvelix/cache/";
	}

	public static List<String> getImgStr(String htmlStr) {
		List<String> pics = new ArrayList<String>();
		Pattern p_image;
		Matcher m_image;
		String regEx_img = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
		p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
		m_image = p_image.matcher(htmlStr);
		while (m_image.find()) {
			// 得到<img />数据
			String img = m_image.group();
			// 匹配<img>中的src数据
			Matcher m = Pattern.compile("src\\s*=\\s*['\"]?(.*?)(['\"]|>|\\s+)").matcher(img);
			while (m.find()) {
				pics.add(m.group(1));
			}
		}
		return pics;
	}

}
