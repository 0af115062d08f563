/*
 * Reuses its parent's paged list for new products, and overrides only the title, the row adapter,
 * the pnew request and the matching request name.
 */
package com.melvelix.customer.activity;

import android.widget.BaseAdapter;

import com.melvelix.customer.adapter.HomeNewProductListAdapter;
import com.melvelix.customer.dto.product.Product;

import java.util.List;

/**
 * 新品列表：首页“新品”一栏进入，分页显示新品及折扣，点击进入商品详情。与闪购列表只差标题、列表项和请求。
 */
public class HomeNewProductListActivity extends HomeLimitBuyListActivity {

	@Override
	protected String title() {
		return "新品";
	}

	@Override
	protected BaseAdapter createAdapter(List<Product> list) {
		HomeNewProductListAdapter a = new HomeNewProductListAdapter(this);
		a.setmList(list);
		return a;
	}

	@Override
	protected void load() {
		mService.pnew(String.valueOf(start), String.valueOf(limit));
	}

	@Override
	protected String tag() {
		// This has to equal the name the service reports for pnew, or onSuccess ignores every
		// page.
		return "pnew";
	}
}
