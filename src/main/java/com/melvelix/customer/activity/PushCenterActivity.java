/*
 * Lists the user's push messages in a pull-to-refresh list and passes on the link behind a tapped
 * message. Messages are fetched with the stored token when the screen is created and again on each
 * pull-down. onRequestStart shows the progress bar, and both result callbacks hide it and close
 * the refresh header. A successful getPushMessages result replaces the messages field that the
 * click handler reads, so taps index the latest list.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.PushCenterMsgListAdapter;
import com.melvelix.customer.dto.home.Link;
import com.melvelix.customer.dto.push.PushMessage;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class PushCenterActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,IUserCallBack{
	
	/**
	 * Replaced, not appended to, on each successful fetch, and the adapter is given the same list
	 * object.
	 */
	private List<PushMessage> messages = new ArrayList<PushMessage>();
	
	/** Progress bar*/
	private ProgressBar mProgressBar;
	/** Pull to refresh list view*/
	private PullToRefreshListView mPullToRefreshListView;
	private PushCenterMsgListAdapter adapter;
	
	/**user service*/
	private IUserService userService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.good_shop_list_fragment);
		initActionBar();
		userService = new UserServiceImpl(this);
		mProgressBar = AppUtil.createProgressBar(this);
		mPullToRefreshListView = (PullToRefreshListView)this.findViewById(R.id.pull_refresh_list);
		mPullToRefreshListView.getRefreshableView().setDividerHeight(0);
		// Only pull-down is enabled, so onPullUpToRefresh has nothing to handle.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mPullToRefreshListView.setOnRefreshListener(this);
		
		adapter = new PushCenterMsgListAdapter(this);
		mPullToRefreshListView.setAdapter(adapter);
		
		userService.getPushMessages(CommonUtils.getSharePrefs("token", "", this));

		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,long arg3) {
				// The refreshable ListView carries the pull-to-refresh header as its first row, so
				// list positions run one ahead of the data. Tapping the first message gives
				// position 1 and reads messages.get(0).
				PushMessage pm = messages.get(position-1);
				Link link = new Link();
				// The message's type and value are copied into a Link so
				// AppUtil.pushNotificationClickLink can act on them.
				link.setLink_type(pm.getType());
				link.setLink_value(pm.getValue());
				AppUtil.pushNotificationClickLink(link, PushCenterActivity.this);
			}
		});
	}
	
	private void initActionBar() {
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "消息中心", "");
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PushCenterActivity.this.finish();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The token is read from preferences on every request, so a token stored later is used
		// without restarting the screen.
		userService.getPushMessages(CommonUtils.getSharePrefs("token", "", this));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		hideProgress(mProgressBar);
		mPullToRefreshListView.onRefreshComplete();
		// A null result or another request name leaves the list unchanged, though the progress bar
		// and refresh header were already cleared above.
		if(data!=null && fucName.equals("getPushMessages")){
			messages = (List<PushMessage>)data;
			adapter.setDataList(messages);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		hideProgress(mProgressBar);
		mPullToRefreshListView.onRefreshComplete();
		// Only this request reports its error; failures with other request names stay silent.
		if(fucName.equals("getPushMessages")){
			AppUtil.showToast(this, errText);
		}
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgressBar);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}
}
