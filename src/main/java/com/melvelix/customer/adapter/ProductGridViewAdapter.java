/*
 * Feeds a product grid from a list of ShopProductNew items, each cell showing an image loaded
 * through FinalBitmap, the name and the price. The count is rounded up to an even number, so an
 * odd list gets one trailing cell that is drawn empty. Tapping the image of a real cell opens
 * ProductDetailActivity with that product's base id.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.activity.ProductDetailActivity;
import com.melvelix.customer.dto.Shop.ShopProductNew;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ProductGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<ShopProductNew> mList;
	private LayoutInflater mLayoutInflater;
	private FinalBitmap fb;

	public ProductGridViewAdapter(Context context) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}

	public List<ShopProductNew> getmList() {
		return mList;
	}

	public void setmList(List<ShopProductNew> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {

		// Odd sizes are padded by one: 5 products give a count of 6, with position 5 as the blank
		// cell, while 4 products stay at 4. This assumes mList has been set.
		return mList.size() % 2 != 0 ? mList.size() + 1 : mList.size();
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
		final int curP = pisition;
		ViewHolder holder = null;
		if (v == null) {
			v = mLayoutInflater.inflate(R.layout.product_gridview_item, vg,
					false);
			holder = new ViewHolder();
			holder.pic = (ImageView) v.findViewById(R.id.product_pic);
			holder.name = (TextView) v.findViewById(R.id.product_name);
			holder.price = (TextView) v.findViewById(R.id.product_price);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Positions at or past mList.size() can only be the single padding cell.
		if (pisition < mList.size()) {
			ShopProductNew p = mList.get(pisition);
			if (p != null) {
				fb.display(holder.pic, p.getProduct_image());
				holder.name.setText(p.getProduct_name());
				// The price is passed to the product_old_price string resource as its format
				// argument.
				holder.price
						.setText(mContext
								.getResources()
								.getString(R.string.product_old_price,
										p.getProduct_price()));

			}
		} else {
			// This clears the picture, name and price so a recycled cell does not show another product.
			holder.pic.setImageDrawable(null);
			holder.name.setText("");
			holder.price.setText("");
		}
		// A new listener is set on each bind, replacing the one from the cell's previous position.
		// curP is a final copy because the anonymous class needs one, and the size check reads
		// mList at click time, so tapping the padding cell does nothing.
		holder.pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (curP < mList.size()) {
					Intent intent = new Intent();
					intent.setClass(mContext, ProductDetailActivity.class);
					intent.putExtra("product_base_id", mList.get(curP)
							.getProduct_base_id());
					mContext.startActivity(intent);
				}

			}
		});
		return v;
	}

	public class ViewHolder {
		public ImageView pic;
		public TextView name;
		public TextView price;
	}
}
