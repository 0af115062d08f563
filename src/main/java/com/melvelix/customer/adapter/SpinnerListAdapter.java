/*
 * Feeds the delivery-date spinner from a list of objects, inflating spinner_item rows and showing
 * each entry's WeekDate text.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.takeaway.WeekDate;

import java.util.List;

/**
 * 配送日期下拉框：每项显示WeekDate的日期文字（如“2015-03-02星期一”）。
 */
public class SpinnerListAdapter extends BaseAdapter {
	/**
	 * Typed as Object, but getView casts each entry to WeekDate, so an entry of another type
	 * throws ClassCastException there.
	 */
	private List<Object> mList;
	private LayoutInflater mLayoutInflater;

	public SpinnerListAdapter(Context context, List<Object> list) {
		mLayoutInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list gives an empty spinner.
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
		// BaseAdapter's default dropdown view also comes from getView, so the open list uses these
		// same rows.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.spinner_item, parent,
					false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.textView1);
		tv.setText(((WeekDate) mList.get(position)).getWeekDateStr());
		return convertView;
	}
}
