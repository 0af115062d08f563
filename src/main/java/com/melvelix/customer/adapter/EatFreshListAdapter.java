/*
 * Binds a list of EatFreshItem entries into rows that show a banner image, title, a status label
 * and a count line. The caller sets the data with setDataList, and optionally calls setMine,
 * before the list is drawn; getView reads both on every bind. setMine switches the count line from
 * a sign-up total to the viewer's own state for the item, and the status code picks both the
 * status text and its color.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.activity.MainActivity;
import com.melvelix.customer.dto.event.EatFreshItem;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class EatFreshListAdapter extends BaseAdapter {

	private Context mContext;
	private List<EatFreshItem> list;
	private FinalBitmap fb;
	/**
	 * When true, the count line shows the viewer's own state for the item instead of how many
	 * people signed up.
	 */
	private boolean isMine = false;

	public EatFreshListAdapter(Context c) {
		this.mContext = c;
		fb = FinalBitmap.create(mContext);
	}

	public void setDataList(List<EatFreshItem> mList) {
		this.list = mList;
	}

	public void setMine(boolean flag) {
		isMine = flag;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before data arrives.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_eat_fresh_list,
					null);
			holder = new ViewHolder();
			holder.logoImg = (ImageView) convertView
					.findViewById(R.id.item_eat_frash_logo_img);
			// The banner spans the full screen width, with height equal to width / 2.37; for a
			// 1080 px screen that is 455.7, truncated to 455 px.
			holder.logoImg.setLayoutParams(new RelativeLayout.LayoutParams(
					MainActivity.screenWidth, (int) (MainActivity.screenWidth / 2.37)));
			holder.titleText = (TextView) convertView
					.findViewById(R.id.item_eat_frash_title_text);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.item_eat_frash_status_text);
			holder.countText = (TextView) convertView
					.findViewById(R.id.item_eat_frash_count_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EatFreshItem item = list.get(position);
		fb.display(holder.logoImg, item.getImage());
		holder.titleText.setText(item.getTitle());
		if (isMine) {
			// Status, receive status and user number must be non-null, because equals is called on
			// them directly.
			if(item.getStatus().equals("0")){
				if(item.getReceive_status().equals("true")){
					holder.countText.setText("已获得");
				}else{
					holder.countText.setText("未获得");
				}
			}else{
				holder.countText.setText("已报名");
			}
		} else if(item.getUser_number().equals("0")){
			holder.countText.setText("");
		}else {
			holder.countText.setText(item.getUser_number() + "人已报名");
		}
		// A status code other than "0", "1" or "2" leaves the status text and color unchanged, so
		// a recycled row keeps its earlier values.
		if (item.getStatus().equals("0")) {
			holder.statusText.setText(mContext.getResources().getString(
					R.string.eatfresh_item_close));
			holder.statusText.setTextColor(Color.parseColor("#ffae00"));
		} else if (item.getStatus().equals("1")) {
			holder.statusText.setText(mContext.getResources().getString(
					R.string.eatfresh_item_running));
			holder.statusText.setTextColor(Color.parseColor("#ea4b23"));
		}
		else if (item.getStatus().equals("2")) {
			holder.statusText.setText(String.format(mContext.getResources().getString(
					R.string.eatfresh_item_start_time),item.getBegin_datetime()));
			holder.statusText.setTextColor(Color.parseColor("#666666"));
		}
		return convertView;
	}

	class ViewHolder {
		ImageView logoImg;
		TextView titleText, statusText, countText;
	}
}
