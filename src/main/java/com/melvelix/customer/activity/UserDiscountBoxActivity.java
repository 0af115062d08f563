/*
 * Shows the user's boxes in a pull-to-refresh list with a blank placeholder. onCreate creates an
 * empty list, init binds the adapter to it, and then chestList is requested; each pull-down
 * requests it again, and pull-up does nothing. Replies come through IUserCallBack: a list reply
 * replaces the list, refreshes the adapter and updates the placeholder, while a "chestSubmit"
 * reply triggers a fresh chestList. A failure keeps the current list, updates the placeholder and
 * toasts the error.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.UserDiscountBoxAdapter;
import com.melvelix.customer.dto.user.Box;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.view.AdapterViewOnclickListener;

import java.util.ArrayList;
import java.util.List;

public class UserDiscountBoxActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, IUserCallBack, AdapterViewOnclickListener{
	
	private PullToRefreshListView 	mPullRefresh;
	private UserDiscountBoxAdapter 	mAdapter;
	private ProgressBar 			mProgress;
	private IUserService 			mService;
	private List<Box> 				mList;
	private LinearLayout			mBlank;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list must exist before init, because init hands it to the adapter.
		mList = new ArrayList<Box>();
		setContentView(R.layout.user_discount_box);
		setActionBar(
				this.getResources().getDrawable(R.drawable.actionbar_back), 
				this.getResources().getString(R.string.user_discount_box_title),
				"");
		this.init();
		// Requested only after init, which creates mService.
		mService.chestList();
	}

	private void init(){
		mProgress = AppUtil.createProgressBar(this);
		mService = new UserServiceImpl(this);
		// The tip row starts hidden in the layout and is shown for this screen.
		this.findViewById(R.id.user_discount_tip_lin).setVisibility(View.VISIBLE);
		
		mPullRefresh = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mBlank = (LinearLayout) findViewById(R.id.blank);
		mPullRefresh.setOnRefreshListener(this);
		mAdapter = new UserDiscountBoxAdapter(this);
		
		mAdapter.setmList(mList);
		mPullRefresh.setAdapter(mAdapter);
		
		this.getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UserDiscountBoxActivity.this.finish();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mService.chestList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		// The pull indicator is stopped on every reply, whether the request came from a pull or
		// from onCreate.
		mPullRefresh.onRefreshComplete();
		this.hideProgress(mProgress);
		mProgress.setVisibility(View.GONE);
		
		// A submit reply carries no list, so the list is reloaded; any other function name is
		// treated as list data.
		if(fucName.equals("chestSubmit")){
			mService.chestList();
		}else{
			// A null reply leaves the current list, adapter and placeholder as they were.
			if(data != null){
				mList = (List<Box>) data;
				refreshBlank();
				mAdapter.setmList(mList);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		mPullRefresh.onRefreshComplete();
		this.hideProgress(mProgress);
		this.refreshBlank();
		AppUtil.showToast(this, errText);
	}

	@Override
	public void onRequestStart() {
		this.showProgress(mProgress);
	}
	
	@Override
	public void onAdapterViewOnclick(View v, int position) {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, this.getActionBarTitle().getText().toString());;
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, this.getActionBarTitle().getText().toString());;
	}
	
	/**
	 * The placeholder is shown when the list is null or empty and hidden once it has at least one
	 * item.
	 */
	private void refreshBlank(){
		if(mList != null && mList.size() > 0){
			mBlank.setVisibility(View.GONE);
		}else{
			mBlank.setVisibility(View.VISIBLE);
		}
	}
}
