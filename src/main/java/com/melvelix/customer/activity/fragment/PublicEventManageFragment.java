/*
 * Shows one of two event lists in a pull-to-refresh list for the host PublicEventManageActivity,
 * chosen by the position passed to the constructor. Position 0 holds MyCreateEvent rows and
 * position 1 holds EventItem rows. Pages are requested from the host's getTabOneData or
 * getTabTwoData with a start and a limit, and replies come back through setListData, which casts
 * the raw list according to position. Tab 0 replaces its rows on every reply, while tab 1 replaces
 * them on pull-down and appends otherwise. Before each pull-up the current row count is recorded;
 * if a reply leaves the count unchanged, pull-up is switched off. Tapping a row opens the event
 * detail screen.
 */
package com.melvelix.customer.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.PublicEventManageActivity;
import com.melvelix.customer.activity.PublicEventManageDetailActivity;
import com.melvelix.customer.adapter.PublicEventReleaseAdapter;
import com.melvelix.customer.dto.event.EventItem;
import com.melvelix.customer.dto.ticket.MyCreateEvent;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;

import java.util.LinkedList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PublicEventManageFragment extends Fragment implements
         PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

	private PullToRefreshListView mPullToRefreshListView;
	private ListView favoriteListView;
	private String token;
	/**
	 * Rows for tab 0, and the list the tab 0 adapter wraps. It stays null until the first
	 * setListData for that tab.
	 */
	private LinkedList<MyCreateEvent> favoriteProductList;
	/**
	 * Rows for tab 1, built the same way as the tab 0 list.
	 */
	private LinkedList<EventItem> favoriteShopList;
	/**
	 * Paging state is kept separately for tab 0 (events I organise) and tab 1 (events I joined).
	 * Pull mode 1 means pull-down and 2 means pull-up, as read in setListData.
	 */
	private int startTabOne = 0;
	private int limitTabOne = 10;
	private int pullModeTabOne = 0;

	private int startTabTwo = 0;
	private int limitTabTwo = 10;
	private int pullModeTabTwo = 0;
	private PublicEventReleaseAdapter productAdapter;
	private PublicEventReleaseAdapter shopAdapter;
	/**
	 * Row count recorded just before a pull-up and compared with the size after the reply.
	 * Pull-down sets it back to 0.
	 */
	private int productEndCount = 0;
	private int shopEndCount = 0;
	/**
	 * 0 selects the organised-events branch of setListData and 1 the joined-events branch; any
	 * other value only resets the pull mode.
	 */
	private int position;

	/**
	 * position is only ever set here and is never read from fragment arguments.
	 */
	public PublicEventManageFragment(int position) {
		this.position=position;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.my_favorite_layout, container, false);

		token = CommonUtils.getSharePrefs("token", "",
				getActivity());

		mPullToRefreshListView = (PullToRefreshListView) v
				.findViewById(R.id.my_favorite_layout_list);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnItemClickListener(this);
		favoriteListView = mPullToRefreshListView.getRefreshableView();
		// Gives the ListView an adapter with no list before any data arrives. setListData swaps in
		// the adapter for this tab's own list.
		favoriteListView.setAdapter(new PublicEventReleaseAdapter(getActivity(), null));
		// The first tab asks for its page once its list exists; the second loads when first selected.
		if (position == 0) {
			((PublicEventManageActivity) getActivity()).getTabOneData(startTabOne, limitTabOne);
		}
		System.out.println("I am onCreateView");
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), PublicEventManageDetailActivity.class);
		// 列表有一个头部行，所以减1
		intent.putExtra("activity_id", position == 0 ? favoriteProductList.get(p - 1).getActivity_id()
				: favoriteShopList.get(p - 1).getId());
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down restarts paging from 0 and clears the recorded count, so the next reply is not
		// treated as the end of the data.
		if (position == 0) {
			pullModeTabOne = 1;
			startTabOne = 0;
			productEndCount = 0;
			((PublicEventManageActivity) getActivity()).getTabOneData(startTabOne, limitTabOne);
		} else {
			pullModeTabTwo = 1;
			startTabTwo = 0;
			shopEndCount = 0;
			((PublicEventManageActivity) getActivity()).getTabTwoData(startTabTwo, limitTabTwo);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (position == 0) {
			pullModeTabOne = 2;
			startTabOne += limitTabOne;
			// Records the row count before requesting, or 0 if no list exists yet. With 12 rows,
			// productEndCount becomes 12.
			productEndCount = null == favoriteProductList ? 0 : favoriteProductList.size();
			((PublicEventManageActivity) getActivity()).getTabOneData(startTabOne, limitTabOne);
		} else {
			pullModeTabTwo = 2;
			startTabTwo += limitTabTwo;
			shopEndCount = null == favoriteShopList ? 0 : favoriteShopList.size();
			((PublicEventManageActivity) getActivity()).getTabTwoData(startTabTwo, limitTabTwo);
		}
	}

	@SuppressWarnings("unchecked")
	public void setListData(List list) {
		// Both pull directions are turned back on before the branch; each branch then decides
		// again whether pull-up stays enabled.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		if (position==0) {
			List<MyCreateEvent> favoriteProducts = (List<MyCreateEvent>) list;

			// 每次返回的都是全部活动（不分页），所以总是替换
			cleanLinkedList(favoriteProductList);
			if (null == favoriteProductList) {
				favoriteProductList = new LinkedList<MyCreateEvent>();
			}
			if (null != favoriteProducts && !favoriteProducts.isEmpty()) {
				favoriteProductList.addAll(favoriteProducts);
			}
			if (null == productAdapter) {
				productAdapter = new PublicEventReleaseAdapter(getActivity(), favoriteProductList);
			}
			// The adapter is created once over favoriteProductList, so clearing and refilling that
			// list in place keeps it pointing at the current rows.
			favoriteListView.setAdapter(productAdapter);
			productAdapter.notifyDataSetChanged();
			// After pull-ups startTabOne keeps growing even though tab 0 replaces all its rows, so
			// the selection follows the paging offset rather than the list size.
			favoriteListView.setSelection(startTabOne);
			mPullToRefreshListView.onRefreshComplete();
			// 2: pull up to load more
			if (pullModeTabOne == 2
					&& favoriteProductList.size() == productEndCount) {
				System.out.println("favoriteProductList.size() == productEndCount ");
				// Because tab 0 replaces its rows, a pull-up reply with the same 12 events ends
				// with a size of 12. That equals productEndCount, so the toast appears and only
				// pull-from-start remains.
				AppUtil.showToast(getActivity(),
						getResources().getString(R.string.store_up_noMore));
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}
		if (1==position) {
			List<EventItem> favoriteShops = (List<EventItem>) list;

			// Only a pull-down clears the list. The first load (mode 0) and pull-ups (mode 2)
			// append to the rows already there.
			if (1 == pullModeTabTwo) {
				cleanLinkedList(favoriteShopList);
			}
			if (null == favoriteShopList) {
				favoriteShopList = new LinkedList<EventItem>();
			}
			if (null != favoriteShops && !favoriteShops.isEmpty()) {
				favoriteShopList.addAll(favoriteShops);
			}
			if (null == shopAdapter) {
				shopAdapter = new PublicEventReleaseAdapter(getActivity(), favoriteShopList);
			}
			favoriteListView.setAdapter(shopAdapter);
			shopAdapter.notifyDataSetChanged();
			favoriteListView.setSelection(startTabTwo);
			mPullToRefreshListView.onRefreshComplete();
			if (pullModeTabTwo == 2
					&& favoriteShopList.size() == shopEndCount) {
				System.out.println("favoriteShopList.size() == shopEndCount");
				// For tab 1, with 20 rows shopEndCount is 20. An empty pull-up page keeps the size
				// at 20, so the two are equal and pull-up is switched off until the next reply
				// turns it back on.
				AppUtil.showToast(getActivity(),
						getResources().getString(R.string.store_up_noMore));
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}
	}

	/**
	 * Raw type lets both event lists share this helper. Null or empty lists are left alone.
	 */
	private void cleanLinkedList(LinkedList linkedList) {
		if (null != linkedList && !linkedList.isEmpty()) {
			linkedList.clear();
		}
	}

	public void refreshAnimation() {
		// Starts the list's refresh indicator from code; the rows and the paging state are not
		// changed.
		mPullToRefreshListView.setRefreshing(true);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // onPause passes the same page name, so the statistics service can pair each start with
	    // its end.
	    StatService.onPageStart(getActivity(), "\u6211\u7684\u6536\u85cf");
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    StatService.onPageEnd(getActivity(), "\u6211\u7684\u6536\u85cf");
	}

}
