/*
 * Shows a store's takeaway menu as scrolling category tabs over a pager of fragments, with a cart
 * count badge in the action bar and a bottom bar that opens the order screen. onCreate sends the
 * first product search with no category, and its first answer supplies the category list. initData
 * turns that list into a "全部" tab followed by one tab and one page fragment per category. Later
 * searches come from tab changes or from returning out of another screen, and every service
 * callback is passed on to the fragment on the pager's current page. The cart total is requested
 * again on each resume and drives the badge through updateBookedDishes.
 */
package com.melvelix.customer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.fragment.TakeAwayCategoryPageFragment;
import com.melvelix.customer.dto.category.Category;
import com.melvelix.customer.dto.category.DishCategory;
import com.melvelix.customer.dto.dinner.Dish;
import com.melvelix.customer.dto.dinner.cart.BookedInfo;
import com.melvelix.customer.service.IBookDinnerCallBack;
import com.melvelix.customer.service.ITakeAwayCallBack;
import com.melvelix.customer.service.ITakeAwayCartService;
import com.melvelix.customer.service.ITakeAwayService;
import com.melvelix.customer.service.impl.TakeAwayCartServiceImpl;
import com.melvelix.customer.service.impl.TakeAwayServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.view.ScrollingTabs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class TakeAwayCategoryActivity extends BaseActivity implements
		View.OnClickListener, ITakeAwayCallBack,IBookDinnerCallBack {
	/** 下面显示了多少个已经点击了的菜品 **/
	private RelativeLayout cookSelectedCompleteLin;
	/** 显示共点了多少个菜品 **/
	private TextView dishCountText;


	/******** 添加Tab **********/
	private ScrollingTabs mScrollingTabs;
	private ViewPager mViewPager;
	/**
	 * Categories shown as tabs; after initData entry 0 is the "全部" category it adds, so tab i
	 * matches pageFragments entry i.
	 */
	private List<Category> tabsList = new ArrayList<Category>();
	private MyTabAdapter mTabAdapter;
	private MyPagerAdapter mPagerAdapter;
	/**
	 * 存储菜品分类
	 */
	private ArrayList<Fragment> pageFragments = new ArrayList<Fragment>();
	/** 存储点击过的菜品 **/
	private Map<String, Dish> bookedDishes = new HashMap<String, Dish>();
	/** 点击分类跳转到哪里 **/
	private int getPosition;

	private OnViewPagerChangeListener listener;
	private String getCategory;
	private OnRefreshCookList onRefreshCookList;
	
	private ITakeAwayService mService;
	private ITakeAwayCartService mServiceCart;
	private FinalBitmap fb;// 初始化FinalBitmap模块
	/**
	 * Paging offset sent as text with each search; it is reset to "0" whenever a new category or a
	 * reload is requested, and every search here asks for "10" items.
	 */
	private String mStart = "0";
	private String mStoreId;
	private Dialog mDialog;
	/**
	 * Last known cart quantity as text; the bottom bar refuses to open the order screen while it
	 * is empty or "0".
	 */
	private String mBookedCount;
	/**
	 * Starts as an empty DishCategory so the notice text can be set before any answer arrives; it
	 * is replaced by the first search result.
	 */
	private DishCategory mCategory = new DishCategory();
	/**
	 * Index of the tab whose products were last requested; onTabSelected compares against it so
	 * reselecting the same tab sends no new search.
	 */
	private int mCurTab = 0;
	private TextView mDinnerRoomNoti;
	private String mDate;
	private String mDistrictId;
	private String mAddress;
	private String latitude;
	private String longitude;
	private String mStoreName;
	/**
	 * True until the first category or search answer arrives; only that answer rebuilds the tabs,
	 * later ones are just forwarded to the current page.
	 */
	private boolean isfirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_away_cook_list);
		init();
		// The first search has no category id, matching the single "全部" tab built during init; its
		// answer is handled in onSuccess.
		mService.productsearch(null, mStoreId, null, mStart,
				"10", null);
	}

	/**
	 * Order matters here: services and the dialog must exist before any callback, the count text
	 * view before updateBookedDishes, and getViewID must find the pager and tabs before initData
	 * attaches adapters.
	 */
	private void init() {
		fb = FinalBitmap.create(this);
		mDialog = AppUtil.createLoadingDialog(this, "");
		mService = new TakeAwayServiceImpl(this);
		mServiceCart = new TakeAwayCartServiceImpl(this);
		LinearLayout rightView = getActionBarRightLayout();
		// Inflated against the action bar's right layout without attaching, then handed to
		// setTakeAwayActionBar; its text view is kept as the count badge.
		RelativeLayout relativeLayout=(RelativeLayout)LayoutInflater.from(this).inflate(R.layout.booked_cook_right_item,rightView,false);
		dishCountText=(TextView)relativeLayout.findViewById(R.id.user_evalute_user_upload_pic_index_text);
		mStoreName = getIntent().getStringExtra("store_name");
		mStoreId = getIntent().getStringExtra("store_id");
		mDate = getIntent().getStringExtra("use_date");
		mDistrictId = getIntent().getStringExtra("district_id");
		mAddress = getIntent().getStringExtra("address");
		latitude = getIntent().getStringExtra("latitude");
		longitude = getIntent().getStringExtra("longitude");
		setTakeAwayActionBar(getResources().getDrawable(
				R.drawable.actionbar_back), mStoreName, null, null,
				getResources().getDrawable(R.drawable.restaurant_home_click),
				null, "", null, relativeLayout);
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		getActionBarRight1().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TakeAwayCategoryActivity.this, DinnerRoomDetailActivity.class);
				intent.putExtra("bookedType", "takeaway");
				intent.putExtra("store_id", mStoreId);
				startActivity(intent);
			}
		});
		getActionBarRightLayout().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
			    intent.setClass(TakeAwayCategoryActivity.this, TakeAwayBookedActivity.class);
			    intent.putExtra("store_id", mStoreId);
			    intent.putExtra("use_date", mDate);
			    intent.putExtra("district_id", mDistrictId);
			    intent.putExtra("address", mAddress);
			    intent.putExtra("latitude", latitude);
			    intent.putExtra("longitude", longitude);
			    // The result code is not checked on return; onActivityResult reloads the current
			    // tab for any request.
			    startActivityForResult(intent, 103);
			}
		});


		getViewID();
		initData();
		// Passing "0" hides the cart badge until cartSum reports a positive quantity.
		updateBookedDishes("0");
	}

	@Override
	public void finish() {
		// Every way of leaving, including the back arrow, reports result code 1020 to the caller.
		setResult(1020);
		super.finish();
	}

	private void getViewID() {
		getPosition = getIntent().getIntExtra("section", 0);
		getCategory = getIntent().getStringExtra("category");
		mScrollingTabs = (ScrollingTabs) findViewById(R.id.activity_cook_category_scroll_tab);
		mViewPager = (ViewPager) findViewById(R.id.activity_cook_category_viewpager);
		cookSelectedCompleteLin = (RelativeLayout) findViewById(R.id.take_away_cook_list_lin);
		mDinnerRoomNoti = (TextView) findViewById(R.id.dinner_room_noti);
		cookSelectedCompleteLin.setOnClickListener(this);
	}

	/**
	 * 更新已点菜品数量
	 * @param bookedCount
	 */
	public void updateBookedDishes(String bookedCount) {
		mBookedCount = bookedCount;
		// An empty count is stored but leaves the badge text and visibility as they were, and
		// non-numeric text makes parseInt throw NumberFormatException. Example: "3" shows the
		// badge with 3, while "0" hides it.
		if (!TextUtils.isEmpty(bookedCount)) {
			int count = Integer.parseInt(bookedCount);
			if (count > 0) {
				getActionBarRightLayout().setVisibility(View.VISIBLE);
			} else {
				getActionBarRightLayout().setVisibility(View.GONE);
			}
			dishCountText.setText(bookedCount);
		} 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent wData) {
		super.onActivityResult(requestCode, resultCode, wData);
		// Any finished child screen lands here whatever its request code; the count extra is read
		// only if an intent came back, and the current tab is then searched again from offset 0.
		if (wData != null) {
			mBookedCount = wData.getStringExtra("booked_count");
		} 
		mStart = "0";
		String category_id= tabsList.get(mCurTab).getCategory_id();
		mService.productsearch(null, mStoreId, category_id, mStart,
				"10", null);
	}

	private void initData() {
		// Each call puts one new "全部" entry in front of whatever tabsList holds, so it expects
		// only server categories there: empty at init, the fresh list in onSuccess. In onSuccess
		// tabsList is the list inside mCategory, so the clear changes that list too, and tmp keeps
		// its entries across it.
		List<Category> tmp = new ArrayList<Category>();
		tmp.addAll(tabsList);
		tabsList.clear();
		Category cate= new Category();
		cate.setName("全部");
		tabsList.add(cate);
		tabsList.addAll(tmp);
		pageFragments.clear();
		// One fragment per tab, each given its category, the "takeaway" flag and the store id, so
		// page i shows tabsList entry i.
		for (int i = 0; i < tabsList.size(); i++) {
			TakeAwayCategoryPageFragment coFragment = new TakeAwayCategoryPageFragment();
			Bundle b = new Bundle();
			b.putSerializable("category", tabsList.get(i));
			b.putString("flag", "takeaway");
			b.putString("store_id", mStoreId);
			coFragment.setArguments(b);
			pageFragments.add(coFragment);
		}
		// New adapters on every call replace the single-tab ones created during init.
		mTabAdapter = new MyTabAdapter();
		mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		mScrollingTabs.setTabAdapter(mTabAdapter);
		mScrollingTabs.setViewPager(mViewPager);
		findViewById(R.id.ll).setVisibility(View.VISIBLE);
		// Before the first answer this shows the store message of an empty DishCategory.
		mDinnerRoomNoti.setText(mCategory.getStore_message());
	}

	private class MyTabAdapter implements ScrollingTabs.TabAdapter {

		@Override
		public View getView(int position) {
			// onTabSelected relies on this layout holding the text at child 0 and the indicator
			// image at child 1.
			View view = View.inflate(TakeAwayCategoryActivity.this,
					R.layout.cook_category_scroll_tabs_item, null);
			TextView tv = (TextView) view
					.findViewById(R.id.cook_category_scroll_tabs_text);
			ImageView view1 = (ImageView) view
					.findViewById(R.id.cook_category_scroll_tabs_img);
			tv.setText(tabsList.get(position).getName());
			return view;
		}

		@Override
		public View getSeparator() {
			return null;
		}

		@Override
		public void onTabSelected(int position, ViewGroup mContainer) {
			// Highlights only the chosen tab: green text and a visible indicator for it, grey text
			// and a hidden indicator for all the others.
			for (int i = 0; i < mContainer.getChildCount(); i++) {
				LinearLayout lin = (LinearLayout) mContainer.getChildAt(i);
				TextView tv = (TextView) lin.getChildAt(0);
				ImageView img = (ImageView) lin.getChildAt(1);
				if (position == i) {
					tv.setTextColor(getResources().getColor(R.color.app_green));
					img.setBackgroundColor(Color.parseColor("#6fba2c"));
					img.setVisibility(View.VISIBLE);
				} else {
					tv.setTextColor(Color.parseColor("#666666"));
					img.setBackgroundColor(Color.parseColor("#cacaca"));
					img.setVisibility(View.GONE);
				}
			}
			// Only a real change of tab triggers a search, from offset 0 for that tab's category
			// id. Example: moving from tab 0 to tab 2 searches tabsList entry 2 and sets mCurTab
			// to 2; tapping tab 2 again sends nothing.
			if(mCurTab != position) {
			   mStart = "0";
			   mService.productsearch(null, mStoreId, tabsList.get(position).getCategory_id(), 
					mStart,"10", null);
			   mCurTab = position;
		    }
		}

		@Override
		public void onTabUnSelected(int position, ViewGroup mContainer) {

		}
	}

	/**
	 * Serves the prebuilt fragments from pageFragments instead of creating new ones, so the page
	 * count is the number of tabs initData built.
	 */
	private class MyPagerAdapter extends FragmentStatePagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return pageFragments.get(position);
		}
		
		@Override
		public int getCount() {
			return pageFragments.size();
		}
	}

	public void setOnViewPagerChangeListener(OnViewPagerChangeListener listener) {
		this.listener = listener;
	}

	public boolean isFirst() {
		// True when the pager shows the "全部" page at index 0.
		return mViewPager.getCurrentItem() == 0 ? true : false;
	}

	public boolean isLast() {
		// True on the last page; with only the "全部" tab, isFirst and isLast are both true.
		return mViewPager.getCurrentItem() == pageFragments.size() - 1 ? true
				: false;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.take_away_cook_list_lin:
				// A guest is sent to login instead of ordering. A logged-in user with no booked
				// dishes gets a toast; otherwise the order screen opens with the same store and
				// delivery extras as the badge uses.
				if (AppUtil.needLogin(this)) {
					AppUtil.toLoginByFinishSelf(this);
				} else {
					if (TextUtils.isEmpty(mBookedCount) || mBookedCount.equals("0")) {
						AppUtil.showToast(this, "请选择菜品");
					} else {
						intent.setClass(this,TakeAwayBookedActivity.class);
						intent.putExtra("store_id", mStoreId);
						intent.putExtra("use_date", mDate);
						intent.putExtra("district_id", mDistrictId);
						intent.putExtra("address", mAddress);
						intent.putExtra("latitude", latitude);
						intent.putExtra("longitude", longitude);
						startActivityForResult(intent,104);
					}
				}			
				break;
		}
	}

	public interface OnViewPagerChangeListener {
		public void onPageChage(int position);
	}

	public interface OnRefreshCookList {
		public void onReresh(String temp);
	}

	public OnRefreshCookList getOnRefreshCookList() {
		return onRefreshCookList;
	}

	public void setOnRefreshCookList(OnRefreshCookList onRefreshCookList) {
		this.onRefreshCookList = onRefreshCookList;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Asks for the cart total on every resume, so the badge is refreshed after returning from
		// any screen.
		mServiceCart.cartSum(null,mStoreId);
		StatService.onResume(this);  //百度统计
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this); //百度统计
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		mDialog.dismiss();
		// Null data only dismisses the dialog; fucName decides which branch handles the rest.
		if (data != null) {
			if (fucName.equals("dinnerCategoryList") 
					|| fucName.equals("productsearch")) {
				// Only the first answer of these two kinds is read as a DishCategory and builds
				// the tabs. Every answer of these kinds, the first included, then goes to the
				// current page's fragment.
				if(isfirst) {
				  mCategory = (DishCategory)data;
				  tabsList = mCategory.getCategory();
				  initData();
				}
				isfirst = false;
				TakeAwayCategoryPageFragment curFrag = (TakeAwayCategoryPageFragment) mPagerAdapter
						.getItem(mViewPager.getCurrentItem());
				curFrag.onSuccess(data, fucName);
			}else if(fucName.equals("update")){
				TakeAwayCategoryPageFragment curFrag = (TakeAwayCategoryPageFragment) mPagerAdapter
						.getItem(mViewPager.getCurrentItem());
				curFrag.onSuccess(data, fucName);
			}else if(fucName.equals("cartSum")){
				// cartSum answers carry a BookedInfo whose quantity text feeds the badge.
				BookedInfo info=(BookedInfo)data;
				updateBookedDishes(info.getQty());
			}
		}
		
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		mDialog.dismiss();
		// Every failure, cartSum included, reaches the current page's fragment, but only failures
		// other than cartSum show their text as a toast.
		TakeAwayCategoryPageFragment curFrag = (TakeAwayCategoryPageFragment) mPagerAdapter
				.getItem(mViewPager.getCurrentItem());
		curFrag.onFailure(errCode, errText, fucName);
		if (!fucName.equals("cartSum")) {
			AppUtil.showToast(this,errText);
		}
	}

	@Override
	public void onRequestStart() {
		// One loading dialog is shown for each request start and dismissed in both onSuccess and
		// onFailure.
		mDialog.show();
		TakeAwayCategoryPageFragment curFrag = (TakeAwayCategoryPageFragment) mPagerAdapter
				.getItem(mViewPager.getCurrentItem());
		curFrag.onRequestStart();		
	}
	
	private PopupWindow mPopupWindow;
	public void initPopWindow(Dish product) {
		// Each call builds a new full-screen popup for one dish and replaces the previous one in
		// mPopupWindow.
		View v= LayoutInflater.from(this).inflate(R.layout.takeaway_hot_dinner_big_layout, null);
		mPopupWindow= new PopupWindow(v,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		// A background drawable together with outside touch and focus lets the popup close on an
		// outside tap or the back key.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);

		ImageView img= (ImageView)v.findViewById(R.id.hot_dinner_pic);
		TextView name= (TextView)v.findViewById(R.id.hot_dinner_name);
		TextView price = (TextView)v.findViewById(R.id.hot_dinner_price);

		fb.display(img, product.getImage());
		name.setText(product.getName());
		// The VIP price is formatted by getDecimal with 2 as its second argument and shown after a
		// ￥ sign.
		price.setText("￥"+ CommonUtils.getDecimal(product.getVip_price(), 2));
		// Tapping the image closes the popup.
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(mPopupWindow != null) {
					mPopupWindow.dismiss();
				}		
			}
		});
		// Centred on screen, using the action bar's custom view to reach the window.
		mPopupWindow.showAtLocation(getSupportActionBar().getCustomView(), Gravity.CENTER, 0, 0);

	}
}
