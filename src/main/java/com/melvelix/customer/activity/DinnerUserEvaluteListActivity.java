/*
 * Shows a store's rating summary and a paged, pull-to-refresh list of user reviews. onCreate reads
 * the store fields from the Intent, binds the header views, computes the star rating, then asks
 * BookDinnerServiceImpl for the first page of ten. The service answers through the
 * IBookDinnerCallBack methods here. mStart is the shared paging cursor: pull-down and a 1005
 * result reset it to "0", pull-up sets it to the count already held, and mixList reads it to
 * decide whether to prepend or append the returned page.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.DinnerRoomUserEvaluteAdapter;
import com.melvelix.customer.dto.dinner.UserEvalute;
import com.melvelix.customer.service.IBookDinnerCallBack;
import com.melvelix.customer.service.impl.BookDinnerServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DinnerUserEvaluteListActivity extends BaseActivity implements View.OnClickListener, IBookDinnerCallBack, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Created in getViewID with this activity as its callback, so getViewID must run before the
     * first request in onCreate.
     */
    private BookDinnerServiceImpl bookDinnerServiceImpl;
    private ProgressBar mProgressBar;

    private String type;
    private String storeId;
    private String storeCode;
    private String storeName;
    private String taste;
    private String environment;
    private String service;


    private TextView dinnerRoomName;
    private RatingBar dinnerRoomBar;
    private TextView dinnerRoomTaste;
    private TextView dinnerRoomEnvironment;
    private TextView dinnerRoomService;
    private TextView dinnerRoomEnvironmentLabel;


    private PullToRefreshListView pRefreshListView;
    /**
     * Offset of the next page, sent to the service as a string; "0" marks a fresh load and is also
     * the value mixList checks.
     */
    private String mStart = "0";
    private DinnerRoomUserEvaluteAdapter adapter;
    /**
     * Backing list handed to the adapter; mixList may swap it for a new list object, which is why
     * onSuccess passes it to the adapter again.
     */
    private List<UserEvalute> userEvalutes = new ArrayList<UserEvalute>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_evalute);
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
                getString(R.string.user_evalute_title_label), "");
        // Must run before getViewID, whose initData call reads storeName, taste, environment and
        // service.
        getIntentData();
        getViewID();
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 获取用户评价
        bookDinnerServiceImpl.dinnerRoomEvalute(storeId, mStart, "10");
    }

    private void getIntentData() {
        type = getIntent().getStringExtra("bookType");

        storeId = getIntent().getStringExtra("storeId");
        storeCode = getIntent().getStringExtra("storeCode");
        storeName = getIntent().getStringExtra("storeName");
        taste = getIntent().getStringExtra("taste");
        environment = getIntent().getStringExtra("environment");
        service = getIntent().getStringExtra("service");
    }

    private void getViewID() {
        mProgressBar = AppUtil.createProgressBar(this);
        bookDinnerServiceImpl = new BookDinnerServiceImpl(this);

        dinnerRoomName = (TextView) findViewById(R.id.user_evalute_header_view_roomname_text);
        dinnerRoomTaste = (TextView) findViewById(R.id.user_evalute_header_view_taste_text);
        dinnerRoomEnvironment = (TextView) findViewById(R.id.user_evalute_header_view_environment_text);
        dinnerRoomEnvironmentLabel = (TextView) findViewById(R.id.user_evalute_header_view_environment_label);
        dinnerRoomService = (TextView) findViewById(R.id.user_evalute_header_view_service_text);
        dinnerRoomBar = (RatingBar) findViewById(R.id.user_evalute_header_view_score_bar);

        pRefreshListView = (PullToRefreshListView) findViewById(R.id.activty_user_evalute_pulltorefresh);
        // BOTH enables pull-down and pull-up, which route to onPullDownToRefresh and
        // onPullUpToRefresh below.
        pRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pRefreshListView.setOnRefreshListener(this);
        adapter = new DinnerRoomUserEvaluteAdapter(this, userEvalutes);
        pRefreshListView.setAdapter(adapter);

        initData();
        // For takeaway only the label changes to delivery; the value shown still comes from the
        // environment extra.
        if ("takeaway".equals(type)) {
            dinnerRoomEnvironmentLabel.setText("配送：");
        } else {
            dinnerRoomEnvironmentLabel.setText("环境：");
        }
    }

    private void initData() {
        dinnerRoomName.setText(storeName);
        dinnerRoomTaste.setText(CommonUtils.getDecimal(taste, 1));
        dinnerRoomEnvironment.setText(CommonUtils.getDecimal(environment, 1));
        dinnerRoomService.setText(CommonUtils.getDecimal(service, 1));

        // The star rating is the plain mean of the three scores, e.g. taste 4.5, environment 4.0
        // and service 3.5 give 12.0 / 3 = 4.0.
        float tastF = Float.parseFloat(taste);
        float environmentF = Float.parseFloat(environment);
        float serviceF = Float.parseFloat(service);
        float ava = (tastF + environmentF + serviceF) / 3;
        dinnerRoomBar.setRating(ava);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result code of 1005 from a launched screen reloads from offset 0, so mixList prepends
        // only reviews newer than the current head.
        if (resultCode == 1005) {
            mStart = "0";
            bookDinnerServiceImpl.dinnerRoomEvalute(storeId, mStart, "10");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and the matching page end in onPause both key on the action bar title
        // text.
        StatService.onPageStart(DinnerUserEvaluteListActivity.this, getActionBarTitle().getText()
                .toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService
                .onPageEnd(DinnerUserEvaluteListActivity.this, getActionBarTitle().getText().toString());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mStart = "0";
        bookDinnerServiceImpl.dinnerRoomEvalute(storeId, mStart, "10");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next offset is the number of reviews held, e.g. with 20 loaded the request sends
        // start "20" and limit "10".
        mStart = "" + userEvalutes.size();
        bookDinnerServiceImpl.dinnerRoomEvalute(storeId, mStart, "10");
    }

    @Override
    public void onSuccess(Object data, String fucName) {
        // Refresh and progress indicators are stopped before the null check so they clear even
        // when no data arrives.
        pRefreshListView.onRefreshComplete();
        hideProgress(mProgressBar);
        if (data != null) {
            if ("storeEvalute".equals(fucName)) {
                mixList((List<UserEvalute>) data);
                // Re-sets the list on the adapter because mixList may have replaced userEvalutes
                // with a new object.
                adapter.setLimitList(userEvalutes);
                adapter.setType(type);
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onFailure(String errCode, String errText, String fucName) {
        hideProgress(mProgressBar);
        pRefreshListView.onRefreshComplete();
        if ("storeEvalute".equals(fucName)) {
            AppUtil.showToast(this, errText);
        }
    }

    @Override
    public void onRequestStart() {
        showProgress(mProgressBar);
    }

    // 数据合并方法
    private void mixList(List<UserEvalute> lstPro) {
        // 将过滤后的数据重新排列(此方法存在的目的是因为，如果有下拉刷新，那么新增就可能数据会与原数据重复，我们需要把重复的数据去除)
        List<UserEvalute> mLstTemp = new ArrayList<UserEvalute>();

        if (mStart.equals("0")) {
            // 下拉刷新

            if (userEvalutes.size() > 0) {
                for (UserEvalute p : lstPro) {
                    // Stops at the first review whose date_added equals the current head's. With
                    // an existing head dated A and a page [X, Y, A, B], only X and Y are kept and
                    // put in front. If no date matches, the whole page is prepended.
                    if (p.getDate_added().equals(userEvalutes.get(0).getDate_added())) {// 找到重复的数据
                        break;
                    }

                    mLstTemp.add(p);
                }

                // Old reviews go after the new ones, so the newest stay on top.
                mLstTemp.addAll(userEvalutes);

                userEvalutes = mLstTemp;
            } else {
                // 第一次加载数据
                userEvalutes.addAll(lstPro);
            }
        } else {
            // 上拉加载更多
            userEvalutes.addAll(lstPro);
        }

    }
}
