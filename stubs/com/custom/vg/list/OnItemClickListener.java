// Stand-in for the CustomListView tag layout's click listener (com.custom.vg.list); parent is null.
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener {

	void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
