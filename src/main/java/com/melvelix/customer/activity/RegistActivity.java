/*
 * Runs the first registration step: the user enters a phone number, the user service checks
 * whether it already belongs to a customer, and if it does not, a 60-second countdown starts and a
 * verification code is requested. Service results come back through onSuccess and onFailure, told
 * apart by the function-name string. A "checkCustomer" success drives the countdown and the code
 * request. A "checkCode" success opens RegistVerifyActivity with the phone number. A Timer posts
 * one message per second to mHandler, which updates the send button on the main thread. Both
 * actions need the protocol checkbox ticked.
 */
package com.melvelix.customer.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.user.CheckCustomer;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.view.ClearEditText;
import com.melvelix.customer.view.CustomerAlertDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册页面
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener,
		IUserCallBack {
	/* 输入手机号码 */
	private ClearEditText mEtCode;
	/* 验证码 */
	private ClearEditText mEtVerifyCode;
	/* 发送验证码 */
	private TextView mSendCode;
	private TextView mTvUserGuide;
	private ProgressDialog mDialog;
	private IUserService mService;
	private final int SEND_CODE_TIME = 60;
	/**
	 * Shared for the activity's lifetime; onDestroy cancels it and sets it to null, and onSuccess
	 * checks for null so nothing is scheduled on a cancelled timer.
	 */
	private Timer mTimer = new Timer();
	/**
	 * Non-null only while a countdown runs, so it doubles as the guard against starting a second
	 * countdown; the handler clears it when the count reaches zero.
	 */
	private TimerTask mTimerTask;
	private CheckBox mProtocol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets RegistVerifyActivity finish this screen too once registration
		// succeeds.
		StaticInfo.mLstActivity.add(this);
		setContentView(R.layout.activity_regist);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				getResources().getString(R.string.regist_title), "");
		init();
	}

	public void init() {
		mService = new UserServiceImpl(this);
		mEtCode = (com.melvelix.customer.view.ClearEditText) findViewById(R.id.regist_input_tel);
		mEtVerifyCode = (com.melvelix.customer.view.ClearEditText) findViewById(R.id.regist_verify_code);
		mSendCode = (TextView) findViewById(R.id.regist_send_code);
		mTvUserGuide = (TextView) findViewById(R.id.regist_user_guide);
		mProtocol = (CheckBox) findViewById(R.id.regist_protocol);
		mTvUserGuide.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mEtCode.setTextSize(15);
		mEtVerifyCode.setTextSize(15);
		mEtCode.setInputTypePhone();
		mEtCode.setHint(getResources().getString(R.string.regist_input_tel));
		mEtVerifyCode.setHint(getResources().getString(
				R.string.regist_input_verify_code));
		findViewById(R.id.regist_verify).setOnClickListener(this);
		findViewById(R.id.receive_verify_code_not).setOnClickListener(this);
		mTvUserGuide.setOnClickListener(this);
		mSendCode.setOnClickListener(this);
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RegistActivity.this.finish();
			}
		});

		mProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (!isChecked) {
					AppUtil.showToast(RegistActivity.this,
							"注册优品会员需同意“优品网上商城用户协议“");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_verify:
			if (!mProtocol.isChecked()) {
				AppUtil.showToast(this, "注册优品会员需同意“优品网上商城用户协议“");
				return;
			}
			if (TextUtils.isEmpty(mEtVerifyCode.getText().toString())) {
				AppUtil.showToast(this, getResources().getString(
						R.string.regist_input_verify_code_not_null));
				return;
			}
			// The phone number is passed along with the code; success arrives in onSuccess as
			// "checkCode".
			mService.checkCode(mEtVerifyCode.getText().toString(),
					mEtCode.getText().toString(), null);
			break;
		case R.id.regist_send_code:
			if (!mProtocol.isChecked()) {
				AppUtil.showToast(this, "注册优品会员需同意“优品网上商城用户协议“");
				return;
			}
			if (TextUtils.isEmpty(mEtCode.getText().toString())) {
				AppUtil.showToast(this,
						getResources().getString(R.string.regist_input_tel_not_null));
				return;
			}
			// Only the length is checked, so exactly 11 characters pass; a 10-digit number is
			// rejected, and so are 11 non-digit characters.
			if (mEtCode.getText().toString().length() != 11) {
				AppUtil.showToast(this,
						getResources().getString(R.string.regist_input_tel_wrong));
				return;
			}

			// No code is sent here; the registration check runs first, and onSuccess under
			// "checkCustomer" continues the flow.
			mService.checkCustomer(mEtCode.getText().toString());
			break;
		case R.id.regist_user_guide:
			startActivity(new Intent(this, WebViewActivity.class));
			break;
		case R.id.receive_verify_code_not:
			builder = new CustomerAlertDialog.Builder(RegistActivity.this);
			builder.setTitle("未收到验证码短信有以下几种情况：①手机号码填写有误；②短信运营商网络延迟；③手机防火墙将验证码短信屏蔽；④手机关机或欠费停机。 ");
			builder.setPositiveButton("知道了",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		}
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	public void onSuccess(Object data, String fucName) {
		if (fucName.equals("checkCode")) {
			Intent intent = new Intent();
			intent.setClass(this, RegistVerifyActivity.class);
			intent.putExtra("tel", mEtCode.getText().toString());
			startActivity(intent);
		} else if (fucName.equals("checkCustomer")) {
			if (data == null)
				return;
			CheckCustomer check = (CheckCustomer) data;
			// A customer id of "0" is treated as no existing account; any other id shows the
			// "already exists" toast.
			if (check.getCustomer_id().equals("0")) {
				mSendCode.setClickable(false);
				mSendCode.setTextColor(getResources()
						.getColor(R.color.app_line));
				// Returns if the activity was destroyed (timer null) or a countdown is already
				// running, so no second code request is made; the button has already been greyed
				// out at this point.
				if (mTimer == null || mTimerTask != null) {
					return;
				}
				mTimerTask = new MyTimerTask();
				// The first tick runs immediately. Messages show 60, 59, ... 1, and the 61st
				// message, about 60 s later, sees 0 and resets the button.
				mTimer.schedule(mTimerTask, 0, 1000);
				mService.sendVercode(mEtCode.getText().toString(), "1");
			} else {
				AppUtil.showToast(this, "该用户已经存在");
			}
		}
	}

	@Override
	public void onFailure(String code, String error, String fucName) {
		if (mDialog != null)
			mDialog.cancel();
		// Shows the service's error text for whichever call failed.
		AppUtil.showToast(this, error);
	}

	/**
	 * Seconds left on the countdown, decremented once per handler message and restored to 60 when
	 * it reaches zero.
	 */
	private int mSendTime = 60;
	private CustomerAlertDialog.Builder builder;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views, which the
	 * Timer's background thread must not do.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mSendTime == 0) {
				mSendCode.setText(getResources().getString(R.string.regist_send_code));
				mSendTime = 60;
				mSendCode.setClickable(true);
				// Cancelling and clearing the task lets the next "checkCustomer" success schedule
				// a fresh one on the same Timer.
				mTimerTask.cancel();
				mSendCode.setTextColor(Color.BLACK);
				mTimerTask = null;
			} else {
				mSendCode.setText(getResources().getString(R.string.regist_send_code_left_time,mSendTime));
				mSendTime--;
			}
		};
	};

	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread and only hands off to mHandler.
			mHandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			// Stops pending ticks so the handler no longer updates this activity's views after it
			// is destroyed.
			mTimer.cancel();
			mTimer = null;
		}
		super.onDestroy();
	}

    @Override
    protected void onResume() {
        super.onResume();
        //baidu统计log
        StatService.onPageStart(this, this.getActionBarTitle().getText().toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, this.getActionBarTitle().getText().toString());
    }
}
