/*
 * Pages the favorites: one tab per title string, each a MyFavoriteContentFragment built from its
 * position.
 */
package com.melvelix.customer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melvelix.customer.activity.fragment.MyFavoriteContentFragment;

/**
 * 我的收藏的标签页：0为商品，1为店铺，标签文字来自my_favorite_type。
 */
public class MyFavoriteAdapter extends FragmentPagerAdapter {
	private String[] title;

	public MyFavoriteAdapter(FragmentManager fm, String[] title) {
		super(fm);
		this.title = title;
	}

	@Override
	public Fragment getItem(int position) {
		// Position 0 shows products and 1 shows shops, as the titles are ordered.
		return new MyFavoriteContentFragment(position);
	}

	@Override
	public int getCount() {
		// The number of tabs follows the length of the titles array.
		return title.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return title[position];
	}
}
