/*
 * Lists the reviews of one product in a pull-to-refresh list, ten per request. The product id
 * comes from the intent. mList is the backing list handed to the adapter, and mStart holds the
 * offset of the last page requested. Pulling down requests again from offset 0 and merges new
 * reviews in front; pulling up requests from the current list size and appends. The service calls
 * onRequestStart, which shows the progress bar, then onSuccess or onFailure, which end the refresh
 * animation and hide it.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.ProductReviewsListAdapter;
import com.melvelix.customer.dto.product.Reviews;
import com.melvelix.customer.service.IProdcutService;
import com.melvelix.customer.service.ISearchCallBack;
import com.melvelix.customer.service.impl.ProductServiceImpl;
import com.melvelix.customer.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductReviewsListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,ISearchCallBack {
	
	private PullToRefreshListView mPullRefresh;
	private IProdcutService mService;
	private ProductReviewsListAdapter mAdapter;
	/**
	 * mixList may replace this list with a new one, so it must be handed to the adapter again
	 * after each merge.
	 */
	private List<Reviews> mList = new ArrayList<Reviews>();
	private ProgressBar mProgress;
	private String mProductId;
	/**
	 * String offset sent to the service. The value "0" also tells mixList that the page came from
	 * the top.
	 */
	private String mStart = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_reviews_list);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), getResources().getString(R.string.product_reviews_title), null,null);
		init();
		initListener();
		mProductId = getIntent().getStringExtra("product_id");
		// Without a product id no initial request is made.
		if (!TextUtils.isEmpty(mProductId)) {
			mService.reviews(mProductId,mStart,"10");
		}
	}
	
	/**
	 * 实例化
	 */
	private void init() {
		mProgress = AppUtil.createProgressBar(this);
		mService = new ProductServiceImpl(this);
		mPullRefresh = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		mPullRefresh.setOnRefreshListener(this);
		// BOTH enables the pull-down and the pull-up callbacks.
		mPullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		
		mAdapter = new ProductReviewsListAdapter(this);
		mAdapter.setmList(mList);
		mPullRefresh.setAdapter(mAdapter);
	}
	
	/**
     * 监听事件
     */
	private void initListener() {
		mPullRefresh.setOnRefreshListener(this);
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mStart = "0";
		mService.reviews(mProductId,mStart,"10");
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With 20 reviews loaded, this requests offset "20" with count "10".
		mStart = ""+mList.size();
		mService.reviews(mProductId,mStart,"10");
	}

	@Override
	public void onSuccess(Object data,String fucName) {
		mPullRefresh.onRefreshComplete();
		hideProgress(mProgress);
		if (null != data) {
			// The service is expected to deliver a List<Reviews> for this call.
			List<Reviews> lstPro = (List<Reviews>) data;
			mixList(lstPro);
			// Required because mixList may have swapped mList for a new list.
			mAdapter.setmList(mList);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(String errCode, String errText,String fucName) {
		mPullRefresh.onRefreshComplete();
		hideProgress(mProgress);
		AppUtil.showToast(this, errText);
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgress);
	}

	/**
     * 追加到原list
     * @param lstPro
     */
    private void mixList(List<Reviews> lstPro) {
    	List<Reviews> mLstTemp = new ArrayList<Reviews>();
    	// mStart is "0" on the first load and after a pull-down.
    	if (mStart.equals("0")) {
			// Takes fetched reviews up to the first whose id equals the current head, then puts
			// the old list behind them. With [r5, r4] shown and [r7, r6, r5, r4] fetched, the
			// result is [r7, r6, r5, r4]. With no match, all fetched reviews go in front, so [r9,
			// r8] becomes [r9, r8, r5, r4].
			if (mList.size() > 0) {
				for (Reviews p : lstPro) {
					if (p.getReview_id().equals(mList.get(0).getReview_id())) {
						break;
					}
					mLstTemp.add(p);
				}
				mLstTemp.addAll(mList);
				mList = mLstTemp;
			} else {
				// On the first load the list is empty, so the page is taken as is.
				mList.addAll(lstPro);
			}
		} else {
			// Later pages are appended without any id comparison.
			mList.addAll(lstPro);
		}
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}
}
