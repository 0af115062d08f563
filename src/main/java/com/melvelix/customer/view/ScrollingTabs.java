/*
 * A horizontally scrolling tab strip kept in step with a ViewPager. It builds one tab view per
 * page from a TabAdapter, turns tab clicks into page changes, and listens to the pager so the
 * selected tab follows swipes and is scrolled toward the centre. Tabs are rebuilt whenever the
 * adapter or the pager is set. They stay empty until both are set and the pager has an adapter.
 */
package com.melvelix.customer.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滚动的标签栏，与ViewPager联动：点标签切页，翻页时选中对应标签并滚到可见处。
 * 标签的样式和选中效果由TabAdapter决定。
 */
public class ScrollingTabs extends HorizontalScrollView {

	public interface TabAdapter {
		/** 第position个标签 */
		View getView(int position);

		/** 标签之间的分隔，null为不要分隔 */
		View getSeparator();

		/**
		 * The container passed here also holds any separators. When getSeparator() returns views,
		 * a tab's index among the container's children therefore differs from its position.
		 */
		void onTabSelected(int position, ViewGroup mContainer);

		void onTabUnSelected(int position, ViewGroup mContainer);
	}

	private LinearLayout mContainer;
	private TabAdapter mTabAdapter;
	private ViewPager mViewPager;
	/**
	 * -1 means no tab is selected, so the first selectTab() has nothing to unselect.
	 */
	private int mSelected = -1;
	/** 标签（不含分隔） */
	private List<View> mTabs = new ArrayList<View>();

	private ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			selectTab(position);
		}
	};

	public ScrollingTabs(Context context) {
		super(context);
		init(context);
	}

	public ScrollingTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setHorizontalScrollBarEnabled(false);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setTabAdapter(TabAdapter adapter) {
		mTabAdapter = adapter;
		initTabs();
	}

	public void setViewPager(ViewPager pager) {
		if (mViewPager != null) {
			// Detached from the previous pager so that pager no longer drives this strip.
			mViewPager.removeOnPageChangeListener(mPageListener);
		}
		mViewPager = pager;
		if (mViewPager != null) {
			mViewPager.addOnPageChangeListener(mPageListener);
		}
		initTabs();
	}

	/** 按ViewPager的页数重建标签，并选中当前页 */
	private void initTabs() {
		mContainer.removeAllViews();
		mTabs.clear();
		mSelected = -1;
		if (mTabAdapter == null || mViewPager == null
				|| mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			if (i > 0) {
				// Called once per gap, so it must return a new view each time; a view that already
				// has a parent cannot be added again.
				View separator = mTabAdapter.getSeparator();
				if (separator != null) {
					mContainer.addView(separator);
				}
			}
			View tab = mTabAdapter.getView(i);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This page change also fires onPageSelected. The second selectTab() for the
					// same position then returns early on the mSelected check.
					mViewPager.setCurrentItem(position);
					selectTab(position);
				}
			});
			mContainer.addView(tab);
			mTabs.add(tab);
		}
		if (count > 0) {
			selectTab(mViewPager.getCurrentItem());
		}
	}

	private void selectTab(int position) {
		if (mTabAdapter == null || position == mSelected) {
			return;
		}
		if (mSelected >= 0) {
			mTabAdapter.onTabUnSelected(mSelected, mContainer);
		}
		mSelected = position;
		mTabAdapter.onTabSelected(position, mContainer);
		scrollToTab(position);
	}

	/** 把选中的标签滚到中间 */
	private void scrollToTab(final int position) {
		// Posted so the tab's left edge is read after layout. For example, in a 400 px wide strip,
		// a 100 px tab at left 500 scrolls to 500 - 150 = 350, while tabs near the start clamp to
		// 0.
		post(new Runnable() {
			@Override
			public void run() {
				View tab = findTab(position);
				if (tab != null) {
					int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
					smoothScrollTo(Math.max(0, x), 0);
				}
			}
		});
	}

	private View findTab(int position) {
		if (position < 0 || position >= mTabs.size()) {
			return null;
		}
		return mTabs.get(position);
	}
}
