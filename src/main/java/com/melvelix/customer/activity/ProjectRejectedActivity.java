/*
 * Shows the signed-in user's return orders in a pull-to-refresh list, opens a return's detail
 * screen on tap, and reports page start and end to StatService. Requests go through the order
 * service with a start offset and page size, and results come back through onSuccess or onFailure.
 * The pull callbacks set pullMode, start and endCount before each request, and those three fields
 * then decide whether the result replaces or extends the list, whether to report no more data, and
 * whether to undo the offset on failure.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.ProductRejectedAdapter;
import com.melvelix.customer.dto.order.rorder.ProductRejectOrder;
import com.melvelix.customer.service.IOrderCallBack;
import com.melvelix.customer.service.IOrderService;
import com.melvelix.customer.service.impl.OrderServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 项目说明:退货单列表页面
 *
 * @FileName ProjectRejectedActivity.java
 */
public class ProjectRejectedActivity extends BaseActivity implements IOrderCallBack, PullToRefreshBase.OnRefreshListener2,
        AdapterView.OnItemClickListener {
    /**
     * 显示列表
     */
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * 显示列表
     */
    private ListView orderItemList;

    /**
     * Backing list shared with the adapter, so it is cleared and appended in place rather than
     * replaced; it stays null until the first successful response.
     */
    private LinkedList<ProductRejectOrder> mListItems;

    private IOrderService orderService;
    /**
     * 开始索引
     */
    private int start = 0;
    /**
     * 每页数量
     */
    private int limit = 100;
    /**
     * token值
     */
    private String token;

    /**
     * 0 means the first load, 1 a pull-down that replaces the list, and 2 a pull-up that appends
     * the next page.
     */
    private int pullMode = 0;
    /**
     * 用于标记最后可到达的位置
     */
    private int endCount = 0;
    /**
     * 显示空白页
     */
    private LinearLayout blankLin;
    /**
     * 退货单数量
     */
    private TextView rOrderNum;

    /**
     * Created once around mListItems, so later changes to that list show after
     * notifyDataSetChanged.
     */
    private ProductRejectedAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_rejected);
        initActionBar();

        // Sent with every request; it is an empty string when no token is stored.
        token = CommonUtils.getSharePrefs("token", "", ProjectRejectedActivity.this);

        blankLin = (LinearLayout) findViewById(R.id.blank);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_product_rejected_pull_refresh_list);
        // Both pulls start enabled; showOrderList drops pull-up once a page adds nothing.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        orderItemList = mPullToRefreshListView.getRefreshableView();

        orderService = new OrderServiceImpl(this);

        // The first page uses start 0 and limit 100 with pullMode 0, so nothing is cleared and no
        // end check runs.
        orderService.getReturnList(token, start, limit);
    }

    private void initActionBar() {
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "退货管理", "");
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onSuccess(Object data, String fucName) {
        // fucName is not checked, so every success is treated as a list of return orders.
        List<ProductRejectOrder> proList = (List<ProductRejectOrder>) data;
        showOrderList(proList);
        // mListItems is non-null here because showOrderList creates it.
        if (mListItems.size() == 0) {
            blankLin.setVisibility(View.VISIBLE);
            mPullToRefreshListView.setVisibility(View.GONE);
        } else {
            blankLin.setVisibility(View.GONE);
            mPullToRefreshListView.setVisibility(View.VISIBLE);
        }
    }

    private void showOrderList(List<ProductRejectOrder> proList) {
        if (1 == pullMode) {
            cleanLinkedList();
        }
        if (mListItems == null) {
            mListItems = new LinkedList<ProductRejectOrder>();
        }
        if (proList != null && !proList.isEmpty()) {
            mListItems.addAll(proList);
        }
        if (adapter == null) {
            adapter = new ProductRejectedAdapter(this, mListItems);
        }
        orderItemList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // After a pull-up, start is the index of the first new row, so with a page size of 100 the
        // list scrolls to row 100.
        orderItemList.setSelection(start);
        mPullToRefreshListView.onRefreshComplete();
        // A pull-up that adds no rows leaves the size equal to endCount, for example 100 == 100,
        // so the toast shows and only pull-down stays enabled.
        if (pullMode == 2 && mListItems.size() == endCount) {
            AppUtil.showToast(ProjectRejectedActivity.this, getResources()
                    .getString(R.string.order_noMoreData));
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public void onFailure(String errCode, String errText, String fucName) {
        AppUtil.showToast(ProjectRejectedActivity.this, errText);
        mPullToRefreshListView.onRefreshComplete();
        if (pullMode == 2) {
            // Undoes the pull-up's offset step, for example from 100 back to 0, so the next
            // pull-up asks for the same page again.
            start = start - limit;
        }
        if (mListItems == null || mListItems.size() == 0) {
            blankLin.setVisibility(View.VISIBLE);
            mPullToRefreshListView.setVisibility(View.GONE);
        } else {
            blankLin.setVisibility(View.GONE);
            mPullToRefreshListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Reads the tapped order from the parent's own adapter and passes its return id to the
        // detail screen as "returnOrderId".
        ProductRejectOrder pro = (ProductRejectOrder) ((Adapter) parent
                .getAdapter())
                .getItem(position);
        Intent intent = new Intent();
        intent.putExtra("returnOrderId", pro.getReturn_id());
        intent.setClass(ProjectRejectedActivity.this, ProductRejectedDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pullMode = 1;
        start = 0;
        endCount = 0;
        orderService.getReturnList(token, start, limit);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        pullMode = 2;
        start = start + limit;
        // Records how many rows there were before this page, so showOrderList can tell whether the
        // page added any.
        endCount = mListItems == null ? 0 : mListItems.size();  //得到总的条数
        orderService.getReturnList(token, start, limit);
    }

    /**
     * 清空LinkedList数据
     */
    private void cleanLinkedList() {
        if (!mListItems.isEmpty()) {
            mListItems.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the action bar title, so onPause below closes the same page name.
        StatService.onPageStart(this, getActionBarTitle().getText().toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, getActionBarTitle().getText().toString());
    }


}
