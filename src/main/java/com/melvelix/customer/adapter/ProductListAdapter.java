/*
 * Binds Product items to full list rows showing the image, name, VIP price, the sale price struck
 * through, the unit and an optional meta description. The list is set with setmList and read by
 * every adapter method, and a row's ID equals its position. Each view in the holder is written on
 * every bind, visibility included, so recycled rows never keep state from a previous product.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.product.Product;
import com.melvelix.customer.util.CommonUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ProductListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Product> mList;
	private LayoutInflater mLayoutInflater;
	private FinalBitmap fb;

	public ProductListAdapter(Context context) {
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

		// setmList must be called first; the null check in getView does not cover this call.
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
		ViewHolder holder = null;
		if (v == null) {
			v = mLayoutInflater.inflate(R.layout.product_list_item, vg, false);
			holder = new ViewHolder();
			holder.pic = (ImageView) v.findViewById(R.id.product_pic);
			holder.name = (TextView) v.findViewById(R.id.product_name);
			holder.price = (TextView) v.findViewById(R.id.product_price);
			holder.old_price = (TextView) v
					.findViewById(R.id.product_old_price);
			holder.sales = (TextView) v.findViewById(R.id.product_sales);
			holder.size = (TextView) v.findViewById(R.id.product_size);
			holder.meta_des = (TextView) v.findViewById(R.id.product_meta_des);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		if (mList != null) {
			Product p = mList.get(pisition);
			// The placeholder is set before FinalBitmap is asked for the real image, so a recycled
			// row shows product_def rather than the previous product's picture until display
			// replaces it.
			holder.pic.setImageResource(R.drawable.product_def);
			fb.display(holder.pic, p.getProduct_image());
			holder.name.setText(p.getProduct_name());
			// Both prices go through CommonUtils.getDecimal with 2 and are then placed in the
			// product_old_price string resource.
			holder.price
					.setText(mContext
							.getResources()
							.getString(
									R.string.product_old_price,
									CommonUtils.getDecimal(
											p.getProduct_vipprice(), 2)));
			holder.old_price
					.setText(mContext
							.getResources()
							.getString(
									R.string.product_old_price,
									CommonUtils.getDecimal(
											p.getProduct_saleprice(), 2)));
			// The strike-through flag is OR-ed into the existing flags, so setting it again on a
			// recycled row changes nothing.
			holder.old_price.setPaintFlags(
					holder.old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.sales.setVisibility(View.GONE);
			// For a unit of kg the row reads /kg beside the price.
			holder.size.setText("/" + p.getProduct_unit());
			// Both branches set visibility, because a recycled row may still be hidden or may
			// still show the previous description.
			if(!TextUtils.isEmpty(p.getMeta_description())){
				holder.meta_des.setVisibility(View.VISIBLE);
				holder.meta_des.setText(p.getMeta_description());
			}else{
				holder.meta_des.setVisibility(View.GONE);
			}

		}
		return v;
	}

	public class ViewHolder {
		public ImageView pic;
		public TextView name;
		public TextView meta_des;
		public TextView price;
		public TextView old_price;
		public TextView sales;
		public TextView size;
	}
}
