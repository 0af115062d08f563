/*
 * Turns speech into a search keyword and opens the matching result list. The speech recognizer and
 * its dialog share mInitListener, which enables the recognize button only after initialisation
 * succeeds. A click clears the result buffer and shows the dialog. Partial results build up in
 * mIatResults until the last piece arrives, and then a confirmation dialog asks the user to accept
 * the text. On confirmation, the keyword is saved to HistoryManager and the list chosen by the
 * "bookType" extra is opened.
 */
package com.melvelix.customer.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.melvelix.customer.R;
import com.melvelix.customer.util.HistoryManager;
import com.melvelix.customer.util.JsonParser;

/**
 * 录音界面
 */
public class VoiceInputActivity extends BaseActivity implements View.OnClickListener {
	private static String TAG = "IatDemo";
	private Toast mToast;
	int ret = 0;

	/**
	 * Holds "bookdinner" or "takeaway". Any other value, including null, leads to the products
	 * list.
	 */
	private String getBookType;

	// 语音识别对象
	private SpeechRecognizer mIat;
	// 语音听写UI
	private RecognizerDialog iatDialog;
	// 听写结果片段缓存
	private StringBuilder mIatResults = new StringBuilder();

	@SuppressLint("ShowToast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voicesearch);
		// initLayout runs before the recognizer is created, so the button already exists and is
		// disabled when onInit can enable it.
		initLayout();

		// 初始化识别无UI识别对象
		// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
		mIat = SpeechRecognizer.createRecognizer(VoiceInputActivity.this,
				mInitListener);

		// 初始化听写Dialog
		iatDialog = new RecognizerDialog(this, mInitListener);

		// One Toast is reused by showTip, so a new message replaces the text of the previous one.
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "",
				"");

		getActionBarLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化Layout。
	 */
	private void initLayout() {
		getBookType = getIntent().getStringExtra("bookType");

		findViewById(R.id.activity_voicesearch_iat_recognize)
				.setOnClickListener(this);
		// The button stays disabled until mInitListener receives ErrorCode.SUCCESS.
		findViewById(R.id.activity_voicesearch_iat_recognize).setEnabled(false);

	}

	/**
	 * 语音听写UI。
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 开始识别
		case R.id.activity_voicesearch_iat_recognize:
			setParam();

			iatDialog.setListener(recognizerDialogListener);
			// Clears the buffer so text from an earlier, unfinished session does not end up in
			// front of the new result.
			mIatResults.setLength(0);
			iatDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * 听写监听器。
	 */
	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {

		public void onResult(RecognizerResult results, boolean isLast) {

			// Results arrive in pieces. Each piece is parsed and appended, and nothing else
			// happens until isLast is true.
			mIatResults.append(JsonParser.parseIatResult(results.getResultString()));
			if (!isLast) {
				return;
			}
			String text = mIatResults.toString();
			// The buffer is reset before the dialog is built, so the next session starts empty.
			mIatResults.setLength(0);

			// An empty result shows no dialog.
			if (!"".equals(text)) {

				String alertStr = "你说的是 " + text + " 吗";

				AlertDialog.Builder builder = new AlertDialog.Builder(
						VoiceInputActivity.this);

				builder.setMessage(alertStr).setCancelable(false)
						.setPositiveButton("是的", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// getBookType chooses both the history category and the target
								// screen. The products branch also adds the extra type "1".
								if ("bookdinner".equals(getBookType)) {
									HistoryManager.addItem(
											VoiceInputActivity.this, text,
											"bookdinner");
								} else if ("takeaway".equals(getBookType)) {
									HistoryManager.addItem(
											VoiceInputActivity.this, text,
											"takeaway");
								} else {
									HistoryManager.addItem(
											VoiceInputActivity.this, text,
											"products");
								}
								Intent intent = new Intent();
								intent.putExtra("keyword", text);
								if ("bookdinner".equals(getBookType)) {
									intent.setClass(VoiceInputActivity.this,
											DinnerRoomListActivity.class);
								} else if ("takeaway".equals(getBookType)) {
									intent.setClass(VoiceInputActivity.this,
											TakeAwayListActivity.class);
								} else {
									intent.putExtra("type", "1");
									intent.setClass(VoiceInputActivity.this,
											ProductListActivity.class);
								}
								startActivity(intent);
								// Finishing removes this screen, so going back from the result
								// list skips it.
								finish();
							}
						})
						.setNegativeButton("不是",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// Cancel only closes the dialog, and the user can start
										// recognition again.
										dialog.cancel();
									}
								});
				builder.show();
			}
		}

		public void onError(SpeechError error) {
			System.out.println("-----ddd-------"
					+ error.getPlainDescription(true));

			// showTip posts to the UI thread, so it works from whichever thread reports the error.
			showTip(error.getPlainDescription(true));
		}

	};

	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
			// Any other code leaves the recognize button disabled.
			if (code == ErrorCode.SUCCESS) {
				findViewById(R.id.activity_voicesearch_iat_recognize)
						.setEnabled(true);
			}
		}
	};

	private void showTip(final String str) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mToast.setText(str);
				mToast.show();
			}
		});
	}

	/**
	 * 参数设置
	 */
	@SuppressLint("SdCardPath")
	public void setParam() {

		mIat.setParameter("language", "zh_cn");

		// 设置语言区域
		mIat.setParameter(SpeechConstant.ACCENT, "mandarin");

		// 设置语音前端点
		mIat.setParameter(SpeechConstant.VAD_BOS, "4000");

		// 设置语音后端点
		mIat.setParameter(SpeechConstant.VAD_EOS, "1000");

		// 设置标点符号
		mIat.setParameter(SpeechConstant.ASR_PTT, "0");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时释放连接
		mIat.cancel();
		mIat.destroy();
	}

	@Override
	protected void onResume() {
		// Checks on every resume whether the speech service is installed.
		SpeechUtility.getUtility().checkServiceInstalled();
		// 移动数据统计分析
		StatService.onPageStart(this, "语音输入");
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 移动数据统计分析
		StatService.onPageEnd(this, "语音输入");
	}
}
