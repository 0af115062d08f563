/*
 * Menu screen for recovering a password: each option starts the matching recovery screen, and the
 * service option dials a phone number. Phone and email recovery share ForgetByTelActivity and are
 * told apart only by the "type" extra ("tel" or "email"). Security-question recovery uses
 * ForgetByQuestionActivity. The screen adds itself to StaticInfo.mLstActivity, so a successful
 * reset in ForgetInputNewPassActivity finishes it along with the rest of the flow.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.util.AppUtil;

public class ForgetPasActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StaticInfo.mLstActivity.add(this);
		setContentView(R.layout.foget_pass);
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				getResources().getString(R.string.forget_getback_title), "");
        
		findViewById(R.id.forget_pass_tel).setOnClickListener(this);
		findViewById(R.id.forget_pass_email).setOnClickListener(this);
		findViewById(R.id.forget_pass_question).setOnClickListener(this);
		findViewById(R.id.kefuTel).setOnClickListener(this);
		
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View arg0) {
            	finish();
            }
    	});
	} 

	 public void onClick(View v) {
		// One intent is built per click, and each case sets its target; the dial case leaves it
		// unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.forget_pass_tel:
			intent.setClass(this, ForgetByTelActivity.class);
			intent.putExtra("type", "tel");
			startActivity(intent);
			break;
		case R.id.forget_pass_email:
			intent.setClass(this, ForgetByTelActivity.class);
			intent.putExtra("type", "email");
			startActivity(intent);
			break;
		case R.id.forget_pass_question:
			intent.setClass(this, ForgetByQuestionActivity.class);
			startActivity(intent);
			break;
		case R.id.kefuTel:
			// Dialing the fixed number is delegated to AppUtil.ringUp.
			AppUtil.ringUp("4000000000", this);
			break;
		}
	}
	 
		@Override
		protected void onResume() {
			super.onResume(); 
			// Opens an analytics page span named by the action bar title; onPause closes it with
			// the same title.
			StatService.onPageStart(this,getActionBarTitle().getText().toString() );
		}
		
		@Override
		protected void onPause() {
			super.onPause(); 
			StatService.onPageEnd(this,getActionBarTitle().getText().toString());
		} 
		
}
