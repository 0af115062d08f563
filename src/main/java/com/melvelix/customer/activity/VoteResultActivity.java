/*
 * Inflates the activity_vote_detail layout on creation and sets up no action bar, listeners or
 * data.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;

import com.melvelix.customer.R;

/**
 * <br>
 * 功能简述:投票结果<br>
 */
public class VoteResultActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote_detail);
	}

}
