/*
 * Shows a paged, pull-to-refresh list of one store's dishes in one category, and keeps each dish's
 * cart count in step with the server. Both pull directions call productsearch with a start offset
 * and a page size of 10. The dish-list replies reach onSuccess, which uses mixList to replace or
 * extend the list and then refreshes the adapter. When a cart quantity changes,
 * onBookedCountUpdate queues the row position and sends an update. Each update reply takes one
 * queued position, in FIFO order, whether it succeeds or fails. The arguments bundle must hold
 * "category", "flag" and "store_id" before onCreateView runs.
 */
package com.melvelix.customer.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.CookCategoryActivity;
import com.melvelix.customer.activity.LoginActivity;
import com.melvelix.customer.activity.TakeAwayCategoryActivity;
import com.melvelix.customer.adapter.CookCategoryListAdapter;
import com.melvelix.customer.dto.category.Category;
import com.melvelix.customer.dto.category.DishCategory;
import com.melvelix.customer.dto.dinner.DinnerRoom;
import com.melvelix.customer.dto.dinner.Dish;
import com.melvelix.customer.dto.dinner.cart.BookingCartAddResult;
import com.melvelix.customer.service.IOnHandleBookedDish;
import com.melvelix.customer.service.ITakeAwayCartService;
import com.melvelix.customer.service.ITakeAwayService;
import com.melvelix.customer.service.impl.TakeAwayCartServiceImpl;
import com.melvelix.customer.service.impl.TakeAwayServiceImpl;
import com.melvelix.customer.util.AppUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 外卖列表
 * 
 * */
public class TakeAwayCategoryPageFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>, IOnHandleBookedDish, CookCategoryActivity.OnRefreshCookList{
	
	private PullToRefreshListView pullToRefreshListView;
	private CookCategoryListAdapter adapter;
	
	/**
	 * The adapter's backing list. mixList can swap this reference for the reply's list, so each
	 * caller passes it back to the adapter with setDishesList.
	 */
	private List<Dish> list = new ArrayList<Dish>();
	
	private Category category;

	public String bookedType;
	
	/**
	 * The row of the latest update request, used only when an update reply finds the pending queue
	 * empty.
	 */
	private int mCurUpdatePosition;
	/**
	 * One entry is added per update request sent, and the oldest entry is removed per update
	 * reply. This is how replies are matched to rows when several quantity changes are in flight.
	 */
	private final LinkedList<Integer> mPendingPositions = new LinkedList<Integer>();
	private DishCategory mCategory;
	private BookingCartAddResult mAddResult;
	private ITakeAwayCartService mService;
	
	private ITakeAwayService mTakeService;
	/**
	 * The paging offset as a string. "0" marks a first-page load, which makes mixList replace the
	 * list rather than append to it.
	 */
	private String mStart = "0";
	private String mStoreId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View categoryPage = inflater.inflate(R.layout.cook_category_page_item, null);
		pullToRefreshListView = (PullToRefreshListView) categoryPage.findViewById(R.id.cook_category_page_item_pulltorefresh);
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// getArguments() must not be null here. "category" may be missing, and the refresh
		// handlers then send a null category id.
		category = (Category) getArguments().getSerializable("category");
		bookedType = getArguments().getString("flag");
		mStoreId = getArguments().getString("store_id");
		mService = new TakeAwayCartServiceImpl(getActivity());
		mTakeService = new TakeAwayServiceImpl(getActivity());
		initView();
		return categoryPage;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		activity.onAttachedToWindow();
	}

	private void initView(){
		// The adapter reports quantity changes back through onBookedCountUpdate because this
		// fragment registers itself as its handler.
		adapter = new CookCategoryListAdapter(getActivity(), list);
		adapter.setOnHandleBooKedDish(this);
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mStart = "0";
		// A missing category sends a null category id instead of failing.
		String cateid = category == null ? null : category.getCategory_id();
		mTakeService.productsearch(null, mStoreId, cateid, mStart, "10", null);	
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page starts after the rows already loaded. For example, with 20 dishes loaded,
		// the request asks for 10 dishes from offset "20".
		mStart = list.size() + "";
		String cateid = category == null ? null : category.getCategory_id();
		mTakeService.productsearch(null, mStoreId, cateid, mStart, "10", null);	
	}

	@Override
	public void onBookedCountUpdate(Activity mActivity, Dish dish, int position, int parent_p) {
		// When login is needed, the login screen opens, nothing is queued and no update is sent.
		if(AppUtil.needLogin(mActivity)){
			Intent intent = new Intent();
			intent.setClass(mActivity, LoginActivity.class);
			startActivity(intent);
		}else{
			// The position is queued before the request goes out, so the reply always has an entry
			// to take.
			mPendingPositions.add(position);
			mService.update(null, dish.getProduct_id(), dish.getTem_count());
			// onSuccess takes the oldest queued position to find the dish that each "update" reply belongs to.
			mCurUpdatePosition = position;
		}
	}

	@Override
	public void OnRefreshBookedCook(int position, String flag, Dish dish) {
	}
	
	@Override
	public void onReresh(String flag) {
		// Builds a new adapter around the current list and registers this fragment as its handler
		// again.
		adapter = new CookCategoryListAdapter(getActivity(), list);
		adapter.setOnHandleBooKedDish(this);
		pullToRefreshListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	

	@Override
	public void onBookedDinnerCountUpdate(Activity mActivity, DinnerRoom room,
			int position) {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	public void onSuccess(Object data, String fucName) {
		Log.d("ccc", "frag onSuccess!");
		// Stops the refresh indicator on every reply, including one with null data.
		pullToRefreshListView.onRefreshComplete();
		if(data == null){
			return ;
		}
		if(fucName.equals("update")){
			mAddResult = (BookingCartAddResult) data;
			// Example: quantity changes on rows 3 and then 5 queue [3, 5]. The first update reply
			// applies to row 3 and the second to row 5.
			Integer pending = mPendingPositions.poll();
			if (pending != null) {
				mCurUpdatePosition = pending;
			}
			Dish dish = list.get(mCurUpdatePosition);
			// tem_count holds the quantity that was sent, so a successful reply confirms it as the
			// cart count.
			dish.setCart_count(dish.getTem_count());
			
			int bookCount1,bookCount;
			// A null quantity counts as 0. A non-numeric one makes parseInt throw
			// NumberFormatException.
			if(mAddResult.getCw_qty() == null){
				bookCount1 = 0;
			}else{
				bookCount1 = Integer.parseInt(mAddResult.getCw_qty());
			}
			if(mAddResult.getCp_qty() == null){
				bookCount = 0;
			}else{
				bookCount = Integer.parseInt(mAddResult.getCp_qty());
			}	
			// The host is matched by simple class name, and only these two activities receive the
			// total. Example: Cw_qty "2" and Cp_qty "3" send "5".
			if(getActivity().getClass().getSimpleName().equals(CookCategoryActivity.class.getSimpleName())){
				((CookCategoryActivity) getActivity()).updateBookedDishes(bookCount1 + bookCount + "");
			}else if(getActivity().getClass().getSimpleName().equals(TakeAwayCategoryActivity.class.getSimpleName())){
				((TakeAwayCategoryActivity) getActivity()).updateBookedDishes(bookCount1 + bookCount + "");
			}
			adapter.setDishesList(list);
			adapter.notifyDataSetChanged();
		} else if(fucName.equals("dinnerCategoryList") || fucName.equals("productsearch")){
			// Both list-style replies carry a DishCategory whose products are merged into the
			// list.
			mCategory = (DishCategory) data;
			mixList(mCategory.getProducts());
			adapter.setDishesList(list);
			adapter.notifyDataSetChanged();
		}
	}

	public void onFailure(String errCode, String errText, String fucName) {
		if ("update".equals(fucName)) {
			// Dropping the oldest position on failure keeps later update replies matched to their
			// own rows.
			mPendingPositions.poll();
		}
		// Unlike onSuccess, this method tolerates a list view that has not been created yet.
		if (pullToRefreshListView != null) {
			pullToRefreshListView.onRefreshComplete();
		} 
	}

	public void onRequestStart() {
	}
	
	/**
	 * On a first page, the list field takes the reply's list object itself. On later pages, the
	 * reply's dishes are appended to the existing list.
	 */
	private void mixList(List<Dish> lstPro) {
		if (mStart.equals("0")) {
			list = lstPro;
		} else {
			list.addAll(lstPro);
		}
	}

}
