/*
 * Shows the dish results tab of TakeAwayListActivity, which is cast from getActivity(), so
 * attaching to any other activity fails. The fragment does not fetch data itself. It calls
 * getPullData(start, "1") on the host, and the host delivers results through setLimitList and ends
 * the spinner through onRefreshClosed. Tapping a dish opens CookDetailActivity with the dish, its
 * store and the host's delivery location.
 */
package com.melvelix.customer.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.CookDetailActivity;
import com.melvelix.customer.activity.TakeAwayListActivity;
import com.melvelix.customer.adapter.TakeAwayFoodAdapter;
import com.melvelix.customer.dto.dinner.Dish;
import com.melvelix.customer.model.StaticInfo;

import java.util.ArrayList;
import java.util.List;

public class TakeAwayFoodFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView mPullRefreshListView;
	private TakeAwayFoodAdapter mAdapter;
	/**
	 * The list the adapter displays. mixList can replace this reference, so every update passes it
	 * back to the adapter.
	 */
	public  List<Dish> limitList = new ArrayList<Dish>();
	private TakeAwayListActivity mActivity;
	/**
	 * The paging offset. "0" marks a pull-down reload, which makes mixList merge new dishes at the
	 * top.
	 */
	private String mStart = "0";

	private LinearLayout noDataTipLin;
	private TextView tipText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.good_shop_list_fragment, container, false);
		mPullRefreshListView = (PullToRefreshListView) layout.findViewById(R.id.pull_refresh_list);
		tipText = (TextView) layout.findViewById(R.id.textView1);
		noDataTipLin = (LinearLayout) layout.findViewById(R.id.blank);
		mActivity = (TakeAwayListActivity) getActivity();
		ImageView img = (ImageView) layout.findViewById(R.id.imageView1);
		img.setVisibility(View.GONE);

		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(this);
		mAdapter = new TakeAwayFoodAdapter(mActivity);
		mAdapter.setmList(limitList);
		mPullRefreshListView.setAdapter(mAdapter);
		initPullListViewClick();
		// Requests the first page as soon as the view exists. "1" selects dish results in the
		// host's getPullData.
		mActivity.getPullData(mStart, "1");
		tipText.setText(mActivity.getString(R.string.search_result_null));

		return layout;
	}

	/**
	 * 
	 * @param dishList
	 * @param isFoodReload
	 *            true时先清空当前列表
	 */
	public void setLimitList(List<Dish> dishList, boolean isFoodReload) {
		// Clearing first also takes mixList's empty-list path, so the new dishes are added in
		// their received order.
		if (isFoodReload) {
			limitList.clear();
		}

		mixList(dishList);

		mAdapter.setmList(limitList);
		mAdapter.notifyDataSetChanged();
		// The empty-state block stays visible while no dish is loaded.
		if (limitList.size() == 0) {
			noDataTipLin.setVisibility(View.VISIBLE);
		} else {
			noDataTipLin.setVisibility(View.GONE);

		}
	}

	public void onRefreshClosed() {
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		activity.onAttachedToWindow();
	}

	public void refreshListUI(Dish dish, int position) {
		// Uses position directly as a limitList index and copies only the cart count from the
		// given dish.
		limitList.get(position).setCart_count(dish.getCart_count());
		mAdapter.setmList(limitList);
		mAdapter.notifyDataSetChanged();
	}

	private void initPullListViewClick() {

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();

				intent.setClass(mActivity, CookDetailActivity.class);
				intent.putExtra("bookedType", "takeaway");
				// Click positions are one higher than list indices, so position 1 opens limitList
				// index 0.
				intent.putExtra("product_id", limitList.get(position - 1).getProduct_id());

				intent.putExtra("store_id", limitList.get(position - 1).getStore_id());
				intent.putExtra("store_name", limitList.get(position - 1).getStore_name());
				// An empty district sends ""; otherwise the district name is looked up in
				// StaticInfo.mHsAreaCode.
				if (TextUtils.isEmpty(mActivity.getGetDistrict())) {
					intent.putExtra("district_id", "");
				} else {
					intent.putExtra("district_id", StaticInfo.mHsAreaCode.get(mActivity.getGetDistrict()));
				}
				if (!TextUtils.isEmpty(mActivity.getGetProvinceAndCity())) {
					// 省 市 区 街道
					String mDeliveryAddress = mActivity.getGetProvinceAndCity() + mActivity.getGetDistrict() + mActivity.getGetStreet();
					intent.putExtra("address", mDeliveryAddress);

				} else {
					intent.putExtra("address", "");
				}
				intent.putExtra("latitude", mActivity.getLatitude());
				intent.putExtra("longitude", mActivity.getLongitude());

				// Launches the detail screen with request code 1020.
				startActivityForResult(intent, 1020);
			}

		});

	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mStart = "0";
		mActivity.getPullData(mStart, "1");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page starts at the current count. For example, 10 loaded dishes request from
		// "10".
		mStart = limitList.size() + "";
		mActivity.getPullData(mStart, "1");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * When a first page arrives and the list already has dishes, new dishes are prepended until
	 * the current top product id appears. Example: old [C, D] and new [A, B, C, D] gives [A, B, C,
	 * D]. If the top id never appears, all new items go in front, so new [X, Y] and old [C, D]
	 * gives [X, Y, C, D]. Later pages are appended.
	 */
	private void mixList(List<Dish> lstPro) {
		List<Dish> mLstTemp = new ArrayList<Dish>();
		if (mStart.equals("0")) {
			if (limitList.size() > 0) {
				for (Dish p : lstPro) {
					if (p.getProduct_id().equals(limitList.get(0).getProduct_id())) {
						break;
					}

					mLstTemp.add(p);

				}
				mLstTemp.addAll(limitList);
				limitList = mLstTemp;
			} else
				limitList.addAll(lstPro);
		} else {
			limitList.addAll(lstPro);
		}
	}

}
