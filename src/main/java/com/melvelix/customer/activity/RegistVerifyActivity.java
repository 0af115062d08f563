/*
 * Runs the second registration step: shows the phone number from the "tel" extra, checks the
 * password pair, and asks the user service to register. When "register" succeeds, every activity
 * in StaticInfo.mLstActivity is finished, which closes this screen and RegistActivity together.
 * Failures only show the error text, leaving the user on the page to retry.
 */
package com.melvelix.customer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.view.ClearEditText;

/**
 * 验证码验证完毕 设置密码
 * 
 */
public class RegistVerifyActivity extends BaseActivity implements
		View.OnClickListener, IUserCallBack {
	private IUserService mService;
	/* 注册 */
	private Button mRegist;
	/* 手机号码 */
	private TextView mEtTel;
	/* 输入密码 */
	private ClearEditText mEtPass;
	/* 再次输入密码 */
	private ClearEditText mEtPassAgain;
	/* 密码最小的长度 */
	private final int PASS_MIN_LENGTH = 6;
	private String mTel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added to the shared list so the loop in onSuccess finishes this activity as well.
		StaticInfo.mLstActivity.add(this);
		setContentView(R.layout.regist_verify);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				getResources().getString(R.string.regist_title), "");
		init();
	}

	public void init() {
		mService = new UserServiceImpl(this);
		// Set by RegistActivity after code verification; if the extra is missing, the phone field
		// keeps its layout text and register receives null.
		mTel = getIntent().getStringExtra("tel");
		mRegist = (Button) findViewById(R.id.regist);
		mEtTel = (TextView) findViewById(R.id.regist_phone);
		mEtPass = (com.melvelix.customer.view.ClearEditText) findViewById(R.id.regist_pass_et);
		mEtPassAgain = (com.melvelix.customer.view.ClearEditText) findViewById(R.id.regist_pass_again_et);
		mEtPass.setTextSize(15);
		mEtPassAgain.setTextSize(15);
		mEtPass.setHint(getResources().getString(R.string.regist_input_pass));
		mEtPassAgain.setHint(getResources().getString(
				R.string.regist_input_pass_again));
		mEtPass.setInputTypePass();
		mEtPassAgain.setInputTypePass();
		if (!TextUtils.isEmpty(mTel)) {
			mEtTel.setText(mTel);
		}
		mRegist.setOnClickListener(this);

		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                RegistVerifyActivity.this.finish();
            }
        });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist:
			if (checkPass()) {
				// Registers with the phone number from the intent, not the text shown in the
				// TextView.
				mService.register(mTel, mEtPass.getText().toString());
			}
			break;
		}
	}

	/** 验证输入的信息是否符合 */
	private boolean checkPass() {
		boolean result = false;
		String pass = mEtPass.getText().toString();
		String passAgain = mEtPassAgain.getText().toString();
		// Length is tested before equality, so matching 5-character passwords such as "abc12" get
		// the "too short" message rather than being accepted.
		if (pass.length() < PASS_MIN_LENGTH) {
			AppUtil.showToast(this, "密码至少六个字符");
		} else if (!pass.equals(passAgain)) {
			AppUtil.showToast(this, "两次输入的密码不一致");
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public void onRequestStart() {

	}

	@Override
	public void onSuccess(Object data, String fucName) {
		if (fucName.equals("register")) {
			// The keyboard is hidden before the activities close.
			AppUtil.hideKeyBoard(RegistVerifyActivity.this, mEtPassAgain);
			if (StaticInfo.mLstActivity != null) {
				// Finishes every activity registered in onCreate methods, including this one and
				// RegistActivity, ending the registration flow in one step.
				for (Activity activity : StaticInfo.mLstActivity) {
					activity.finish();
				}
			} else {
				// Fallback when no list exists: only this screen closes.
				this.finish();
			}
		}
	}

	@Override
	public void onFailure(String code, String error, String fucName) {
		// The user stays on this page with the inputs intact and can tap register again.
		AppUtil.showToast(this, error);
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
