/*
 * Lists the left-column categories and reuses row views. Each row shows the type name: white with
 * green text when its selected flag is set, grey otherwise. setDataList only swaps the list; rows
 * redraw when notifyDataSetChanged is called.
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
import com.melvelix.customer.dto.category.LeftCategoryType;

import java.util.List;

/**
 * 分类页左侧的顶级分类列表，选中的一项白底绿字，其余灰底。
 */
public class CategoryLeftListAdapter extends BaseAdapter {
	private Context mContext;
	private List<LeftCategoryType> dataList;

	public CategoryLeftListAdapter(Context c) {
		mContext = c;
	}

	public void setDataList(List<LeftCategoryType> list) {
		// No notify here, so the caller decides when the list view refreshes.
		dataList = list;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given, and inflates a new one otherwise.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_category_left, parent, false);
		}
		TextView tv = (TextView) convertView
				.findViewById(R.id.item_category_left_text);
		LeftCategoryType type = dataList.get(position);
		tv.setText(type.getTypeName());
		// Both branches set both background and text colour, because a recycled row still carries
		// the colours of the item it last showed.
		if (type.isSelected()) {
			convertView.setBackgroundColor(Color.WHITE);
			tv.setTextColor(Color.parseColor("#6fba2c"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#f0f0f0"));
			tv.setTextColor(Color.parseColor("#666666"));
		}
		return convertView;
	}
}
