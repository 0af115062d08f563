/*
 * Binds a list of Dish objects to rows of take_away_food_item, and each row view caches its child
 * views in a ViewHolder stored in its tag. The list must be set with setmList before the adapter
 * is shown, because getCount and getView read it directly. Each row shows the dish image loaded
 * through FinalBitmap, the dish name, and the VIP price with a yuan sign in front.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.dinner.Dish;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 外卖商家菜品adapter
 * 
 */
public class TakeAwayFoodAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private FinalBitmap fb;
	private List<Dish> mList;
	private CountChangeBtnListener mListener;

	/** Add Or Remove Product Button OnClick Listener */
	public interface CountChangeBtnListener {
		void onCountChange(Dish pro, int position);
	}

	public TakeAwayFoodAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
		// The context must implement CountChangeBtnListener, or this cast throws
		// ClassCastException while the adapter is being built.
		mListener = (CountChangeBtnListener) context;
	}

	public List<Dish> getmList() {
		return mList;
	}

	public void setmList(List<Dish> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int pisition) {
		// Returns the boxed position index, not the Dish at that position; callers that need the
		// dish read it from getmList().
		return pisition;
	}

	@Override
	public long getItemId(int pisition) {
		return pisition;
	}

	@Override
	public View getView(final int pisition, View v, ViewGroup vg) {
		ViewHolder holder = null;
		// Child views are looked up only when a row is first inflated. A recycled row reuses the
		// holder from its tag, so findViewById runs once per row view.
		if (v == null) {
			v = mLayoutInflater.inflate(R.layout.take_away_food_item, null);
			holder = new ViewHolder();
			holder.pic = (ImageView) v.findViewById(R.id.food_pic);
			holder.name = (TextView) v.findViewById(R.id.food_name);
			holder.price = (TextView) v.findViewById(R.id.food_price);
			holder.storeName = (TextView) v.findViewById(R.id.store_name);
			holder.startSendText = (TextView) v.findViewById(R.id.start_send_text);
			holder.completeSendText = (TextView) v.findViewById(R.id.complete_send_text);
			holder.saleContentText = (TextView) v.findViewById(R.id.sales_content_text);
			holder.salesImgContainer = (LinearLayout) v.findViewById(R.id.sales_img_container);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		Dish dish = mList.get(pisition);
		fb.display(holder.pic, dish.getImage());
		holder.name.setText(dish.getName());
		// The price is joined to the sign as it comes: a VIP price of "12.5" shows as "￥12.5",
		// with no rounding or padding.
		holder.price.setText("￥" + dish.getVip_price());
		return v;
	}

	class ViewHolder {
		ImageView pic;
		TextView name;
		TextView price;
		TextView storeName;
		TextView startSendText;
		TextView completeSendText;
		TextView saleContentText;
		LinearLayout salesImgContainer;
	}
}
