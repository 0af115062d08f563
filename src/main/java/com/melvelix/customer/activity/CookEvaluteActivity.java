/*
 * A screen for rating a dish: it only inflates its layout and reports pause and resume to Baidu
 * StatService.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;

/**
 * 类描述 : 评价菜谱
 */
public class CookEvaluteActivity extends BaseActivity{

	/*
	 * (non-Javadoc)
	 * @see com.melvelix.customer.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cook_evalute);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// StatService pause and resume calls are paired so that the time spent on this screen is
		// recorded.
		StatService.onPause(this);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}


}
