/*
 * Lists the way points of the first route line in a Baidu Maps driving route result, one numbered
 * TextView per point. For example, position 0 shows "1) " followed by that point's title. Until
 * setDrivingRouteResult supplies a result, the count is zero and no rows are built.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteResult;

public class DriveRoutLineBaeAdapter extends BaseAdapter{
	
	private DrivingRouteResult result;
	private Context mContext;
	
	public DriveRoutLineBaeAdapter(Context c){
		mContext = c;
	}
	
	/**
	 * 设置规划出的路线
	 * 
	 * @param result
	 */
	public void setDrivingRouteResult(DrivingRouteResult result){
		this.result = result;
	}

	@Override
    public int getCount() {
		return result!=null?result.getRouteLines().get(0).getWayPoints().size():0;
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
		TextView tv  = null;
		if(result!=null){
			tv = new TextView(mContext);
			tv.setPadding(25, 25, 25, 25);
			// position + 1 makes the numbering start at 1. A fresh padded TextView is created for
			// each row.
			tv.setText(new StringBuilder().append(position+1).append(") ").append(result.getRouteLines().get(0).getWayPoints().get(position).getTitle()).toString());
		}
		return tv;
    }

}
