/*
 * Lists contacts with their invitation state and membership, and forwards taps on the status text
 * to an OnStatusClick callback by row position. setDataList supplies the contacts and setClick
 * supplies the callback. The callback must be set before any status is tapped. Rows are inflated
 * fresh on each call, so no styling carries over between rows.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.event.ContactItem;

import java.util.List;

public class InvitePersonListAdapter extends BaseAdapter {
	private List<ContactItem> list;

	private Context mContext;

	private OnStatusClick click;

	public InvitePersonListAdapter(Context mContext) {
		this.mContext = mContext;

	}

	public void setClick(OnStatusClick click) {
		this.click = click;
	}

	public void setDataList(List<ContactItem> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the adapter can be attached before data arrives.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_invite,
				null);
		TextView title=(TextView) view.findViewById(R.id.item_invite_title_text);
		TextView subtile=(TextView) view.findViewById(R.id.item_invite_subtitle_text);
		TextView status = (TextView) view.findViewById(R.id.item_invite_status_text);
	
		title.setText(list.get(position).getUsername());
		
		ContactItem item=list.get(position);
		// Status "1" shows a grey invited label with no background. "0" shows a green send-invite
		// label on the invite_click drawable. Any other value shows the invite_correct drawable
		// with empty text. The status must be non-null.
		if(item.getStatus().equals("1")){
			status.setBackgroundDrawable(null);
			status.setTextColor(Color.parseColor("#999999"));
			status.setText("已邀请");
		}else if(item.getStatus().equals("0")){
			status.setBackgroundDrawable(mContext
					.getResources().getDrawable(R.drawable.invite_click));
			status.setTextColor(Color.parseColor("#6fba2c"));
			status.setText("发邀请");
		}else{
			status.setBackgroundDrawable(mContext
					.getResources().getDrawable(R.drawable.invite_correct));
			status.setText("");
		}
		subtile.setVisibility(View.VISIBLE);
		// An is_member of "1" selects the member label, and any other value, including "0",
		// selects the non-member label.
		if(item.getIs_member().equals("1")){
			subtile.setText("家润会员");
		}else{
			subtile.setText("非家润会员");
		}
		
		
		status.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				click.inviteClick(position);
			}
		});
		return view;
	}

	public interface OnStatusClick {
		public void inviteClick(int position);
	}


}
