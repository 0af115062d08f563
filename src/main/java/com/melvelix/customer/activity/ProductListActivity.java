/*
 * Shows a pageable product search screen: search criteria arrive as intent extras, and each
 * request goes through ISearchService with a start offset, a page size of "10", a sort field and a
 * direction. Results come back through the ISearchCallBack methods. onRequestStart locks the sort
 * buttons, and onSuccess either replaces or merges the product list depending on isNewData.
 * Pulling down, pulling up, tapping a sort button or tapping a hot keyword each reset the offset
 * and the merge flag, then issue a new search. onCreate must call init before initListener and the
 * first search, because init creates mService and both adapters.
 */
package com.melvelix.customer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.ProductListAdapter;
import com.melvelix.customer.adapter.ProductListHotWordAdapter;
import com.melvelix.customer.dto.product.KeyWord;
import com.melvelix.customer.dto.product.Product;
import com.melvelix.customer.dto.product.ProductList;
import com.melvelix.customer.service.ISearchCallBack;
import com.melvelix.customer.service.ISearchService;
import com.melvelix.customer.service.impl.SearchServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductListActivity extends BaseActivity implements OnRefreshListener2<ListView>, ISearchCallBack, OnClickListener {
	private final String                            TAG = "aaa";
	private ProductListHotWordAdapter               mAdapterHot;
	private ProductListAdapter                      mAdapterProduct;
	private ISearchService                          mService;

	/** 主页传递的数据 */
	private String                                  mKeyword, mType, mCategory_id, mManufacid, mStoreCode;
	/**
	 * Static, so every instance of this activity shares it and it outlives any single instance; a
	 * hot-keyword tap sets it to null, which drops the attribute filter from later searches.
	 */
	public static List<HashMap<String, String>>     mAttrLst;
	/** 加载进度条 */
	private ProgressBar                             mProgress;
	// 发起的查询参数，排序方式 sale_count---销量，product_vipprice---vip价，rating---人气值
	private String                                  mSortType = "sale_count", mOrderType = "DESC", mOrderTypeSales = "DESC", mOrderTypePrice = "DESC",
			mOrderTypePopul = "ASC";
	// 起始数字
	private String                                  mStart    = "0";
	// 热门关键字在Grid中的位置
	private int                                     mHotKeyPosition;
	// 倒计时LinearLayout,RadioButton
	private LinearLayout                            mLlLeftTime;
	private RadioButton                             mBtnSales, mBtnPrice, mBtnPopul;
	private TextView                                mPriceText, mPopulText, mDay, mHour, mMinite, mSecond, mSalesText;
	private CountDownTimer                          mTimer;
	private GridView                                mGridHotKey;
	private PullToRefreshListView                   mPullRefresh;
	// is no data
	private LinearLayout                            mBlank;
	// 数据
	private ProductList                             mProduct  = new ProductList();
	private List<KeyWord>                           mLstHotWord = new ArrayList<KeyWord>();
	private List<Product>                           mLstProduct = new ArrayList<Product>();
	/**
	 * Set to false in onRequestStart and back to true in both callbacks, so sort taps made while a
	 * search is running are ignored.
	 */
	private boolean                                 canClick  = true;
	// true为新数据，直接替换列表；false 与原列表合并
	private boolean                                 isNewData = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_list);

		init();
		initListener();
		// This first request leaves isNewData false, so its result goes through mixList, which
		// simply appends to the still-empty list.
		mService.search(mType, mKeyword, mCategory_id, mStoreCode, mManufacid, mAttrLst, mStart, "10", mSortType, mOrderType, null, null);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reads the same extras as init and falls back to type "1" the same way, so a reused
		// activity searches with the new criteria.
		mType       = intent.getStringExtra("type");
		mKeyword    = intent.getStringExtra("keyword");
		mCategory_id    = intent.getStringExtra("category_id");
		mManufacid    = intent.getStringExtra("mManufacid");
		mStoreCode      = intent.getStringExtra("store_code");

		if (TextUtils.isEmpty(mType)) {
			mType = "1";
		}
		
		// Restarts paging and empties the list; isNewData is not set, so mixList sees an empty
		// list and appends the new page.
		mStart         = "0";
		// 先清空商品列表
		if (mLstProduct != null) {
			mLstProduct.clear();
		}
		mService.search(mType, mKeyword, mCategory_id, mStoreCode, mManufacid, mAttrLst, mStart, "10", mSortType, mOrderType, null, null);
	}

	// 初始化
	@SuppressLint("NewApi") 
	private void init() {
		mType       = getIntent().getStringExtra("type");
		mKeyword    = getIntent().getStringExtra("keyword");
		mCategory_id    = getIntent().getStringExtra("category_id");
		mManufacid    = getIntent().getStringExtra("mManufacid");
		mStoreCode      = getIntent().getStringExtra("store_code");
		
		if (TextUtils.isEmpty(mType)) {
			mType = "1";
		}
	    setActionBar();
		mProgress    = AppUtil.createProgressBar(this);
		mService     = new SearchServiceImpl(this);

		// 倒计时布局
		mLlLeftTime  = (LinearLayout) findViewById(R.id.product_list_left_time);
		// 热门词汇
		mGridHotKey  = (GridView) findViewById(R.id.product_list_hot_key);
		// 列表视图控件
		mPullRefresh = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// 销量，价格，人气
		mBtnSales     = (RadioButton) findViewById(R.id.product_sort_sale);
		mBtnPopul     = (RadioButton) findViewById(R.id.product_sort_popul);
		mBtnPrice     = (RadioButton) findViewById(R.id.product_sort_price);

		// 倒计时的UI
		mDay          = (TextView) findViewById(R.id.product_list_day);
		mHour         = (TextView) findViewById(R.id.product_list_hour);
		mMinite       = (TextView) findViewById(R.id.product_list_miniute);
		mSecond       = (TextView) findViewById(R.id.product_list_second);
		mSalesText    = (TextView) findViewById(R.id.product_sort_sale_text);
		mPriceText    = (TextView) findViewById(R.id.product_sort_price_text);
		mPopulText    = (TextView) findViewById(R.id.product_sort_popul_text);
		// 为空显示
		mBlank        = (LinearLayout) findViewById(R.id.blank);
		
		mBtnSales.setOnClickListener(this);
		mBtnPopul.setOnClickListener(this);
		mBtnPrice.setOnClickListener(this);
		mPullRefresh.setOnRefreshListener(this);
		// BOTH enables pull-down refresh and pull-up load-more, which map to the two
		// OnRefreshListener2 callbacks below.
		mPullRefresh.setMode(Mode.BOTH);

		// 初始化adapter
		mAdapterHot = new ProductListHotWordAdapter(this);
		// Each adapter holds a list reference; onSuccess may replace mLstProduct or mLstHotWord
		// with new objects, so it passes them to setmList again.
		mAdapterHot.setmList(mLstHotWord);
		mGridHotKey.setAdapter(mAdapterHot);
		// 初始化adapter
		mAdapterProduct = new ProductListAdapter(this);
		mAdapterProduct.setmList(mLstProduct);
		mPullRefresh.setAdapter(mAdapterProduct);
	}

	// 初始化事件监听,点击事件
	private void initListener() {
		mPullRefresh.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int p, long arg3) {
				if (HttpUtil.isOpenNetwork(ProductListActivity.this)) {
					Intent intent = new Intent();
					intent.setClass(ProductListActivity.this, ProductDetailActivity.class);
					// The clicked position is one ahead of the index in mLstProduct, so position 1
					// opens the first product.
					intent.putExtra("product_id", mLstProduct.get(p - 1).getProduct_id());
					intent.putExtra("product_base_id", mLstProduct.get(p - 1).getProduct_base_id());
					startActivity(intent);
				} else {
					AppUtil.showToast(ProductListActivity.this, getResources().getString(R.string.connect_failure));
				}
			}
		});
		
		// grid点击事件
		mGridHotKey.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> vg, View arg1, int p, long arg3) {
				// 清空列表数据
				mLstProduct.clear();
				// 被点击的文本框
				TextView nameCur = (TextView) mGridHotKey.getChildAt(p).findViewById(R.id.name);
				// 当前被点击的文本框设置为背景
				nameCur.setBackgroundResource(R.drawable.product_list_hot_click);
				// Highlights the tapped keyword; the block below restores the default look of the
				// previous one when a child view exists at its position.
				nameCur.setTextColor(getResources().getColor(R.color.app_green));
				if (mHotKeyPosition != p && mGridHotKey.getChildAt(mHotKeyPosition) != null) {
					// 上一次点击的文本框
					TextView nameLast = (TextView) mGridHotKey.getChildAt(mHotKeyPosition).findViewById(R.id.name);
					 // 上一个点击的文本框设置为未点击的背景
					nameLast.setBackgroundResource(R.drawable.product_list_hot_un);
					nameLast.setTextColor(Color.BLACK);
				}
				// Searching by a hot word drops category, store, manufacturer and attribute
				// filters, so only type, keyword and the current sort apply.
				mKeyword = mLstHotWord.get(p).getName();
				mCategory_id = null;
				mStoreCode = null;
				mManufacid = null;
				mAttrLst  = null;
				mStart = "0";
				isNewData = true;
				mService.search(mType, mKeyword, mCategory_id, mStoreCode, mManufacid, mAttrLst, mStart, "10", mSortType, mOrderType, null, null);
				mHotKeyPosition = p;
				// Rebuilds the action bar so its title shows the new keyword.
				setActionBar();
			}
		});
	}

	
	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mStart = "0";
		// Offset "0" with isNewData true makes onSuccess replace the whole list instead of
		// merging.
		isNewData = true;
		mService.search(mType, mKeyword, mCategory_id, mStoreCode, mManufacid, mAttrLst, mStart, "10", mSortType, mOrderType, null, null);
	}

	// 上拉加载
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Offset equals the number of products already loaded, for example 20 loaded gives start
		// "20" for the next 10; isNewData false makes onSuccess append them.
		mStart        = "" + mLstProduct.size();
		isNewData     = false;
		mService.search(mType, mKeyword, mCategory_id, mStoreCode, mManufacid, mAttrLst, mStart, "10", mSortType, mOrderType, null, null);
	}

	// service成功回调
	@Override
	public void onSuccess(Object data, String fucName) {
		canClick = true;
		// 成功完成加载，下拉，上拉 
		mPullRefresh.onRefreshComplete();
		hideProgress(mProgress);
		// Only responses tagged "1" with data are handled; other replies only stop the refresh
		// indicator and the progress bar.
		if (data == null || !fucName.equals("1")) {
			return;
		}
		mProduct = (ProductList) data;
		if (mProduct.getProduct_datas() != null && mProduct.getProduct_datas().size()>0) {
			// The flag is consumed here, so later results merge again unless a new action sets it.
			if (isNewData) {
				isNewData = false;
				mLstProduct = mProduct.getProduct_datas();
			} else {
				mixList(mProduct.getProduct_datas());
			}
			// Hot words are refreshed only when products came back; an empty page keeps the
			// previous keywords.
			mLstHotWord = mProduct.getHot_word_datas();
			mAdapterHot.setmList(mLstHotWord);
			mAdapterHot.notifyDataSetChanged();
			mAdapterProduct.setmList(mLstProduct);
			mAdapterProduct.notifyDataSetChanged();
		} else {
			// An empty page after the first one means paging reached the end; an empty first page
			// just shows the blank view below.
			if (!mStart.equals("0"))
				AppUtil.showToast(ProductListActivity.this, "没有更多了哦！");
		}
		if (mLstProduct.size() == 0) {
			mBlank.setVisibility(View.VISIBLE);
		}else {
			mBlank.setVisibility(View.GONE);
		}
		// The keyword grid is hidden whenever the current keyword list is empty.
		refreshKetwordsUI(mLstHotWord);
	}

	// service失败回调
	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		canClick = true;
		// 完成加载，下拉，上拉 
		mPullRefresh.onRefreshComplete();
		hideProgress(mProgress);
		// 异常提示用户
		AppUtil.showToast(ProductListActivity.this, errText);
		refreshKetwordsUI(mLstHotWord);
	}
	
	private void refreshKetwordsUI(List<KeyWord> list) {
		// Expects a non-null list; an empty one hides the grid so no blank row takes space.
		if ( list.size() == 0 ) {
			mGridHotKey.setVisibility(View.GONE);
		} else {
			mGridHotKey.setVisibility(View.VISIBLE);
		}
	}

	// service开始前UI的表现
	@Override
	public void onRequestStart() {
		showProgress(mProgress);
		// Paired with canClick = true in onSuccess and onFailure.
		canClick = false;
	}

	// 混合新的和老的ArrayList
	private void mixList(List<Product> lstPro) {
		List<Product> mLstTemp = new ArrayList<Product>();
		// With offset "0" and existing items, new items are prepended until one matches the
		// current first product id. For example, old [C, D] and new [A, B, C, D] give [A, B, C,
		// D]. If nothing matches, all new items go before the old ones.
		if (mStart.equals("0")) {
			if (mLstProduct.size() > 0) {
				for (Product p : lstPro) {
					if (p.getProduct_id().equals(mLstProduct.get(0).getProduct_id())) {
						break;
					}
					mLstTemp.add(p);
				}
				mLstTemp.addAll(mLstProduct);
				mLstProduct = mLstTemp;
			} else {
				mLstProduct.addAll(lstPro);
			}
		} else {
			// Paging case: the later page is added to the end.
			mLstProduct.addAll(lstPro);
		}
	}

	// 销量，价格，人气选择时候的事件
	@Override
	public void onClick(View v) {
		// Clears only when not loading, so a tap during a request leaves the list and the sort
		// untouched.
		if (mLstProduct != null && canClick) {
			mLstProduct.clear();
		}
		Drawable d = null;
		switch (v.getId()) {
			// 销量
			case R.id.product_sort_sale:
				if (canClick) {
					// Each button keeps its own direction and flips it on every tap. Sales starts
					// as "DESC", so the first tap on it requests "ASC".
					if (mOrderTypeSales.equals("ASC")) {
						mOrderTypeSales = "DESC";
						d = getResources().getDrawable(R.drawable.order_desc);
					} else {
						mOrderTypeSales = "ASC";
						d = getResources().getDrawable(R.drawable.order_asc);
					}
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					mSalesText.setCompoundDrawables(null, null, d, null);
					mPopulText.setCompoundDrawables(null, null, null, null);
					mPriceText.setCompoundDrawables(null, null, null, null);
					mSortType   = "sale_count";
					mOrderType  = mOrderTypeSales;
					// Resets the other two buttons' directions, so their next tap requests a known
					// direction: price flips to "ASC" and popularity to "DESC".
					mOrderTypePrice = "DESC";
					mOrderTypePopul = "ASC";
					mStart      = "0";
					if (mLstProduct != null) {
						mLstProduct.clear();
					}
					isNewData = true;
					// mOrderTypeSales equals mOrderType here, so later pull-to-refresh requests
					// use this same direction.
					mService.search(mType, mKeyword, mCategory_id, mStoreCode, mManufacid, mAttrLst, mStart, "10", mSortType, mOrderTypeSales, null, null);
				}
				break;
			// 价格
			case R.id.product_sort_price:
				if (canClick) {
					if (mOrderTypePrice.equals("ASC")) {
						d = getResources().getDrawable(R.drawable.order_desc);
						mOrderTypePrice = "DESC";
					} else {
						d = getResources().getDrawable(R.drawable.order_asc);
						mOrderTypePrice = "ASC";
					}
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					mPriceText.setCompoundDrawables(null, null, d, null);
					mPopulText.setCompoundDrawables(null, null, null, null);
					mSalesText.setCompoundDrawables(null, null, null, null);
					mSortType   = "product_vipprice";
					mOrderType  = mOrderTypePrice;
					// After a price sort, sales is left at "ASC", so the next sales tap requests
					// "DESC".
					mOrderTypeSales = "ASC";
					mOrderTypePopul = "ASC";
					mStart      = "0";
					if (mLstProduct != null) {
						mLstProduct.clear();
					}
					isNewData = true;
					mService.search(mType, mKeyword, mCategory_id, mStoreCode, mManufacid, mAttrLst, mStart, "10", mSortType, mOrderTypePrice, null, null);
				}
				break;
			// 人气
			case R.id.product_sort_popul:
				if (canClick) {
					if (mOrderTypePopul.equals("ASC")) {
						mOrderTypePopul = "DESC";
						d = getResources().getDrawable(R.drawable.order_desc);
					} else {
						d = getResources().getDrawable(R.drawable.order_asc);
						mOrderTypePopul = "ASC";
					}
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					mPopulText.setCompoundDrawables(null, null, d, null);
					mPriceText.setCompoundDrawables(null, null, null, null);
					mSalesText.setCompoundDrawables(null, null, null, null);
					// Popularity sorts by the rating field; its reset value "ASC" means a first
					// tap requests "DESC".
					mSortType       = "rating";
					mOrderType      = mOrderTypePopul;
					mOrderTypeSales = "ASC";
					mOrderTypePrice = "DESC";
					mStart          = "0";
					if (mLstProduct != null) {
						mLstProduct.clear();
					}
					isNewData = true;
					mService.search(mType, mKeyword, mCategory_id, mStoreCode, mManufacid, mAttrLst, mStart, "10", mSortType, mOrderTypePopul, null, null);
				}
				break;
		}
	}

	// 结束时候销毁计时器
	@Override
	protected void onStop() {
		// Cancels and drops any running countdown so it no longer fires after the screen is
		// hidden.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		super.onStop();
	}
	
	// 定义Actionbar
	private void setActionBar() {
		// 16: DISPLAY_SHOW_CUSTOM
		getSupportActionBar().setDisplayOptions(16);
		// The custom view comes from a layout, so the findViewById calls below find its title and
		// buttons.
		getSupportActionBar().setCustomView(R.layout.product_list_actionbar);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
		getSupportActionBar().setDisplayShowCustomEnabled(true);		
		ImageView actionBarLeft  = (ImageView) findViewById(R.id.actionbar_left);
		ImageView actionBarRight = (ImageView) findViewById(R.id.actionbar_right);
		ImageView actionBarRight1 = (ImageView) findViewById(R.id.actionbar_right1);
		TextView actionBarTitle  = (TextView)  findViewById(R.id.actionbar_title);
		// Title shows the current keyword, which is why the hot-word handler calls this method
		// again.
		actionBarTitle.setText(mKeyword);
		actionBarLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Left icon closes this screen.
				ProductListActivity.this.finish();
			}
		});
		actionBarRight1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ProductListActivity.this, ProductSelectActivity.class);
				// Passes the current keyword on to the product select screen.
				intent.putExtra("keyword", mKeyword);
				startActivity(intent);
			}
		});
		
		actionBarRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ProductListActivity.this, ScanActivity.class);
				startActivity(intent);
			}
		});
		
		actionBarTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(ProductListActivity.this, SearchActivity.class);
				intent.putExtra("keyword", mKeyword);
				startActivity(intent);
				// Opening search finishes this list, so a new search starts a fresh instance
				// instead of returning here.
				finish();
			}
		});
	}

	@Override
    protected void onResume() {
	    super.onResume();
	    // The page name is the action bar title text, and onPause ends the page with the same
	    // name.
	    StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}
}
