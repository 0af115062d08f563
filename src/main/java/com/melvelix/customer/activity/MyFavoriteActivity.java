/*
 * Shows the user's favorites in two swipeable tabs: products on the first tab and shops on the
 * second. Requests go through the user service with a token read from shared preferences. Results
 * come back to this activity's callbacks and are handed to the fragment for the matching tab. Only
 * the first tab is loaded here, with the first page of ten items. The second tab's list is
 * requested through a public method.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.fragment.MyFavoriteContentFragment;
import com.melvelix.customer.adapter.MyFavoriteAdapter;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteActivity extends BaseActivity implements ViewPager.OnPageChangeListener, IUserCallBack {
    private TabPageIndicator indicator;
    private FragmentPagerAdapter adapter;
    private ViewPager pager;

    private String[] faroviteTypeName;
    private List listContainer;
    /**
     * These are the first page's start offset and page size, passed to the initial product-list
     * request.
     */
    private int start = 0, limit = 10; 
    private IUserService userService;
    private String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.MyFavoriteStyledIndicators);
        setContentView(R.layout.activity_my_favorite);
        initActionBar();


        token = CommonUtils.getSharePrefs("token", "", this);
        userService = new UserServiceImpl(this);
        listContainer = new ArrayList();
        
        faroviteTypeName = getResources().getStringArray(R.array.my_favorite_type);
        adapter = new MyFavoriteAdapter(getSupportFragmentManager(), faroviteTypeName);
        pager = (ViewPager) findViewById(R.id.activity_my_favorite_pager);
        pager.setAdapter(adapter);
        indicator = (TabPageIndicator) findViewById(R.id.activity_my_favorite_indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(this);
        
        getTabOneData(start, limit); //默认加载第一个标签页 
    }
    private void initActionBar(){
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "我的收藏",
                "");
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) { }

    @Override
    public void onPageSelected(int index) {
        // The lock flag lets the second tab's refresh animation run only the first time that tab
        // is selected; nothing shown resets it.
        if(index==1&&!lock){
            int curIndex = pager.getCurrentItem();
            // On a FragmentPagerAdapter, instantiateItem gives back the fragment already attached
            // for that position, so this reaches the page on screen.
            MyFavoriteContentFragment fragment = (MyFavoriteContentFragment)pager.getAdapter().instantiateItem(pager, curIndex);
            fragment.refreshAnimation();
            lock = true;
        }
    }
    private boolean lock ;
    @Override
    public void onPageScrollStateChanged(int arg0) { }

    @Override
    public void onSuccess(Object data, String fucName) {
        // The list goes to the fragment of the tab that the request belongs to: products on the
        // first tab, shops on the second.
        int index = "getMyFavoriteShopList".equals(fucName) ? 1 : 0;
        // Any other callback name, such as a removal result, resolves to the first tab but changes
        // no data.
        MyFavoriteContentFragment fragment = (MyFavoriteContentFragment)pager.getAdapter().instantiateItem(pager, index);
        if ("getMyFavoriteProductList".equals(fucName)) {
            fragment.setListData((List)data);
        } else if("getMyFavoriteShopList".equals(fucName)) {
            fragment.setListData((List)data);
        }
    }
    @Override
    public void onFailure(String errCode, String errText, String fucName) {
        // Every failure, whatever request it came from, is shown only as a toast of the server's
        // error text.
        AppUtil.showToast(this, errText);
    }
    @Override
    public void onRequestStart() { }
    
    public void getTabOneData(int start, int limit)  {
        userService.getMyFavoriteProductList(token, start, limit);
    }
    public void getTabTwoData(int start, int limit){
        userService.getMyFavoriteShopList(token, start, limit);
    }
    /**
     * The outcome comes back through onSuccess or onFailure like the list requests.
     */
    public void removeFavorite(String itemId){
        userService.removeMyFavorite(this.token, itemId);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The action bar title is used as the analytics page name; each onPageStart is closed by
        // the onPageEnd in onPause.
        StatService.onPageStart(this, getActionBarTitle().getText().toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, getActionBarTitle().getText().toString());
    }
}
