/*
 * Lists events the user has organised and lets them open one to see its members, or start a new
 * one from the action bar. The list is fetched with getMyCheckTicketEvent in onResume and again on
 * pull-down, so it reloads each time the screen comes back to the front, including after returning
 * from the members or publish screen. Replies arrive through IAppCallBack: onRequestStart shows
 * the progress bar, onSuccess replaces the whole list, and onFailure shows a toast and the blank
 * view. There is no paging.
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
import com.melvelix.customer.adapter.MyCreateEventListAdapter;
import com.melvelix.customer.dto.ticket.MyCreateEvent;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IEatFreshService;
import com.melvelix.customer.service.impl.EatFrashServiceImpl;
import com.melvelix.customer.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class MyCreateEventActivity extends BaseActivity implements
		OnRefreshListener2<ListView>, IAppCallBack {

	private PullToRefreshListView mPullToRefreshListView;
	private MyCreateEventListAdapter adapter;
	private IEatFreshService mService;
	private ProgressBar mProgressBar;
	private List<MyCreateEvent> mList = new ArrayList<MyCreateEvent>();
	private LinearLayout brankLin;
	private TextView branlText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_ticket_list);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "我创建的活动", "发起活动");
		initView();
	}

	private void initView() {
		mService = new EatFrashServiceImpl(this);
		mProgressBar = AppUtil.createProgressBar(this);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Only pull-down is enabled, which matches the empty onPullUpToRefresh.
		mPullToRefreshListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
		mPullToRefreshListView.setOnRefreshListener(this);
		brankLin = (LinearLayout) findViewById(R.id.blank);
		branlText = (TextView) findViewById(R.id.textView1);
		// Text for the blank view, which is shown after a failed load.
		branlText.setText("您还没有组织的活动，快去组织一个吧");
		adapter = new MyCreateEventListAdapter(this);
		mPullToRefreshListView.setAdapter(adapter);
		mPullToRefreshListView
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent intent = new Intent();
						intent.setClass(MyCreateEventActivity.this,
								MyCreateEventMembersActivity.class);
						// Position minus one gives the index in mList; the members screen reads
						// the activity_id extra.
						intent.putExtra("activity_id", mList.get(arg2 - 1).getActivity_id());
						// Started with request code 0.
						startActivityForResult(intent, 0);
					}
				});
		getActionBarLeft().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyCreateEventActivity.this.finish();
			}
		});
		// 发起活动：进入活动编辑页
		getActionBarRightText().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(MyCreateEventActivity.this, PublicEventActivity.class));
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mService.getMyCheckTicketEvent();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onSuccess(Object data, String fucName) {
		hideProgress(mProgressBar);
		mPullToRefreshListView.onRefreshComplete();
		// The blank view is hidden on every success, and the reply replaces mList wholesale rather
		// than being merged.
		brankLin.setVisibility(View.GONE);
		if (fucName.equals("getMyCheckTicketEvent")) {
			// Unchecked cast: only the List type is checked here, and element types are checked
			// when items are read.
			mList = (List<MyCreateEvent>) data;
			adapter.setmList(mList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume follows onCreate, so this call is also the first load, not only a reload.
		mService.getMyCheckTicketEvent();
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		hideProgress(mProgressBar);
		mPullToRefreshListView.onRefreshComplete();
		// fucName is not checked, so any failed call shows its error text and the blank view.
		AppUtil.showToast(this, errText);
		brankLin.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgressBar);
	}

}
