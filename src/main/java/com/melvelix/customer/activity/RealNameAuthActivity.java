/*
 * Collects a name, an ID card number and a bank card number, checks that none is empty, and
 * submits them with the stored token through realNameOauth. The ID and bank numbers are
 * AES-encoded with the key in StaticInfo before sending, while the name goes as typed. A
 * successful callback returns RESULT_OK with realNameAuth set to 1 to the caller and closes the
 * screen. A failure only shows the error text.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AESCrypt;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;

import java.io.File;

/**
 * 实名认证
 */
public class RealNameAuthActivity extends BaseActivity implements IUserCallBack, View.OnClickListener{
	/** 姓名*/
	private EditText userName;
	/**身份证号*/
	private EditText userIdCardNo;
	/** 银行卡号*/
	private EditText userBankNo;
	/** 身份证正面照*/
	private ImageView idCardFront;
	/** 身份证反面照*/
	private ImageView idCardBack;
	/** 提交*/
	private Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_name_auth);
		initActionBar();
		init();
	}
	
	private void initActionBar() {
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "实名认证", "");
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RealNameAuthActivity.this.finish();
			}
		});
	}

	private void init() {
		userName = (EditText)findViewById(R.id.activity_real_name_auth_usarName);
		userIdCardNo = (EditText)findViewById(R.id.activity_real_name_auth_idCardNo);
		userBankNo = (EditText)findViewById(R.id.activity_real_name_auth_bank);
		idCardFront = (ImageView)findViewById(R.id.activity_real_name_auth_idCardFront);
		idCardBack = (ImageView)findViewById(R.id.activity_real_name_auth_idCardBack);
		submit = (Button)findViewById(R.id.activity_real_name_auth_submit);
		
		// Sets the action bar again after initActionBar, this time with no drawable, then puts the
		// back icon on the left button directly and binds finish again.
		setActionBar(null, "实名认证", "");
		getActionBarLeft().setImageResource(R.drawable.actionbar_back);
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RealNameAuthActivity.this.finish();
			}
		});
		
		idCardFront.setOnClickListener(this);
		idCardBack.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		Intent intent = getIntent();
		// putExtra returns the same intent, so the caller receives the launching intent plus
		// realNameAuth = 1. Neither data nor fucName is checked, so any success counts.
		setResult(RESULT_OK, intent.putExtra("realNameAuth", 1));
		RealNameAuthActivity.this.finish();//关闭当前界面
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		// The form stays open with its input, so the user can correct it and submit again.
		AppUtil.showToast(this, errText);
	}

	@Override
	public void onRequestStart() {
	}

	@Override
	public void onClick(View v) {
		Intent uploadIntent = new Intent();
		switch (v.getId()) {
		case R.id.activity_real_name_auth_submit:
			// Checks run in order and break out at the first empty field, so only one toast shows.
			// The match is exact, so a name made only of spaces passes.
			if("".equals(userName.getText().toString())){
				AppUtil.showToast(this, getResources().getString(R.string.real_name_empty));
				break;
			}
			if("".equals(userIdCardNo.getText().toString())){
				AppUtil.showToast(this, getResources().getString(R.string.id_card_empty));
				break;
			}
			if("".equals(userBankNo.getText().toString())){
				AppUtil.showToast(this, getResources().getString(R.string.bank_empty));
				break;
			}
			String token = CommonUtils.getSharePrefs("token", "", this);
			// Both numbers use the same key, and only their encoded forms are passed to
			// realNameOauth.
			String idCard = AESCrypt.encode(StaticInfo.AESENCTPTKEY , userIdCardNo.getText().toString());
			String bankNo = AESCrypt.encode(StaticInfo.AESENCTPTKEY , userBankNo.getText().toString());
			// A new service is built on each submit and given this activity, which implements
			// IUserCallBack.
			IUserService userService = new UserServiceImpl(this);
			userService.realNameOauth(token, userName.getText().toString(), idCard, bankNo);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/** 清除对应照片*/
	private void cleanPhoto(){
		File frontPhoto = new File(StaticInfo.DATA_PATH + StaticInfo.idCardNoFrontPic);//正面照
		File backPhoto = new File(StaticInfo.DATA_PATH + StaticInfo.idCardNoBackPic);//反面照
		CommonUtils.deleteFile(frontPhoto);
		CommonUtils.deleteFile(backPhoto);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics start and end both use the action bar title so the two calls pair.
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}
}
