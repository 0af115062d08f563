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

/**
 * Always shows three rows of item_public_event_manage_my. No data is bound, so every row looks as
 * inflated.
 */
public class PublicEventReleaseAdapter extends BaseAdapter {

	private Context mContext;
	
	public PublicEventReleaseAdapter(Context c){
		mContext = c;
	}
	
	@Override
	public int getCount() {
		// Fixed count, independent of any data.
		return 3;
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
		if(convertView == null){
			// With no parent, the layout_* attributes on the item's root are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_public_event_manage_my, null);
			ViewHolder holder = new ViewHolder();
			holder.logo = (ImageView)convertView.findViewById(R.id.item_manage_my_logo_img);
			holder.title = (TextView)convertView.findViewById(R.id.item_manage_my_title_text);
			holder.date = (TextView)convertView.findViewById(R.id.item_manage_my_time_text);
			holder.personCount = (TextView)convertView.findViewById(R.id.item_manage_my_joiner_count_text);
			holder.commentCount = (TextView)convertView.findViewById(R.id.item_manage_my_comment_count_text);
			holder.praiseCount = (TextView)convertView.findViewById(R.id.item_manage_my_praise_count_text);
			
			holder.personCountLin = (LinearLayout)convertView.findViewById(R.id.item_manage_my_joiner_count_lin);
			holder.commentCountLin = (LinearLayout)convertView.findViewById(R.id.item_manage_my_comment_count_lin);
			holder.praiseCountLin = (LinearLayout)convertView.findViewById(R.id.item_manage_my_praise_count_lin);
			
			// The holder is kept on the row so later calls can skip findViewById.
			convertView.setTag(holder);
		}else{
			ViewHolder holder = (ViewHolder)convertView.getTag();
			
		}
		return convertView;
	}
	
	class ViewHolder{
		ImageView logo;
		TextView title;
		TextView date;
		TextView personCount;
		TextView commentCount;
		TextView praiseCount;
		ImageView feeStatusImg;
		LinearLayout personCountLin;
		LinearLayout commentCountLin;
		LinearLayout praiseCountLin;
	}

}
