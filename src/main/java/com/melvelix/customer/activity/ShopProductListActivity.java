/*
 * Lists a store's products ten per page, with pull-to-refresh, load-more and three sort buttons.
 * The query comes from the launching intent in init, or from a later intent in onNewIntent. Every
 * request uses the same search call built from the current fields, and results return through
 * onRequestStart, onSuccess and onFailure. canClick blocks sort taps while a request is pending,
 * and isNewData tells onSuccess to replace the list after a sort change instead of merging it
 * through mixList. Action bar buttons open the filter screen, the store category screen for
 * mStoreCode, or the search screen.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.ProductListAdapter;
import com.melvelix.customer.dto.product.Product;
import com.melvelix.customer.dto.product.ProductList;
import com.melvelix.customer.service.ISearchCallBack;
import com.melvelix.customer.service.ISearchService;
import com.melvelix.customer.service.impl.SearchServiceImpl;
import com.melvelix.customer.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopProductListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, ISearchCallBack, View.OnClickListener{
	
	/**
	 * Static, so whatever attribute filter was last assigned to this field is sent with every
	 * search from any instance.
	 */
	public static List<HashMap<String,String>> mAttrLst;
	private final String TAG = "aaa";
	private ProgressBar mProgress;
	private ISearchService mService;
	private String mType;
	private String mKeyword;
	private String mCategory_store_id;
	private String mStoreCode;
	private PullToRefreshListView mPullRefresh;
	private ProductListAdapter mAdapterProduct;
	private String mSortType = "sale_count";  //排序参数
	/**
	 * Shared by all three sort buttons: each tap flips it from its current value, whichever button
	 * set that value.
	 */
	private String mOrderType = "DESC"; //排序方式
	private String mManufacid;
	/**
	 * Paging offset as a string: "0" means a first page or a reload, and any other value is the
	 * count of rows already loaded.
	 */
	private String mStart = "0";
	private String mCategoryName;  //商品展示界面的类名
	private TextView mShopNotify;
	private String mShopNotifyStr;
	private RadioButton mBtnSales;
	private RadioButton mBtnPopul;
	private RadioButton mBtnPrice;
	private ProductList mProduct = new ProductList();
	/**
	 * Backing list for the adapter. It may be replaced rather than changed, so it is passed to the
	 * adapter again after each result.
	 */
	private List<Product> mLstProduct = new ArrayList<Product>();
	/**
	 * Set by a sort tap so that the next successful result replaces the list; cleared on the next
	 * success or failure.
	 */
	private boolean isNewData=false;
	/**
	 * False from onRequestStart until onSuccess or onFailure, so sort taps are ignored while a
	 * request is running.
	 */
	private boolean canClick=true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_product_list);
		init();
		initListener();
		// The category argument is left null; this screen filters by the store category id in the
		// last argument instead.
		mService.search(mType, mKeyword, null, mStoreCode, mManufacid, mAttrLst, mStart, "10", mSortType, mOrderType, null, mCategory_store_id);
	}
	
	private void init(){
		mType = getIntent().getStringExtra("type");
		mKeyword = getIntent().getStringExtra("keyword");
		mCategory_store_id = getIntent().getStringExtra("category_store_id");
		mManufacid = getIntent().getStringExtra("mManufacid");
		mStoreCode = getIntent().getStringExtra("store_code");
		mCategoryName = getIntent().getStringExtra("category_name");
		mShopNotifyStr = getIntent().getStringExtra("store_notify");
		// With no type extra the search defaults to type "1", the only type onSuccess handles.
		if (TextUtils.isEmpty(mType)) {
			mType = "1";
		}
		// Called after the extras are read because the title uses mCategoryName.
		setActionbar();
		
		mProgress = AppUtil.createProgressBar(this);
		mService = new SearchServiceImpl(this);
		mPullRefresh = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mBtnSales = (RadioButton)findViewById(R.id.product_sort_sale);
		mBtnPopul = (RadioButton)findViewById(R.id.product_sort_popul);
		mBtnPrice = (RadioButton)findViewById(R.id.product_sort_price);
		mShopNotify = (TextView)findViewById(R.id.shop_notify);
		mBtnSales.setOnClickListener(this);
		mBtnPopul.setOnClickListener(this);
		mBtnPrice.setOnClickListener(this);
		mPullRefresh.setOnRefreshListener(this);
		mPullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		// The notice view keeps its layout text when no store notice is passed.
		if (!TextUtils.isEmpty(mShopNotifyStr)) {
			mShopNotify.setText(mShopNotifyStr);
		}
		
		mAdapterProduct = new ProductListAdapter(this);
		mAdapterProduct.setmList(mLstProduct);
		mPullRefresh.setAdapter(mAdapterProduct);
	}
	
	private void initListener(){
		mPullRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(ShopProductListActivity.this, ProductDetailActivity.class);
				// position minus one maps a list view row to an index in mLstProduct, allowing for
				// one leading row in the list view ahead of the data.
				intent.putExtra("product_id", mLstProduct.get(position-1).getProduct_id());
				intent.putExtra("product_base_id", mLstProduct.get(position-1).getProduct_base_id());
				startActivity(intent);
			}
		});
		
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		getActionBarRight1().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ShopProductListActivity.this, ProductSelectActivity.class);
				startActivity(intent);
			}
		});
		
		getActionBarRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ShopProductListActivity.this, ShopCategoryActivity.class);
				intent.putExtra("shop_code", mStoreCode);
				startActivity(intent);
			}
		});
		
		getActionBarCenterLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(ShopProductListActivity.this, SearchActivity.class);
				intent.putExtra("keyword", mKeyword);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mStart = "0";
		mService.search(mType, mKeyword, null, mStoreCode, mManufacid, mAttrLst, mStart, "10", mSortType, mOrderType, null, mCategory_store_id);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page starts after the rows already shown, e.g. 30 loaded rows request offset
		// "30".
		mStart = mLstProduct.size()+"";
		mService.search(mType, mKeyword, null, mStoreCode, mManufacid, mAttrLst, mStart, "10", mSortType, mOrderType, null, mCategory_store_id);
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		canClick = true;
		mPullRefresh.onRefreshComplete();
		hideProgress(mProgress);
		if (data != null) {
			if(fucName.equals("1")){//商品
				// The ProductList wraps the page, and its product_datas are the rows.
				mProduct = (ProductList)data;
				// After a sort change the old rows are in a different order, so the page replaces
				// them instead of being merged.
				if(isNewData){
					mLstProduct = mProduct.getProduct_datas();
					isNewData = false;
				}else{
					mixList(mProduct.getProduct_datas());
				}
				mAdapterProduct.setmList(mLstProduct);
				mAdapterProduct.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		canClick = true;
		// Clearing this flag means the next result is merged, even if the failed request was a
		// sort change.
		isNewData = false;
		mPullRefresh.onRefreshComplete();
		hideProgress(mProgress);
		AppUtil.showToast(this, errText);
	}

	@Override
	public void onRequestStart() {
		canClick = false;
		showProgress(mProgress);
	}
	
	//下拉刷新时只把列表首项之前的新条目插到前面，加载更多时追加到末尾
	private void mixList(List<Product> lstPro){
		List<Product> mLstTemp = new ArrayList<Product>();
		// On a reload with rows already shown, rows are taken from the front of the result until
		// one has the product id of the current first row, and those rows go before the old list.
		// E.g. shown [C,D] with result [A,B,C,D] gives [A,B,C,D]; a result without C is put in
		// full ahead of [C,D]. A load-more simply appends.
		if(mStart.equals("0")){
			if(mLstProduct.size()>0){
				for (Product p:lstPro) {
					if(p.getProduct_id().equals(mLstProduct.get(0).getProduct_id())){
						break;
					}else{
						mLstTemp.add(p);
					}
				}
				mLstTemp.addAll(mLstProduct);
				mLstProduct = mLstTemp;
			}else{
				mLstProduct.addAll(lstPro);
			}
		}else{
			mLstProduct.addAll(lstPro);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.product_sort_sale://销量
			//假如canClick为true的话，说明已执行完，可以进行进行下一个点击事件
			if(canClick){
				Drawable d2;
				// Example: starting from "DESC", the first tap on any sort button sets "ASC" with
				// the ascending icon, and a second tap sets "DESC" again.
				if(mOrderType.equals("ASC")){
					mOrderType = "DESC";
					d2 = getResources().getDrawable(R.drawable.order_desc);
				}else{
					mOrderType = "ASC";
					d2 = getResources().getDrawable(R.drawable.order_asc);
				}
				// Bounds must be set by hand because setCompoundDrawables draws each drawable at
				// its own bounds.
				d2.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight());
				mBtnSales.setCompoundDrawables(null, null,d2, null);
				// Only the active button shows an order icon.
				mBtnPopul.setCompoundDrawables(null, null,null, null);
				mBtnPrice.setCompoundDrawables(null, null,null, null);
				mSortType = "sale_count";
				// A sort change restarts at offset "0" and asks onSuccess to replace the list.
				isNewData = true;
				mStart = "0";
				mService.search(mType, mKeyword, null, mStoreCode, mManufacid, mAttrLst, mStart, "10", mSortType, mOrderType, null, mCategory_store_id);
			}
			
			break;
		case R.id.product_sort_price://价格
			if(canClick){
				Drawable d1;
				if(mOrderType.equals("ASC")){
					d1 = getResources().getDrawable(R.drawable.order_desc);
					mOrderType = "DESC";
				}else{
					d1 = getResources().getDrawable(R.drawable.order_asc);
					mOrderType = "ASC";
				}
				d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
				mBtnPrice.setCompoundDrawables(null, null,d1, null);
				mBtnPopul.setCompoundDrawables(null, null,null, null);
				mBtnSales.setCompoundDrawables(null, null,null, null);
				// Price sorting uses the product_vipprice field.
				mSortType = "product_vipprice";
				isNewData = true;
				mStart = "0";
				mService.search(mType, mKeyword, null, mStoreCode, mManufacid, mAttrLst, mStart, "10", mSortType, mOrderType, null, mCategory_store_id);
			}
			break;
		case R.id.product_sort_popul://好评
			if(canClick){
				Drawable d;
				if(mOrderType.equals("ASC")){
					mOrderType = "DESC";
					d = getResources().getDrawable(R.drawable.order_desc);
				}else{
					d = getResources().getDrawable(R.drawable.order_asc);
					mOrderType = "ASC";
				}
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				mBtnPopul.setCompoundDrawables(null, null,d, null);
				mBtnPrice.setCompoundDrawables(null, null,null, null);
				mBtnSales.setCompoundDrawables(null, null,null, null);
				// The popularity button sorts by rating.
				mSortType = "rating";
				isNewData = true;
				mStart = "0";
				mService.search(mType, mKeyword, null, mStoreCode, mManufacid, mAttrLst, mStart, "10", mSortType, mOrderType, null, mCategory_store_id);
			}
			break;

		default:
			break;
		}
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Clearing the list and resetting the offset lets mixList append the whole new first page,
		// because the list is empty.
		mLstProduct.clear();
		mStart = "0";
		mType = intent.getStringExtra("type");
		mKeyword = intent.getStringExtra("keyword");
		mCategory_store_id = intent.getStringExtra("category_store_id");
		mManufacid = intent.getStringExtra("mManufacid");
		mStoreCode = intent.getStringExtra("store_code");
		mCategoryName = intent.getStringExtra("category_name");
		// The title is rebuilt from the new category name; the store notice is not read again from
		// this intent.
		setActionbar();
		// Type defaulting runs after setActionbar here, which is harmless because the title does
		// not use mType.
		if (TextUtils.isEmpty(mType)) {
			mType = "1";
		}
		mService.search(mType, mKeyword, null, mStoreCode, mManufacid, mAttrLst, mStart, "10", mSortType, mOrderType, null, mCategory_store_id);
	}
	
	private void setActionbar(){
		// A null name falls back to the shop_all_title string, and that value stays in
		// mCategoryName.
		mCategoryName=(mCategoryName==null)?getResources().getString(R.string.shop_all_title):mCategoryName;
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				mCategoryName,null, getResources().getDrawable(R.drawable.actionbar_category));
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Page start and page end are paired under the action bar title text.
        StatService.onPageStart(ShopProductListActivity.this, getActionBarTitle().getText().toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(ShopProductListActivity.this, getActionBarTitle().getText().toString());
    }
}
