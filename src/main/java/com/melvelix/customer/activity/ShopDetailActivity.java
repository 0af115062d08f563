/*
 * Shows a shop's home page: logo, name, ratings, favourite state, notices and a product list
 * inside a scroll view. onCreate reads the shop code, sets the action bar and runs init, then
 * requests the shop home data. The services call back through the IAppCallBack methods. A success
 * named "addFavorite" marks the shop as favourited; any other success is treated as a Shop and
 * drawn by refreshUI. Clicks dial a phone number, add the shop to favourites after a login check,
 * open all products, or open the category screen from the action bar.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.ShopProductListAdapter;
import com.melvelix.customer.dto.Shop.Shop;
import com.melvelix.customer.dto.Shop.ShopProduct;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IProdcutService;
import com.melvelix.customer.service.IShopService;
import com.melvelix.customer.service.impl.ProductServiceImpl;
import com.melvelix.customer.service.impl.ShopServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ShopDetailActivity extends BaseActivity implements View.OnClickListener, IAppCallBack{
	
	private ImageView mShopPic;
	private ImageView mShopLogo;
	private ImageView mFav;
	private ImageView mTel;
	private TextView mShopName;
	private ListView mLvProducts;
	private TextView mAllproducts;
	private TextView mNotify;
	private TextView mRating;
	
	
	private IShopService mService;
	private IProdcutService mServiceProduct;
	
	private FinalBitmap fb;
	private ShopProductListAdapter mAdapter;
	/**
	 * An empty list keeps the adapter valid until refreshUI gives it the shop's product list.
	 */
	private List<ShopProduct> mLstShopProduct = new ArrayList<ShopProduct>();
	
	private ProgressBar mProgress;
	/**
	 * Starts as an empty Shop, so clicks before data arrives find no store info: the favourite
	 * request is skipped and the product screen gets the notices value of an empty Shop.
	 */
	private Shop mShop = new Shop();
	
	private String mShopCode;
	
	private ScrollView mScrollView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_detail);
		mShopCode = getIntent().getStringExtra("shop_code");
		// The fixed title stays unless refreshUI finds the title text empty, in which case it sets
		// the store name.
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
                "店铺", null,getResources().getDrawable(R.drawable.actionbar_category));
		init();
		// Relies on init having created mService; the result arrives in onSuccess.
		mService.home(mShopCode);
	}
	
	private void init(){
		fb = FinalBitmap.create(this);
		
		mProgress = AppUtil.createProgressBar(this);
		
		mService = new ShopServiceImpl(this);
		mServiceProduct = new ProductServiceImpl(this);
		
		mAllproducts = (TextView)findViewById(R.id.shop_products);
		mShopPic = (ImageView)findViewById(R.id.shop_pic);
		mShopLogo = (ImageView)findViewById(R.id.shop_logo);
		mFav = (ImageView)findViewById(R.id.shop_add_fav);
		mTel = (ImageView)findViewById(R.id.shop_tel);
		mNotify = (TextView)findViewById(R.id.shop_notify);
		mLvProducts = (ListView)findViewById(R.id.shop_products_list);
		mShopName = (TextView)findViewById(R.id.shop_name);
		mScrollView = (ScrollView)findViewById(R.id.scrollview);
		mRating = (TextView)findViewById(R.id.shop_rating);
		mShopPic.requestFocus();
		
		mAllproducts.setOnClickListener(this);
		mFav.setOnClickListener(this);
		
		mAdapter = new ShopProductListAdapter(this);
		mAdapter.setmList(mLstShopProduct);
		mLvProducts.setAdapter(mAdapter);
		
		initListener();
	}
	
	private void initListener(){
		getActionBarRight().setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View view) {//类目
                Intent intent = new Intent();
				intent.setClass(ShopDetailActivity.this, ShopCategoryActivity.class);
				intent.putExtra("shop_code", mShopCode);
				startActivity(intent);
            }
        });
		
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
		
		// The phone icon, the favourite icon and the all-products text all route to the shared
		// onClick switch below.
		mTel.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_tel:
			AppUtil.ringUp("4000000000", this);
			break;
		case R.id.shop_add_fav:
			// A user who is not logged in is sent to the login screen and no favourite request is
			// made.
			if (AppUtil.needLogin(this)) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				if (mShop.getStore_info()!=null)
					mServiceProduct.addFavorite(null, mShop.getStore_info().getStore_code(), "2", null);
			}
			break;
		case R.id.shop_products:
			Intent intent = new Intent();
			intent.setClass(this, ShopProductListActivity.class);
			intent.putExtra("store_code", mShopCode);
			intent.putExtra("store_notify", mShop.getStore_notices());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		hideProgress(mProgress);
		// A favourite success sets the same icon that refreshUI uses for a favourite status of
		// "1", without reloading the shop.
		if (fucName.equals("addFavorite")) {
			mFav.setBackgroundResource(R.drawable.shop_icon);
		} else {
			if (data != null) {
				// refreshUI dereferences store info throughout, so the Shop returned by home is
				// expected to carry it.
				mShop = (Shop) data;
				refreshUI();
			}
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		hideProgress(mProgress);
		AppUtil.showToast(this, errText);
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgress);
	}
	
	private void refreshUI() {
		if (TextUtils.isEmpty(getActionBarTitle().getText().toString()))
			setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
	                mShop.getStore_info().getStore_name(), null,getResources().getDrawable(R.drawable.actionbar_category));
		
		// Both grades are formatted by CommonUtils.getDecimal with one decimal place and inserted
		// into the shop_rating format string.
		mRating.setText(getResources().getString(R.string.shop_rating, CommonUtils.getDecimal(mShop.getStore_info().getRating_grade(), 1), CommonUtils.getDecimal(mShop.getStore_info().getService_grade(), 1)));
		
		// Status "1" shows the favourited icon and any other value shows the plain one. The status
		// must be non-null, since equals is called on it.
		if (mShop.getStore_info().getFavourite_status().equals("1")) 
			mFav.setBackgroundResource(R.drawable.shop_icon);
		else
			mFav.setBackgroundResource(R.drawable.shop_icon1);
		
		fb.display(mShopLogo, mShop.getStore_info().getStore_logo());
		mShopName.setText(mShop.getStore_info().getStore_name());
		// Empty notices leave the notice view's existing text in place.
		if (!TextUtils.isEmpty(mShop.getStore_notices()))
			mNotify.setText(mShop.getStore_notices());
		
		// The adapter switches to the shop's product list, so mLstShopProduct is no longer shown
		// after the first successful load.
		mAdapter.setmList(mShop.getStore_products());
		mAdapter.notifyDataSetChanged();
		// The list is sized to all its rows so it shows in full inside the outer scroll view.
		AppUtil.setListViewHeightBasedOnChildren(mLvProducts);
		
		//滚到顶部
		mScrollView.smoothScrollTo(0, 20);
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
