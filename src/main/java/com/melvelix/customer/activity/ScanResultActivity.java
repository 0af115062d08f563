/*
 * Lists the products that match a scanned or typed code, fetched page by page from the search
 * service. The code arrives as the "tmCode" Intent extra, and every request passes it with the
 * current start offset and a page size of limit. Pulling down reloads from offset 0 and replaces
 * the list; pulling up asks for the next page and appends it. The result callbacks use pullMode
 * and endCount, set just before each request, to decide whether to clear, append, roll back the
 * offset, show the not-found panel or stop loading more. Tapping a row opens ProductDetailActivity
 * for that product.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.ScanResultAdapter;
import com.melvelix.customer.dto.product.Product;
import com.melvelix.customer.dto.product.ProductList;
import com.melvelix.customer.service.ISearchCallBack;
import com.melvelix.customer.service.ISearchService;
import com.melvelix.customer.service.impl.SearchServiceImpl;
import com.melvelix.customer.util.AppUtil;

import java.util.LinkedList;
import java.util.List;

public class ScanResultActivity extends BaseActivity implements ISearchCallBack,
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private ListView productListView;
    private ScanResultAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared in place and never replaced, so the
     * adapter created once keeps showing the current data.
     */
    private LinkedList<Product> mListItems;
    private ISearchService searchService;
    private String token;
    private String tmCode;
    private LinearLayout notFoundLL;
    private PullToRefreshListView mPullToRefreshListView;

    // 分页数据开始地址
    private int start = 0;
    // 分页一次数据的大小
    private int limit = 10;
    // 头部刷新 1 底部刷新 2
    private int pullMode = 0;
    //底部刷新之前listViewList的大小
    private int endCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        init();
        initActionbar();
    }

    private void initActionbar() {
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "扫描结果", "");
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        tmCode = getIntent().getStringExtra("tmCode");
        TextView tmCodeText = (TextView) findViewById(R.id.scan_result_decode);
        notFoundLL = (LinearLayout) findViewById(R.id.activity_scan_result_not_found);
        tmCodeText.setText(tmCode);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_scan_result_pull_refresh_list);
        // Both pull directions are enabled at first; show() narrows this when results run out.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 下拉刷新/上拉加载
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        productListView = mPullToRefreshListView.getRefreshableView();

        searchService = new SearchServiceImpl(this);
        // First page request: start is 0 and pullMode is still 0, so show() neither clears the
        // list nor treats the reply as a load-more.
        searchService.search("1", null, null, null, null, null, String.valueOf(start),
                String.valueOf(limit), null, null, tmCode, null);

    }

    @Override
    public void onSuccess(Object datas, String fucName) {
        // Every successful search reply is cast to ProductList, and its products go to show().
        List<Product> products = ((ProductList) datas).getProduct_datas();
        show(products);
    }

    @Override
    public void onFailure(String errCode, String errText, String fucName) {
        AppUtil.showToast(ScanResultActivity.this, errText);
        // A failed load-more undoes the offset advance made in onPullUpToRefresh, so the next pull
        // asks for the same page again; for example, start goes from 10 back to 0.
        if (2 == pullMode) {
            start -= limit;
        }
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onRequestStart() {

    }

    private void show(List<Product> products) {

        // A pull-down reply (mode 1) clears the old items first, and new products are appended. An
        // empty reply outside load-more shows the not-found panel and disables pulling. The
        // adapter is created once over mListItems and then refreshed, and the list scrolls to
        // position start, the first row of the page just requested.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        if (1 == pullMode) {
            cleanLinkedList();
        }
        if (mListItems == null) {
            mListItems = new LinkedList<Product>();
        }
        if (products != null && !products.isEmpty()) {
            mListItems.addAll(products);
        } else {
            if (2 != pullMode) {
                notFoundLL.setVisibility(View.VISIBLE);
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
        if (adapter == null) {
            adapter = new ScanResultAdapter(ScanResultActivity.this, mListItems);
        }
        productListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        productListView.setSelection(start);
        mPullToRefreshListView.onRefreshComplete();
        // A load-more that added nothing leaves the size equal to endCount. For example, with 10
        // rows before and an empty page after, 10 equals 10, so the user is told there is nothing
        // more and only pull-down stays enabled.
        if (2 == pullMode && mListItems.size() == endCount) {
            AppUtil.showToast(ScanResultActivity.this,
                    getResources().getString(R.string.scan_result_no_more_product));
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            // While the not-found panel is showing, pulling stays disabled.
            if (notFoundLL.getVisibility() != View.VISIBLE) {
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, ProductDetailActivity.class);
        // Reads the Product at the clicked position from the parent's adapter and passes its
        // product_id and product_base_id.
        intent.putExtra("product_id", ((Product) parent.getAdapter().getItem(position))
                .getProduct_id());
        intent.putExtra("product_base_id",((Product) parent.getAdapter().getItem(position))
                .getProduct_base_id());
        startActivity(intent);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down resets paging to the first page and clears endCount.
        pullMode = 1;
        start = 0;
        endCount = 0;
        searchService.search("1", null, null, null, null, null, String.valueOf(start),
                String.valueOf(limit), null, null, tmCode, null);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pullMode = 2;
        // Pull-up advances by one page (0, then 10, then 20 with a limit of 10) and records the
        // current row count, so show() can tell whether anything was added.
        start += limit;
        endCount = mListItems == null ? 0 : mListItems.size();
        searchService.search("1", null, null, null, null, null, String.valueOf(start),
                String.valueOf(limit), null, null, tmCode, null);
    }

    // 清空集合
    private void cleanLinkedList() {
        // Clears the list in place, so the adapter's reference to it stays valid.
        if (mListItems != null && !mListItems.isEmpty()) {
            mListItems.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(ScanResultActivity.this, getActionBarTitle().getText().toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(ScanResultActivity.this, getActionBarTitle().getText().toString());
    }

}
