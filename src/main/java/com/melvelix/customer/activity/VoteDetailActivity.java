/*
 * Shows the vote detail screen by inflating its layout, with no action bar, listeners or data.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;

import com.melvelix.customer.R;

/**
 * <br>
 * 功能简述:投票详情<br>
 */
public class VoteDetailActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote_detail);
	}

}
