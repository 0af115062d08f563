/*
 * Shows a paged, pull-to-refresh list of city-wide events fetched through IEatFreshService, with
 * two menu buttons that switch between event sets by sending flag 1 or 0. Every request is
 * getEventList(start, limit, flag), and the service reports back through onRequestStart, onSuccess
 * and onFailure, which this activity implements. The shared fields start, limit and flag decide
 * the next request and, when a response arrives, whether mixList replaces the list (start 0) or
 * appends a page. Tapping a row opens the event detail.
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
import com.melvelix.customer.adapter.CityInviteListAdapter;
import com.melvelix.customer.dto.event.EventAll;
import com.melvelix.customer.dto.event.EventItem;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IEatFreshService;
import com.melvelix.customer.service.impl.EatFrashServiceImpl;
import com.melvelix.customer.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class CityInviteActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, IAppCallBack,
		View.OnClickListener {

	private CityInviteListAdapter adapter;
	private IEatFreshService eatFreshService;

	private ProgressBar mProgressBar;

	private PullToRefreshListView mPullToRefreshListView;

	/**
	 * Offset of the next page; 0 means the response replaces the current list.
	 */
	private int start = 0;
	/**
	 * Page size; this class always sets it to 20.
	 */
	private int limit = 20;

	/**
	 * Rows loaded so far across all pages; the adapter is handed this same list after each change.
	 */
	private List<EventItem> mList = new ArrayList<EventItem>();

	private TextView runningBtn,closeBtn;

    /**
     * Sent as the third request parameter: 1 initially and after the running menu button, 0 after
     * the close menu button.
     */
    private int flag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cityinvite);

		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				"全城互动", "我的");

        eatFreshService = new EatFrashServiceImpl(this);
		mProgressBar = AppUtil.createProgressBar(this);

        runningBtn = (TextView) findViewById(R.id.eatfresh_menu_running_text);
        closeBtn = (TextView) findViewById(R.id.eatfresh_menu_close_text);
        runningBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// 设置刷新模式
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.getRefreshableView().setDividerHeight(12);
		// 设置事件监听
		mPullToRefreshListView.setOnRefreshListener(this);

		adapter = new CityInviteListAdapter(this);

		mPullToRefreshListView.setAdapter(adapter);

		getActionBarLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		getActionBarRightText().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When login is needed the login screen is opened through toLoginByFinishSelf;
				// otherwise MyCityInviteActivity opens.
				if (AppUtil.needLogin(CityInviteActivity.this)){
					AppUtil.toLoginByFinishSelf(CityInviteActivity.this);
				} else {
					Intent intent =new Intent();
					intent.setClass(CityInviteActivity.this, MyCityInviteActivity.class);
					startActivity(intent);
				}
			}
		});

		mPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
											int position, long arg3) {

                        Intent intent = new Intent();
                        intent.setClass(CityInviteActivity.this,
                                        CityInviteDetailActivity.class);
                        // The click position counts one row ahead of mList, so position 1 maps to
                        // mList.get(0).
                        intent.putExtra("activity_id", mList.get(position-1).getId());
                        startActivity(intent);
					}
				});

		// The first page loads at once with start 0, limit 20 and flag 1.
		eatFreshService.getEventList(String.valueOf(start), String.valueOf(limit), String.valueOf(flag));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		start = 0;
		limit = 20;
		eatFreshService.getEventList(String.valueOf(start), String.valueOf(limit), String.valueOf(flag));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next offset is the number of rows already held; for example, after two full pages
		// mList has 40 rows, so the request asks for start 40, limit 20.
		start = mList.size();
		eatFreshService.getEventList(String.valueOf(start), String.valueOf(limit), String.valueOf(flag));
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		hideProgress(mProgressBar);
		mPullToRefreshListView.onRefreshComplete();
		// Progress and refresh indicators are stopped for any result, including a null payload,
		// before the data is checked.
		if (data != null) {
			if (fucName.equals("getEventList")) {
				List<EventItem> lst = new ArrayList<EventItem>();
				EventAll all = (EventAll) data;
				lst = all.getList();
				if (lst != null && lst.size() > 0) {
					mixList(lst);
					adapter.setDataList(mList);
					adapter.notifyDataSetChanged();
				} else {
					// An empty page while paging (start above 0) keeps the rows and shows a "no
					// more" toast; an empty first page clears the list, so a switched-to empty set
					// shows no rows.
					if (start != 0) {
						AppUtil.showToast(CityInviteActivity.this, "没有更多了哦！");
					} else {
						mList.clear();
						adapter.setDataList(mList);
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
		if (fucName.equals("getEventList")) {
			AppUtil.showToast(CityInviteActivity.this, errText);
		}
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgressBar);
	}

	/**
	 * 合并前一页和新获取到的页面
	 *
	 * @param lstPro
	 *            ：新页面
	 */
	private void mixList(List<EventItem> lstPro) {
		// Relies on start still holding the offset of the request that produced this page: 0
		// replaces the rows, any other offset appends.
		if (start == 0) {
			mList.clear();
			mList.addAll(lstPro);
		} else {
			mList.addAll(lstPro);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()){
			case R.id.eatfresh_menu_running_text:{
                clearMenuBtnStatus();
                runningBtn.setTextColor(getResources().getColor(R.color.white));
                runningBtn.setBackgroundColor(getResources().getColor(R.color.app_green));
                // Switching menus resets start to 0 so the response replaces the rows of the other
                // set; limit keeps its current value.
                start = 0;
                flag = 1;
		        eatFreshService.getEventList(String.valueOf(start), String.valueOf(limit), String.valueOf(flag));
				break;
			}
			case R.id.eatfresh_menu_close_text:{
                clearMenuBtnStatus();
                closeBtn.setTextColor(getResources().getColor(R.color.white));
                closeBtn.setBackgroundColor(getResources().getColor(R.color.app_green));
                start = 0;
                flag = 0;
		        eatFreshService.getEventList(String.valueOf(start), String.valueOf(limit), String.valueOf(flag));
				break;
			}
		}
	}

    /**
     * Puts both menu buttons back to green text on white before the tapped one is highlighted.
     */
    private void clearMenuBtnStatus(){
        runningBtn.setTextColor(getResources().getColor(R.color.app_green));
        runningBtn.setBackgroundColor(getResources().getColor(R.color.white));
        closeBtn.setTextColor(getResources().getColor(R.color.app_green));
        closeBtn.setBackgroundColor(getResources().getColor(R.color.white));
    }
}
