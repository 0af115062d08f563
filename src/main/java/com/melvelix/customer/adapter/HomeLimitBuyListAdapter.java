/*
 * Binds limited-time sale products to rows of a shared product layout. Each row shows a labelled
 * name, an end date, the member price, a struck-through market price and an optional description
 * line. Data comes in through setmList and is read by getCount, getItem and getView, so the list
 * must be set before the adapter is attached. Rows are recycled with a ViewHolder stored in each
 * view's tag, so every field that can change is set again on each bind.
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

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HomeLimitBuyListAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mLayoutInflater;

	private List<Product> mList;

	private FinalBitmap fb;

	public HomeLimitBuyListAdapter(Context context) {
		super();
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
		if (v == null) {
			v = mLayoutInflater
					.inflate(R.layout.limit_new_list_item, vg, false);
			holder = new ViewHolder();
			holder.pic = (ImageView) v.findViewById(R.id.product_pic);
			holder.name = (TextView) v.findViewById(R.id.product_name);
			holder.date = (TextView) v.findViewById(R.id.product_limit_date);
			holder.price = (TextView) v.findViewById(R.id.product_price);
			holder.salesPrice = (TextView) v
					.findViewById(R.id.product_market_price);
			holder.discount = (TextView) v.findViewById(R.id.product_rebate);
			holder.meta_des=(TextView)v.findViewById(R.id.product_meta_des);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// The shared layout also has a rebate field, and this adapter hides it on every bind.
		holder.discount.setVisibility(View.GONE);
		Product p = mList.get(pisition);
		if (p != null) {

			fb.display(holder.pic, p.getProduct_image());
			String type;
			// A bepresell of "0" prefixes the name with the flash-sale label, and any other value,
			// e.g. "1", uses the presale label. The value must be non-null.
			if (p.getBepresell().equals("0")) {
				type = "（闪购）";
			} else {
				type = "（预售）";
			}
			holder.name.setText(type + p.getProduct_name());
			holder.date
					.setText(mContext.getResources().getString(
							R.string.quick_buy_limit_time, p.getDate_end()));
			holder.price
					.setText("商品价格:"
							+ mContext
									.getResources()
									.getString(R.string.product_old_price,
											p.getProduct_vipprice()));
			holder.salesPrice.setText("市场价格:" + p.getProduct_saleprice());
			// setFlags replaces the paint's whole flag set with strikethrough plus anti-aliasing.
			holder.salesPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			
			// Visibility is set in both branches so that a recycled row does not keep the
			// description state of the product it showed before.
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
		public ImageView pic; // 图片
		public TextView name; // 品名
		public TextView date; // 抢购日期
		public TextView price; // 售价
		public TextView salesPrice; // 市场价格
		public TextView discount; // 打折
		public TextView meta_des;

	}

}
