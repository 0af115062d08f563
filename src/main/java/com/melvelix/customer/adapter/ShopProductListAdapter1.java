/*
 * Binds ShopProduct groups to rows inflated from shop_product_list_item, each showing the group
 * title above a GridViewNoScroll filled by a ProductGridViewAdapter1 over the group's details.
 * getCount, getItem and getView read the list given to setmList directly, so it must be set first.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.Shop.ShopProduct;
import com.melvelix.customer.view.GridViewNoScroll;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ShopProductListAdapter1 extends BaseAdapter {

	private LayoutInflater mLayoutInflater;

	private List<ShopProduct> mList;

	private Context mContext;

	private FinalBitmap fb;

	public ShopProductListAdapter1(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}

	public List<ShopProduct> getmList() {
		return mList;
	}

	public void setmList(List<ShopProduct> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int pisition) {
		return mList.get(pisition);
	}

	@Override
	public long getItemId(int pisition) {
		return pisition;
	}

	@Override
	public View getView(int pisition, View v, ViewGroup vg) {
		ViewHolder holder;

		// Only a freshly inflated row runs the lookups; a recycled row takes its holder back from
		// the tag.
		if (v == null) {
			v = mLayoutInflater.inflate(R.layout.shop_product_list_item, vg, false);
			holder = new ViewHolder();

			holder.name = (TextView) v.findViewById(R.id.title);
			holder.grid = (GridViewNoScroll) v.findViewById(R.id.gridview);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		ShopProduct shop = mList.get(pisition);

		if (shop != null) {
			holder.name.setText(shop.getTitle());
			// The grid gets a fresh adapter on each bind, so no recycled row keeps an earlier
			// group's items in its grid.
			ProductGridViewAdapter1 adapter = new ProductGridViewAdapter1(mContext);
			adapter.setmList(shop.getDetail());
			holder.grid.setAdapter(adapter);
		}

		return v;
	}

	public class ViewHolder {
		public TextView name;
		public GridViewNoScroll grid;
	}

}
