/*
 * Hosts the category tabs in MainActivity: a ViewPager with a TabPageIndicator, backed by
 * CategoryAdapter over a shared category list. onCreateView binds the pager to the still-empty
 * list and asks ProductServiceImpl for all categories. The list only fills when setCategory is
 * called, which then rebuilds the adapter. On each resume the fragment rebuilds the shared action
 * bar with search, voice, shop and scan buttons, marks itself as the current tab in StaticInfo and
 * starts StatService page tracking, which onPause ends.
 */
package com.melvelix.customer.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.GoodShopByLocation;
import com.melvelix.customer.activity.MainActivity;
import com.melvelix.customer.activity.ScanActivity;
import com.melvelix.customer.activity.SearchActivity;
import com.melvelix.customer.activity.VoiceInputActivity;
import com.melvelix.customer.adapter.CategoryAdapter;
import com.melvelix.customer.dto.category.Category;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.IProdcutService;
import com.melvelix.customer.service.impl.ProductServiceImpl;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment {
	private TabPageIndicator indicator;
	private ViewPager pager;
	private FragmentPagerAdapter adapter;
	private IProdcutService prodcutService;

	private MainActivity mActivity;
	/**
	 * Initialised empty so the first adapter has something to bind to before setCategory supplies
	 * data.
	 */
	private List<Category> categoryList = new ArrayList<Category>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.category_layout, container, false);
		adapter = new CategoryAdapter(getChildFragmentManager(), categoryList);

		pager = (ViewPager) v.findViewById(R.id.category_layout_pager);
		pager.setAdapter(adapter);

		indicator = (TabPageIndicator) v
				.findViewById(R.id.category_layout_indicator);
		indicator.setViewPager(pager);

		init();

		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Keeps the host for action bar access and applies the indicator style. The cast fails
		// with ClassCastException if the host is not a MainActivity.
		mActivity = (MainActivity) activity;
		((MainActivity) activity).setTheme(R.style.StyledIndicators);
	}

	private void init() {
		prodcutService = new ProductServiceImpl(getActivity());
		// The return value is not used here; the categories arrive later through setCategory.
		prodcutService.getAllCategories();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The tab tag and the switch flag are written on every resume so other code reading
		// StaticInfo can see that this tab is showing.
		StaticInfo.mCurFragmentTag = getString(R.string.tab_category);
		initActionBar();
		StaticInfo.isFragmentSwitchSuccess = true;
		StatService.onPageStart(mActivity, mActivity.getActionBarTitle()
				.getText().toString());
	}

	/**
	 * Needs onCreateView to have run first, because pager and indicator are used directly. The
	 * list contents are replaced in place rather than reassigned.
	 */
	public void setCategory(List<Category> allcategories) {
		if (!categoryList.isEmpty()) {
			categoryList.clear();
		}
		categoryList.addAll(allcategories);

		// A fresh adapter is set and the indicator re-bound so the tab titles and pages reflect
		// the new list rather than a cached set of child fragments.
		adapter = new CategoryAdapter(getChildFragmentManager(), categoryList);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		adapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
	}

	// 初始化活动栏
	private void initActionBar() {
		// Runs on every resume because the action bar belongs to MainActivity and other tabs
		// change it.
		LinearLayout centerLayout = mActivity.getActionBarCenterLayout();
		// 显示自定义布局
		mActivity.getActionBarCenterLayout().setVisibility(View.VISIBLE);
		RelativeLayout searchLayout = (RelativeLayout) LayoutInflater
				.from(mActivity).inflate(R.layout.actionbar_center_layout,
						centerLayout, false);

		// The inflated search layout becomes the centre view and the scan drawable becomes the
		// right item; the two null arguments leave those slots unset.
		mActivity.setActionBar(null, searchLayout, null, getResources()
				.getDrawable(R.drawable.actionbar_scan));
		// The search text and the voice icon each start their own activity; the text only opens
		// SearchActivity and does not search here.
		TextView centerText = (TextView) searchLayout
				.findViewById(R.id.actionbar_search_layout_text);
		ImageView voiceImg = (ImageView) searchLayout
				.findViewById(R.id.voiceImg);
		// 搜索按钮
		centerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, SearchActivity.class);
				startActivity(intent);
			}
		});
		// 语音按钮
		voiceImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, VoiceInputActivity.class);
				startActivity(intent);
			}
		});

		// 店家选择按钮
		mActivity.getActionBarLeft().setPadding(50, 0, 0, 0);
		// The 50-pixel left padding is applied again on each resume; it is a fixed value and does
		// not add up.
		mActivity.getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, GoodShopByLocation.class);
				startActivity(intent);
			}
		});
		// 扫描二维码
		mActivity.getActionBarRight().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(mActivity, ScanActivity.class);
						startActivity(intent);
					}
				});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume and uses the same title as the page name.
		StatService.onPageEnd(mActivity, mActivity.getActionBarTitle()
				.getText().toString());
	}
}
