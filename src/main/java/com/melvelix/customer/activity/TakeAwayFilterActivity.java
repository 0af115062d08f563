/*
 * Lets the user pick takeaway filters from an expandable list and returns the choices to the
 * caller. onCreate asks the service for filter data, and onSuccess wraps the answer in an adapter.
 * Child clicks record one chosen id per group in selectedMap, and the confirm button sends that
 * map back with result code 1002. Leaving by the back arrow returns no filter.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.DinnerRoomFilterExpListAdapter;
import com.melvelix.customer.dto.dinner.District;
import com.melvelix.customer.dto.dinner.Filter;
import com.melvelix.customer.dto.dinner.FilterAttribute;
import com.melvelix.customer.dto.dinner.FilterAttributeDetail;
import com.melvelix.customer.dto.dinner.SelectedFilterMap;
import com.melvelix.customer.service.ITakeAwayCallBack;
import com.melvelix.customer.service.ITakeAwayService;
import com.melvelix.customer.service.impl.TakeAwayServiceImpl;
import com.melvelix.customer.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TakeAwayFilterActivity extends BaseActivity implements View.OnClickListener,ITakeAwayCallBack{
	private ExpandableListView expandableListView;
	private Filter filter;
	private Button submitBtn;
	private ProgressBar mProgressBar;
	private DinnerRoomFilterExpListAdapter adapter;
	/**
	 * Maps a group name ("区域" for districts) to the chosen id; a later pick in the same group
	 * replaces the earlier one, and attributes sharing a name share one entry.
	 */
	private Map<String,String>selectedMap=new HashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dinnerroom_fiter_layout);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), getString(R.string.product_select_title), "");
		submitBtn=(Button)findViewById(R.id.confirm_btn);
		submitBtn.setVisibility(View.VISIBLE);
		submitBtn.setOnClickListener(this);
		mProgressBar=AppUtil.createProgressBar(this);
		ITakeAwayService dinnerRoomService=new TakeAwayServiceImpl(this);
		// The answer comes back through onSuccess or onFailure, which build the list or report the
		// error.
		dinnerRoomService.takeAwayFilter();
		expandableListView=(ExpandableListView)findViewById(R.id.dinnerroom_filter_expandableListview);
		expandableListView.setGroupIndicator(null);
		setExpListClickListener();
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Collects the map's values in key-set order, which a HashMap leaves unspecified.
	 */
	private ArrayList<String> getStringListByMap(Map<String,String> map){
		ArrayList<String>list=new ArrayList<String>();
		for(String value:map.keySet()){
			list.add(map.get(value));
		}
		return list;
	}
	private void setExpListClickListener(){
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Group 0 is the district list, and group n above 0 maps to attribute_list entry
				// n-1. Example: a click on child 3 of group 2 stores the id of detail 3 of
				// attribute 1 under that attribute's name.
				if(groupPosition==0){
					selectedMap.put("区域", filter.getDistrict().get(childPosition).getId()+"");
				}else{
					selectedMap.put(filter.getAttribute_list().get(groupPosition-1).getAttribute_name(), filter.getAttribute_list().get(groupPosition-1).getAttribute_detail().get(childPosition).getId());
				}
				// The adapter gets the clicked child and the whole selection, redraws, and the
				// group folds up; returning false leaves the click unmarked as handled.
				adapter.setChildPosition(childPosition,selectedMap);
				adapter.notifyDataSetChanged();
				parent.collapseGroup(groupPosition);
				return false;
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.confirm_btn:
				Intent intent = new Intent();
				// The selection is wrapped in SelectedFilterMap so it can travel as the "filter"
				// intent extra.
				SelectedFilterMap sfm=new SelectedFilterMap();
				sfm.setMap(selectedMap);
				intent.putExtra("filter", sfm);
				setResult(1002, intent);
				finish();
				break;
    	}
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);  //百度统计
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this); //百度统计
	}
	
	
	@Override
	public void onSuccess(Object data, String fucName) {
		hideProgress(mProgressBar);
		// The right action-bar item stays visible only when filter data arrived; a null answer or
		// a failure hides it.
		getActionBarRight().setVisibility(View.VISIBLE);
		if (data == null) {
			getActionBarRight().setVisibility(View.GONE);
		} else {
			filter = (Filter)data;
			adapter=new DinnerRoomFilterExpListAdapter(this, filter);
			// Child position 0 and the current selection set the adapter's starting state before
			// it is attached.
			adapter.setChildPosition(0,selectedMap);
			expandableListView.setAdapter(adapter);
		}
		
	}
	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		hideProgress(mProgressBar);
		getActionBarRight().setVisibility(View.GONE);
		AppUtil.showToast(this, errText);
		
	}
	@Override
	public void onRequestStart() {
		showProgress(mProgressBar);
		
	}
}
