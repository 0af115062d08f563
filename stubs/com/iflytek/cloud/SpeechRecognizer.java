// Stand-in for iFlytek MSC recogniser (com.iflytek.cloud). The microphone is a device: what was
// "heard" is the text a test passes to setSpokenText, else the setting speech.text in the app's
// /config.properties; with neither, nothing was heard.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

public class SpeechRecognizer {

	private static String spokenText;

	private final HashMap<String, String> params = new HashMap<String, String>();

	/** What the next recognitions hear; null: fall back to the setting. */
	public static void setSpokenText(String text) {
		spokenText = text;
	}

	/** The heard text, or null when nothing was said. */
	public static String heardText() {
		if (spokenText != null) {
			return spokenText;
		}
		Properties p = new Properties();
		try {
			InputStream in = SpeechRecognizer.class.getResourceAsStream("/config.properties");
			if (in != null) {
				p.load(new InputStreamReader(in, "UTF-8"));
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
		String text = p.getProperty("speech.text");
		return text == null || text.length() == 0 ? null : text;
	}

	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(ErrorCode.SUCCESS);
				}
			});
		}
		return new SpeechRecognizer();
	}

	public boolean setParameter(String key, String value) {
		params.put(key, value);
		return true;
	}

	public void cancel() {
	}

	public boolean destroy() {
		return true;
	}
}
