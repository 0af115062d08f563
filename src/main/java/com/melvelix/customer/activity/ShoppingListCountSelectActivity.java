/*
 * Lets the user pick a purchase quantity for one row and returns it to the caller. The starting
 * count comes from the "num" extra, or 1 if it is absent. The minus and plus buttons change mCount
 * and rewrite the field. A text watcher keeps mCount in step with typed text, raising 0 to 1 and
 * capping values above 10000. OK returns the row id and the field's text as "qty" with result code
 * 113, and Cancel just finishes.
 */
package com.melvelix.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.util.AppUtil;

public class ShoppingListCountSelectActivity extends Activity implements View.OnClickListener{
	private EditText mEtCount;
	private String mRowid;
	/**
	 * Defaults to 1 when no "num" extra is given.
	 */
	private int mCount = 1;
	private ImageButton mSub, mAdd;
	private TextView mCancel, mOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_select_count);
		
		mEtCount = (EditText) findViewById(R.id.product_select_count_et);
		mCancel = (TextView) findViewById(R.id.cancel);
		mOk = (TextView) findViewById(R.id.ok);
		mSub = (ImageButton) findViewById(R.id.product_select_count_sub_btn);
		mAdd = (ImageButton) findViewById(R.id.product_select_count_add_btn);
		mOk.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mSub.setOnClickListener(this);
		mAdd.setOnClickListener(this);
		mRowid = getIntent().getStringExtra("row_id");
		String num = getIntent().getStringExtra("num");
		if(!TextUtils.isEmpty(num)){
			mCount = Integer.parseInt(num);
		}
		// Runs before the watcher is added, so the initial text does not go through the clamping
		// logic.
		refreshEtCount();
		mEtCount.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text leaves mCount unchanged. Example: typing "0" sets mCount to 1 and
				// rewrites the field, which re-enters the watcher with "1" and stops there; typing
				// "20000" likewise becomes 10000.
				if(!TextUtils.isEmpty(s.toString())){
					if(Integer.parseInt(s.toString()) == 0){
						mCount =  1 ;
						mEtCount.setText("1");
					}else if(Integer.parseInt(s.toString())>10000){
						mCount = 10000 ;
						mEtCount.setText("10000");
					}else{
						mCount =  Integer.parseInt(s.toString());
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.ok:
			if(TextUtils.isEmpty(mEtCount.getText().toString().trim())){
				AppUtil.showToast(this, "请填写购买数量");
			}else{
				Intent intent = new Intent();
				intent.putExtra("row_id", mRowid);
				// The returned quantity is the field's text, not mCount; the watcher keeps the two
				// equal except while the field is empty, which the check above rejects.
				intent.putExtra("qty", mEtCount.getText().toString());
				setResult(113, intent);
				finish();
			}
			break;
		case R.id.product_select_count_sub_btn:
			mCount--;
			if (mCount < 1) {
				mCount = 1;
			}
			refreshEtCount();
			break;
			
		case R.id.product_select_count_add_btn:
			// No upper bound here; refreshEtCount's setText runs the watcher, so 10000 plus one
			// tap becomes 10001 and is rewritten to 10000.
			mCount++;
			
			refreshEtCount();
			break;
			
		default:
			break;
		}
	}

	/**
	 * Writes mCount into the field and moves the cursor to the end; once the watcher exists, this
	 * setText passes through it too.
	 */
	private void refreshEtCount() {
		mEtCount.setText(""+mCount);
		mEtCount.setSelection(mEtCount.length());
	}
	
}
