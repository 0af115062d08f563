/*
 * Shows the members who joined one free-trial event, whose id comes from the "try_id" extra.
 * onCreate asks IEatFreshService for the members once, and onSuccess swaps the returned list into
 * the adapter. Pulling is disabled, so the refresh callbacks stay empty and there is no paging.
 */
package com.melvelix.customer.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.EventMemberListAdapter;
import com.melvelix.customer.dto.event.EatJoinMemberAll;
import com.melvelix.customer.dto.event.EatJoinMemberItem;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IEatFreshService;
import com.melvelix.customer.service.impl.EatFrashServiceImpl;
import com.melvelix.customer.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class EatFreshMemberListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, IAppCallBack {

	private IEatFreshService mService;

	private PullToRefreshListView mPullToRefreshListView;
	EventMemberListAdapter adapter;

	private ProgressBar mProgressBar;

	private List<EatJoinMemberItem> mList = new ArrayList<EatJoinMemberItem>();
	private String tryid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pull_to_refrsh_list);
		mService = new EatFrashServiceImpl(this);
		mProgressBar = AppUtil.createProgressBar(this);

		tryid = getIntent().getStringExtra("try_id");

		// Paints the content area white behind the shared pull_to_refrsh_list layout.
		findViewById(R.id.content).setBackgroundColor(Color.parseColor("#ffffff"));
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				"报名人员", "");
		
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// DISABLED turns off both pull gestures, so neither refresh callback fires.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullToRefreshListView.setOnRefreshListener(this);

		// 初始化
		adapter = new EventMemberListAdapter(this, "try");
		mPullToRefreshListView.setAdapter(adapter);

		getActionBarLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mService.getEatFreshJoinedMembers(tryid);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onSuccess(Object data, String fucName) {
		hideProgress(mProgressBar);

		if (fucName.equals("getEatFreshJoinedMembers")) {
			EatJoinMemberAll all = (EatJoinMemberAll) data;
			// Replaces the whole list with the reply rather than merging, since all members arrive
			// in one request.
			mList = all.getList();
			adapter.setDataList(mList);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		hideProgress(mProgressBar);
		// Every failure is toasted, whatever fucName it reports.
		AppUtil.showToast(this, errText);
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgressBar);
	}

}
