/*
 * Pages a product list from the home service into a list that refreshes both ways, and a tap on an
 * item opens its product detail. Subclasses change the title, row adapter, request and expected
 * request name through title(), createAdapter(), load() and tag(), and they share start and limit.
 * onSuccess only accepts answers whose name equals tag(). Page views are reported to the stats
 * service from onResume and onPause under the action-bar title.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.HomeLimitBuyListAdapter;
import com.melvelix.customer.dto.product.Product;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IHomeService;
import com.melvelix.customer.service.impl.HomeServiceImpl;
import com.melvelix.customer.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪购列表：首页“闪购”一栏进入，分页显示抢购及预售商品，点击进入商品详情。
 */
public class HomeLimitBuyListActivity extends BaseActivity implements IAppCallBack,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Offset for the next request; 0 means the answer replaces the list instead of being appended.
	 */
	protected int start = 0;
	protected int limit = 10;
	private ProgressBar mProgressBar;
	/**
	 * The list given to the adapter at creation; onSuccess changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	private List<Product> mList = new ArrayList<Product>();
	private PullToRefreshListView mPullToRefreshListView;
	private BaseAdapter adapter;
	protected IHomeService mService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_limit_new_list);
		mProgressBar = AppUtil.createProgressBar(this);
		// title() is called while onCreate is running, so an override cannot rely on state that is
		// set later.
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), title(), "");
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.limit_new_pull_list);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		adapter = createAdapter(mList);
		mPullToRefreshListView.setAdapter(adapter);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表前有一行下拉头
				Intent intent = new Intent();
				intent.setClass(HomeLimitBuyListActivity.this, ProductDetailActivity.class);
				// The first product arrives as position 1 and maps to mList.get(0).
				intent.putExtra("product_base_id", mList.get(position - 1).getProduct_base_id());
				startActivity(intent);
			}
		});
		// The service is created after the views and before the first load(), which uses it.
		mService = new HomeServiceImpl(this);
		load();
	}

	protected String title() {
		return "闪购";
	}

	protected BaseAdapter createAdapter(List<Product> list) {
		HomeLimitBuyListAdapter a = new HomeLimitBuyListAdapter(this);
		a.setmList(list);
		return a;
	}

	/** 请求当前页 */
	protected void load() {
		// Offset and page size are sent as strings.
		mService.panic(String.valueOf(start), String.valueOf(limit));
	}

	/** 当前页结果的请求名 */
	protected String tag() {
		return "panic";
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object data, String fucName) {
		mPullToRefreshListView.onRefreshComplete();
		hideProgress(mProgressBar);
		if (fucName.equals(tag())) {
			List<Product> lst = (List<Product>) data;
			// The list is cleared before the emptiness check, so a refresh that returns nothing
			// leaves the list empty.
			if (start == 0) {
				mList.clear();
			}
			if (lst != null && lst.size() > 0) {
				mList.addAll(lst);
			} else if (start != 0) {
				AppUtil.showToast(this, "没有更多了哦！");
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		mPullToRefreshListView.onRefreshComplete();
		hideProgress(mProgressBar);
		AppUtil.showToast(this, errText);
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgressBar);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling down always reloads from the first page.
		start = 0;
		load();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next offset is the number of rows held: 20 loaded asks for start 20, limit 10.
		start = mList.size();
		load();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name is the action-bar title, so each subclass is reported under its own title.
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}
}
