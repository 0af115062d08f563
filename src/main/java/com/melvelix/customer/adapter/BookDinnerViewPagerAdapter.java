/*
 * Pages a list of prebuilt views. Each page adds its view from the list to the container, removes
 * it on destroy, and uses the view itself as the page key.
 */
package com.melvelix.customer.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 订餐页面的ViewPager适配器：每一页是传入的一个View（图片或一组图片）。
 */
public class BookDinnerViewPagerAdapter extends PagerAdapter {
	private List<View> mViewList;

	public BookDinnerViewPagerAdapter(List<View> viewList) {
		mViewList = viewList;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return mViewList == null ? 0 : mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A View can have only one parent, so each list entry must be a distinct view; destroyItem
		// detaches it before it is added again.
		View view = mViewList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
