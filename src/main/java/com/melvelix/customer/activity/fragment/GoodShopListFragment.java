/*
 * Lists good shops near a selected location and shares its data with the GoodShopByLocation host.
 * The list starts as the host's mList and reloads through the host's service with the host's type,
 * selected latitude and longitude, and "1000". It reloads on resume, on pull-down and each time
 * the fragment is shown again. onSuccess replaces the list with the reply, and onItemViewClick
 * opens a shop's details or a route to it.
 */
package com.melvelix.customer.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.GoodShopByLocation;
import com.melvelix.customer.activity.ShopDetailActivity;
import com.melvelix.customer.activity.ShopRoateActivity;
import com.melvelix.customer.adapter.GoodShopListAdapter;
import com.melvelix.customer.dto.Shop.ShopInfo;
import com.melvelix.customer.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class GoodShopListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{

	private PullToRefreshListView mPullRefreshListView;
	private List<ShopInfo> mList = new ArrayList<ShopInfo>();
	private GoodShopListAdapter mAdapter;
	private GoodShopByLocation mActivity;
	public GoodShopListFragment() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.good_shop_list_fragment, container, false);
		mPullRefreshListView = (PullToRefreshListView)layout.findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(this);
		// The host must be GoodShopByLocation, or this cast throws a ClassCastException.
		mActivity = (GoodShopByLocation) getActivity();
		// Starts from the host's list object, so rows already loaded by the host show before the
		// first reply.
		mList = mActivity.mList;
		mAdapter = new GoodShopListAdapter(getActivity());
		
		mAdapter.setmList(mList);
		mPullRefreshListView.setAdapter(mAdapter);
		
		return layout;
	}
	
	@Override
	public void onResume() {
		changeType();
		StatService.onPageStart(mActivity, mActivity.getActionBarTitle().getText().toString());
		super.onResume();
	}
	
	@SuppressWarnings("unchecked")
	public void onSuccess(Object data){
		mPullRefreshListView.onRefreshComplete();
		if(data != null){
			// The field now holds the reply itself, no longer the host's list object.
			mList = (List<ShopInfo>) data;
			if(mList.size() == 0)
				AppUtil.showToast(mActivity, "您输入的地址周围没有符合条件的好店");
			mAdapter.setmList(mList);
			mAdapter.notifyDataSetChanged();
		}
	}

	public void changeType(){
		// Each value is sent as a string, and "1000" is fixed; the reply is expected back through
		// onSuccess.
		mActivity.mService.getNearStoreList(""+mActivity.mType, ""+mActivity.mLocationSelect.latitude, ""+mActivity.mLocationSelect.longitude, "1000");
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		changeType();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
	
	/**
	 * fuc is "name" for details or "distance" for a route, and p must index mList; the shop's
	 * latitude and longitude strings go through Double.valueOf, which throws on text that is not a
	 * number.
	 */
	public void onItemViewClick(View v,final int p,String fuc){
		if(fuc.equals("name")){
			Intent intent = new Intent();
			intent.setClass(getActivity(), ShopDetailActivity.class);
			intent.putExtra("shop_code", mList.get(p).getStore_code());
			intent.putExtra("shop_name", mList.get(p).getStore_name());
			startActivity(intent);
		}else if(fuc.equals("distance")){
			Intent intent = new Intent();
			intent.setClass(getActivity(), ShopRoateActivity.class);
			intent.putExtra("start_lat", mActivity.mLocationSelect.latitude);
			intent.putExtra("start_lon", mActivity.mLocationSelect.longitude);
			intent.putExtra("end_lat", Double.valueOf(mList.get(p).getLatitude()));
			intent.putExtra("end_lon", Double.valueOf(mList.get(p).getLongitude()));
			startActivity(intent);
		}
		
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	      if(!hidden){
	    	  //重新调用接口
	    	  changeType();
	      }
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(mActivity, mActivity.getActionBarTitle().getText().toString());
	}

}
