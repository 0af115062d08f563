/*
 * Shows the booking cart for one store, with a list of dishes and a list of dining seats, and
 * reports the booked count back when it closes. onCreate calls init(), which creates the service,
 * and then fires the "content" and "cartSum" requests. Every reply comes back through onSuccess,
 * which branches on the request name. Row edits in the adapters call back through
 * IOnHandleBookedDish, which saves the row index and sends an "update" request. When the update
 * returns, the saved index tells onSuccess which row to change. The total shown is then recomputed
 * from prices times quantities.
 */
package com.melvelix.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.BookedCookListAdapter;
import com.melvelix.customer.adapter.BookedListDinnerAdapter;
import com.melvelix.customer.dto.dinner.DinnerRoom;
import com.melvelix.customer.dto.dinner.Dish;
import com.melvelix.customer.dto.dinner.cart.BookedCheckOrder;
import com.melvelix.customer.dto.dinner.cart.BookedInfo;
import com.melvelix.customer.dto.dinner.cart.BookedList;
import com.melvelix.customer.dto.dinner.cart.BookingCartAddResult;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IBookCartService;
import com.melvelix.customer.service.IOnHandleBookedDish;
import com.melvelix.customer.service.impl.BookingCartServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class description: 预约购物车界面
 * 
 */
public class BookedCookListActivity extends BaseActivity implements
		IAppCallBack, IOnHandleBookedDish {

	private ListView mLvDishes, mLvDinner;
	private TextView mSubmit, mTvTotalPrice, mTvTotalCount;
	private BookedCookListAdapter adapter;
	private BookedListDinnerAdapter mAdapterDinner;
	/**
	 * Dish rows shown by adapter; replaced by the list from each "content" reply.
	 */
	private List<Dish> getDishList = new ArrayList<Dish>();
	/**
	 * Dining-seat rows shown by mAdapterDinner; also replaced on each "content" reply.
	 */
	private List<DinnerRoom> mLstDinner = new ArrayList<DinnerRoom>();
	private IBookCartService mService;
	/**
	 * Row indexes saved when an update is sent and read when its reply arrives; addPosition 0
	 * means the seat list is meant and 1 the dish list. A second update sent before the first
	 * reply returns overwrites them.
	 */
	private int mCurPosition, mCurDinnerPosition, addPosition;
	private String mStoreId, mUseDate, mUseNum;
	/**
	 * Count handed back to the caller in finish(); it stays null until a "cartSum" or "update"
	 * reply has arrived.
	 */
	private String mTotalCount;
	private ImageView mImgDishTitle, mImgDinnerTitle;
	private BookedList mBooked = new BookedList();
	private BookingCartAddResult mAddResult;
	private ProgressBar mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// mService only exists after init(), so both requests must come after it; their replies
		// reach onSuccess under the names "content" and "cartSum".
		mService.content(null, mStoreId);
		mService.cartSum(null, mStoreId);
	}

	private void init() {
		setContentView(R.layout.activity_booked_cook);
		mProgress = AppUtil.createProgressBar(this);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				getString(R.string.book_dinner_order_selected_cook_label), "");
		mService = new BookingCartServiceImpl(this);

		mStoreId = getIntent().getStringExtra("store_id");
		mUseDate = getIntent().getStringExtra("use_date");
		mUseNum = getIntent().getStringExtra("use_num");

		mLvDinner = (ListView) findViewById(R.id.booked_dinner_info);
		mLvDishes = (ListView) findViewById(R.id.booked_dishes_info);
		mTvTotalPrice = (TextView) findViewById(R.id.booked_total_price);
		mTvTotalCount = (TextView) findViewById(R.id.booked_count);
		mImgDinnerTitle = (ImageView) findViewById(R.id.booked_dinner_title);
		mImgDishTitle = (ImageView) findViewById(R.id.booked_dish_title);
		mSubmit = (TextView) findViewById(R.id.booked_submit);

		adapter = new BookedCookListAdapter(this, getDishList);
		mAdapterDinner = new BookedListDinnerAdapter(this, mLstDinner);
		mLvDishes.setAdapter(adapter);
		mLvDinner.setAdapter(mAdapterDinner);

		getActionBarLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		mSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Submitting is blocked only when seats are listed but none has a quantity;
				// otherwise the order check request is sent.
				if (checkRoom()) {
					mService.checkOrder(null, mUseDate, mUseNum, mStoreId);
				} else {
					AppUtil.showToast(BookedCookListActivity.this, "请选择就餐位");
				}
			}
		});
	}

	/**
	 * Adds up every seat's quantity, counting an empty quantity as 0. It returns false only when
	 * seats exist and the sum is 0. An empty seat list returns true: seats with quantities "" and
	 * "0" sum to 0 and give false, while no seats at all gives true.
	 */
	private boolean checkRoom() {
		if (mLstDinner != null & mLstDinner.size() > 0) {
			int count = 0;
			for (DinnerRoom room : mLstDinner) {
				count += Integer
						.parseInt(TextUtils.isEmpty(room.getQuantity()) ? "0"
								: room.getQuantity());
			}
			if (count == 0) {
				return false;
			}
		}

		return true;

	}

	/**
	 * 刷新界面
	 */
	private void refreshUI(String din_count, String dis_count,
			String total_price) {
		// The price is formatted to two decimals; din_count and dis_count fill the two slots of
		// the count text.
		mTvTotalPrice.setText(getResources().getString(
				R.string.booked_cook_total_money_label,
				CommonUtils.getDecimal(total_price, 2)));
		if (getDishList != null) {
			mTvTotalCount.setText(getResources().getString(
					R.string.booked_total_price_text, din_count, dis_count));
		}
	}

	/**
	 * Sums vip_price × quantity over mBooked's dishes and then its dining seats, with an empty
	 * quantity counted as 0. For example, a dish at 20 × 2 plus a seat at 50 × 1 gives 90.0,
	 * returned as "90.0".
	 */
	private String getTotalPrice() {
		double price = 0;
		if (mBooked.getDisn_products() != null
				&& mBooked.getDisn_products().size() > 0) {
			for (Dish dish : mBooked.getDisn_products()) {
				price += Double.parseDouble(dish.getVip_price())
						* Integer.parseInt(TextUtils.isEmpty(dish.getQuantity()) ? "0"
								: dish.getQuantity());
			}
		}

		if (mBooked.getDining_products() != null
				&& mBooked.getDining_products().size() > 0) {
			for (DinnerRoom room : mBooked.getDining_products()) {
				price += Double.parseDouble(room.getVip_price())
						* Integer.parseInt(TextUtils.isEmpty(room.getQuantity()) ? "0"
								: room.getQuantity());
			}
		}
		return price + "";
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		// Result code 101 carries the latest count under "booked_count" back to the caller.
		intent.putExtra("booked_count", mTotalCount);
		setResult(101, intent);
		super.finish();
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
	public void onSuccess(Object data, String fucName) {
		hideProgress(mProgress);
		// A null reply only hides the progress bar and changes nothing else.
		if (data != null) {
			if (fucName.equals("content")) {
				mBooked = ((BookedList) data);
				getDishList = mBooked.getDisn_products();
				mLstDinner = mBooked.getDining_products();
				// Each list and its title image are hidden when the reply has no rows of that
				// kind.
				if (getDishList.size() > 0) {
					adapter.setDishMap(this.getDishList);
					adapter.notifyDataSetChanged();
					mLvDishes.setVisibility(View.VISIBLE);
					mImgDishTitle.setVisibility(View.VISIBLE);
				} else {
					mLvDishes.setVisibility(View.GONE);
					mImgDishTitle.setVisibility(View.GONE);
				}
				if (mLstDinner.size() > 0) {
					mAdapterDinner.setDishMap(mLstDinner);
					mAdapterDinner.notifyDataSetChanged();
					mLvDinner.setVisibility(View.VISIBLE);
					mImgDinnerTitle.setVisibility(View.VISIBLE);
				} else {
					mLvDinner.setVisibility(View.GONE);
					mImgDinnerTitle.setVisibility(View.GONE);
				}
			} else if (fucName.equals("update")) {
				mAddResult = (BookingCartAddResult) data;
				// The booked total is cw plus cp, a missing count taken as 0 (qty here is the row's own).
				mTotalCount = String.valueOf((mAddResult.getCw_qty() == null ? 0 : Integer.parseInt(mAddResult.getCw_qty()))
						+ (mAddResult.getCp_qty() == null ? 0 : Integer.parseInt(mAddResult.getCp_qty())));
				// The staged tem_count becomes the row's quantity only now, after the server has
				// accepted it. The row total is then recomputed: vip_price "12.5" with tem_count
				// "3" gives total "37.5".
				if (addPosition == 0) {
					DinnerRoom room = mLstDinner.get(mCurDinnerPosition);
					room.setQuantity(room.getTem_count());
					room.setTotal(Double.parseDouble(room.getVip_price())
							* Integer.parseInt(room.getQuantity()) + "");
					mAdapterDinner.setDishMap(mLstDinner);
					mAdapterDinner.notifyDataSetChanged();
				} else {
					Dish dish = getDishList.get(mCurPosition);
					dish.setQuantity(dish.getTem_count());
					dish.setTotal(Double.parseDouble(dish.getVip_price())
							* Integer.parseInt(dish.getQuantity()) + "");
					adapter.setDishMap(getDishList);
					adapter.notifyDataSetChanged();
				}
				// The counts come from the update reply and the price is recomputed locally from
				// the cart rows.
				refreshUI(mAddResult.getCw_qty(), mAddResult.getCp_qty(),
						getTotalPrice());
			} else if (fucName.equals("checkOrder")) {
				BookedCheckOrder check = (BookedCheckOrder) data;
				Intent intent = new Intent();
				intent.setClass(this, CookOrderConfirmActivity.class);
				intent.putExtra("check_order", check);
				startActivity(intent);

			} else if (fucName.equals("cartSum")) {
				BookedInfo info = (BookedInfo) data;
				mTotalCount = info.getQty();
				// The seat count is the total qty minus cp_qty: qty "5" with cp_qty "2" shows 3 as
				// the first count.
				int cwQty = Integer.parseInt(info.getQty())
						- Integer.parseInt(info.getCp_qty());
				refreshUI("" + cwQty, info.getCp_qty(), info.getTotal());
			}

			// Both lists are resized to their rows after every successful reply, whichever request
			// it was.
			AppUtil.setListViewHeightBasedOnChildren(mLvDinner);
			AppUtil.setListViewHeightBasedOnChildren(mLvDishes);
		}

	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		AppUtil.showToast(this, errText);
		hideProgress(mProgress);
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgress);
	}

	@Override
	public void onBookedCountUpdate(Activity mActivity, Dish dish,
			int position, int parent_p) {
		mCurPosition = position;
		addPosition = 1;
		mService.update(null, dish.getProduct_id(), dish.getTem_count());
	}

	@Override
	public void onBookedDinnerCountUpdate(Activity mActivity, DinnerRoom room,
			int position) {
		// Same as the dish callback, but it marks the seat list through addPosition 0.
		mCurDinnerPosition = position;
		addPosition = 0;
		mService.update(null, room.getProduct_id(), room.getTem_count());
	}

	@Override
	public void OnRefreshBookedCook(int position, String flag, Dish dish) {
		mCurPosition = position;
		addPosition = 1;
		mService.update(null, dish.getProduct_id(), dish.getTem_count());
	}
}
