/*
 * Final step of password recovery: takes the token passed in the intent, checks the two password
 * fields, and sends the new password with that token through IUserService.resetPassword. The
 * service answers through this activity's IUserCallBack methods. Only a success tagged
 * "resetPassword" acts: it saves the token to shared preferences and finishes every activity
 * recorded in StaticInfo.mLstActivity, which includes this one because onCreate registers it
 * there. Failures only show the returned message as a toast.
 */
package com.melvelix.customer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.view.ClearEditText;

/** 忘记密码 输入新密码 */
 public class ForgetInputNewPassActivity extends BaseActivity implements View.OnClickListener, IUserCallBack{
	private Button mRegist;
	private ClearEditText mEtPass;
	private ClearEditText mEtPassAgain;
	//服务
	private IUserService mService;
	// 手机号或邮箱 
	private String mUsername;
	private String mToken;
	private final int PASS_MIN_LENGTH= 6;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Registered here so that a successful reset can close the whole recovery flow in one
		// loop.
		StaticInfo.mLstActivity.add(this);
		setContentView(R.layout.forget_input_newpass);
		
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				getResources().getString(R.string.forget_input_pass_title), "");
		
		init();
	}
	
	public void init()
	{
		// Both values come from the intent that opened this screen; the token is sent with the
		// reset request and also stored once the reset succeeds.
		mToken = getIntent().getStringExtra("token");
		// The service is given this activity, which implements IUserCallBack and receives its
		// start, success and failure calls.
		mService= new UserServiceImpl(this);
		mUsername= getIntent().getStringExtra("username");
		
		mRegist= (Button)findViewById(R.id.regist);
		mEtPass= (ClearEditText)findViewById(R.id.regist_pass_et);
		mEtPassAgain =(ClearEditText)findViewById(R.id.regist_pass_again_et);
		
		mEtPass.setTextSize(15);
		mEtPassAgain.setTextSize(15);
		
        mEtPass.setHint(getResources().getString(R.string.regist_input_pass));
        mEtPassAgain.setHint(getResources().getString(R.string.regist_input_pass_again));
        
		mRegist.setOnClickListener(this);
		
		//返回
		getActionBarLeft().setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
				{
					finish();
				}
		});
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.regist:
				if(checkPass()) 
				{
					// Sends the first field's text; checkPass has already confirmed that it equals
					// the second field.
					mService.resetPassword(mToken, mEtPass.getText().toString());
				}
					
				break;
		}
	}
	
	/**
	 * Returns true only when the first password has at least PASS_MIN_LENGTH characters and both
	 * fields match exactly. The length test runs first, so "12345" against "54321" shows the
	 * length message, not the mismatch one. Each failure shows exactly one toast.
	 */
	private boolean checkPass()
	{
		boolean result =false;
		String pass= mEtPass.getText().toString();
		String passAgain =mEtPassAgain.getText().toString();
		if(pass.length() <PASS_MIN_LENGTH)
		{
			AppUtil.showToast(this, "密码至少六个字符");
		}else if(!pass.equals(passAgain)){
			AppUtil.showToast(this, "两次输入的密码不一致");
		}else 
		{
			result =true;
		}
		
		return result;
	}
	
	@Override
	public void onRequestStart() {}
	
	@Override 
	public void onSuccess(Object data, String fucName) 
	{
		// All service replies arrive through this one method, so the function name picks out the
		// reset reply.
		if(fucName.equals("resetPassword"))
		{
			AppUtil.hideKeyBoard(this, mEtPassAgain);
			//设置token
			CommonUtils.setSharePrefs("token", mToken, this);
			
			if(StaticInfo.mLstActivity != null)
			{
				// Finishes each tracked activity, closing the earlier recovery screens as well as
				// this one.
				for(Activity a : StaticInfo.mLstActivity) a.finish();
			}else 
				{
					finish();
				}
		}
	}
	@Override
	public void onFailure(String errcode, String msg, String fucName) {
		AppUtil.showToast(this, msg);
	}
	
	@Override
	protected void onResume() {
		super.onResume(); 
		// The analytics page span is keyed by the action bar title, and onPause reports the same
		// title to close it.
		StatService.onPageStart(this,getActionBarTitle().getText().toString() );
	}
	
	@Override
	protected void onPause() {
		super.onPause(); 
		StatService.onPageEnd(this,getActionBarTitle().getText().toString());
	}
	
	
}
