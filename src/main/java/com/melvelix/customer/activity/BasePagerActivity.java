/*
 * Base activity that only declares a guide-fragment adapter, a ViewPager and a line page
 * indicator, for subclasses to set up.
 */
package com.melvelix.customer.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.melvelix.customer.adapter.GuideFragmentAdapter;
import com.viewpagerindicator.LinePageIndicator;

/**
 * 带ViewPager和页面指示器的Activity基类
 */
public class BasePagerActivity extends FragmentActivity {

	protected GuideFragmentAdapter mAdapter;
	protected ViewPager mPager;
	protected LinePageIndicator mIndicator;
}
