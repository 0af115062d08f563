/*
 * Shows one dish category as a pull-to-refresh list that loads dishes in pages of ten and lets the
 * user change how many of a dish are booked. The fragment arguments supply the category, store,
 * date, count, a flag and the store name. Pulls ask the dinner service for a page starting at
 * mStart, and onSuccess, called with the request name, merges the reply into list through mixList.
 * Count changes from the adapter go to the cart service's update, and their positions wait in a
 * queue until onSuccess or onFailure is called for "update"; a success copies the temporary count
 * into the cart count and sends the cw plus cp total to the host activity.
 */
package com.melvelix.customer.activity.fragment;

import android.app.Activity;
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
import com.melvelix.customer.activity.TakeAwayCategoryActivity;
import com.melvelix.customer.adapter.CookCategoryListAdapter;
import com.melvelix.customer.dto.category.Category;
import com.melvelix.customer.dto.category.DishCategory;
import com.melvelix.customer.dto.dinner.DinnerRoom;
import com.melvelix.customer.dto.dinner.Dish;
import com.melvelix.customer.dto.dinner.cart.BookingCartAddResult;
import com.melvelix.customer.service.IBookCartService;
import com.melvelix.customer.service.IBookDinnerService;
import com.melvelix.customer.service.IOnHandleBookedDish;
import com.melvelix.customer.service.impl.BookDinnerServiceImpl;
import com.melvelix.customer.service.impl.BookingCartServiceImpl;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("deprecation")
public class CookCategoryPageFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, IOnHandleBookedDish, CookCategoryActivity.OnRefreshCookList {
	private PullToRefreshListView pullToRefreshListView;
	private CookCategoryListAdapter adapter;
	private String storeName;
	private List<Dish> list = new ArrayList<Dish>();
	private DishCategory mCategory;
	/**
	 * Start offset sent with each page request; "0" means the first page, and mixList reads it to
	 * choose between replacing and appending.
	 */
	private String mStart = "0";
	private Category category;
	/**
	 * The dish that an "update" reply belongs to; each reply takes the oldest queued position.
	 */
	private int mCurUpdatePosition;
	/**
	 * Positions of count updates that have been sent but not yet answered, oldest first; each
	 * "update" reply or failure polls one, so replies are matched to requests in the order they
	 * were sent.
	 */
	private final LinkedList<Integer> mPendingPositions = new LinkedList<Integer>();
	
	private IBookCartService mService;
	private IBookDinnerService mBookService;
	private BookingCartAddResult mAddResult;
	private String mStoreId,useDate,useNum;
	public String bookedType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View categoryPage = inflater.inflate(R.layout.cook_category_page_item,
				null);
		pullToRefreshListView = (PullToRefreshListView) categoryPage
				.findViewById(R.id.cook_category_page_item_pulltorefresh);
		pullToRefreshListView.setOnRefreshListener(this);
		// BOTH enables pull-down, which reloads from offset 0, and pull-up, which loads the next
		// page.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The arguments Bundle must be set before the view is created, or these reads throw a
		// NullPointerException; a missing "category" leaves category null, and requests are then
		// sent with a null category id.
		category = (Category) this.getArguments().getSerializable("category");
		bookedType = this.getArguments().getString("flag");
		mStoreId = this.getArguments().getString("store_id");
		useDate = this.getArguments().getString("use_date");
		useNum = this.getArguments().getString("use_num");
		storeName = this.getArguments().getString("store_name");
		mService = new BookingCartServiceImpl(getActivity());
	    mBookService = new BookDinnerServiceImpl(getActivity());
		initView();
		return categoryPage;

	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		activity.onAttachedToWindow();
	}
	
	private void initView() {
		adapter = new CookCategoryListAdapter(getActivity(), list);
		adapter.setOnHandleBooKedDish(this);
		pullToRefreshListView.setAdapter(adapter);

		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
					long arg3) {
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to "0" makes mixList replace the list with the reply instead of appending to
		// it.
		mStart = "0";
		String mCategoryId = category == null ? null : category
				.getCategory_id();
		// Asks for 10 items; the reply comes back through onSuccess under the name
		// "dinnerCategoryList".
		mBookService.dinnerCategoryList(null, mStoreId, mCategoryId, mStart, "10",
				null);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The offset is the number of dishes already loaded, so with 20 dishes shown the next page
		// starts at 20 and mixList appends it.
		mStart = "" + list.size();
		String mCategoryId = category == null ? null : category
				.getCategory_id();

		mBookService.dinnerCategoryList(null, mStoreId, mCategoryId, mStart, "10",
				null);
	}

	@Override
	public void onBookedCountUpdate(Activity mActivity, final Dish dish,
			int position, final int pos) {
			String dinnerRoomId = null;
			// The position is queued before the request goes out, so the matching reply can find
			// it; the dinner room id passed here is always null.
			mPendingPositions.add(position);
			mService.update(dinnerRoomId, dish.getProduct_id(),
					dish.getTem_count());

			mCurUpdatePosition = position;

	}

	@Override
	public void onReresh(String flag) {
		// Builds a fresh adapter over the current list and binds it, so every row is redrawn from
		// list.
		adapter = new CookCategoryListAdapter(getActivity(), list);
		adapter.setOnHandleBooKedDish(this);
		pullToRefreshListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), "菜品分类");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), "菜品分类");
	}
	
	public void onSuccess(Object data, String fucName) {
		Log.d("ccc", "frag onSuccess!");
		// Ends the refresh indicator for every reply, including count updates.
		pullToRefreshListView.onRefreshComplete();
		if (data != null) {
			if (fucName.equals("update")) {
				mAddResult = (BookingCartAddResult) data;
				// Takes the position queued with the oldest update; if the queue is empty,
				// mCurUpdatePosition keeps the value set by the last onBookedCountUpdate.
				Integer pending = mPendingPositions.poll();
				if (pending != null) {
					mCurUpdatePosition = pending;
				}
				final Dish dish = list.get(mCurUpdatePosition);
				dish.setCart_count(dish.getTem_count());
				// A null quantity counts as zero, and a non-null one must parse as an integer or
				// parseInt throws; for example cw "2" and cp null send "2" to the host.
				int cwCount = 0, cpCount = 0;
				if(mAddResult.getCw_qty() == null)
					cwCount = 0;
				else cwCount = Integer.parseInt(mAddResult.getCw_qty());
				
				if(mAddResult.getCp_qty() == null)
					cpCount = 0;
				else cpCount = Integer.parseInt(mAddResult.getCp_qty());
				// The host is chosen by comparing simple class names; any other host activity gets
				// no booked-count update.
				if(getActivity().getClass().getSimpleName().equals(CookCategoryActivity.class.getSimpleName())){
					//更新桌号页面已点
					((CookCategoryActivity)getActivity()).updateBookedDishes(""+(cwCount + cpCount));
				}else if(getActivity().getClass().getSimpleName().equals(TakeAwayCategoryActivity.class.getSimpleName())){
					//更新外卖页面已点
					((TakeAwayCategoryActivity)getActivity()).updateBookedDishes(""+(cwCount + cpCount));
				}
				adapter.setDishesList(list);
				adapter.notifyDataSetChanged();
			}else if (fucName.equals("dinnerCategoryList")) {
				// Category pages and search results are merged the same way; which one to replace
				// or append still depends on mStart.
				mCategory = (DishCategory) data;
				mixList(mCategory.getProducts());
				adapter.setDishesList(list);
				adapter.notifyDataSetChanged();
			}else if(fucName.equals("productsearch")) {
				mCategory = (DishCategory) data;
				mixList(mCategory.getProducts());
				
				adapter.setDishesList(list);
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void onFailure(String errCode, String errText, String fucName) {
		if ("update".equals(fucName)) {
			// Removing the failed update's position keeps later replies matched to the right
			// dishes.
			mPendingPositions.poll();
		}
		pullToRefreshListView.onRefreshComplete();
	}

	public void onRequestStart() {

	}

	/**
	 * Replaces the list when loading from the start, otherwise appends to it.
	 */
	private void mixList(List<Dish> lstPro) {
		// On the first page the field takes the reply's list object itself, and on later pages the
		// reply's items are added to the current list.
		if (mStart.equals("0"))
			list = lstPro;
		else
			list.addAll(lstPro);
	}

	@Override
	public void OnRefreshBookedCook(int position, String flag, Dish dish) {

	}

	@Override
	public void onBookedDinnerCountUpdate(Activity mActivity,
			DinnerRoom dinnerRoom, int position) {
        
	}

}
