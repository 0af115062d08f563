/*
 * Lets the user choose dinner-room filters and hands them back to the calling screen. onCreate
 * asks BookDinnerServiceImpl for filter data. The service answers through this activity's callback
 * methods: onRequestStart shows a progress bar, onSuccess builds the expandable list adapter from
 * the Filter, and onFailure hides the OK button and shows a toast. Each child click stores one
 * choice per group in selectedMap. The OK button wraps that map in SelectedFilterMap and returns
 * it with result code 1001.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.DinnerRoomFilterExpListAdapter;
import com.melvelix.customer.dto.dinner.Filter;
import com.melvelix.customer.dto.dinner.SelectedFilterMap;
import com.melvelix.customer.service.IBookDinnerCallBack;
import com.melvelix.customer.service.impl.BookDinnerServiceImpl;
import com.melvelix.customer.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class DinnerRoomFilterActivity extends BaseActivity implements IBookDinnerCallBack{
	private Filter filter;
	/**
	 * Keyed by group name with one value per key, so choosing a second child in the same group
	 * overwrites the first choice.
	 */
	private Map<String,String> selectedMap = new HashMap<String,String>();
	private ExpandableListView expandableListView;
	private DinnerRoomFilterExpListAdapter adapter;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dinnerroom_fiter_layout);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				getString(R.string.dinnerroom_filter_title), null,
				getResources().getDrawable(R.drawable.actionbar_ok));
		
		mProgressBar = AppUtil.createProgressBar(this);
		BookDinnerServiceImpl dinnerServiceImpl = new BookDinnerServiceImpl(this);
		dinnerServiceImpl.dinnerRoomFilterInfo("");
		
		expandableListView = (ExpandableListView) findViewById(R.id.dinnerroom_filter_expandableListview);
		expandableListView.setGroupIndicator(null);
		setExpListClickListener();
		
		//确定信息回传给调用页面
		getActionBarRight().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						SelectedFilterMap sfm = new SelectedFilterMap();
						sfm.setMap(selectedMap);
						intent.putExtra("filter", sfm);
						// The result code is 1001 rather than RESULT_OK, so the caller must check
						// for 1001.
						DinnerRoomFilterActivity.this.setResult(1001, intent);
						finish();
					}
				});
		
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setExpListClickListener(){
		
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				// Group 0 is the district list and later groups map to attribute_list at
				// groupPosition-1: group 2 reads attribute_list.get(1). District choices go under
				// the literal key "区域", with the id turned into a String by appending "".
				if(groupPosition == 0){
					selectedMap.put("区域", filter.getDistrict().get(childPosition).getId()+"");
				}else{
					selectedMap.put(filter.getAttribute_list().get(groupPosition-1).getAttribute_name(),filter.getAttribute_list().get(groupPosition-1).getAttribute_detail().get(childPosition).getId());
				}
				// The adapter gets the latest map so it can mark the choice. The group is then
				// collapsed, and returning false leaves default click handling in place.
				adapter.setChildPosition(childPosition,selectedMap);
				adapter.notifyDataSetChanged();
				parent.collapseGroup(groupPosition);
				return false;
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}
	
	@Override
	public void onSuccess(Object obj, String requestAddrs) {
		hideProgress(mProgressBar);
		// The OK button is shown first and hidden again when no Filter came back, so there is
		// nothing to confirm.
		getActionBarRight().setVisibility(View.VISIBLE);
		if(obj == null){
			getActionBarRight().setVisibility(View.GONE);
		}else{
			filter = (Filter) obj;
			adapter = new DinnerRoomFilterExpListAdapter(this, filter);
			// Position 0 is passed to the adapter together with the map before the first layout.
			adapter.setChildPosition(0,selectedMap);
			expandableListView.setAdapter(adapter);
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String requestAddrs) {
		hideProgress(mProgressBar);
		getActionBarRight().setVisibility(View.GONE);
		AppUtil.showToast(this,  errText);
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgressBar);
	}
}
