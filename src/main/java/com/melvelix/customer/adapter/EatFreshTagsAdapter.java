/*
 * Supplies tag chips to a CustomAdapter-based layout, one TextView per EatFreshTag, styled in code
 * with the detail_yellowbg background and centered white text at size 12. The tag list is set
 * through setPopularWordList and read on each bind.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.event.EatFreshTag;

import java.util.List;

public class EatFreshTagsAdapter extends CustomAdapter {
	private List<EatFreshTag> taglist;
	private Context context;

	public void setPopularWordList(List<EatFreshTag> list) {
		this.taglist = list;
	}

	public EatFreshTagsAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return taglist != null ? taglist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this assumes the list has been set and the position is in range.
		return taglist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.popular_word_item, null);
			vh.tv = (TextView) convertView
					.findViewById(R.id.popular_word_item_TextView_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// A null entry skips styling and text, so a recycled view keeps whatever it showed before.
		if (taglist.get(position) != null) {
			vh.tv.setBackgroundResource(R.drawable.detail_yellowbg);
			vh.tv.setTextSize(12);
			vh.tv.setGravity(Gravity.CENTER);
			vh.tv.setTextColor(Color.parseColor("#ffffff"));
			// Name and total count are joined with no separator; name "Tea" with count 12 gives
			// "Tea12".
			String str = taglist.get(position).getName()+taglist.get(position).getTotal_count();
			vh.tv.setText(str);
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView tv;
	}
}
