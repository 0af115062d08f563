/*
 * Shows a mixed list of events in rows of item_public_event_manage_my. Each element is either a
 * MyCreateEvent or an EventItem. The list is fixed at construction and held as List<?>. getView
 * checks each element's runtime type to choose which getters fill the title, start time and
 * participant count. Rows are recycled through a ViewHolder kept in the view tag.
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
import com.melvelix.customer.dto.event.EventItem;
import com.melvelix.customer.dto.ticket.MyCreateEvent;

import java.util.List;

/**
 * 活动管理列表：我组织的活动（MyCreateEvent）或我参与的活动（EventItem），每行一个活动。
 */
public class PublicEventReleaseAdapter extends BaseAdapter {

	private Context mContext;
	private List<?> mList;
	
	/**
	 * The list is kept by reference; the adapter has no setter, so a different list needs a new
	 * adapter.
	 */
	public PublicEventReleaseAdapter(Context c, List<?> list){
		mContext = c;
		mList = list;
	}
	
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the element, so a caller that needs the
		// event must index its own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			// Inflating with a null parent means the root layout parameters in the XML are not
			// resolved against the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_public_event_manage_my, null);
			holder = new ViewHolder();
			holder.logo = (ImageView)convertView.findViewById(R.id.item_manage_my_logo_img);
			holder.title = (TextView)convertView.findViewById(R.id.item_manage_my_title_text);
			holder.date = (TextView)convertView.findViewById(R.id.item_manage_my_time_text);
			holder.personCount = (TextView)convertView.findViewById(R.id.item_manage_my_joiner_count_text);
			holder.commentCount = (TextView)convertView.findViewById(R.id.item_manage_my_comment_count_text);
			holder.praiseCount = (TextView)convertView.findViewById(R.id.item_manage_my_praise_count_text);
			
			holder.personCountLin = (LinearLayout)convertView.findViewById(R.id.item_manage_my_joiner_count_lin);
			holder.commentCountLin = (LinearLayout)convertView.findViewById(R.id.item_manage_my_comment_count_lin);
			holder.praiseCountLin = (LinearLayout)convertView.findViewById(R.id.item_manage_my_praise_count_lin);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
			
		}
		// The list is untyped, so the concrete element type is decided here, at bind time.
		Object item = mList.get(position);
		// Any element that is not a MyCreateEvent is cast to EventItem, so a list holding a third
		// type throws ClassCastException when that row is bound.
		if (item instanceof MyCreateEvent) {
			MyCreateEvent event = (MyCreateEvent) item;
			holder.title.setText(event.getTitle());
			holder.date.setText(event.getBegin_datetime());
			// The ticket count is turned into text with String.valueOf before it is displayed.
			holder.personCount.setText(String.valueOf(event.getTickets_count()));
		} else {
			EventItem event = (EventItem) item;
			holder.title.setText(event.getTitle());
			holder.date.setText(event.getBegin_datetime());
			holder.personCount.setText(event.getUser_number());
		}
		return convertView;
	}
	
	/**
	 * Caches the row's child views so that a recycled row skips the findViewById lookups.
	 */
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
