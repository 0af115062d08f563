/*
 * Shows a paged list of shops found by a search, and lets the user pull down to reload or pull up
 * to load more. onCreate reads the query from the launching intent and sends the first search of
 * type "2". The search service reports back through onRequestStart, onSuccess and onFailure on
 * this activity. Pulling down resets the offset to "0" and pulling up sets it to the current list
 * size; onSuccess merges each page into mList through mixList and hands the list back to the
 * adapter. Tapping a row opens that shop's detail screen, and tapping the search box returns to
 * the search screen.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.ShopListAdapter;
import com.melvelix.customer.dto.Shop.ShopInfo;
import com.melvelix.customer.service.ISearchCallBack;
import com.melvelix.customer.service.ISearchService;
import com.melvelix.customer.service.impl.SearchServiceImpl;
import com.melvelix.customer.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, ISearchCallBack{
	
	/**
	 * Static, so whatever attribute filter was last assigned to this field is sent with every
	 * search that any instance makes.
	 */
	public static List<HashMap<String,String>> mAttrLst;
	private ProgressBar mProgress;
	private ISearchService mService;
	private String mType;
	private String mKeyword;
	private String mCategory_id;
	private String mStoreCode;
	private PullToRefreshListView mPullRefresh;
	private LinearLayout mBlank;
	private ShopListAdapter mAdapter;
	/**
	 * Backing list shared with the adapter. mixList may replace it with a new list, so it must be
	 * handed to the adapter again after each merge.
	 */
	private List<ShopInfo> mList = new ArrayList<ShopInfo>();
	private String mSortType = "sale_count";  //排序参数
	private String mManufacid;
	/**
	 * Paging offset kept as a string: "0" marks a first page or a reload, and any other value
	 * holds the number of rows already loaded.
	 */
	private String mStart = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_list);
		// init must run before initListener, which attaches listeners to the views that init looks
		// up.
		init();
		initListener();
		
		mType = getIntent().getStringExtra("type");
		mKeyword = getIntent().getStringExtra("keyword");
		mCategory_id = getIntent().getStringExtra("category_id");
		mManufacid = getIntent().getStringExtra("mManufacid");
		mStoreCode = getIntent().getStringExtra("store_code");
		// Runs after the extras are read because the search box shows mKeyword.
		setActionBar();
		// First page: offset "0", ten rows, sorted by sale count; the result arrives in onSuccess.
		mService.search("2", mKeyword, mCategory_id, mStoreCode, mManufacid, mAttrLst, mStart, "10", mSortType, null,null,null);
		
	}
	
	private void init(){
		mProgress = AppUtil.createProgressBar(this);
		mService = new SearchServiceImpl(this);
		mPullRefresh = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mBlank = (LinearLayout) findViewById(R.id.blank);
		mPullRefresh.setOnRefreshListener(this);
		mPullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new ShopListAdapter(this);
		mAdapter.setmList(mList);
		mPullRefresh.setAdapter(mAdapter);
	}
	
	private void initListener(){
		mPullRefresh.setOnRefreshListener(this);
		mPullRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(ShopListActivity.this, ShopDetailActivity.class);
				// The item comes from the list view's own adapter, so position needs no adjustment
				// for rows the view adds around the data.
				intent.putExtra("shop_code", ((ShopInfo)parent.getAdapter().getItem(position)).getStore_code());
				intent.putExtra("shop_name", ((ShopInfo)parent.getAdapter().getItem(position)).getStore_name());
				startActivity(intent);
			}
		});
		
		getActionBarRight().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
		
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		getActionBarCenterLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(ShopListActivity.this, SearchActivity.class);
				intent.putExtra("keyword", mKeyword);
				startActivity(intent);
				// Finishing makes the search screen replace this list instead of stacking on top
				// of it.
				finish();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mStart = "0";
		mService.search("2", mKeyword, mCategory_id, mStoreCode, mManufacid, mAttrLst, mStart, "10", mSortType, null,null,null);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page starts after the rows already shown, e.g. 20 loaded rows request offset
		// "20".
		mStart = mList.size()+"";
		mService.search("2", mKeyword, mCategory_id, mStoreCode, mManufacid, mAttrLst, mStart, "10", mSortType, null,null,null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object data, String fucName) {
		// Stops the refresh indicator first, so it ends even when the result is ignored.
		mPullRefresh.onRefreshComplete();
		hideProgress(mProgress);
		if (data != null) {
			if(fucName.equals("2")){//商店
			    List<ShopInfo> lst = new ArrayList<ShopInfo>();
			    lst = (List<ShopInfo>)data;
				// An empty page on a reload is silent; only an empty load-more tells the user that
				// nothing is left.
				if(null == lst || lst.size() <=0){
					if (!mStart.equals("0")) {
						AppUtil.showToast(this, "没有更多了哦！");
					}
				}else{
					mixList(lst);
					mAdapter.setmList(mList);
					mAdapter.notifyDataSetChanged();
				}
				// The blank view shows whenever the merged list is empty, including after an empty
				// first page.
				if (mList.size() == 0) {
					mBlank.setVisibility(View.VISIBLE);
				}else{
					mBlank.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		mPullRefresh.onRefreshComplete();
		hideProgress(mProgress);
		AppUtil.showToast(this, errText);
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgress);
	}
	
	//下拉刷新时只把列表首项之前的新条目插到前面，加载更多时追加到末尾
	private void mixList(List<ShopInfo> lstPro){
		List<ShopInfo> mLstTemp = new ArrayList<ShopInfo>();
		// On a reload with rows already shown, rows are taken from the front of the result until
		// one has the store id of the current first row, and those rows are placed before the old
		// list. E.g. shown [C,D] with result [A,B,C,D] gives [A,B,C,D], while a result that lacks
		// C is put in full ahead of [C,D].
		if(mStart.equals("0")){
			if(mList.size()>0){
				for (ShopInfo p:lstPro) {
					if(p.getStore_id().equals(mList.get(0).getStore_id())){
						break;
					}else{
						mLstTemp.add(p);
					}
				}
				mLstTemp.addAll(mList);
				// mList now refers to a new list, which is why onSuccess passes it to the adapter
				// again.
				mList = mLstTemp;
			}else{
				mList.addAll(lstPro);
			}
		}else{
			mList.addAll(lstPro);
		}
	}
	
	private void setActionBar() {
		TextView tv = new TextView(this);
		tv.setBackgroundResource(R.drawable.actionbar_search_text);
		tv.setPadding(12, 8, 0, 0);
		if (!TextUtils.isEmpty(mKeyword)) {
			tv.setText(mKeyword);
		}
		// Puts the back icon on the left, the keyword box in the centre and a scan icon on the
		// right.
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				tv,null, getResources().getDrawable(R.drawable.actionbar_scan));
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Page start and page end are paired under the action bar title text.
        StatService.onPageStart(ShopListActivity.this, getActionBarTitle().getText().toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(ShopListActivity.this, getActionBarTitle().getText().toString());
    }
	
}
