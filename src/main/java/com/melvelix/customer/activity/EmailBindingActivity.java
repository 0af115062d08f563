/*
 * Binds an email address to the account using a verification code. Sending a code calls
 * IUserService.sendVercode for the typed address and locks the send button behind a 60-second
 * countdown. Submitting calls bindEmail with the code, the address and the "token" shared
 * preference. A successful bindEmail reply returns RESULT_OK to the caller and closes the screen;
 * the timer is kept in a field so onDestroy can cancel it.
 */
package com.melvelix.customer.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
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

public class EmailBindingActivity extends BaseActivity implements View.OnClickListener,IUserCallBack {
	private TextView emailText;
	private TextView verifyCode;
	private Button binding;
	private EditText emailEditText;
	private EditText verifyCodeEditText;
	private IUserService userService;
	private CountDownTimer countDownTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_binding);
		initActionBar();
		// The email passed in by the caller is only formatted into the account_protect_email text;
		// the address actually sent comes from emailEditText.
		String email = getIntent().getStringExtra("email");
		emailText = (TextView) findViewById(R.id.activity_email_binding_emailText);
		emailEditText = (EditText) findViewById(R.id.activity_email_binding_emailEditText);
		binding = (Button) findViewById(R.id.activity_email_binding_submit);
		verifyCode = (TextView) findViewById(R.id.activity_email_binding_sendVerifyCode);
		verifyCodeEditText = (EditText) findViewById(R.id.activity_email_binding_inputVerifyCode);
		userService = new UserServiceImpl(this);
		String emailFormat = getResources().getString(R.string.account_protect_email);
		emailFormat = String.format(emailFormat, email);
		emailText.setText(emailFormat);
		findViewById(R.id.receive_verify_code_not).setOnClickListener(this);
		verifyCode.setOnClickListener(this);
		binding.setOnClickListener(this);
	}
	private void initActionBar() {
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				"邮箱绑定", "");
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
		case R.id.activity_email_binding_sendVerifyCode:
			// Only an empty field is rejected; no format check is made here.
			if("".equals(emailEditText.getText().toString())){
				AppUtil.showToast(this, getResources().getString(R.string.email_not_null));
			}else{
				userService.sendVercode(emailEditText.getText().toString(), "0");
				// The button is disabled before the timer starts so repeated taps cannot send more
				// codes; onFinish re-enables it.
				verifyCode.setEnabled(false);
				// Ticks once a second for 60 seconds, and each tick shows the whole seconds left,
				// e.g. 45500 ms remaining displays 45.
				countDownTimer = new CountDownTimer(60000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						verifyCode.setText(getResources().getString(
								R.string.regist_send_code_left_time,
								(int) (millisUntilFinished / 1000)));

					}

					@Override
					public void onFinish() {
						verifyCode.setText(getResources().getString(
								R.string.phone_binding_sendVertifyCode));
						verifyCode.setEnabled(true);
					}
				}.start();
			}
			break;
		case R.id.activity_email_binding_submit:
			if("".equals(verifyCodeEditText.getText().toString())){
				AppUtil.showToast(this, getResources().getString(R.string.regist_input_verify_code_not_null));
			}else{
				// The stored token is read at submit time and sent along with the code and the
				// typed address.
				String token = CommonUtils.getSharePrefs("token", "", this);
				userService.bindEmail(verifyCodeEditText.getText().toString(), emailEditText.getText().toString(), token);
			}
			break;
		case R.id.receive_verify_code_not:
			CustomerAlertDialog.Builder builder = new CustomerAlertDialog.Builder(this);
			builder.setTitle("未收到验证码短信有以下几种情况：①手机号码填写有误；②短信运营商网络延迟；③手机防火墙将验证码短信屏蔽；④手机关机或欠费停机。 ");
			builder.setPositiveButton(
					"知道了",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		default:
			break;
		}
	}
	@Override
	public void onSuccess(Object data, String fucName) {
		if("bindEmail".equals(fucName)){
			// Puts bindingEmail 0 on the launching Intent and returns that Intent as the result
			// data with RESULT_OK.
			setResult(RESULT_OK, getIntent().putExtra("bindingEmail", 0));
			finish();
		}
		
	}
	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		// Shows the error for any failing call, whether sending the code or binding.
		AppUtil.showToast(this, errText);
		
	}
	@Override
	public void onRequestStart() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(EmailBindingActivity.this, getActionBarTitle()
				.getText().toString());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(EmailBindingActivity.this, getActionBarTitle()
				.getText().toString());
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from updating verifyCode after the screen is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}
}
