/*
 * Shows the restaurant results tab of TakeAwayListActivity. It mirrors the dish tab: the host
 * fetches each page through getPullData(start, "2"), delivers rows through setLimitList and ends
 * the spinner through onRefreshClosed. Tapping a restaurant that is open launches
 * TakeAwayCategoryActivity with its store id, name, district code and location. A scroll listener
 * compares the first visible row at rest with the previous one to tell the host which way the list
 * moved.
 */
package com.melvelix.customer.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.TakeAwayCategoryActivity;
import com.melvelix.customer.activity.TakeAwayListActivity;
import com.melvelix.customer.adapter.TakeAwayRestaurantAdapter;
import com.melvelix.customer.dto.dinner.DinnerRoom;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;

public class TakeAwayRestaurantFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView mPullRefreshListView;
	private TakeAwayRestaurantAdapter mAdapter;
	/**
	 * The adapter's list. mixList may replace this reference, so setLimitList passes it back to
	 * the adapter.
	 */
	private List<DinnerRoom> mList = new ArrayList<DinnerRoom>();
	private String mStart = "0";
	private TakeAwayListActivity mActivity;
	
	private LinearLayout noDataTipLin;
	private TextView tipText;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.good_shop_list_fragment, container, false);
		mPullRefreshListView = (PullToRefreshListView) layout.findViewById(R.id.pull_refresh_list);
		noDataTipLin = (LinearLayout) layout.findViewById(R.id.blank);
		tipText = (TextView) layout.findViewById(R.id.textView1);
		

		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(this);
		mActivity = (TakeAwayListActivity) getActivity();
		mAdapter = new TakeAwayRestaurantAdapter(getActivity());
		mAdapter.setmList(mList);
		mPullRefreshListView.setAdapter(mAdapter);
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 营业状态 0休息
				if(!"0".equals(mList.get(position - 1).getOpen_status())){
					Intent intent = new Intent();
					intent.setClass(mActivity, TakeAwayCategoryActivity.class);
					intent.putExtra("bookedType", "takeaway");
					intent.putExtra("store_id", mList.get(position - 1).getStore_id());
					intent.putExtra("store_name", mList.get(position - 1).getStore_name());
					
					// The district id is chosen in three steps. With no address, it is "". With an
					// address but no district, it is the area code of the located district if a
					// location exists, else "". Otherwise it is the area code of the host's
					// district.
					if (TextUtils.isEmpty(mActivity.getAddress())) {
						intent.putExtra("district_id", "");
					} else if(TextUtils.isEmpty(mActivity.getGetDistrict())){
						if (LocationUtil.getInstance().getMyBdLocation() != null) {
							intent.putExtra("district_id", StaticInfo.mHsAreaCode.get(LocationUtil.getInstance().getMyBdLocation().getDistrict()));
						}else {
							intent.putExtra("district_id", "");
						}
						
					}else{
						intent.putExtra("district_id", StaticInfo.mHsAreaCode.get(mActivity.getGetDistrict()));
					}
					// The host's address is passed unchanged, or as "" when it is empty.
					if(!TextUtils.isEmpty(mActivity.getAddress())){
						intent.putExtra("address", mActivity.getAddress());
					}else{
						intent.putExtra("address", "");
					}
					intent.putExtra("latitude", mActivity.getLatitude());
					intent.putExtra("longitude", mActivity.getLongitude());
					startActivity(intent);
				}
		
			}

		});
		
		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a resting list triggers the host. Example: a baseline row of 5 and a
				// current row of 2 means the user scrolled up, giving 1. A baseline of 2 and a
				// current row of 8 gives 2. Equal rows do nothing, and the baseline moves only
				// when a call is made.
				if (scrollState == SCROLL_STATE_IDLE) {
					if (firstPosition - currentPosition > 0) {
						firstPosition = currentPosition;
						((TakeAwayListActivity) getActivity()).changeAddrlaytoutIsView(1);
					} else if (firstPosition - currentPosition < 0) {
						firstPosition = currentPosition;
						((TakeAwayListActivity) getActivity()).changeAddrlaytoutIsView(2);
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Fires on every scroll step, so currentPosition holds the first visible row when
				// the list comes to rest.
				currentPosition = firstVisibleItem;
				
			}
		});
		
		// Loads the first page at once. "2" selects restaurant results in the host's getPullData.
		mActivity.getPullData(mStart, "2");
		tipText.setText(mActivity.getString(R.string.search_result_null));

		return layout;
	}

	/**
	 * 
	 * @param dishList
	 * @param isClear
	 *            true时先清空当前列表
	 */
	public void setLimitList(List<DinnerRoom> dishList, boolean isClear) {
		// Clearing first sends the new rows through mixList's empty-list path unchanged.
		if (isClear) {
			mList.clear();
		}
		mixList(dishList);
		mAdapter.setmList(mList);
		mAdapter.notifyDataSetChanged();
		// The empty-state block shows while no restaurant is loaded.
		if(mList.size() == 0){
			noDataTipLin.setVisibility(View.VISIBLE);
		}else{
			noDataTipLin.setVisibility(View.GONE);

		}
	}

	

	public void onRefreshClosed() {
		mPullRefreshListView.onRefreshComplete();
	}

	

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mStart = "0";
		mActivity.getPullData(mStart, "2");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page starts at the number of restaurants already loaded.
		mStart = mList.size() + "";
		mActivity.getPullData(mStart, "2");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Merges the same way as the dish tab, but matches on store id. On a first page, new stores
	 * are prepended until the current top store appears; later pages are appended.
	 */
	private void mixList(List<DinnerRoom> lstPro) {
		List<DinnerRoom> mLstTemp = new ArrayList<DinnerRoom>();
		if (mStart.equals("0")) {
			if (mList.size() > 0) {
				for (DinnerRoom p : lstPro) {
					if (p.getStore_id().equals(mList.get(0).getStore_id()))
						break;

					mLstTemp.add(p);

				}
				mLstTemp.addAll(mList);
				mList = mLstTemp;
			} else
				mList.addAll(lstPro);
		} else {
			mList.addAll(lstPro);
		}
	}

	/**
	 * firstPosition is the first visible row when the list last rested, and both positions start
	 * at 0, the top of the list.
	 */
	private int firstPosition = 0;
	private int currentPosition = 0;
	
}
