/*
 * Binds a list of HDPromotion records to rows of the limit_new_list_item layout. The caller
 * supplies the list through setmList, and getCount treats a null list as empty. getView inflates
 * each row once and caches its child views in a ViewHolder stored as the view tag. On each bind it
 * loads the image through FinalBitmap and fills the name, two formatted prices and an optional
 * description line.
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
import com.melvelix.customer.dto.product.HDPromotion;
import com.melvelix.customer.util.CommonUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 闪购专场
 */
public class PromotionListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private FinalBitmap fb;
	private List<HDPromotion> mList;

	public PromotionListAdapter(Context context) {
		super();
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		// One FinalBitmap is created per adapter and reused for every row image that getView
		// loads.
		fb = FinalBitmap.create(context);
	}

	public List<HDPromotion> getmList() {
		return mList;
	}

	/**
	 * The list is stored by reference, and nothing here calls notifyDataSetChanged, so the caller
	 * must do that after replacing it.
	 */
	public void setmList(List<HDPromotion> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this has no null guard, so it is only valid for positions below a
		// non-zero getCount.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup vg) {
		ViewHolder holder;
		// A new row is inflated only when the widget has no recycled view to offer; otherwise the
		// cached holder is read back from the tag.
		if (v == null) {
			v = mLayoutInflater.inflate(R.layout.limit_new_list_item, vg, false);
			holder = new ViewHolder();
			holder.pic = (ImageView) v.findViewById(R.id.product_pic);
			holder.name = (TextView) v.findViewById(R.id.product_name);
			holder.price = (TextView) v.findViewById(R.id.product_price);
			holder.date = (TextView) v.findViewById(R.id.product_limit_date);
			holder.salesPrice = (TextView) v.findViewById(R.id.product_market_price);
			holder.discount = (TextView) v.findViewById(R.id.product_rebate);
			holder.meta_des = (TextView) v.findViewById(R.id.product_meta_des);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// The date view is hidden on every bind, for new and recycled rows alike, so this list
		// never shows it.
		holder.date.setVisibility(View.GONE);
		HDPromotion p = mList.get(position);
		// A null entry leaves the row showing whatever a recycled view last displayed, apart from
		// the hidden date.
		if (p != null) {
			fb.display(holder.pic, p.getProduct_image());
			holder.discount.setVisibility(View.GONE);
			holder.name.setText(p.getProduct_name());
			// Each price goes through CommonUtils.getDecimal with a scale argument of 2, is placed
			// into the product_old_price string resource, and gets a fixed label prefix.
			holder.price.setText("商品价格:" + mContext.getResources().getString(R.string.product_old_price, CommonUtils.getDecimal(p.getProduct_vipprice(),2)));
			holder.salesPrice.setText("市场价格:" + mContext.getResources().getString(R.string.product_old_price, CommonUtils.getDecimal(p.getProduct_saleprice(),2)));
			// setFlags replaces all of the paint's flags with strike-through plus anti-alias, and
			// it runs again on every bind.
			holder.salesPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			// Visibility is set in both branches because a recycled row may still carry the
			// previous item's state.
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
		public TextView discount;
		public TextView price;
		public TextView date;
		public TextView salesPrice;
		public TextView meta_des;
	}
}
