/*
 * Shows the user's events as a list paged 20 at a time, loading more when the user pulls up. Each
 * request goes through the service, which reports back to this activity's IAppCallBack methods:
 * onRequestStart shows the progress bar, and onSuccess or onFailure hides it and ends the pull
 * animation. The start offset is shared state: the pull handlers set it before requesting, and
 * onSuccess and mixList read it afterwards to tell a fresh first page from an appended page.
 * Tapping a row opens the detail screen for that event's id.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.CityInviteListAdapter;
import com.melvelix.customer.dto.event.EventAll;
import com.melvelix.customer.dto.event.EventItem;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IEatFreshService;
import com.melvelix.customer.service.impl.EatFrashServiceImpl;
import com.melvelix.customer.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

//我的活动列表
public class MyCityInviteActivity extends BaseActivity implements OnRefreshListener2<ListView>,IAppCallBack{

	private PullToRefreshListView mPullToRefreshListView;
	private CityInviteListAdapter adapter;
	private IEatFreshService eatFreshService;
	private ProgressBar mProgressBar;
	/**
	 * Offset sent with each request. 0 means first page and anything else means an appended page;
	 * mixList relies on it still holding the value used for the reply being handled.
	 */
	private int start = 0;
	private int limit = 20;
	/**
	 * Holds the rows. mixList may replace it with a new list, so the adapter is handed it again
	 * after each merge.
	 */
	private List<EventItem> mList = new ArrayList<EventItem>();
	private LinearLayout blankLin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pull_to_refrsh_list);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "我的活动", "");
		eatFreshService = new EatFrashServiceImpl(this);
		mProgressBar = AppUtil.createProgressBar(this);
		
		blankLin = (LinearLayout) findViewById(R.id.blank);
		
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Only the pull-up gesture is enabled here, so paging forward is how the user gets more
		// rows.
		mPullToRefreshListView.setMode(Mode.PULL_UP_TO_REFRESH);
		mPullToRefreshListView.setDividerPadding(10);
		mPullToRefreshListView.setOnRefreshListener(this);
		adapter = new CityInviteListAdapter(this);
		mPullToRefreshListView.setAdapter(adapter);
		
		getActionBarLeft().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MyCityInviteActivity.this.finish();
			}
		});
		
		getActionBarRightText().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		mPullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				intent.setClass(MyCityInviteActivity.this, CityInviteDetailActivity.class);
				// The click position is one ahead of the index in mList, so one is subtracted
				// before looking up the event id.
				intent.putExtra("activity_id", mList.get(arg2-1).getId());
				startActivity(intent);
			}
		});
		// First page, requested at offset 0.
		eatFreshService.getMyEventList(String.valueOf(start), String.valueOf(limit));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		start = 0;
		eatFreshService.getMyEventList(String.valueOf(start), String.valueOf(limit));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page begins at the number of rows already held; for example, 20 rows loaded
		// gives offset 20 with limit 20.
		start = mList.size();
		eatFreshService.getMyEventList(String.valueOf(start), String.valueOf(limit));
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		hideProgress(mProgressBar);
		mPullToRefreshListView.onRefreshComplete();
		if(data!=null && fucName.equals("getMyEventList")){
			List<EventItem> lstTemp = new ArrayList<EventItem>();
			EventAll all = (EventAll) data;
			List<EventItem> lst = all.getList();
			blankLin.setVisibility(View.GONE);
			// An empty reply means either no more pages (start above 0, which shows a toast) or no
			// events at all (start 0, which shows the blank view).
			if (lst != null && lst.size() > 0) {
				mixList(lst);
				adapter.setDataList(mList);
				adapter.notifyDataSetChanged();
			} else if (start != 0) {
				AppUtil.showToast(this, "没有更多了哦！");
			}else{
				blankLin.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		hideProgress(mProgressBar);
		mPullToRefreshListView.onRefreshComplete();
		
		if (fucName.equals("getMyEventList")) {
			AppUtil.showToast(this, errText);
		}
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgressBar);
	}

	/**
	 * For a first-page reply over existing rows, reply items are taken from the front until one
	 * has the id of the current first row, then the old rows follow. For example, rows C,B,A and
	 * reply E,D,C,B give E,D,C,B,A. If no id matches, the whole reply goes before the old rows.
	 * Later pages are simply appended.
	 */
	private void mixList(List<EventItem> lstPro) {
		List<EventItem> mLstTemp = new ArrayList<EventItem>();
		if (start == 0) {
			if (mList.size() > 0) {
				for (EventItem p : lstPro) {
					if (p.getId().equals(mList.get(0).getId())) {
						break;
					}
					mLstTemp.add(p);
				}
				mLstTemp.addAll(mList);
				mList = mLstTemp;
			} else {
				mList.addAll(lstPro);
			}
		} else {
			mList.addAll(lstPro);
		}
	}
}
