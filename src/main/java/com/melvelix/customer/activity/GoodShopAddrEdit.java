/*
 * Collects a typed address and returns it to the caller under "address" with result code 119. The
 * action-bar confirm button and the keyboard's Done key both go through submit.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.util.AppUtil;

/**
 * 好店 地址输入：输入的地址以 "address" 返回给 GoodShopByLocation（结果码 119）
 */
public class GoodShopAddrEdit extends BaseActivity {

	private EditText mAddr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.good_shop_addr_edit);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				getResources().getString(R.string.good_shop_addr_edit_title),
				getResources().getString(R.string.good_shop_addr_edit_ok));
		mAddr = (EditText) findViewById(R.id.good_shop_addr_edit_text);

		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getActionBarRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		// Only the Done action submits; returning false for other actions leaves them to the
		// editor.
		mAddr.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					submit();
					return true;
				}
				return false;
			}
		});
	}

	// 返回输入的地址
	private void submit() {
		// The text is trimmed, so input made only of spaces counts as empty, shows the toast and
		// keeps the screen open.
		String addr = mAddr.getText().toString().trim();
		if (TextUtils.isEmpty(addr)) {
			AppUtil.showToast(this, getResources().getString(R.string.good_shop_addr_edit_empty));
			return;
		}
		Intent data = new Intent();
		data.putExtra("address", addr);
		// The caller has to check for result code 119, not RESULT_OK.
		setResult(119, data);
		finish();
	}
}
