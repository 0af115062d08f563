/*
 * Shows the options for one filter row of ProductSelectActivity and returns the one picked. It
 * reads the shared Select from ProductSelectActivity.mSelect, the row index from the "one" extra
 * and the title from "name". onResume builds the option list for that index with a leading entry
 * named by the user_discount_nolimit string. Picking an item returns result 100 with its name and
 * code and finishes. The back button or the blank area finish without a result.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.SelectListANextdapter;
import com.melvelix.customer.dto.category.Category;
import com.melvelix.customer.dto.product.Manufacturer;
import com.melvelix.customer.dto.product.Select;
import com.melvelix.customer.dto.product.SelectAttribute;

import java.util.ArrayList;
import java.util.List;

public class ProductSelectNextActivity extends BaseActivity implements View.OnClickListener{

	private ListView mListview;
	private SelectListANextdapter mAdapter;
	/**
	 * Stays -1 until onResume reads the "one" extra.
	 */
	private int mOne = -1;
	private Select mSelect;
	private String mTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_select);
		// Holds data only if ProductSelectActivity has already received a filter response.
		mSelect = ProductSelectActivity.mSelect;
		init();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume; an extra of -1 keeps the previous index.
		int one = getIntent().getIntExtra("one", -1);
		if (one != -1) {
			mOne = one;
		}
		Log.d("aaa", "mOne:" + mOne);
		// The option list is rebuilt on every resume.
		refresh();
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}

	/**
	 * 初始化
	 */
	private void init() {
		mTitle = getIntent().getStringExtra("name");
		setActionBar();
		mListview = (ListView) findViewById(R.id.listview);
		findViewById(R.id.blank).setOnClickListener(this);
		mAdapter = new SelectListANextdapter(this);
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The leading entry was built with only a name, so its code is whatever the
				// adapter reports for it.
				intent.putExtra("name", (String) mAdapter.getItem(position));
				intent.putExtra("code", mAdapter.getItemCode(position));
				// 100 is the result code ProductSelectActivity checks for.
				setResult(100, intent);
				finish();
			}
		});
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * 设置ActionBar
	 */
	private void setActionBar() {
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), mTitle,null,null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the blank area closes the screen without a result.
		case R.id.blank:
			finish();
			break;
		}
	}

	private void refresh() {
		// Index 0 lists categories, 1 lists brands, and anything else lists the values of
		// attribute index minus 2.
		if (mOne == 0) {
			List<Category> list = new ArrayList<Category>();
			Category category = new Category();
			category.setName(getResources().getString(R.string.user_discount_nolimit));
			list.add(category);
			// Only the children of each top-level category are listed, flattened in order. Two
			// top-level categories with 2 and 3 children give 1 + 5 = 6 entries.
			for (int i = 0; i < mSelect.getCategory_datas().size(); i++) {
				list.addAll(mSelect.getCategory_datas().get(i).getChildren());
			}
			mAdapter.setmListCate(list);
		} else if (mOne == 1) {
			List<Manufacturer> l = new ArrayList<Manufacturer>();
			Manufacturer m = new Manufacturer();
			m.setName(getResources().getString(R.string.user_discount_nolimit));
			l.add(m);
			l.addAll(mSelect.getBrand_datas());
			mAdapter.setmListBrand(l);
		} else {
			List<SelectAttribute> lst = new ArrayList<SelectAttribute>();
			SelectAttribute s = new SelectAttribute();
			s.setName(getResources().getString(R.string.user_discount_nolimit));
			lst.add(s);
			// Row 2 maps to attribute 0, row 3 to attribute 1, and so on.
			lst.addAll(mSelect.getAttribute_datas().get(mOne - 2).getDatas());
			mAdapter.setmListAttr(lst);
		}
		// Notifies the adapter after whichever list was set.
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}
}
