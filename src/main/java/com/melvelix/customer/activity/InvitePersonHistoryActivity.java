/*
 * Shows one list of invited members, loaded once when the screen opens. onCreate sets up the list
 * and starts mService.getInviteHistory with the "type" and "type_id" intent extras. The service
 * reports back through the IAppCallBack methods: onRequestStart shows the progress bar, and
 * onSuccess or onFailure hides it. On success the returned member list goes into the inner
 * adapter, which draws each row's avatar and nickname, and the blank tip layout is shown only when
 * that list is empty.
 */
package com.melvelix.customer.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.event.EatJoinMemberAll;
import com.melvelix.customer.dto.event.EatJoinMemberItem;
import com.melvelix.customer.service.IAppCallBack;
import com.melvelix.customer.service.IEatFreshService;
import com.melvelix.customer.service.impl.EatFrashServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.view.circleimage.CircularImage;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class InvitePersonHistoryActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, IAppCallBack {
    private PullToRefreshListView mPullToRefreshListView;
    private ProgressBar mProgressBar;
    private IEatFreshService mService;
    /**
     * Holds the most recent list from the server; after a load, the adapter keeps the same list
     * reference.
     */
    private List<EatJoinMemberItem> mList = new ArrayList<EatJoinMemberItem>();
    EventMemberListAdapter adapter;
    private String type;
    private String type_id;
    private LinearLayout blankLin;
    private TextView tipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pull_to_refrsh_list);
        // Passing this activity means the service's results come back through onRequestStart,
        // onSuccess and onFailure below.
        mService = new EatFrashServiceImpl(this);
        mProgressBar = AppUtil.createProgressBar(this);
        // Both extras go unchanged into getInviteHistory and are null if the caller did not put
        // them in the intent.
        type = getIntent().getStringExtra("type");
        type_id = getIntent().getStringExtra("type_id");
        blankLin = (LinearLayout) findViewById(R.id.blank);
        tipText = (TextView) findViewById(R.id.textView1);
        // This tip sits inside the blank layout, which onSuccess makes visible only when the
        // loaded list is empty.
        tipText.setText("还没有成功邀请好友");
        findViewById(R.id.content).setBackgroundColor(Color.parseColor("#ffffff"));
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "邀请历史", "");
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Pull gestures are turned off, so the list is filled only by the single request at the
        // end of onCreate.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setOnRefreshListener(this);
        adapter = new EventMemberListAdapter(this);
        mPullToRefreshListView.setAdapter(adapter);

        getActionBarLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InvitePersonHistoryActivity.this.finish();
            }
        });
        // The request is started last so the adapter, progress bar and blank layout already exist
        // when the callbacks use them.
        mService.getInviteHistory(type, type_id);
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
        // Only results reported under "getInviteHistory" are handled; any other function name only
        // hides the progress bar.
        if (fucName.equals("getInviteHistory")) {
            EatJoinMemberAll all = (EatJoinMemberAll) data;
            mList = all.getList();
            // The new list must be handed over before notifyDataSetChanged so the ListView reads
            // the new getCount and rows.
            adapter.setDataList(mList);
            adapter.notifyDataSetChanged();
            if (mList.isEmpty()) {
                blankLin.setVisibility(View.VISIBLE);
            } else {
                blankLin.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onFailure(String errCode, String errText, String fucName) {
        // On failure the list and blank layout keep whatever state they had before, so the screen
        // stays unchanged apart from the progress bar.
        hideProgress(mProgressBar);
    }

    @Override
    public void onRequestStart() {
        showProgress(mProgressBar);
    }

    /**
     * Binds member items to rows of item_invite_history_member; it has no data until setDataList
     * is called.
     */
    class EventMemberListAdapter extends BaseAdapter {
        private Context mContext;
        private List<EatJoinMemberItem> mList;
        private FinalBitmap fb;

        public EventMemberListAdapter(Context c) {
            mContext = c;
            fb = FinalBitmap.create(mContext);
        }

        public void setDataList(List<EatJoinMemberItem> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            // Before the first setDataList the list is null, so the ListView shows zero rows
            // instead of failing.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder holder = null;
            // A new row is inflated only when no recycled view is offered, and its child views are
            // cached in a holder tag so scrolling skips findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_invite_history_member, null);
                holder = new ViewHoder();
                holder.headImg = (CircularImage) convertView.findViewById(R.id.item_member_head_img);
                holder.userName = (TextView) convertView.findViewById(R.id.item_member_username_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHoder) convertView.getTag();
            }
            EatJoinMemberItem item = mList.get(position);
            // FinalBitmap is given the photo address and the target view, and it puts the image
            // into the head view itself.
            fb.display(holder.headImg, item.getPhoto());
            holder.userName.setText(item.getNickname());
            return convertView;
        }

        class ViewHoder {
            CircularImage headImg;
            TextView userName;
        }
    }
}
