/*
 * Presents a Baidu map transit route search result as an expandable list. Each route line is a
 * group labelled with its plan number, and each step of that line is a child showing the step's
 * instructions. The result is supplied through setResult, and every count and getter treats a null
 * result as having no groups. Group and child views are inflated fresh on each call.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.melvelix.customer.R;

public class RouteBusExpListAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private TransitRouteResult result;
	
	public RouteBusExpListAdapter(Context c){
		mContext = c;
	}

	public TransitRouteResult getResult() {
		return result;
	}

	/**
	 * Replacing the result does not notify the list widget; the caller must refresh it.
	 */
	public void setResult(TransitRouteResult result) {
		this.result = result;
	}
	
	@Override
	public Object getChild(int gid, int cid) {
		// Indexes route line gid and then its step cid; a non-null result is assumed to contain
		// both positions.
		return result == null ? null : result.getRouteLines().get(gid).getAllStep().get(cid);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// With a null result this returns null, but the counts are zero in that case, so the
		// widget should not ask for a child.
		View v = null;
		if(result != null){
			// A new row is inflated on every call, so convertView is never reused here.
			v = LayoutInflater.from(mContext).inflate(R.layout.route_bus_item, null);
			TextView start = (TextView)v.findViewById(R.id.route_start);
			TransitRouteLine.TransitStep route = result.getRouteLines().get(groupPosition).getAllStep().get(childPosition);
			start.setText(route.getInstructions());
		}
		return v;
		
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group's child count is the number of steps in its route line.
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
			v = LayoutInflater.from(mContext).inflate(R.layout.route_drive_item, null);
			TextView num = (TextView)v.findViewById(R.id.num);
			TextView view = (TextView)v.findViewById(R.id.content);
			// The label appends groupPosition + 1 to a fixed prefix, so group 0 reads as plan 1.
			num.setText("公交换乘方案"+(groupPosition+1));
		}
		return v;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which change when the result is replaced, so they are reported
		// as not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
