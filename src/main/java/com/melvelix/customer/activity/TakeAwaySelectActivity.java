/*
 * Shows a filter screen titled "筛选" whose back action closes it, and reports page resume and pause
 * to Baidu's StatService so the page's visits can be timed.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;

public class TakeAwaySelectActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_away_select);
		setActionBar(this.getResources().getDrawable(R.drawable.actionbar_back), "筛选","");
		init();
	}
	private void init(){
		findViewById(R.id.select_ok).setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { } });
		// The left action bar button is the only way out that this screen wires up itself; it
		// simply finishes the activity.
		getActionBarLeft().setOnClickListener(new OnClickListener() { @Override public void onClick(View arg0) { finish(); } });
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
