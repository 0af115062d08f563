/*
 * Shows the people who signed up for one activity, identified by the activity_id extra. onCreate
 * asks the eat-fresh service for the members once, and the result arrives through onSuccess, which
 * hands the list to the adapter. Pull-to-refresh is switched off, so the refresh callbacks stay
 * empty and the page has no paging.
 */
package com.melvelix.customer.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.EventMemberListAdapter;
import com.melvelix.customer.dto.event.EatJoinMemberAll;
import com.melvelix.customer.dto.event.EatJoinMemberItem;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IEatFreshService;
import com.melvelix.customer.service.impl.EatFrashServiceImpl;
import com.melvelix.customer.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名人员信息页
 */
public class EventMemberListActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>, IAppCallBack {
    private PullToRefreshListView mPullToRefreshListView;
    EventMemberListAdapter adapter;
    private ProgressBar mProgressBar;
    private IEatFreshService mService;
    private List<EatJoinMemberItem> mList = new ArrayList<EatJoinMemberItem>();
    private String activityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pull_to_refrsh_list);
        mService = new EatFrashServiceImpl(this);
        mProgressBar = AppUtil.createProgressBar(this);
        activityId = getIntent().getStringExtra("activity_id");
        findViewById(R.id.content).setBackgroundColor(Color.parseColor("#ffffff"));
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "报名人员", "");
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // With mode DISABLED, neither pull direction triggers onPullDownToRefresh or
        // onPullUpToRefresh.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setOnRefreshListener(this);
        adapter = new EventMemberListAdapter(this, "activity");
        mPullToRefreshListView.setAdapter(adapter);
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The only request this page makes; onRequestStart shows the progress bar until a callback
        // hides it.
        mService.getEventJoinedMembers(activityId);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onSuccess(Object data, String fucName) {
        hideProgress(mProgressBar);
        if (fucName.equals("getEventJoinedMembers")) {
            EatJoinMemberAll all = (EatJoinMemberAll) data;
            // Replaces the list reference rather than appending, so each response fully redraws
            // the list.
            mList = all.getList();
            adapter.setDataList(mList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(String errCode, String errText, String fucName) {
        hideProgress(mProgressBar);
        // Any failed call shows the error text from the service.
        AppUtil.showToast(this, errText);
    }

    @Override
    public void onRequestStart() {
        showProgress(mProgressBar);
    }
}
