/*
 * Lists events the user created, showing each title with its sign-up and checked-ticket counts. A
 * null list, which is the state before setmList is called, yields zero rows.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.ticket.MyCreateEvent;

import java.util.List;

public class MyCreateEventListAdapter extends BaseAdapter{
	private List<MyCreateEvent> mList;
	private Context mContext;
	
	
	public MyCreateEventListAdapter(Context context) {
		super();
		this.mContext = context;
	}
	public void setmList(List<MyCreateEvent> mList) {
		this.mList = mList;
	}
	@Override
	public int getCount() {
		return mList==null?0:mList.size();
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
		// Each call inflates a new row without a parent and ignores convertView.
		View view=LayoutInflater.from(mContext).inflate(R.layout.item_check_my_event, null);
		TextView title=(TextView) view.findViewById(R.id.item_check_my_event_title);
		TextView total=(TextView) view.findViewById(R.id.item_check_my_event_total);
		// Whatever its variable name suggests, this field receives the checked-ticket count.
		TextView remain=(TextView) view.findViewById(R.id.item_check_my_event_hascheck);
		MyCreateEvent mc=mList.get(position);
		title.setText(mc.getTitle());
		// With 12 tickets sold and 5 used, the row reads "已报名12人" and "已检票5张".
		total.setText("已报名"+mc.getTickets_count()+"人");
		remain.setText("已检票"+mc.getTickets_use_count()+"张");
		return view;
	}

}
