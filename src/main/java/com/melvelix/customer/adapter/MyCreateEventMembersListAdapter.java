/*
 * Lists the people who signed up for one event, showing avatar, nickname, phone and ticket usage
 * for each. setmList supplies the members, and until it is called getCount reports zero. Each row
 * is inflated fresh, and the avatar is loaded into a CircularImage through FinalBitmap.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.ticket.MyEventMember;
import com.melvelix.customer.view.circleimage.CircularImage;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyCreateEventMembersListAdapter extends BaseAdapter {
	private List<MyEventMember> mList;
	private Context mContext;
	private FinalBitmap fb;

	public MyCreateEventMembersListAdapter(Context context) {
		super();
		this.mContext = context;
		fb = FinalBitmap.create(mContext);
	}

	public void setmList(List<MyEventMember> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.item_check_my_event_member, null);
		CircularImage img = (CircularImage) view
				.findViewById(R.id.my_event_member_headimg);// 图像
		TextView title = (TextView) view.findViewById(R.id.my_event_member_title);// 报名人姓名
		TextView phone = (TextView) view.findViewById(R.id.item_check_my_event_phone);// 手机号
		TextView hascheck = (TextView) view
				.findViewById(R.id.item_check_my_event_hascheck);// 已检票数
		TextView remain = (TextView) view
				.findViewById(R.id.item_check_my_event_remain);// 剩余票数
		MyEventMember mc = mList.get(position);
		title.setText(mc.getNickname());// 姓名
		fb.display(img, mc.getPhoto());// 图像
		phone.setText(mc.getTelephone()==null?"":mc.getTelephone());// 手机号
		// The checked count is shown as it stands, so 2 gives "已检票2张".
		hascheck.setText("已检票" + mc.getTickets_use_count() + "张");
		// Remaining tickets are bought minus used, so 5 bought and 2 checked gives "剩余3张".
		remain.setText("剩余"
				+ (mc.getTickets_count() - mc.getTickets_use_count()) + "张");
		return view;
	}

}
