/*
 * Shows two pager tabs of the user's events: tab 0 for events they organized and tab 1 for events
 * they joined, each a PublicEventManageFragment built with its tab index. Tab 1 is fetched lazily
 * the first time it is selected, and the lock flag keeps that to one request. Results arrive in
 * onSuccess, which picks the target fragment from the request name and hands it the list. A
 * failure of any request only shows a toast.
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
import com.melvelix.customer.activity.fragment.PublicEventManageFragment;
import com.melvelix.customer.dto.event.EventAll;
import com.melvelix.customer.service.IEatFreshService;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.EatFrashServiceImpl;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动管理
 */
public class PublicEventManageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, IUserCallBack{
	
	/**
	 * Tab titles; their count sets the adapter's page count, and their order matches the indices
	 * chosen in onSuccess.
	 */
	private String[] faroviteTypeName = {"我发布的", "我参与的"};
	
	private FragmentPagerAdapter adapter;
	private ViewPager pager;
	private TabPageIndicator indicator;
	
	private List listContainer;
	
	private IUserService userService;
	private IEatFreshService eatFreshService;
	
	/** token*/
	private String token;
	/**
	 * Nothing in this class changes start, so the tab 1 request always asks with start 0 and limit
	 * 10.
	 */
	private int start = 0;
	private int limit = 10;
	/**
	 * Set after the first tab 1 request and never cleared here, so that tab is requested at most
	 * once per activity instance.
	 */
	private boolean lock;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the indicator styles apply to the views being
		// inflated.
		setTheme(R.style.MyFavoriteStyledIndicators);
		setContentView(R.layout.activity_public_event_page_manage);
		initActionBar();
		// Falls back to an empty string when no token is stored; removeFavorite reuses this cached
		// value.
		this.token = CommonUtils.getSharePrefs("token", "", this);
		userService = new UserServiceImpl(this);
		eatFreshService = new EatFrashServiceImpl(this);
		listContainer = new ArrayList();
		adapter = new MyEventManageAdapter(getSupportFragmentManager(), faroviteTypeName);
		
		pager = (ViewPager)findViewById(R.id.activity_public_event_page_manage_pager);
		pager.setAdapter(adapter);
		
		indicator = (TabPageIndicator)findViewById(R.id.activity_public_event_page_manage_indicator);
		indicator.setViewPager(pager);
		// The listener goes on the indicator, which registers itself with the pager and forwards
		// page events, so onPageSelected still fires.
		indicator.setOnPageChangeListener(this);
	}

	private void initActionBar() {
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "活动管理", "");
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PublicEventManageActivity.this.finish();
			}
		});
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// The second tab loads once, the first time it is shown.
		if (arg0 == 1 && !lock) {
			getTabTwoData(start, limit);
			lock = true;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	
	@Override
	public void onSuccess(Object data, String fucName) {
		//我发布的在第0页，我参与的在第1页：结果交给请求它的那一页
		int index = "getMyEventList".equals(fucName) ? 1 : 0;
		// instantiateItem returns the fragment the FragmentManager already holds for that page, or
		// creates one through getItem, so the list lands in the live tab.
		PublicEventManageFragment fragment = (PublicEventManageFragment) pager.getAdapter().instantiateItem(pager, index);
		// Any other request name is ignored.
		if("getMyCheckTicketEvent".equals(fucName)) {
			fragment.setListData((List)data);
		}
		else if("getMyEventList".equals(fucName)) {
			// This response wraps the list in EventAll, while the tab 0 response is the list
			// itself.
			fragment.setListData(((EventAll)data).getList());
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		AppUtil.showToast(this, errText);
	}

	@Override
	public void onRequestStart() {
	}
	
	/**
	 * 我发布的：我组织的活动（与“我创建的活动”同一列表，一次全部返回，不分页）
	 */
	public void getTabOneData(int start, int limit) {
		this.eatFreshService.getMyCheckTicketEvent();
	}
	
	/**
	 * 我参与的：我报名的活动（与“我的活动”同一列表）
	 */
	public void getTabTwoData(int start, int limit) {
		this.eatFreshService.getMyEventList(String.valueOf(start), String.valueOf(limit));
	}
	
	public void removeFavorite(String itemId ) {
		this.userService.removeMyFavorite(token, itemId);
	}

	class MyEventManageAdapter extends FragmentPagerAdapter{
		private String[] title;
		public MyEventManageAdapter(FragmentManager fm, String[] title) {
			super(fm);
			this.title = title;
		}

		@Override
		public Fragment getItem(int position) {
			// getCount equals title.length, so the modulo leaves the position unchanged: position
			// 1 builds PublicEventManageFragment(1).
			return new PublicEventManageFragment(position % title.length);
		}

		@Override
		public int getCount() {
			return title.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return title[position % title.length];
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are both keyed by the action bar title, which is the same in onResume
		// and onPause, so the two analytics calls pair up.
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}
}
