/*
 * Shows the user's saved addresses in a pull-to-refresh list that is loaded page by page from the
 * user service, with the default address moved to the front. Replies arrive through the
 * IUserCallBack methods. Each reply ends the refresh animation and hides the progress bar; a
 * successful load is merged into mList, reordered and handed to the adapter. When the intent's
 * "flag" extra is "order", tapping a row returns that address with result code 111; otherwise the
 * tap opens the edit screen. The create and edit screens are started with request code 222, and on
 * return the whole loaded range is fetched again from offset 0. mStart and limit are shared by the
 * request methods and mixList(List), so both must be set before each getAddress call.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.UserAddressAdapter;
import com.melvelix.customer.dto.user.Address;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class UserAddressActivity extends BaseActivity implements
		IUserCallBack, PullToRefreshBase.OnRefreshListener2<ListView> {
	
	/**
	 * Value of getDefault_address() that marks the default address; it is compared with equals, so
	 * it must match the server's string exactly.
	 */
	private final String DEFAULT_ADDRESS = "1";
	private IUserService mService;
	private UserAddressAdapter mAdapter;
	private List<Address> mList = new ArrayList<Address>();
	private ProgressBar mProgress;
	private PullToRefreshListView mPullRefresh;
	/**
	 * Paging offset and page size, passed as strings to getAddress; mStart also decides in
	 * mixList(List) whether a reply replaces mList or extends it.
	 */
	private String mStart = "0";
	private String limit = "20";
	/**
	 * Index of the row removed when an "addressDelete" call succeeds.
	 */
	private int mCurP;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_promotion);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				getResources().getString(R.string.user_address_title), null,
				getResources().getDrawable(R.drawable.actionbar_create));
		init();
		initListener();
		// The first request asks for offset "0" and 20 rows.
		mService.getAddress(mStart, limit);
	}
	
	private void init() {
		mProgress = AppUtil.createProgressBar(this);
		mService = new UserServiceImpl(this);
		mPullRefresh = (PullToRefreshListView) this.findViewById(R.id.promotion_pull_list);
		// BOTH allows a pull down, which reloads, and a pull up, which fetches the next page; see
		// the two OnRefreshListener2 callbacks at the end.
		mPullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefresh.setOnRefreshListener(this);
		mAdapter = new UserAddressAdapter(this);
		
		// The adapter gets this list object, but both mixList methods swap mList for a new list,
		// so onSuccess hands the current list to the adapter again.
		mAdapter.setmList(mList);
		mAdapter.setmFlag(this.getIntent().getStringExtra("flag"));
		mPullRefresh.setAdapter(mAdapter);
	}
	
	private void initListener() {
		getActionBarRight().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserAddressActivity.this, UserAddressCreateActivity.class);
				// Request code 222 is the one onActivityResult checks before reloading the list.
				startActivityForResult(intent, 222);
			}
		});
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mPullRefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				
				String flag = getIntent().getStringExtra("flag");
				if (flag != null && flag.equals("order")) {
					Intent intent = new Intent();
					intent.putExtra("address", (Address) mPullRefresh.getRefreshableView().getAdapter().getItem(position));
					setResult(111, intent);
					finish();
				} else {
					Intent intent = new Intent();
					intent.setClass(UserAddressActivity.this, UserAddressEditActivity.class);
					intent.putExtra("address", (Address) mPullRefresh.getRefreshableView().getAdapter().getItem(position));
					startActivityForResult(intent, 222);
				}
			}
			
		});
		registerForContextMenu(mPullRefresh);
	}
	
	@Override
	public void onSuccess(Object data, String fucName) {
		// Stops the pull indicator for every reply, whichever request it answers.
		mPullRefresh.onRefreshComplete();
		hideProgress(mProgress);
		if (fucName.equals("addressDelete")) {
			mList.remove(mCurP);
			AppUtil.showToast(this, getResources().getString(R.string.delete_success));
		} else {
			// A null reply returns before the list is reordered or the adapter is notified, so the
			// rows on screen stay as they were.
			if (data == null) {
				return;
			} else {
				List<Address> list = (List<Address>) data;
				mixList(list);
			}
		}
		// Runs after a delete as well as after a load, so the default always ends up first.
		mixList();
		mAdapter.setmList(mList);
		mAdapter.setmFlag(this.getIntent().getStringExtra("flag"));
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		mPullRefresh.onRefreshComplete();
		hideProgress(mProgress);
		AppUtil.showToast(this, errText);
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgress);
	}
	
	// Moves the default address to the front of the list
	private void mixList() {
		List<Address> lst = new ArrayList<Address>();
		for (Address a : mList) {
			// Example: [A, B(default), C] gives lst=[B], mList=[A, C], then [B, A, C]. The break
			// right after remove matters, because continuing a for-each over a list that was just
			// changed would throw ConcurrentModificationException. Only the first default found is
			// moved.
			if (a.getDefault_address().equals(DEFAULT_ADDRESS)) {
				lst.add(a);
				mList.remove(a);
				break;
			}
		}
		lst.addAll(mList);
		mList = lst;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The create button and the row tap both use 222, so returning from either screen reloads
		// the list; resultCode is not checked, so backing out also reloads.
		if (requestCode == 222) {
			mStart = "0";
			// Reloads everything loaded so far in one request, plus one row for a newly created
			// address. With 40 rows shown this asks for start "0", limit "41".
			limit = "" + (mList.size() + 1);
			mService.getAddress(mStart, limit);
		}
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
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, 1, 1, "编辑");
		menu.add(0, 2, 1, "取消");
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ContextMenu.ContextMenuInfo menuInfo = item.getMenuInfo();
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		switch (item.getItemId()) {
		case 1:
			Intent intent = new Intent();
			intent.setClass(this, UserAddressEditActivity.class);
			intent.putExtra("address", (Address) mPullRefresh.getRefreshableView().getAdapter().getItem(info.position));
			// Started without a request code, so returning from this edit screen does not trigger
			// the reload in onActivityResult.
			startActivity(intent);
			return true;
		case 2:
			return true;
		default:
			return false;
		}
	}

	// Merges a loaded page into the current list; a page starting at 0 replaces it
	private void mixList(List<Address> lstPro) {
		// A page fetched at offset "0" replaces mList outright, both for a pull-down reload and
		// for the reload after request 222.
		if (mStart.equals("0")) {
			mList = lstPro;
		} else {
			mList.addAll(lstPro);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mStart = "0";
		// Resets limit, which onActivityResult may have enlarged.
		limit = "20";
		mService.getAddress(mStart, limit);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next offset is the number of rows already held; with 40 rows loaded this asks for
		// start "40" and limit "20".
		mStart = mList.size() + "";
		limit = "20";
		mService.getAddress(mStart, limit);
	}
}
