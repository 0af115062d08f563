// Stand-in for the CustomListView tag layout's adapter (com.custom.vg.list): not an android Adapter;
// notifyDataSetChanged rebuilds the list view it is set on.
package com.custom.vg.list;

import android.view.View;
import android.view.ViewGroup;

public abstract class CustomAdapter {

	CustomListView listView;

	public abstract int getCount();

	public abstract Object getItem(int position);

	public long getItemId(int position) {
		return position;
	}

	public abstract View getView(int position, View convertView, ViewGroup parent);

	public void notifyDataSetChanged() {
		if (listView != null) {
			listView.rebuild();
		}
	}
}
