/*
 * Shows the user's sale discounts in a pull-to-refresh list with a blank placeholder. onCreate
 * creates an empty list, init binds the adapter to it, and then couponList is requested; pull-down
 * repeats the request, and pull-up does nothing. A non-null reply replaces the list and refreshes
 * the adapter and placeholder. A failure keeps what is shown, updates the placeholder and toasts
 * the error.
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
import com.melvelix.customer.adapter.UserDiscountSaleAdapter;
import com.melvelix.customer.dto.user.Discount;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class UserDiscountSaleActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, IUserCallBack{
	
	private PullToRefreshListView 		mPullRefresh;
	private UserDiscountSaleAdapter		mAdapter;
	private ProgressBar 				mProgress;
    private IUserService 				mService;
    private List<Discount> 				mList;
    private LinearLayout				mBlank;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before init so the adapter first receives an empty list rather than null.
		mList = new ArrayList<Discount>();
		setContentView(R.layout.user_discount_sale);
		setActionBar(
				this.getResources().getDrawable(R.drawable.actionbar_back), 
				this.getResources().getString(R.string.user_discount_sale_title),
				"");
        this.init();
        // Must follow init, which creates mService.
        mService.couponList();
	}

	private void init(){
		mProgress = AppUtil.createProgressBar(this);
    	mService = new UserServiceImpl(this);
    	
    	mPullRefresh = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
    	mBlank = (LinearLayout) findViewById(R.id.blank);
    	mPullRefresh.setOnRefreshListener(this);
    	mAdapter = new UserDiscountSaleAdapter(this);
    	mAdapter.setmList(mList);
    	mPullRefresh.setAdapter(mAdapter);
    	
    	this.getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UserDiscountSaleActivity.this.finish();
			}
		});
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mService.couponList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		// The refresh indicator is stopped on every reply, so a pull-down never stays spinning
		// after its answer arrives.
		mPullRefresh.onRefreshComplete();
		this.hideProgress(mProgress);
    	// fucName is ignored, so any non-null reply is cast to the discount list; a null reply
    	// leaves the screen unchanged.
    	if(data != null){
    		mList = (List<Discount>)data;
    		this.refreshBlank();
    		mAdapter.setmList(mList);
    		mAdapter.notifyDataSetChanged();
    	}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		mPullRefresh.onRefreshComplete();
		this.refreshBlank();
		this.hideProgress(mProgress);
        AppUtil.showToast(this, errText);
	}

	@Override
	public void onRequestStart() {
		this.showProgress(mProgress);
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
	 * The placeholder is shown when the list is null or empty and hidden when it holds at least
	 * one discount.
	 */
	private void refreshBlank(){
		if(mList != null && mList.size() > 0){
			mBlank.setVisibility(View.GONE);
		}else{
			mBlank.setVisibility(View.VISIBLE);
		}
	}
}
