/*
 * Builds one tab per category, titled with the category name; each tab's fragment gets its
 * position and the whole list.
 */
package com.melvelix.customer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melvelix.customer.activity.fragment.CategoryContentFragment;
import com.melvelix.customer.dto.category.Category;

import java.util.List;

/**
 * 分类页的标签页：一个顶级分类一页，标签文字为分类名。
 */
public class CategoryAdapter extends FragmentPagerAdapter {
	private List<Category> mCategories;

	public CategoryAdapter(FragmentManager fm, List<Category> categories) {
		super(fm);
		mCategories = categories;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only for positions that have no fragment yet, so
		// later changes to the list do not reach fragments already created.
		return CategoryContentFragment.newInstance(position, mCategories);
	}

	@Override
	public int getCount() {
		// A null list gives zero tabs.
		return mCategories == null ? 0 : mCategories.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mCategories.get(position).getName();
	}
}
