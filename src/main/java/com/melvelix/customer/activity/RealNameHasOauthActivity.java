/*
 * Requests the user's real-name authentication details with the stored token as soon as the screen
 * is created. The progress bar shows while the request runs, and both callbacks hide it. A failed
 * getRealNameOauthMsg request shows a fixed error toast.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;

public class RealNameHasOauthActivity extends BaseActivity implements IUserCallBack {

	private TextView usernameText;
	private TextView idcardText;
	private TextView bankText;
	private Button unbindBtn;
	
	private ProgressBar mProgressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_real_name_has_oauth);
		setActionBar();
		initView();
		// Created before the request is issued, so onRequestStart has a bar to show even if it is
		// called at once.
		mProgressBar = AppUtil.createProgressBar(this);
		String token = CommonUtils.getSharePrefs("token", "", this);
		IUserService userService = new UserServiceImpl(this);
		userService.getRealNameOauthMsg(token);
	}
	
	/**
	 * Takes no arguments, so the call inside resolves to the inherited three-argument setActionBar
	 * rather than to itself.
	 */
	private void setActionBar(){
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), getResources().getString(R.string.realName_text), "");
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				RealNameHasOauthActivity.this.finish();
			}
		});
	}
	
	private void initView(){
		usernameText = (TextView)findViewById(R.id.has_oauth_username_content_text);
		idcardText = (TextView)findViewById(R.id.has_oauth_idcard_content_text);
		bankText = (TextView)findViewById(R.id.has_oauth_bank_content_text);
		unbindBtn = (Button)findViewById(R.id.has_oauth_unbind_btn);
		unbindBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
			}
		});
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		// Hidden before any checks, so a null result still clears the progress bar.
		hideProgress(mProgressBar);
		if(data != null){
			if(fucName.equals("getRealNameOauthMsg")){
				
			}
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		hideProgress(mProgressBar);
		// Failures with other request names stay silent.
		if(fucName.equals("getRealNameOauthMsg")){
			AppUtil.showToast(this, "认证信息获取失败");
		}
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgressBar);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page start and end share the action bar title so they pair.
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}
}
