/*
 * Lists a product's attributes. The serialized list passed as "attr_lst" is given to
 * ProductAttributeListAdapter and shown in a ListView. The action bar back arrow closes the
 * screen, and page statistics use the action bar title.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.ProductAttributeListAdapter;
import com.melvelix.customer.dto.product.Attribute;

import java.util.ArrayList;
import java.util.List;

public class ProductAttrActivity extends BaseActivity {

	private ListView mListView;
	private ProductAttributeListAdapter mAdapter;
	private List<Attribute> mList = new ArrayList<Attribute>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.product_attr);
		init();

	}

	private void init() {

		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				getResources().getString(R.string.product_attr_title), "");

		getActionBarLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mListView = (ListView) findViewById(R.id.listview);
		mAdapter = new ProductAttributeListAdapter(this);

		// Replaces the initial empty list with the extra through an unchecked cast. If the extra
		// is absent, the adapter is never attached and the list shows nothing.
		mList = (List<Attribute>) getIntent().getSerializableExtra("attr_lst");
		if (mList != null) {
			mAdapter.setmList(mList);
			mListView.setAdapter(mAdapter);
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
		StatService
				.onPageEnd(this, getActionBarTitle().getText().toString());
	}
}
