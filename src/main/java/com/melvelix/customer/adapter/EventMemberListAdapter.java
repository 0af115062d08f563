/*
 * Shows members who joined an event as rows with a circular avatar, a nickname and an optional
 * status badge. The flag given at construction decides whether the badge can show at all: for
 * "activity" it is always hidden, and otherwise it follows each member's status. Tapping an avatar
 * opens ImageLargeActivity for that member's photo. Data is set with setDataList before drawing.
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
import com.melvelix.customer.activity.ImageLargeActivity;
import com.melvelix.customer.dto.event.EatJoinMemberItem;
import com.melvelix.customer.view.circleimage.CircularImage;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class EventMemberListAdapter extends BaseAdapter {

	private Context mContext;
	private List<EatJoinMemberItem> mList;
	private FinalBitmap fb;
	/**
	 * Fixed for the adapter's life and compared against "activity" in getView; null is allowed and
	 * is treated like any other non-"activity" value.
	 */
	private String flag;

	public EventMemberListAdapter(Context c, String flag) {
		this.mContext = c;
		this.flag = flag;
		fb = FinalBitmap.create(mContext);
	}

	public void setDataList(List<EatJoinMemberItem> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		// A null member list counts as empty.
		return mList == null ? 0 : mList.size();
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
		ViewHoder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_event_member, null);
			holder = new ViewHoder();
			holder.headImg = (CircularImage) convertView
					.findViewById(R.id.item_member_head_img);
			holder.userName = (TextView) convertView
					.findViewById(R.id.item_member_username_text);
			holder.genderAndAgeText = (TextView) convertView
					.findViewById(R.id.item_member_gender_text);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.item_member_address_text);
			holder.status = (ImageView) convertView
					.findViewById(R.id.item_member_staff_success_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoder) convertView.getTag();
		}
		final EatJoinMemberItem item = mList.get(position);
		fb.display(holder.headImg, item.getPhoto());
		holder.userName.setText(item.getNickname());
		// Every branch sets the badge visibility explicitly, because a recycled row may still be
		// VISIBLE from an earlier member.
		if (flag != null && flag.equals("activity")) {
			holder.status.setVisibility(View.GONE);
		} else {
			// Only status "1" shows the badge; a null or any other status hides it.
			if (item.getStatus() != null && item.getStatus().equals("1")) {
				holder.status.setVisibility(View.VISIBLE);
			} else {
				holder.status.setVisibility(View.GONE);
			}
		}
		// The listener is replaced on each bind, so a recycled avatar opens the photo of the
		// member now shown, captured through the final item.
		holder.headImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(mContext, ImageLargeActivity.class);
				intent.putExtra("images", item.getPhoto());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHoder {
		CircularImage headImg;
		TextView userName, genderAndAgeText, addressText;
		ImageView status;
	}
}
