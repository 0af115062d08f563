/*
 * Lets the user pick dishes at one store ahead of a reservation, with one scrolling tab per dish
 * category, each backed by a CookCategoryPageFragment in a ViewPager. Store id, name, date and
 * party size come from the intent and go to every page fragment and to BookedCookListActivity. The
 * first dinnerCategoryList response after creation or a new intent rebuilds the tabs. Category and
 * "update" responses, request starts and failures are forwarded to the fragment at the current
 * pager index. A cart service's cartSum result drives the booked-dish count badge in the action
 * bar.
 */
package com.melvelix.customer.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.fragment.CookCategoryPageFragment;
import com.melvelix.customer.dto.category.Category;
import com.melvelix.customer.dto.category.DishCategory;
import com.melvelix.customer.dto.dinner.Dish;
import com.melvelix.customer.dto.dinner.cart.BookedInfo;
import com.melvelix.customer.service.IBookCartService;
import com.melvelix.customer.service.IBookDinnerCallBack;
import com.melvelix.customer.service.IBookDinnerService;
import com.melvelix.customer.service.impl.BookDinnerServiceImpl;
import com.melvelix.customer.service.impl.BookingCartServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.view.ScrollingTabs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约点菜界面
 */
@SuppressLint("ResourceAsColor")
public class CookCategoryActivity extends BaseActivity implements
		View.OnClickListener, IBookDinnerCallBack {
	/** 商户id，用餐时间，用餐人数，门店名称*/
	private String mStoreId, mUseDate, mUseNum, storeName;
	
	/**
	 * The tab strip and the ViewPager are linked in initData, so selecting a tab calls
	 * MyTabAdapter.onTabSelected.
	 */
	private ScrollingTabs mScrollingTabs;
	private ViewPager mViewPager;
	/**
	 * Tab categories; after initData, index 0 is the "全部" entry it creates, followed by the
	 * fetched categories.
	 */
	private List<Category> tabsList = new ArrayList<Category>();
	/**
	 * One fragment per tabsList entry in the same order, so a pager index is also a tabsList
	 * index.
	 */
	private ArrayList<Fragment> pageFragments = new ArrayList<Fragment>();
	private MyTabAdapter mTabAdapter;
	private MyPagerAdapter mPagerAdapter;

	/** 切换viewpager */
	private OnViewPagerChangeListener listener;
	private LinearLayout cookSelectedCompleteBtn; // 底部已选菜品按钮
	private TextView dishCountText; // 已选菜品数目

	private IBookDinnerService mService;
	/** 用于获取已选菜品数量  */
	private IBookCartService mCartService;
	private Dialog mDialog;
	
	/** 标记切换标签所需刷新内容，已点菜品的回调*/
	private OnRefreshCookList onRefreshCookList;

	/**
	 * Paging offset sent with each category request; this class only ever sets it to "0", with a
	 * page size of "10".
	 */
	private String mStart = "0";

	private DishCategory mCategory = new DishCategory();
	/** 已有的点菜菜品 */
	private Map<String, Dish> bookedDishes = new HashMap<String, Dish>();
	
	/** 当前所在的标签 */
	private int mCurTab = 0;
	/** 记录已订菜品的数量 */
	private String mBookedCount;

    /**
     * True until the first dinnerCategoryList response is handled; while true, a response rebuilds
     * tabs and fragments. onNewIntent sets it back to true.
     */
    private boolean isfirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cook_category);
		
		// init reads the intent extras and builds the views, so mStoreId is set before the
		// category request that follows.
		init();
		
		// 获取点菜分类列表
		mService.dinnerCategoryList(null, mStoreId, null, mStart, "10", null);
	}
	
	private void init() {
		mDialog = AppUtil.createLoadingDialog(this, "");
		mService = new BookDinnerServiceImpl(this);
		mCartService = new BookingCartServiceImpl(this);
		
		mStoreId = getIntent().getStringExtra("store_id");
		storeName = getIntent().getStringExtra("store_name");
		mUseDate = getIntent().getStringExtra("use_date");
		mUseNum = getIntent().getStringExtra("use_num");
		// The count badge is inflated into the right action-bar layout and passed to
		// setTakeAwayActionBar; dishCountText keeps a handle so its number can be updated.
		LinearLayout rightView = getActionBarRightLayout();
		RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.booked_cook_right_item, rightView, false);
		dishCountText = (TextView) relativeLayout.findViewById(R.id.user_evalute_user_upload_pic_index_text);
		setTakeAwayActionBar(getResources().getDrawable(R.drawable.actionbar_back), storeName, null, null, null, null, "", null, relativeLayout);
	
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CookCategoryActivity.this.finish();
			}
		});
		
		getActionBarRightLayout().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(CookCategoryActivity.this,
                        BookedCookListActivity.class);
                intent.putExtra("store_id", mStoreId);
                intent.putExtra("use_date", mUseDate);
                intent.putExtra("use_num", mUseNum);
                startActivityForResult(intent, 103);// 进入已预约点菜的界面，返回至本界面时刷新列表
            }
        });
		
		getViewID();
		// Called here with an empty tabsList, so the pager starts with a single "全部" tab until the
		// category response arrives; the following updateBookedDishes("0") hides the badge until
		// cartSum reports a count.
		initData();
		
		// 初始化已点菜品数量
		updateBookedDishes("0");
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the booked-dish screen reloads the current tab from offset 0, whatever
        // the request code. A returned "booked_count" extra is stored in mBookedCount.
        if(data!=null){
            mBookedCount =  data.getStringExtra("booked_count");
        }
        mStart="0";
        // For tab 0 this is the id of the "全部" entry built in initData, which sets only its name.
        String category_id = tabsList.get(mCurTab).getCategory_id();
        mService.dinnerCategoryList(null, mStoreId, category_id, mStart, "10", null);
    }


    private void getViewID() {
		// 点菜分类，横向菜单
		mScrollingTabs = (ScrollingTabs) findViewById(R.id.activity_cook_category_scroll_tab);
		mViewPager = (ViewPager) findViewById(R.id.activity_cook_category_viewpager);
		cookSelectedCompleteBtn = (LinearLayout) findViewById(R.id.activty_cook_category_bottom_layout);
		cookSelectedCompleteBtn.setOnClickListener(this);
	}
	
	public void updateBookedDishes(String bookedCount) {
		mBookedCount = bookedCount;
		// A null or empty count leaves the badge untouched. Otherwise "3" shows the right layout
		// with 3, and "0" hides it.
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
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// New extras are read, and the tabs are rebuilt from the next response for this store.
		isfirst = true;
		// mCurTab returns to 0 so onTabSelected treats tab 0 as the current tab for the rebuilt
		// pager.
		mCurTab = 0;
		mStart = "0";
		mStoreId = intent.getStringExtra("store_id");
		mUseDate = intent.getStringExtra("use_date");
        mUseNum = intent.getStringExtra("use_num");
        storeName = intent.getStringExtra("store_name");
		// 获取点菜分类
		mService.dinnerCategoryList(null, mStoreId, null, mStart, "10", null);
	}

	
	private void initData() {
		// Sets the fetched categories aside so "全部" can go first: three fetched categories give
		// four tabs, "全部" at 0 and the fetched ones at 1 to 3.
		List<Category> tmp = new ArrayList<Category>();
		tmp.addAll(tabsList);
		tabsList.clear();
		Category cate = new Category();
		cate.setName("全部");
		tabsList.add(cate);
		tabsList.addAll(tmp);
		pageFragments.clear();
		for (int i = 0; i < tabsList.size(); i++) {
			// Each fragment receives its category plus the store's booking details, with "flag"
			// set to "bookdinner".
			CookCategoryPageFragment coFragment = new CookCategoryPageFragment();
			Bundle b = new Bundle();
			b.putSerializable("category", tabsList.get(i));
			b.putString("flag", "bookdinner");
			b.putString("store_id", mStoreId);
			b.putString("use_num", mUseNum);
			b.putString("use_date", mUseDate);
			b.putString("store_name", storeName);
			coFragment.setArguments(b);
			pageFragments.add(coFragment);
		}
		
		// New adapters are built on every call, so the pager and tab strip follow the current
		// tabsList and pageFragments.
		mTabAdapter = new MyTabAdapter();
		mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		mScrollingTabs.setTabAdapter(mTabAdapter);
		mScrollingTabs.setViewPager(mViewPager);
	}
	
	public void setOnViewPagerChangeListener(OnViewPagerChangeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * True when the pager shows its first page, the "全部" tab.
	 */
	public boolean isFirst() {
		if (mViewPager.getCurrentItem() == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * True when the pager shows its last page; with a single tab, isFirst and isLast are both
	 * true.
	 */
	public boolean isLast() {
		if (mViewPager.getCurrentItem() == pageFragments.size() - 1) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activty_cook_category_bottom_layout: {
            Intent intent = new Intent();
            intent.setClass(this,
                    BookedCookListActivity.class);
            intent.putExtra("store_id", mStoreId);
            intent.putExtra("use_date", mUseDate);
            intent.putExtra("use_num", mUseNum);
            startActivityForResult(intent, 103);// 进入已预约点菜的界面，返回至本界面时刷新列表
			break;
		}
		}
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
		// The cart count is requested only when a non-empty "token" is stored in shared
		// preferences; its result arrives in onSuccess as "cartSum".
		if (!TextUtils.isEmpty(CommonUtils.getSharePrefs("token", "", this))) {
			mCartService.cartSum(null, mStoreId);
		}
        // Page timing for the statistics SDK is keyed by the action-bar title text and ended with
        // the same text in onPause.
        StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
        StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		// The loading dialog shown in onRequestStart is dismissed on every success, including a
		// null payload.
		mDialog.dismiss(); 
		if (data != null) {
			if (fucName.equals("dinnerCategoryList")) {
                // Only the first category response builds tabs; later ones, from tab changes or
                // reloads after returning, only reach the current fragment.
                if(isfirst){
                    mCategory = (DishCategory) data;
                    tabsList = mCategory.getCategory();
                    initData();
                }
                isfirst = false;
                // The pager index picks the matching fragment from pageFragments, which
                // MyPagerAdapter returns directly.
                CookCategoryPageFragment curFrag = (CookCategoryPageFragment) mPagerAdapter.getItem(mViewPager.getCurrentItem()); // 获取当前view
				curFrag.onSuccess(data, fucName);
			} else if (fucName.equals("update")) {
                CookCategoryPageFragment curFrag = (CookCategoryPageFragment) mPagerAdapter.getItem(mViewPager.getCurrentItem()); // 获取当前view
				curFrag.onSuccess(data, fucName);
			} else if (fucName.equals("cartSum")) {
				// 返回已点菜品数目
				BookedInfo info = (BookedInfo) data;
				// The reported quantity string goes straight to updateBookedDishes, which updates
				// the badge.
				updateBookedDishes(info.getQty());
			}
				
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		mDialog.dismiss();
        // Failures of any request, cartSum included, go to the current fragment and are also shown
        // as a toast.
        CookCategoryPageFragment curFrag = (CookCategoryPageFragment) mPagerAdapter.getItem(mViewPager.getCurrentItem()); // 获取当前view
		curFrag.onFailure(errCode, errText, fucName);
		AppUtil.showToast(this, errText);
	}

	@Override
	public void onRequestStart() {
		mDialog.show();
        // Every request start, cartSum included, shows the dialog and notifies the current
        // fragment.
        CookCategoryPageFragment curFrag = (CookCategoryPageFragment) mPagerAdapter.getItem(mViewPager.getCurrentItem()); // 获取当前view
		curFrag.onRequestStart();
	}
	
	public interface OnViewPagerChangeListener {
		void onPageChage(int position);
	}
	
	private class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the stored instance for the position rather than creating one, so the
			// lookups in the callbacks reach the same fragment objects.
			return pageFragments.get(position);
		}

		@Override
		public int getCount() {
			return pageFragments.size();
		}
	}

	private class MyTabAdapter implements ScrollingTabs.TabAdapter {

		@Override
		public View getView(int position) {
			// Builds the tab view for a position from tabsList; the image is the selection
			// indicator that onTabSelected colours and shows or hides.
			View view = View.inflate(CookCategoryActivity.this, R.layout.cook_category_scroll_tabs_item, null);
			TextView tv = ((TextView) view.findViewById(R.id.cook_category_scroll_tabs_text));
			ImageView view1 = ((ImageView) view.findViewById(R.id.cook_category_scroll_tabs_img));

			tv.setText(tabsList.get(position).getName());
			return view;
		}

		@Override
		public View getSeparator() {
			return null;
		}

		@Override
		public void onTabSelected(int position, ViewGroup mContainer) {
			// Each tab child is read as a LinearLayout with the label at index 0 and the indicator
			// image at index 1. The selected tab gets green text and a visible green indicator;
			// the others get grey text and a hidden indicator.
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
			// A category is requested only when the selected tab differs from mCurTab. With
			// mCurTab at 0, selecting tab 0 sends nothing, while selecting tab 2 requests the
			// category id of tabsList.get(2) from offset 0.
			if (mCurTab != position){
				mStart = "0";	
				mService.dinnerCategoryList(null, mStoreId, tabsList.get(position).getCategory_id(), mStart, "10", null);
				mCurTab = position;
			}
		}

		@Override
		public void onTabUnSelected(int position, ViewGroup mContainer) {

		}
	}
	
	public interface OnRefreshCookList {
		void onReresh(String bookCount);
	}
}
