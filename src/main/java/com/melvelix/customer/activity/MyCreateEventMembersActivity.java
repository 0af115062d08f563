/*
 * Shows the members of one organised event, identified by the activity_id extra of the launching
 * intent, and offers a check-ticket scan from the action bar. Members are loaded with
 * getMyEventMembers in onResume and on pull-down, so the list is fetched again after returning
 * from the scan screen. Replies come back through IAppCallBack: onSuccess hands the reply's list
 * to the adapter, and onFailure shows a toast and the blank view. Rows do nothing when tapped.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.MyCreateEventMembersListAdapter;
import com.melvelix.customer.dto.ticket.MyEventMemberAll;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IEatFreshService;
import com.melvelix.customer.service.impl.EatFrashServiceImpl;
import com.melvelix.customer.util.AppUtil;

public class MyCreateEventMembersActivity extends BaseActivity implements
		OnRefreshListener2<ListView>, IAppCallBack {

	private PullToRefreshListView mPullToRefreshListView;
	private MyCreateEventMembersListAdapter adapter;
	private IEatFreshService mService;
	private ProgressBar mProgressBar;
	private LinearLayout brankLin;
	private TextView branlText;
	/**
	 * Read once in onCreate before initView. getStringExtra gives null if the extra is absent, and
	 * that value is then passed on unchanged to the service and the scan screen.
	 */
	private String activity_id;
	/**
	 * Last successful reply; only its list is used.
	 */
	private MyEventMemberAll all;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_ticket_list);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "我创建的活动", "检票");
		activity_id = getIntent().getStringExtra("activity_id");
		initView();
	}

	private void initView() {
		mService = new EatFrashServiceImpl(this);
		mProgressBar = AppUtil.createProgressBar(this);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
		mPullToRefreshListView.setOnRefreshListener(this);
		brankLin = (LinearLayout) findViewById(R.id.blank);
		branlText = (TextView)findViewById(R.id.textView1);
		branlText.setText("还没有活动成员");
		adapter = new MyCreateEventMembersListAdapter(this);
		mPullToRefreshListView.setAdapter(adapter);
		mPullToRefreshListView
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
					}
				});
		getActionBarLeft().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyCreateEventMembersActivity.this.finish();
			}
		});
		getActionBarRightText().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(MyCreateEventMembersActivity.this, CheckTicketScanActivity.class);
				// The scan screen gets the same activity_id, so it works on this event.
				intent.putExtra("activity_id", activity_id);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate when the screen is first shown, so this is also the initial load.
		mService.getMyEventMembers(activity_id);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mService.getMyEventMembers(activity_id);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onSuccess(Object data, String fucName) {
		hideProgress(mProgressBar);
		mPullToRefreshListView.onRefreshComplete();
		// Hidden on any success, even when the returned list is empty.
		brankLin.setVisibility(View.GONE);
		if (fucName.equals("getMyEventMembers")) {
			all = (MyEventMemberAll) data;
			// The adapter gets the reply's list directly; nothing is merged with earlier rows.
			adapter.setmList(all.getList());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		hideProgress(mProgressBar);
		mPullToRefreshListView.onRefreshComplete();
		// fucName is not checked, so every failure shows the blank view.
		AppUtil.showToast(this, errText);
		brankLin.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgressBar);
	}

}
