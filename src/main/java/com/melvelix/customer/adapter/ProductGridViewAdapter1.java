/*
 * Works like ProductGridViewAdapter but over Product items: each cell shows the image, name and
 * VIP price. The count is padded to an even number, which leaves one blank trailing cell, and
 * tapping an image opens ProductDetailActivity. The detail intent here carries both product_id and
 * product_base_id.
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
import com.melvelix.customer.dto.product.Product;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ProductGridViewAdapter1 extends BaseAdapter {
	private Context mContext;
	private List<Product> mList;
	private LayoutInflater mLayoutInflater;
	private FinalBitmap fb;

	public ProductGridViewAdapter1(Context context) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
	}

	public List<Product> getmList() {
		return mList;
	}

	public void setmList(List<Product> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {

		// For example, 3 products give 4 cells, so position 3 becomes the blank padding cell; an
		// empty list gives 0.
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
		if (pisition < mList.size()) {
			Product p = mList.get(pisition);
			if (p != null) {
				// The VIP price is shown here, formatted through the product_old_price string
				// resource.
				fb.display(holder.pic, p.getProduct_image());
				holder.name.setText(p.getProduct_name());
				holder.price
						.setText(mContext
								.getResources()
								.getString(R.string.product_old_price,
										p.getProduct_vipprice()));

			}
		} else {
			// This clears the picture so a recycled cell does not show another product's image.
			// The name and price are cleared as well.
			holder.pic.setImageDrawable(null);
			holder.name.setText("");
			holder.price.setText("");
		}
		// Rebinding replaces the previous listener, so a reused cell always opens the product now
		// at its position; curP is the final copy the anonymous class needs.
		holder.pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The padding cell fails this check, since curP equals mList.size() there, so
				// tapping it does nothing.
				if (curP < mList.size()) {
					Intent intent = new Intent();
					intent.setClass(mContext, ProductDetailActivity.class);
					intent.putExtra("product_id", mList.get(curP)
							.getProduct_id());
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
