/*
 * Shows the splash layout for 1.5 seconds, then opens the guide screen and closes itself; Baidu
 * page stats cover the time it is visible.
 */
package com.melvelix.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;

/**
 * 启动页Activity：显示启动图片，稍后进入引导页（引导页再决定是否直接进入首页）
 */
public class StartActivity extends Activity {

	/** 启动图片停留时间 */
	private static final int START_DELAY = 1500;

	/**
	 * Created on the main thread, so the delayed navigation runs there.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(StartActivity.this, GuideActivity.class);
				startActivity(intent);
				finish();
			}
		}, START_DELAY);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "启动页面");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "启动页面");
	}

	@Override
	protected void onDestroy() {
		// Drops the pending delayed runnable, so leaving early does not launch the guide from a
		// finished activity.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
