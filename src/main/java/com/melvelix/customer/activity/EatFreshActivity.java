/*
 * Lists free-trial events from IEatFreshService in a pull-to-refresh list, filtered by one of
 * three tab buttons. start and flag are the shared query state: each tab click and each pull-down
 * reset start to 0, pull-up sets it to the current list size, and every request sends flag, start
 * and limit as strings. Replies arrive in onSuccess, where mixList uses start to choose between
 * replacing and appending. Tapping an item opens EatFreshDetailActivity by id, and the action
 * bar's right text opens the user's own list once logged in.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.EatFreshListAdapter;
import com.melvelix.customer.dto.event.EatFreshAll;
import com.melvelix.customer.dto.event.EatFreshItem;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IEatFreshService;
import com.melvelix.customer.service.impl.EatFrashServiceImpl;
import com.melvelix.customer.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class EatFreshActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, IAppCallBack, View.OnClickListener {

	private IEatFreshService mService;

	private PullToRefreshListView mPullToRefreshListView;
	private EatFreshListAdapter adapter;

	private ProgressBar mProgressBar;
	/**
	 * Offset of the next request; 0 means the reply replaces the list rather than extending it.
	 */
	private int start = 0;
	private int limit = 20;

	private List<EatFreshItem> mList = new ArrayList<EatFreshItem>();
	/**
	 * Tab filter sent with every request: 1 for the running button (the initial tab), 0 for close,
	 * 2 for pre.
	 */
	private int flag = 1;

	private TextView preBtn;
	private TextView runningBtn;
	private TextView closeBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eatfresh);

		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				"免费试", "我的");
		mService = new EatFrashServiceImpl(this);
		mProgressBar = AppUtil.createProgressBar(this);

		runningBtn = (TextView) findViewById(R.id.eatfresh_menu_running_text);
		preBtn = (TextView) findViewById(R.id.eatfresh_menu_pre_text);
		closeBtn = (TextView) findViewById(R.id.eatfresh_menu_close_text);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// ListView divider height is given in pixels, not dp.
		mPullToRefreshListView.getRefreshableView().setDividerHeight(12);
		mPullToRefreshListView.setOnRefreshListener(this);

		// 初始化
		adapter = new EatFreshListAdapter(this);
		mPullToRefreshListView.setAdapter(adapter);

		runningBtn.setOnClickListener(this);
		preBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);

		getActionBarLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getActionBarRightText().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Users who still need to log in are sent to login; everyone else goes to
				// MyEatFreshActivity.
				if (AppUtil.needLogin(EatFreshActivity.this)) {
					AppUtil.toLoginByFinishSelf(EatFreshActivity.this);
				} else {
					Intent intent = new Intent();
					intent.setClass(EatFreshActivity.this,
							MyEatFreshActivity.class);
					startActivity(intent);
				}
			}
		});

		mPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setClass(EatFreshActivity.this,
								EatFreshDetailActivity.class);
						// Subtracts one because the pull-to-refresh list puts its header row at
						// position 0, so row 1 maps to mList index 0.
						intent.putExtra("try_id", mList.get(position - 1)
								.getId());
						startActivity(intent);
					}
				});

		mService.getEatFreshList(null, String.valueOf(flag),
				String.valueOf(start), String.valueOf(limit));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		start = 0;
		mService.getEatFreshList(null, String.valueOf(flag),
				String.valueOf(start), String.valueOf(limit));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next offset equals the items held, e.g. with 40 loaded the request sends start "40"
		// and limit 20.
		start = mList.size();
		mService.getEatFreshList(null, String.valueOf(flag),
				String.valueOf(start), String.valueOf(limit));
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		hideProgress(mProgressBar);
		mPullToRefreshListView.onRefreshComplete();
		if (data != null) {
			if (fucName.equals("getEatFreshList")) {
				List<EatFreshItem> lst = new ArrayList<EatFreshItem>();
				EatFreshAll all = (EatFreshAll) data;
				lst = all.getList();
				// An empty page during pull-up means the end was reached, so only a toast is
				// shown. On a fresh load (start 0) the list is cleared, because mixList is skipped
				// and old rows, such as another tab's, would otherwise stay.
				if (lst != null && lst.size() > 0) {
					mixList(lst);
					adapter.setDataList(mList);
					adapter.notifyDataSetChanged();
				} else {
					if (start != 0) {
						AppUtil.showToast(this, "没有更多了哦！");
					} else {
						mList.clear();
						adapter.notifyDataSetChanged();
					}

				}
			}
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		hideProgress(mProgressBar);
		mPullToRefreshListView.onRefreshComplete();
		if (fucName.equals("getEatFreshList")) {
			AppUtil.showToast(this, errText);
		}
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgressBar);
	}

	private void mixList(List<EatFreshItem> lstPro) {
		// A fresh load replaces every held item; any other start appends the page.
		if (start == 0) {// 下拉刷新
			if (mList != null && mList.size() > 0) {
				mList.clear();
			}
			mList.addAll(lstPro);
		} else {
			// 上拉加载更多
			mList.addAll(lstPro);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eatfresh_menu_running_text:
			clearMenuBtnStatus();
			runningBtn.setTextColor(getResources().getColor(R.color.white));
			runningBtn.setBackgroundColor(getResources().getColor(
					R.color.app_green));

			// Switching tabs restarts at offset 0 so the reply replaces the previous tab's items.
			start = 0;
			flag = 1;

			mService.getEatFreshList(null, String.valueOf(flag),
					String.valueOf(start), String.valueOf(limit));

			break;
		case R.id.eatfresh_menu_close_text:
			clearMenuBtnStatus();
			closeBtn.setTextColor(getResources().getColor(R.color.white));
			closeBtn.setBackgroundColor(getResources()
					.getColor(R.color.app_green));

			start = 0;
			flag = 0;

			mService.getEatFreshList(null, String.valueOf(flag),
					String.valueOf(start), String.valueOf(limit));

			break;
		case R.id.eatfresh_menu_pre_text:
			clearMenuBtnStatus();
			preBtn.setTextColor(getResources().getColor(R.color.white));
			preBtn.setBackgroundColor(getResources().getColor(R.color.app_green));

			start = 0;
			flag = 2;

			mService.getEatFreshList(null, String.valueOf(flag),
					String.valueOf(start), String.valueOf(limit));

			break;
		}
	}

	/**
	 * Resets all three tabs to green text on white; each caller then inverts the chosen tab to
	 * mark it selected.
	 */
	private void clearMenuBtnStatus() {
		runningBtn.setTextColor(getResources().getColor(R.color.app_green));
		runningBtn.setBackgroundColor(getResources().getColor(R.color.white));

		preBtn.setTextColor(getResources().getColor(R.color.app_green));
		preBtn.setBackgroundColor(getResources().getColor(R.color.white));

		closeBtn.setTextColor(getResources().getColor(R.color.app_green));
		closeBtn.setBackgroundColor(getResources().getColor(R.color.white));
	}

}
