/*
 * Shows nearby shops as rows with a logo, name, formatted distance and rating. Route and name taps
 * are not handled here. They go to the hosting context, which must implement
 * onGoodShopListViewClickListener, together with the row position and a tag naming the tapped
 * part. The list is exchanged through setmList and getmList.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.Shop.ShopInfo;
import com.melvelix.customer.util.CommonUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GoodShopListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<ShopInfo> mList;
	private onGoodShopListViewClickListener mListener;
	/**
	 * The default shop image is decoded once and passed as both placeholder bitmaps to
	 * FinalBitmap.
	 */
	private Bitmap loadBitmap;

	public List<ShopInfo> getmList() {
		return mList;
	}

	public void setmList(List<ShopInfo> mList) {
		this.mList = mList;
	}

	private FinalBitmap fb;

	public GoodShopListAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
		// A context that does not implement the listener throws ClassCastException here, at
		// construction.
		mListener = (onGoodShopListViewClickListener) context;
		loadBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.shop_def);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the ShopInfo itself rather than the position, so the list must already be set.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final int curP;
		// A final copy of position, captured by the click listeners below.
		curP = position;
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the layout params from the XML.
			convertView = mLayoutInflater.inflate(R.layout.good_shop_list_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.shop_name);
			holder.distance = (TextView) convertView.findViewById(R.id.shop_distance);
			holder.score = (RatingBar) convertView.findViewById(R.id.shop_score);
			holder.route = (ImageView) convertView.findViewById(R.id.shop_route);
			holder.pic = (ImageView) convertView.findViewById(R.id.shop_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (mList != null) {
			ShopInfo shop = mList.get(position);
			fb.display(holder.pic,shop.getStore_logo(),loadBitmap,loadBitmap);
			holder.name.setText(shop.getStore_name());
			// Distance goes through CommonUtils.getDecimal with 2 and then into the
			// good_shop_distance string resource.
			holder.distance.setText(mContext.getResources().getString(R.string.good_shop_distance, CommonUtils.getDecimal(shop.getDistance(), 2)));
			// The grade is converted with Float.valueOf, so it must hold a numeric value.
			holder.score.setRating(Float.valueOf(shop.getFinal_grade()));
		}
		// Listeners are reset on every bind so a recycled row reports its current position; the
		// tag is "distance" for the route icon and "name" for the shop name.
		holder.route.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onClick(v, curP, "distance");

			}
		});
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onClick(v, curP, "name");
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public TextView name;
		public TextView distance;
		public RatingBar score;
		public ImageView route;
		public ImageView pic;
	}

	public interface onGoodShopListViewClickListener {
		void onClick(View v, int position, String flage);
	}
}
