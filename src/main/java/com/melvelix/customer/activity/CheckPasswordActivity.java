/*
 * Checks the user's current password before opening one account-security screen. The caller picks
 * the screen by passing a view id as "actionId". On a successful check, onSuccess opens that
 * screen, passing the phone or email from the returned ContactInfo where it applies. When that
 * screen finishes with RESULT_OK, this activity passes the same result and data back and closes,
 * so the check sits between the two screens.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.user.ContactInfo;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;

/**
 * Class description:我的账户安全检验用户原密码的页面功能
 * 
 */
public class CheckPasswordActivity extends BaseActivity implements View.OnClickListener, IUserCallBack{
	private EditText passwordText;
	private Button nextStep;
	/**
	 * View id of the security row that started this screen; it selects the target activity in
	 * onSuccess, and 0 if the extra is missing.
	 */
	private int actionId;
	/**
	 * Forwarded only to the password-question screen.
	 */
	private int protectQuestionStatus;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionId = getIntent().getIntExtra("actionId", 0);
		protectQuestionStatus = getIntent().getIntExtra("protectQuestionStatus", 0);
		setContentView(R.layout.activity_check_password);
		init();
	}
	
	private void init() {
		passwordText = (EditText) findViewById(R.id.activity_check_password_passwordText);
		nextStep = (Button) findViewById(R.id.activity_check_password_nextStep);
		nextStep.setOnClickListener(this); 
		setActionBar(null, getResources().getString(R.string.checkPassword_title), "");
		getActionBarLeft().setImageResource(R.drawable.actionbar_back);
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// A new service is built on each tap with this activity as its callback; the reply comes
		// to onSuccess or onFailure.
		IUserService userService = new UserServiceImpl(this);
		userService.checkPassword(passwordText.getText().toString());
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		ContactInfo contactInfo = (ContactInfo)data;
		Intent intent = new Intent();
		switch (actionId) {
		case R.id.activity_account_protect_loginPassword:
			intent.setClass(this, ResetPasswordActivity.class);
			break;
		case R.id.activity_account_protect_phoneBinding:
			intent.setClass(this, PhoneBindingActivity.class);
			intent.putExtra("phoneNum", contactInfo.getTelephone());
			break;
		case R.id.activity_account_protect_emailBinding:
			intent.setClass(this, EmailBindingActivity.class);
			intent.putExtra("email", contactInfo.getEmail());
			break;
		case R.id.activity_account_protect_realNameAuth:
			intent.setClass(this, RealNameAuthActivity.class);
			break;
		case R.id.activity_account_protect_passwordQuestion:
			intent.putExtra("protectQuestionStatus", protectQuestionStatus);
			intent.setClass(this, PasswordQuestionActivity.class);
			break;
		case R.id.activity_account_protect_payPassword:
			intent.setClass(this, PayPasswordActivity.class);
			break;
		default:
			break;
		}
		// The request code 0 matches the check in onActivityResult. An actionId with no case
		// leaves the intent without a target class.
		startActivityForResult(intent, 0);
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		AppUtil.showToast(this, errText);
	}

	@Override
	public void onRequestStart() {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other outcome, such as back from the opened screen, leaves this screen open.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}
}
