/*
 * Hosts ProductDetailFragment to show a product's details. The action bar has a back arrow that
 * closes the screen and a "刷新" (refresh) text that calls the fragment's refreshUI. The
 * "description" extra is kept on the activity and exposed through its getter and setter. Page
 * statistics use the action bar title.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.fragment.ProductDetailFragment;

public class ProductDescriptionActivty extends BaseActivity {

	private String description = "";
	ProductDetailFragment mProductFrag = null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_product_description);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				"详情", "刷新");

		// If the extra is absent, this becomes null and replaces the "" default.
		description = getIntent().getStringExtra("description");
		// Looks in the container first, because after the activity is recreated the fragment
		// manager restores the fragment. Adding a new one only when none is found keeps a second
		// copy from being stacked on top.
		mProductFrag = (ProductDetailFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container);
		if (mProductFrag == null) {
			mProductFrag = new ProductDetailFragment();

			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, mProductFrag).commit();
		}

		getActionBarLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		getActionBarRightText().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calls refreshUI on the fragment held in mProductFrag, which onCreate has always
				// set.
				if (mProductFrag != null) {
					mProductFrag.refreshUI();
				}
			}
		});
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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
