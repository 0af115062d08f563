/*
 * Binds a phone number to the logged-in account using an SMS verification code. onCreate uses the
 * "phoneNum" and "flag" extras to choose the prompt text. Clicks go through one switch: a help
 * dialog about missing SMS messages, a send-code request that starts a 60-second countdown on the
 * send button, and a bind request that carries the code, the number and the saved token. A
 * "bindMobile" success stores telephone_validate = "1" in shared preferences and returns
 * RESULT_OK, while any failure shows a toast. onDestroy cancels a countdown that is still running.
 */
package com.melvelix.customer.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.view.CustomerAlertDialog;

/**
 * @ClassName: PhoneBindingActivity
 * @Description: 手机绑定界面
 * 
 */
public class PhoneBindingActivity extends BaseActivity implements
		View.OnClickListener, IUserCallBack {
	private TextView phoneNumText;
	private EditText phoneNumEditText;
	private EditText verifyCodeEditText;
	private TextView verifyCode;
	private Button binding;
	private IUserService userService;
	/**
	 * Holds the timer started by the last send, so onDestroy can cancel it.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * When this is 1, the prompt shows the binding tip instead of the current number.
	 */
	private int flag = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_binding);
		initActionBar();
		String phoneNum = getIntent().getStringExtra("phoneNum");
		 flag = getIntent().getIntExtra("flag", 0);
		phoneNumText = (TextView) findViewById(R.id.activity_phone_binding_phoneNumText);
		phoneNumEditText = (EditText) findViewById(R.id.activity_phone_binding_phoneNumEditText);
		binding = (Button) findViewById(R.id.activity_phone_binding_submit);
		verifyCode = (TextView) findViewById(R.id.activity_phone_binding_sendVerifyCode);
		verifyCodeEditText = (EditText) findViewById(R.id.activity_phone_binding_inputVerifyCode);
		String phoneNumFormat = getResources().getString(
				R.string.account_protect_phoneNum);
		// With a number present, it is inserted into the account_protect_phoneNum format string.
		// Without one, the layout's own text stays.
		if (!TextUtils.isEmpty(phoneNum)) {
			phoneNumFormat = String.format(phoneNumFormat, phoneNum);
			phoneNumText.setText(phoneNumFormat);
		}
		// Runs after the number branch, so flag 1 wins and replaces any formatted number text.
		if(flag == 1){
			phoneNumText.setText(getResources().getString(R.string.phone_binding_tip));
		}
		userService = new UserServiceImpl(this);
		verifyCode.setOnClickListener(this);
		binding.setOnClickListener(this);
		findViewById(R.id.receive_verify_code_not).setOnClickListener(this);
	}

	private void initActionBar() {
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				"手机绑定", "");
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.receive_verify_code_not:
			CustomerAlertDialog.Builder builder = new CustomerAlertDialog.Builder(this);
			builder.setTitle("未收到验证码短信有以下几种情况：①手机号码填写有误；②短信运营商网络延迟；③手机防火墙将验证码短信屏蔽；④手机关机或欠费停机。 ");
			builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
				}
			});
			builder.create().show();
			break;
		case R.id.activity_phone_binding_sendVerifyCode:// 发送验证码
			// Only emptiness is checked here; the number is sent exactly as typed.
			if ("".equals(phoneNumEditText.getText().toString())) {
				AppUtil.showToast(PhoneBindingActivity.this, getResources()
						.getString(R.string.regist_input_tel_not_null));
			} else {
				userService.sendVercode(phoneNumEditText.getText().toString(),
						"0");
				// The button stays disabled until the timer finishes, so repeat taps cannot
				// request another code within 60 seconds. This holds even when the send request
				// later fails, because onFailure only shows a toast.
				verifyCode.setEnabled(false);
				// Counts down 60000 ms in 1000 ms ticks. onTick shows whole seconds left by
				// integer division, for example 59999 ms shows 59.
				countDownTimer = new CountDownTimer(60000, 1000) {

					@Override
					public void onFinish() {
						verifyCode.setText(getResources().getString(
								R.string.phone_binding_sendVertifyCode));
						verifyCode.setEnabled(true);
					}

					@Override
					public void onTick(long millisUntilFinished) {
						verifyCode.setText(getResources().getString(
								R.string.regist_send_code_left_time,
								(int) (millisUntilFinished / 1000)));
					}
				}.start();
			}
			break;
		case R.id.activity_phone_binding_submit:// 手机绑定
			if ("".equals(verifyCodeEditText.getText().toString())) {
				AppUtil.showToast(PhoneBindingActivity.this, getResources()
						.getString(R.string.regist_input_verify_code_not_null));
			} else {
				String token = CommonUtils.getSharePrefs("token", "",
						PhoneBindingActivity.this);
				// Argument order is verification code, then phone number, then the token read with
				// "" as its default.
				userService.bindMobile(verifyCodeEditText.getText().toString(),
						phoneNumEditText.getText().toString(), token);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		// Only the "bindMobile" callback acts. A sendVercode success does nothing here, and the
		// countdown keeps running.
		if ("bindMobile".equals(fucName)) {
			CommonUtils.setSharePrefs("telephone_validate", "1",
					PhoneBindingActivity.this);
			setResult(RESULT_OK,
					getIntent().putExtra("bindingMobile", 0));
			finish();
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		// A failure from either request only shows errText. A running countdown is not stopped.
		AppUtil.showToast(PhoneBindingActivity.this, errText);
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService
				.onPageEnd(this, getActionBarTitle().getText().toString());
	}

	@Override
	protected void onDestroy() {
		// Stops pending ticks so they do not update the button after the activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
}
