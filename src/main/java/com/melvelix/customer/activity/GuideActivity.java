/*
 * Entry screen that shows a paged guide when GuideUtil.guideCheck returns true, and otherwise goes
 * straight to MainActivity and finishes. init wires the pager, its adapter and a line indicator
 * together, and takes the page count from the "guide.count" property.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.GuideFragmentAdapter;
import com.melvelix.customer.util.GuideUtil;
import com.melvelix.customer.util.PropertiesUtil;
import com.viewpagerindicator.LinePageIndicator;

/**
 * 引导页Activity
 */
public class GuideActivity extends BasePagerActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(GuideUtil.guideCheck(this)){
			setContentView(R.layout.activity_guide);
			init();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			// Finishing removes the guide from the back stack, so pressing back in MainActivity
			// does not return here.
			finish();
		}
		
	}
	
	public void init(){
		mAdapter = new GuideFragmentAdapter(getSupportFragmentManager());
		mPager = (ViewPager)findViewById(R.id.activity_guide_ViewPager_pager); 
		mPager.setAdapter(mAdapter);
		mIndicator =(LinePageIndicator)findViewById(R.id.activity_guide_LinePageIndicator_indicator);
		mIndicator.setViewPager(mPager);
		// Integer.parseInt throws if the property is missing or is not a whole number, which would
		// make onCreate fail.
		mAdapter.setCount(Integer.parseInt(PropertiesUtil.readProperties().getProperty("guide.count"))); 
	}
	
	@Override
	protected void onResume() {
		super.onResume(); 
		StatService.onPageStart(this,"引导页面" );
	}
	
	@Override
	protected void onPause() {
		super.onPause(); 
		StatService.onPageEnd(this,"引导页面");
	}

}
