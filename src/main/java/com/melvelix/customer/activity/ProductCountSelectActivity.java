/*
 * Dialog-styled quantity picker for buying a product at once. mCount is the working quantity: each
 * button first reads the typed text back into it, changes it, then writes it into the field with
 * the cursor at the end. OK sends a buy-now request for the "product_id" extra with the quantity
 * text. On success, OrderConfirmActivity opens with the product id and quantity; on failure, a
 * toast shows and the picker closes. The progress bar is shown in onRequestStart and hidden in
 * both result callbacks.
 */
package com.melvelix.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IShoppingListService;
import com.melvelix.customer.service.impl.ShoppingListServiceImpl;
import com.melvelix.customer.util.AppUtil;

public class ProductCountSelectActivity extends Activity implements
		View.OnClickListener, IAppCallBack {
	
	private EditText mEtCount;
	private TextView mCancel;
	private TextView mOk;
	private ImageButton mSub;
	private ImageButton mAdd;
	/**
	 * The buttons keep this at 1 or more. Text typed into mEtCount is read back here before it is used.
	 */
	private int mCount = 1;
	private String mProductId;
	private IShoppingListService mService;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.product_select_count);
		mProgressBar = AppUtil.createProgressBar(this);
		mEtCount = (EditText) findViewById(R.id.product_select_count_et);
		mCancel = (TextView) findViewById(R.id.cancel);
		mOk = (TextView) findViewById(R.id.ok);
		mSub = (ImageButton) findViewById(R.id.product_select_count_sub_btn);
		mAdd = (ImageButton) findViewById(R.id.product_select_count_add_btn);
		mOk.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mSub.setOnClickListener(this);
		mAdd.setOnClickListener(this);
		mProductId = getIntent().getStringExtra("product_id");
		// Writes the starting count of 1 into the field before any click.
		refreshEtCount();
		mService = new ShoppingListServiceImpl(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 取消
		case R.id.cancel:
			finish();
			break;
		// 立即购买
		case R.id.ok:
			// Syncing and then refreshing means the request sends the normalised text. For
			// example, typed "007" becomes 7 and is shown as "7". Non-numeric text falls back to
			// the last count.
			syncCountFromEt();
			refreshEtCount();
			mService.buyNow(mProductId, mEtCount.getText().toString() + "",
					null);
			break;
		case R.id.product_select_count_sub_btn:
			syncCountFromEt();
			// Floors at 1. For example, typed "0" followed by minus gives -1, which is reset to 1.
			mCount--;
			if (mCount < 1) {
				mCount = 1;
			}
			refreshEtCount();
			break;
		case R.id.product_select_count_add_btn:
			syncCountFromEt();
			// There is no upper bound here. Typed values beyond the int range make parseInt throw,
			// so the last count is kept.
			mCount++;
			refreshEtCount();
			break;
		default:
			break;
		}
	}

	private void syncCountFromEt() {
		try {
			// Integer.parseInt rejects surrounding spaces and an empty string, and both fall into
			// the catch below.
			mCount = Integer.parseInt(mEtCount.getText().toString());
		} catch (NumberFormatException e) {
			// Keeps the last count when the field is empty or not a number.
		}
	}

	private void refreshEtCount() {
		mEtCount.setText(mCount + "");
		mEtCount.setSelection(mEtCount.length());
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.GONE);
		}
		Intent intent = new Intent();
		intent.setClass(this, OrderConfirmActivity.class);
		intent.putExtra("product_id", mProductId);
		// Parses the field again. After OK it holds the digits written by refreshEtCount.
		intent.putExtra("qty", Integer.parseInt(mEtCount.getText().toString()));
		startActivity(intent);
		finish();
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		AppUtil.showToast(ProductCountSelectActivity.this, errText);
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.GONE);
		}
		// Closes the picker after the toast, so the user has to reopen it to try again.
		finish();
	}

	@Override
	public void onRequestStart() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Uses a fixed page name because this class extends plain Activity, which has no
		// getActionBarTitle.
		StatService.onPageStart(this, "规格选择");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "规格选择");
	}

}
