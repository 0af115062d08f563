/*
 * Lets the user set a payment password by typing it twice. onClick checks the two fields in a
 * fixed order and shows a toast for the first check that fails. Only when every check passes does
 * it read the saved login token from shared preferences and send the password through a new
 * UserServiceImpl. The outcome comes back through this activity's IUserCallBack methods: success
 * returns RESULT_OK to the caller, and failure shows the server's error text.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;

/**
 * @ClassName: PayPasswordActivity
 * @Description: 设置支付密码界面
 * 
 */
public class PayPasswordActivity extends BaseActivity implements
		IUserCallBack, View.OnClickListener {
	private EditText payPassword;
	private EditText repeatPayPassword;
	private Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_password);
		payPassword = (EditText) findViewById(R.id.activity_pay_password);
		repeatPayPassword = (EditText) findViewById(R.id.activity_pay_repeatPassword);
		submit = (Button) findViewById(R.id.activity_pay_submit);
		submit.setOnClickListener(this);
		initActionBar();
	}

	private void initActionBar() {
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				"设置支付密码", "");
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		// Returns the launching Intent, with the extra "payPassword" set to 0, as the result data.
		// Any success callback closes the screen, whatever its fucName.
		setResult(RESULT_OK,
				getIntent().putExtra("payPassword", 0));
		finish();
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		AppUtil.showToast(PayPasswordActivity.this, errText);
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	public void onClick(View v) {
		// The checks run in order: first field not empty, then at least six characters, then
		// repeat not empty, then both equal. For example, "12345" passes the first check and stops
		// at the six-character tip. "123456" with a repeat of "123457" gets as far as the mismatch
		// toast.
		if ("".equals(payPassword.getText().toString())) {
			AppUtil.showToast(PayPasswordActivity.this, getResources()
					.getString(R.string.login_password_not_null));
		} else if (payPassword.getText().toString().length() < 6) {
			AppUtil.showToast(PayPasswordActivity.this, getResources()
					.getString(R.string.payPasword_unless_six_length_tip));
		} else if ("".equals(repeatPayPassword.getText().toString())) {
			AppUtil.showToast(PayPasswordActivity.this, getResources()
					.getString(R.string.login_password_not_null));
		} else if (!payPassword.getText().toString()
				.equals(repeatPayPassword.getText().toString())) {
			AppUtil.showToast(PayPasswordActivity.this, getResources()
					.getString(R.string.different_password));
		} else {
			// Reads the token with "" as its default. A new service object is made for each valid
			// submit.
			String token = CommonUtils.getSharePrefs("token", "",
					PayPasswordActivity.this);
			IUserService userService = new UserServiceImpl(
					PayPasswordActivity.this);
			userService.sendPayPassword(token, payPassword.getText()
					.toString());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name is the action bar title set in initActionBar, which runs from onCreate
		// before onResume.
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService
				.onPageEnd(this, getActionBarTitle().getText().toString());
	}
}
