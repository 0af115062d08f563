/*
 * Shows one status tab of the user's orders in a pull-to-refresh list and pages through them with
 * the order service. The "index" argument picks the status filter that getSpecTypeOrderList sends.
 * Replies are not read here; they must be passed to showOrderList, which reads the start and
 * pullMode values left by the last resume or pull callback. Resume or pull-down sets start to 0
 * and mode 1, so rows are replaced. Pull-up moves start on by limit and sets mode 2, so rows are
 * appended. Tapping a row opens a detail screen chosen by the order's type code.
 */
package com.melvelix.customer.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.BookDinnerOrderDetailActivity;
import com.melvelix.customer.activity.OrderDetailActivity;
import com.melvelix.customer.activity.OrderNewListActivity;
import com.melvelix.customer.activity.TakeAwayOrderDetailActivity;
import com.melvelix.customer.adapter.OrderListAdapter;
import com.melvelix.customer.dto.order.order.Order;
import com.melvelix.customer.dto.order.order.OrderItem;
import com.melvelix.customer.service.IOrderService;
import com.melvelix.customer.service.impl.OrderServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;

import java.util.LinkedList;

public class OrderContentListFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Tab index from the "index" argument. Values 0 to 4 each map to one status filter in
	 * getSpecTypeOrderList, and any other value sends no request.
	 */
	private int position = 0;
	private String token;
	/**
	 * Offset of the first order in the next request. Each pull-up adds limit, so after two
	 * pull-ups it is 20. Pull-down and resume set it back to 0.
	 */
	private int start = 0;
	private int limit = 10;
	private ListView orderItemList;
	private IOrderService orderService;
	private OrderNewListActivity mActivity;
	private OrderListAdapter adapter;
	private LinkedList<OrderItem> mListItems;
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Set to 1 by resume and pull-down, which replace rows, and to 2 by pull-up, which appends. It
	 * stays 0 until one of these runs.
	 */
	public int pullMode = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.good_shop_list_fragment,
				container, false);

		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// orderItemList is only assigned in showOrderList, so this lookup depends on a
				// reply having been shown first.
				OrderItem oi = (OrderItem) orderItemList.getAdapter().getItem(
						position);
				Intent intent = new Intent();
				intent.putExtra("orderId", oi.getOrder_id());
				intent.putExtra("orderNum", oi.getOrder_no());
				intent.putExtra("statusId", oi.getOrder_status_id());
				intent.putExtra("totals", oi.getTotal());
				// "restaurant" and "takeaway" each have their own detail screen. Any other code,
				// including null, falls through to OrderDetailActivity because the literal's
				// equals returns false.
				if ("restaurant".equals(oi.getOrder_type_code())) {
					intent.setClass(mActivity, BookDinnerOrderDetailActivity.class);
				} else if ("takeaway".equals(oi.getOrder_type_code())) {
					intent.setClass(mActivity, TakeAwayOrderDetailActivity.class);
				} else {
					intent.setClass(mActivity, OrderDetailActivity.class);
				}
				intent.putExtra("order_type", oi.getOrder_type_code());
				// No result is read back, but the return still reaches onResume, which reloads the
				// first page.
				startActivityForResult(intent, 0);
			}
		};
		// mActivity is set in onAttach, which runs before onCreateView, so the service and the
		// token lookup get a non-null context.
		orderService = new OrderServiceImpl(mActivity);
		token = CommonUtils.getSharePrefs("token", "", mActivity);

		mPullToRefreshListView = (PullToRefreshListView) layout
				.findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(this);

		Bundle arg = getArguments();
		// getArguments must be non-null. If "index" is missing, getInt returns 0 and the first
		// status tab is used.
		position = arg.getInt("index");
		mPullToRefreshListView.setOnItemClickListener(itemClickListener);
		return layout;
	}

	@Override
	public void onResume() {

		super.onResume();

		// Requests the first page again on every resume, including the return from
		// OrderDetailActivity, and replaces the rows as a pull-down does.
		pullMode = 1;
		start = 0;
		getSpecTypeOrderList(position);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (OrderNewListActivity) activity;
	}

	public void getSpecTypeOrderList(int po) {
		// Tabs 0 to 4 send the status strings "0", "1", "2", "9" and "11". The empty fourth
		// argument is passed the same way for every tab.
		if (po == 0) {
			orderService.getOrderList(token, start, limit, "", "0");
		} else if (po == 1) {
			orderService.getOrderList(token, start, limit, "", "1");
		} else if (po == 2) {
			orderService.getOrderList(token, start, limit, "", "2");
		} else if (po == 3) {
			orderService.getOrderList(token, start, limit, "", "9");
		} else if (po == 4) {
			orderService.getOrderList(token, start, limit, "", "11");
		}
	}

	/**
	 * The adapter is built once over mListItems, so later replies change that same list in place
	 * and notifyDataSetChanged makes them visible. A null or empty order_list adds no rows, but
	 * the list is still redrawn and the refresh indicator still stops.
	 */
	public void showOrderList(Order order) {
		// 1: pull down to refresh
		if (1 == pullMode) {
			cleanLinkedList();
		}
		if (null == mListItems) {
			mListItems = new LinkedList<OrderItem>();
		}
		if (null != order.getOrder_list() && !order.getOrder_list().isEmpty()) {
			mListItems.addAll(order.getOrder_list());
		}
		if (null == adapter) {
			adapter = new OrderListAdapter(mActivity, mListItems);
		}
		if (null == orderItemList) {
			orderItemList = mPullToRefreshListView.getRefreshableView();
		}
		orderItemList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Scrolls to the first row of the new page. For example, after one pull-up start is 10, so
		// row 10 is selected. After a refresh start is 0, so the list goes to the top.
		orderItemList.setSelection(start);
		mPullToRefreshListView.onRefreshComplete();
		// 2: pull up to load more
		if (2 == pullMode
				&& mListItems.size() == Integer.parseInt(order.getOrder_count())) {
			// Reached only on a pull-up when the row count equals order_count parsed as an int,
			// which throws if it is not numeric. With order_count "23", pages of 10, 10 and 3
			// reach 23, so pull-up is switched off. Any other reply turns both directions back on.
			AppUtil.showToast(mActivity, getResources().getString(
					R.string.order_noMoreData));
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}

	}

	/**
	 * The list is cleared in place rather than replaced, so the adapter that holds it keeps
	 * showing the current rows.
	 */
	private void cleanLinkedList() {
		if (null != mListItems && !mListItems.isEmpty()) {
			mListItems.clear();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullMode = 1;
		start = 0;
		getSpecTypeOrderList(position);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pullMode = 2;
		// Advances by one page, so start goes 0, 10, 20 while limit stays 10.
		start += limit;
		getSpecTypeOrderList(position);
	}

	/**
	 * Stops the refresh indicator without touching rows, start or pullMode.
	 */
	public void pullToRefreshClose() {
		mPullToRefreshListView.onRefreshComplete();
	}
}
