// Stand-in for iFlytek MSC listening dialog (com.iflytek.cloud.ui): shows "请说话", then on the main
// thread delivers what SpeechRecognizer heard as one final result in iFlytek's JSON format
// ({"sn":1,"ls":true,"ws":[{"cw":[{"w":text}]}]}), or the "no speech" error.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog extends Dialog {

	private RecognizerDialogListener listener;

	/**
	 * The initListener is never called here, whereas iFlytek's dialog reports its initialisation
	 * through onInit.
	 */
	public RecognizerDialog(Context context, InitListener initListener) {
		super(context);
		TextView tip = new TextView(context);
		tip.setText("请说话");
		tip.setPadding(48, 48, 48, 48);
		setContentView(tip);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				dismiss();
				if (listener == null) {
					return;
				}
				String text = SpeechRecognizer.heardText();
				if (text == null) {
					listener.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦"));
					return;
				}
				try {
					JSONObject word = new JSONObject().put("sc", 0).put("w", text);
					JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word));
					JSONObject json = new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
							.put("ws", new JSONArray().put(ws));
					listener.onResult(new RecognizerResult(json.toString()), true);
				} catch (JSONException e) {
					listener.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, e.getMessage()));
				}
			}
		});
	}
}
