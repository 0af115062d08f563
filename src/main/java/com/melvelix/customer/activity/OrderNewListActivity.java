/*
 * Shows the user's orders in a five-tab pager and routes order-request callbacks to the fragment
 * of the matching tab. All five tab fragments are built before the adapter is attached. The
 * adapter writes back into the shared map whichever instance it actually attaches, so the
 * callbacks always reach the live fragment. A callback's function code picks its tab: "0", "1",
 * "2", "9" and "11" map to tabs 0 to 4. Results are delivered to their tab even when it is hidden,
 * but failures are shown only for the visible tab. Opened with tag "pay_result", both the back
 * button and the back key also start MainActivity.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.fragment.OrderContentListFragment;
import com.melvelix.customer.dto.order.order.Order;
import com.melvelix.customer.service.IOrderCallBack;
import com.melvelix.customer.util.AppUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.util.HashMap;
import java.util.Map;

public class OrderNewListActivity extends BaseActivity implements IOrderCallBack {
    private ViewPager pager;
    private TabPageIndicator indicator;
    /**
     * Tab fragments keyed by tab index 0..4, built once before the adapter exists. Callbacks look
     * fragments up here, so the adapter records here every instance it hands out.
     */
    private Map<Integer,Fragment> paramFragments = new HashMap<Integer, Fragment>();
    private FragmentStatePagerAdapter adapter;
    /**
     * Tab labels in tab order. The array length fixes the tab count (5), and each label's index is
     * the tab position used by the fragment map and both callbacks.
     */
    private String[] title ={"全部","待支付","待发货","待收货","待评价"};
    private ProgressBar mProgressBar;
    /**
     * Tab to open first, taken from the "initPosition" extra. It is applied to the pager only at
     * the end of onCreate, so calling setCurrentItem later changes this field but does not move
     * the pager.
     */
    private int currentItem = 0;
    /**
     * Caller tag from the "tag_from" extra. Only the value "pay_result" changes behaviour: both
     * the action bar back button and the back key then start MainActivity.
     */
    private String mTag;
    private Order order;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.StyledIndicators);
        setContentView(R.layout.category_layout);
        mProgressBar = AppUtil.createProgressBar(this);
        mTag = getIntent().getStringExtra("tag_from");
        // A missing extra and an explicit 0 both leave the default first tab. For example,
        // initPosition 2 opens tab 2.
        if(getIntent().getIntExtra("initPosition",0) != 0){
            currentItem = getIntent().getIntExtra("initPosition",0);
        }
        setActionBar(this.getResources().getDrawable(R.drawable.actionbar_back),
                "我的订单", null,
                this.getResources().getDrawable(R.drawable.productdetails_icon_service));
        // Must run before the adapter is set, because getItem reads its fragments from this map.
        initParamFragmnets();
        adapter = new OrderNewPageAdapter(getSupportFragmentManager());
        pager = (ViewPager)findViewById(R.id.category_layout_pager);
        // Four offscreen pages plus the visible one covers all five tabs. None is destroyed while
        // the pager lives, so callbacks for hidden tabs still find an attached fragment.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(adapter);
        indicator = (TabPageIndicator)findViewById(R.id.category_layout_indicator);
        indicator.setViewPager(pager);


        getActionBarLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mTag != null && mTag.equals("pay_result")) {
                    toMain();
                } else {
                    finish();
                }

            }
        });

        getActionBarRight().setPadding(0, 0, 10, 0);
        getActionBarRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.ringUp("4000000000", OrderNewListActivity.this);

            }
        });
        // Runs after the adapter and indicator are attached, so the pager has pages to select and
        // the indicator highlights the chosen tab.
        pager.setCurrentItem(currentItem);

    }

    @Override
    public void onSuccess(Object data, String fucName) {
        hideProgress(mProgressBar);
        order = (Order)data;
        if (fucName.equals("0")) {   //全部订单
            OrderContentListFragment item = (OrderContentListFragment) paramFragments.get(0);
            if (item != null) {
                item.showOrderList(order);
            }
        }else if(fucName.equals("1")){  //待支付
            OrderContentListFragment item = (OrderContentListFragment) paramFragments.get(1);
            if (item != null) {
                item.showOrderList(order);
            }
        }else if(fucName.equals("2")){  //待发货
            OrderContentListFragment item = (OrderContentListFragment) paramFragments.get(2);
            if (item != null) {
                item.showOrderList(order);
            }
        }else if(fucName.equals("9")){  //待收货
            OrderContentListFragment item = (OrderContentListFragment) paramFragments.get(3);
            if (item != null) {
                item.showOrderList(order);
            }
        }else if(fucName.equals("11")){  //待评价
            OrderContentListFragment item = (OrderContentListFragment) paramFragments.get(4);
            if (item != null) {
                item.showOrderList(order);
            }
        }
    }

    @Override
    public void onFailure(String errCode, String errText, String fucName) {
        hideProgress(mProgressBar);
        /**
         * 数据请求失败之后，只处理当前页面对应的请求
         */
        if (fucName.equals("0") && pager.getCurrentItem() == 0){    //全部订单
            OrderContentListFragment item = (OrderContentListFragment) paramFragments.get(0);
            if (item != null) {
                item.pullToRefreshClose();
            }
            AppUtil.showToast(this, errText);
        }else if(fucName.equals("1") && pager.getCurrentItem() == 1){   //待支付
            OrderContentListFragment item = (OrderContentListFragment) paramFragments.get(1);
            if (item != null) {
                item.pullToRefreshClose();
            }
            AppUtil.showToast(this, errText);
        }else if(fucName.equals("2") && pager.getCurrentItem() == 2){   //待发货
            OrderContentListFragment item = (OrderContentListFragment) paramFragments.get(2);
            if (item != null) {
                item.pullToRefreshClose();
            }
            AppUtil.showToast(this, errText);
        }else if(fucName.equals("9") && pager.getCurrentItem() == 3){   //待收货
            OrderContentListFragment item = (OrderContentListFragment) paramFragments.get(3);
            if (item != null) {
                item.pullToRefreshClose();
            }
            AppUtil.showToast(this, errText);
        }else if(fucName.equals("11") && pager.getCurrentItem() == 4){  //待评价
            OrderContentListFragment item = (OrderContentListFragment) paramFragments.get(4);
            if (item != null) {
                item.pullToRefreshClose();
            }
            AppUtil.showToast(this, errText);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the visible tab from its first page whatever requestCode or resultCode came back.
        int position = pager.getCurrentItem();
        OrderContentListFragment item = (OrderContentListFragment) paramFragments.get(position);
        if(item != null){
            item.onPullDownToRefresh(null);
        }
    }

    @Override
    public void onRequestStart() {
        showProgress(mProgressBar);
    }

    /**
     * State adapter whose pages come from paramFragments rather than being created on demand.
     */
    class OrderNewPageAdapter extends  FragmentStatePagerAdapter{
        public OrderNewPageAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return paramFragments.get(position);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // The superclass may return a fragment the FragmentManager restored instead of the one
            // getItem supplied. Storing it here keeps the callbacks pointed at the fragment that
            // is actually attached.
            paramFragments.put(position, fragment);
            return fragment;
        }
        @Override
        public int getCount() {
            return title.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

    }

    /**
     * 初始化fragment对象
     */
    private void initParamFragmnets(){
        // Each fragment gets an "index" argument equal to its tab position, 0 to 4.
        for(int i=0;i<title.length;i++){
            OrderContentListFragment coFragment = new OrderContentListFragment();
            Bundle b = new Bundle();
            b.putInt("index", i);
            coFragment.setArguments(b);
            paramFragments.put(i, coFragment);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a statistics page keyed by the action bar title. onPause ends it under the same
        // key, so the title text must not change in between.
        StatService.onPageStart(this, getActionBarTitle().getText().toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, getActionBarTitle().getText().toString());
    }

    private void toMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event is still passed on to super afterwards, so the default back handling also runs
        // after MainActivity is started.
        if (keyCode == KeyEvent.KEYCODE_BACK && mTag != null && mTag.equals("pay_result")) {
            toMain();
        }
        return super.onKeyDown(keyCode, event);
    }
}
