/*
 * Shows the user's own try-out list paged 20 at a time, with pull-down to refresh the top and
 * pull-up to load more. The token read at creation is sent with every getEatFreshList request,
 * together with an empty second argument and the start/limit pair. Requests report back through
 * IAppCallBack. The start offset set by the pull handlers is read again in onSuccess and mixList
 * to tell a first-page reply from a later page. Tapping a row opens its detail screen by try_id.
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
import com.melvelix.customer.adapter.EatFreshListAdapter;
import com.melvelix.customer.dto.event.EatFreshAll;
import com.melvelix.customer.dto.event.EatFreshItem;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IEatFreshService;
import com.melvelix.customer.service.impl.EatFrashServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

//我的尝鲜列表
public class MyEatFreshActivity extends BaseActivity implements
		OnRefreshListener2<ListView>, IAppCallBack {

	private PullToRefreshListView mPullToRefreshListView;
	private EatFreshListAdapter adapter;
	private IEatFreshService mService;
	private ProgressBar mProgressBar;
	/**
	 * Read once in onCreate, so a token saved later is not picked up until the activity is created
	 * again.
	 */
	private String token;
	private int start = 0;
	private int limit = 20;
	private List<EatFreshItem> mList = new ArrayList<EatFreshItem>();
	private LinearLayout blankLin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pull_to_refrsh_list);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				"我的尝鲜", "");
		mService = new EatFrashServiceImpl(this);
		token = CommonUtils.getSharePrefs("token", "", this);
		mProgressBar = AppUtil.createProgressBar(this);
        blankLin = (LinearLayout) findViewById(R.id.blank);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Both gestures are enabled: pull-down resets the offset and pull-up advances it.
		mPullToRefreshListView.setMode(Mode.BOTH);
		// The divider height is set on the inner ListView, in pixels.
		mPullToRefreshListView.getRefreshableView().setDividerHeight(12);
		mPullToRefreshListView.setOnRefreshListener(this);
		adapter = new EatFreshListAdapter(this);
		adapter.setMine(true);
		mPullToRefreshListView.setAdapter(adapter);
		getActionBarLeft().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyEatFreshActivity.this.finish();
			}
		});

		mPullToRefreshListView
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent intent = new Intent();
						intent.setClass(MyEatFreshActivity.this,
								EatFreshDetailActivity.class);
						// Position minus one indexes mList.
						intent.putExtra("try_id", mList.get(arg2 - 1).getId());
						startActivity(intent);
					}
				});
		mService.getEatFreshList(token, "", String.valueOf(start),
				String.valueOf(limit));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always asks for the first page; mixList then merges it in front of the rows
		// already shown.
		start = 0;
		mService.getEatFreshList(token, "", String.valueOf(start),
				String.valueOf(limit));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The offset equals the number of rows held; for example, 40 rows gives start 40 and asks
		// for items 40 to 59.
		start = mList.size();
		mService.getEatFreshList(token, "", String.valueOf(start),
				String.valueOf(limit));
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		// The refresh and progress bar are ended before the call name is checked, so any reply
		// stops the spinner.
		mPullToRefreshListView.onRefreshComplete();
		hideProgress(mProgressBar);
		if (data != null && fucName.equals("getEatFreshList")) {
			List<EatFreshItem> lstTemp = new ArrayList<EatFreshItem>();
			EatFreshAll all = (EatFreshAll) data;
			List<EatFreshItem> lst = all.getList();
			blankLin.setVisibility(View.GONE);
			// A non-empty reply is merged. An empty reply with start above 0 means the end was
			// reached and shows a toast; an empty first page shows the blank view.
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
		mPullToRefreshListView.onRefreshComplete();
		hideProgress(mProgressBar);
		if (fucName.equals("getEatFreshList")) {
			AppUtil.showToast(this, errText);
		}
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgressBar);
	}

	/**
	 * On a first page, reply items up to the first one whose id equals the current top row are
	 * prepended; for example, top row id 7 and reply ids 9,8,7,6 prepend 9 and 8. Later pages are
	 * appended. The ids are compared with equals, so getId must not return null for a reply item.
	 */
	private void mixList(List<EatFreshItem> lstPro) {
		List<EatFreshItem> mLstTemp = new ArrayList<EatFreshItem>();
		if (start == 0) {
			if (mList.size() > 0) {
				for (EatFreshItem p : lstPro) {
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
