/*
 * Sets up a four-tab pager with a TabPageIndicator on the same layout as the event list screen,
 * and every tab holds a new PublicEventManageDetailFragment. No data is requested here, and the
 * page change callbacks have empty bodies. What each tab shows depends only on the fragments
 * themselves.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.fragment.PublicEventManageDetailFragment;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.util.CommonUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动管理
 */
public class PublicEventManageDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	
	/**
	 * Four titles give four pages; getPageTitle indexes this array by position.
	 */
	private String[] faroviteTypeName = {"管理活动", "报名", "评论", "赞"};
	
	private FragmentPagerAdapter adapter;
	private ViewPager pager;
	private TabPageIndicator indicator;
	
	private List listContainer;
	
	private IUserService userService;
	
	/** token*/
	private String token;
	private int start = 0;
	private int limit = 10;
	private boolean lock;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.MyFavoriteStyledIndicators);
		// Reuses the list screen's layout, so the pager and indicator ids below are the ones that
		// layout defines.
		setContentView(R.layout.activity_public_event_page_manage);
		initActionBar();
		this.token = CommonUtils.getSharePrefs("token", "", this);
		listContainer = new ArrayList();
		adapter = new MyEventManageAdapter(getSupportFragmentManager(), faroviteTypeName);
		
		pager = (ViewPager)findViewById(R.id.activity_public_event_page_manage_pager);
		pager.setAdapter(adapter);
		
		indicator = (TabPageIndicator)findViewById(R.id.activity_public_event_page_manage_indicator);
		indicator.setViewPager(pager);
		// The listener is set on the indicator rather than on the pager, since the indicator
		// registers itself with the pager and forwards page events.
		indicator.setOnPageChangeListener(this);
	}

	private void initActionBar() {
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "活动管理", "");
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PublicEventManageDetailActivity.this.finish();
			}
		});
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	class MyEventManageAdapter extends FragmentPagerAdapter{
		private String[] title;
		public MyEventManageAdapter(FragmentManager fm, String[] title) {
			super(fm);
			this.title = title;
		}

		@Override
		public Fragment getItem(int position) {
			// The position is not passed on, so each of the four pages gets the same kind of
			// fragment with no arguments. FragmentPagerAdapter calls this only when the
			// FragmentManager holds no fragment for that page yet.
			return new PublicEventManageDetailFragment();
		}

		@Override
		public int getCount() {
			return title.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// With getCount equal to title.length the modulo has no effect: position 3 returns the
			// fourth title.
			return title[position % title.length];
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics start and end both use the action bar title, so the pair matches.
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}
}
