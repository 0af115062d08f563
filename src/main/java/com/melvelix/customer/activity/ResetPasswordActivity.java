/*
 * Lets a user set a new password: the two entries are checked, then the new one is sent with the
 * stored token through the user service. On success the screen returns RESULT_OK to its caller
 * with a "resetPassword" extra of 0 and finishes; on failure it shows the server's error text.
 */
package com.melvelix.customer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;

/**
 * 重新设置密码
 */
public class ResetPasswordActivity extends BaseActivity implements
		OnClickListener, IUserCallBack {

	private EditText newPassword;
	private EditText repeatPassword;
	private Button submit;
	private final int PASS_MIN_LENGTH = 6; // 密码最小长度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		newPassword = (EditText) findViewById(R.id.activity_reset_password_newPassword);
		repeatPassword = (EditText) findViewById(R.id.activity_reset_password_repeatPassword);
		submit = (Button) findViewById(R.id.activity_reset_password_submit);
		submit.setOnClickListener(this);
		setActionBar(null,getResources().getString(R.string.resetPassword_title), "");
		getActionBarLeft().setImageResource(R.drawable.actionbar_back);
		getActionBarLeft().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		if ("".equals(newPassword.getText().toString())) {
			showToast(getResources().getString(R.string.login_password_not_null));
			return;
		} else if ("".equals(repeatPassword.getText().toString())) {
			showToast(getResources().getString(R.string.login_password_not_null));
			return;
		} else if (newPassword.getText().toString().length() < PASS_MIN_LENGTH) {
			showToast(getResources().getString(R.string.check_password_minichar));
			return;
		} else if (!newPassword.getText().toString()
				.equals(repeatPassword.getText().toString())) {
			showToast(getResources().getString(R.string.different_password));
			return;
		}

		String token = CommonUtils.getSharePrefs("token", "", this);
		// A new service is created on each valid click, with this activity as its callback.
		IUserService userService = new UserServiceImpl(this);
		userService.resetPassword(token, newPassword.getText().toString());

	}

	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSuccess(Object response, String funcName) {
		// The response and function name are not read; the extra is added to the intent that
		// started this screen.
		setResult(Activity.RESULT_OK, getIntent().putExtra("resetPassword", 0));
		finish();
	}

	@Override
	public void onFailure(String errCode, String errText, String funcName) {
		AppUtil.showToast(ResetPasswordActivity.this, errText);
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this,this.getActionBarTitle().getText().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this,this.getActionBarTitle().getText().toString());
	}
}
