/*
 * Presents a Baidu map walking route search result as an expandable list. Each route line becomes
 * a numbered group header, and its steps become children showing numbered instructions in plain
 * TextViews. The result is set through setResult, and a null result yields zero groups. Every
 * group and child view is built anew on each call.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.melvelix.customer.R;

public class RouteWalkExpListAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private WalkingRouteResult result;
	
	public RouteWalkExpListAdapter(Context c){
		mContext = c;
	}

	public WalkingRouteResult getResult() {
		return result;
	}

	public void setResult(WalkingRouteResult result) {
		// The caller must refresh the list widget after setting a result.
		this.result = result;
	}
	
	@Override
	public Object getChild(int gid, int cid) {
		// Assumes route line gid and step cid are in range of a non-null result.
		return result == null ? null : result.getRouteLines().get(gid).getAllStep().get(cid);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TextView tv = null;
		if(result != null){
			// A bare TextView is created for every child instead of reusing convertView.
			tv = new TextView(mContext);
			// The padding is 12 raw pixels on each side, half the value the driving list uses.
			tv.setPadding(12,12,12,12);
			// The text is built as the step number plus one, then ") " and the instructions, so
			// step index 0 reads "1) " followed by the text.
			tv.setText("" + (childPosition+1) + ") " + result.getRouteLines().get(groupPosition).getAllStep().get(childPosition).getInstructions());
		}
		return tv;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group's child count is the size of its route line's step list.
		return result == null ? 0 : result.getRouteLines().get(groupPosition).getAllStep().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return result == null ? null : result.getRouteLines().get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return result == null ? 0 : result.getRouteLines().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v = null;
		if(result != null){
			// The group header reuses the route_drive_item layout, and only its num view is
			// filled.
			v = LayoutInflater.from(mContext).inflate(R.layout.route_drive_item, null);
			TextView num = (TextView)v.findViewById(R.id.num);
			// The header shows groupPosition + 1 after a fixed prefix, so it numbers from 1.
			num.setText("步行方案"+(groupPosition+1));
		}
		return v;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions inside a replaceable result, so they are declared unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
