/*
 * Builds the filter screen for a product search. The category, keyword and manufacturer from the
 * intent go to the product service's filter call. The returned Select becomes one row per filter:
 * category first, brand second, then one row per attribute. Tapping a row opens
 * ProductSelectNextActivity with that row's index and waits for the chosen name and code. The OK
 * action-bar button passes the category, brand, keyword and chosen attributes on to
 * ProductListActivity and closes this screen.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.SelectListAdapter;
import com.melvelix.customer.dto.product.Select;
import com.melvelix.customer.dto.product.SelectAttribute;
import com.melvelix.customer.dto.product.SelectResult;
import com.melvelix.customer.service.IProdcutService;
import com.melvelix.customer.service.IProductCallBack;
import com.melvelix.customer.service.impl.ProductServiceImpl;
import com.melvelix.customer.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 筛选
 * 
 */
public class ProductSelectActivity extends BaseActivity implements
		View.OnClickListener, IProductCallBack {

	private ListView mListview;
	private ProgressBar mProgressBar;
	/**
	 * Static so that ProductSelectNextActivity can read it in its onCreate. It is set only when a
	 * filter response arrives.
	 */
	public static Select mSelect;
	/**
	 * Index of the row opened last. It is used to un-highlight that row and to decide which row a
	 * returned choice belongs to.
	 */
	private int mCurPosition;
	private String mCategoryId;
	private String mKeyword;
	private String mManufacturerId;
	private String mType = "1";
	private SelectResult mSelectCate;
	
	private IProdcutService mService;
	/**
	 * Row layout: 0 is the category, 1 is the brand, and 2 onward are the attributes in
	 * getAttribute_datas order.
	 */
	private List<SelectResult> mSelectItemList = new ArrayList<SelectResult>();
	private SelectListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_select);
		init();
		mCategoryId = getIntent().getStringExtra("category_id");
		mKeyword = getIntent().getStringExtra("keyword");
		mManufacturerId = getIntent().getStringExtra("mManufacid");
		mService.filter(mKeyword, mCategoryId, mManufacturerId);
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		mProgressBar = AppUtil.createProgressBar(this);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), getResources().getString(R.string.product_select_title),null,getResources().getDrawable(R.drawable.actionbar_ok));
		mService = new ProductServiceImpl(this);
		mListview = (ListView) findViewById(R.id.listview);
		findViewById(R.id.blank).setOnClickListener(this);
		mAdapter = new SelectListAdapter(this);
		mAdapter.setData(mSelectItemList);
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳入下一个页面
				int lastP = mCurPosition - mListview.getFirstVisiblePosition();
				View lastView = mListview.getChildAt(lastP);
				if (lastView != null) {
					lastView.setBackgroundResource(R.drawable.regist_edittext_bg);
				}

				int curP = position - mListview.getFirstVisiblePosition();
				// The clicked row is visible, so its child view exists.
				mListview.getChildAt(curP).setBackgroundResource(R.drawable.regist_edittext_bg1);
				Intent intent = new Intent();
				intent.setClass(ProductSelectActivity.this,ProductSelectNextActivity.class);
				// "one" tells the next screen which option list to build. Request code 100 matches
				// the check in onActivityResult.
				intent.putExtra("one", position);
				intent.putExtra("name", mSelectItemList.get(position).getType());
				startActivityForResult(intent, 100);
				// Updated only after the previously opened row has been reset above.
				mCurPosition = position;
			}
		});
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//ActionBar
		getActionBarRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before any filter response the list is empty, and the button just closes the
				// screen.
				if (mSelectItemList != null && mSelectItemList.size() > 0) {
					String categoryid = null;
					String manufacid = null;
					List<HashMap<String, String>> lst = new ArrayList<HashMap<String, String>>();
					// Row 0 holds the chosen category code and row 1 the brand code; each is null
					// when not set.
					categoryid = mSelectItemList.get(0).getCode() == null ? null : mSelectItemList.get(0).getCode();
					// Needs at least two rows, which onSuccess always builds when it runs.
					manufacid = mSelectItemList.get(1).getCode() == null ? null : mSelectItemList.get(1).getCode();

					// Attributes start at row 2. Each one with a code becomes its own single-entry
					// map of code to name, and rows without a code are skipped. Rows [category,
					// brand, color with code c1 and name red, size unset] give one map {c1: red}.
					for (int i = 0; i < mSelectItemList.size() - 2; i++) {
						HashMap<String, String> hs = new HashMap<String, String>();
						if (mSelectItemList.get(i + 2).getCode() != null) {
							hs.put(mSelectItemList.get(i + 2).getCode(), mSelectItemList.get(i + 2).getName());
							lst.add(hs);
						}
					}
					Intent intent = new Intent();
					intent.setClass(ProductSelectActivity.this, ProductListActivity.class);
					intent.putExtra("category_id", categoryid);
					intent.putExtra("mManufacid", manufacid);
					intent.putExtra("keyword", mKeyword);
					// The attribute list goes through a static field on ProductListActivity rather
					// than through the intent.
					ProductListActivity.mAttrLst = lst;
					startActivity(intent);
				}
				// The screen closes whether or not a search was launched.
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	@Override
	public void onSuccess(Object data,String fucName) {
		hideProgress(mProgressBar);
		if (null != data) {
			mSelect = (Select) data;
			List<SelectResult> tmp = new ArrayList<SelectResult>();
			// Builds size + 2 rows, so three attributes give five rows: category, brand and three
			// attribute rows.
			for (int i = 0; i < mSelect.getAttribute_datas().size() + 2; i++) {
				SelectResult result = new SelectResult();
				if (i == 0){
					result.setType(getResources().getString(R.string.tab_category));
				}else if (i == 1) {
					result.setType(getResources().getString(R.string.brand));
				}else {
					result.setType(mSelect.getAttribute_datas().get(i-2).getName());
				}
				tmp.add(result);
			}
			// Carries the earlier category and brand selections over into the rebuilt rows.
			refreshSelectList(tmp);
			// The adapter needs the new list because refreshSelectList replaced the field.
			mAdapter.setData(mSelectItemList);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(String errCode, String errText,String fucName) {
		hideProgress(mProgressBar);
		AppUtil.showToast(this, errText);
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgressBar);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 100 is the result code the next screen sets when an option is picked. Backing out gives
		// a different result and changes nothing.
		if (requestCode == 100 && resultCode == 100) {
			SelectResult sel = mSelectItemList.get(mCurPosition);
			String name = intent.getStringExtra("name");
			String code = intent.getStringExtra("code");
			sel.setName(name);
			sel.setCode(code);
			Log.d("ccc", "code:"+intent.getStringExtra("code"));
			mAdapter.setData(mSelectItemList);
			mAdapter.notifyDataSetChanged();
			// A new category clears the brand, both in the field and in row 1, before the filters
			// are queried again.
			if (mCurPosition == 0) {
				mCategoryId = code;
				mManufacturerId = null;
				mSelectItemList.get(1).setCode(null);
				mSelectItemList.get(1).setName(null);
				mService.filter(mKeyword,mCategoryId, mManufacturerId);
			    }else if (mCurPosition == 1) {
				mManufacturerId = code;
				mService.filter(mKeyword,mCategoryId, mManufacturerId);
			    }
		}
	}

	/**
	 * 将筛选好的结果集刷新
	 * @param select
	 */
	private void refreshSelectList(List<SelectResult> select) {
		// Applies only when earlier category and brand rows exist. On the first response the list
		// is empty. Attribute rows always start unset after a rebuild.
		if (mSelectItemList != null && mSelectItemList.size() > 1) {
			// 刷新
			SelectResult cate = mSelectItemList.get(0);
			SelectResult brand = mSelectItemList.get(1);
			select.get(0).setCode(cate.getCode());
			select.get(0).setName(cate.getName());
			select.get(1).setCode(brand.getCode());
			select.get(1).setName(brand.getName());
		}
		mSelectItemList = select;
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
