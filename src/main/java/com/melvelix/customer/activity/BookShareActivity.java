/*
 * Shows a booking's guest name, date and store address, taken from Intent extras, and lets the
 * user share an invitation built from them. init reads the extras and binds the views, and
 * onCreate then fills the views, so init must run first. Tapping send joins the displayed texts
 * into one message and hands it to AppUtil.showShare, and onResume and onPause report the page to
 * StatService.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.util.AppUtil;

public class BookShareActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Values read from the launching Intent in init.
	 */
	private String mUsername;
	private String mUsedate;
	private String mUseNum;
	private String mStoreAddress;
	
	private TextView mName;
	private TextView mDate;
	private TextView mAddress;
	private TextView mText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_share);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "通知好友", null, null);
		init();
		
		// Date and address are placed into string resources, so the shared message carries those
		// formatted labels.
		mName.setText(mUsername);
		mDate.setText(getResources().getString(R.string.book_share_use_time, mUsedate));
		mAddress.setText(getResources().getString(R.string.book_share_use_address, mStoreAddress));
	}
	
	private void init() {
		mUsername = getIntent().getStringExtra("link_username");
		mUsedate = getIntent().getStringExtra("use_date");
		mUseNum = getIntent().getStringExtra("use_num");
		mStoreAddress = getIntent().getStringExtra("address");
		
		mName = (TextView) findViewById(R.id.user_name);
		mDate = (TextView) findViewById(R.id.eat_date);
		mAddress = (TextView) findViewById(R.id.eat_address);
		mText = (TextView) findViewById(R.id.content);
		
		findViewById(R.id.send).setOnClickListener(this);
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send:
			// Built from what the views display, not the raw extras; an empty content or address
			// field adds an empty string, leaving only the separating spaces.
			String message = mName.getText().toString() + "喊你吃饭了！ " + mDate.getText().toString() + " " + (TextUtils.isEmpty(mText.getText()) ? "" : mText.getText().toString()) + " " + (TextUtils.isEmpty(mAddress.getText()) ? "" : mAddress.getText().toString());
			AppUtil.showShare(this, message);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The action bar title names the page; onPause ends the same page.
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}

}
