/*
 * Lists the categories of one shop and opens a shop product list for the tapped category. onCreate
 * builds the views and service in init, then requests categories for the intent's shop code. The
 * service reports back through the IAppCallBack methods: onRequestStart shows progress, and
 * onSuccess or onFailure hides it. On success, the category list is replaced and its names are
 * copied into the list the adapter displays. A tap uses its position to read the category id and
 * name.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.category.Category;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IShopService;
import com.melvelix.customer.service.impl.ShopServiceImpl;
import com.melvelix.customer.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopCategoryActivity extends BaseActivity implements IAppCallBack{
	
	/**
	 * Kept index-aligned with mListStr, because a tap position from the name list indexes this
	 * list.
	 */
	private List<Category> mList = new ArrayList<Category>();
	/**
	 * The adapter holds this exact list instance, so it is changed in place by fixList and never
	 * reassigned.
	 */
	private List<String> mListStr = new ArrayList<String>();// 要显示的分类名称
	private ProgressBar mProgress;
	private ListView mListview;
	private ArrayAdapter<String>  mAdapter;
	private IShopService mServive;
	private String mShopCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_detail_category);
		// Must precede the request below, since init creates the service.
		init();
		mShopCode = getIntent().getStringExtra("shop_code");
		// With a missing or empty shop code no request is made, the list stays empty and no
		// message appears.
		if (!TextUtils.isEmpty(mShopCode))
			mServive.storeCategory(mShopCode);
	}	
	
	private void init(){
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
                getResources().getString(R.string.shop_category), null,null);
		
		mProgress = AppUtil.createProgressBar(this);
		
		mServive = new ShopServiceImpl(this);
		
		mListview = (ListView)findViewById(R.id.listview);
		
		mAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_center, mListStr);
		mListview.setAdapter(mAdapter);
		
		//点击事件
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(ShopCategoryActivity.this, ShopProductListActivity.class);
				intent.putExtra("category_store_id", mList.get(position).getCategory_id());
				intent.putExtra("category_name", mList.get(position).getName());
				intent.putExtra("store_code", mShopCode);
				startActivity(intent);//商品页面
			}
		});
	
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		hideProgress(mProgress);
		if (data != null) {
			// Null data leaves the previous list and display untouched. Otherwise the response
			// replaces mList before the names are rebuilt from it.
			mList = (List<Category>) data;
			fixList();
			mAdapter.notifyDataSetChanged();
			// An empty result still refreshes the adapter, which clears the shown names, then
			// shows a "no categories" toast.
			if (mList==null || mList.size()==0)
				AppUtil.showToast(ShopCategoryActivity.this, "暂无分类");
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
	
	/**
	 * Clears and refills the names in the same order as mList. For example, three categories give
	 * three names at positions 0 to 2, matching their category entries.
	 */
	private void fixList() {
		mListStr.clear();
		for (Category c : mList) {
			mListStr.add(c.getName());
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Statistics are paired per activity: onResume starts the record and onPause ends it.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
