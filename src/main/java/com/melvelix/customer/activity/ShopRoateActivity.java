/*
 * Shows route lists between two points whose coordinates arrive as intent extras, using one shared
 * RoutePlanSearch whose results come back through the three onGet...RouteResult callbacks.
 * onCreate highlights the drive tab and starts a driving search at once. A tab click restyles the
 * buttons through btnPressed. It then either rebinds that mode's cached result through
 * refreshRoute, or hides the list and starts a new search. Each callback caches only an error-free
 * result and displays it only if mCurrentId still names its tab, so a late answer for another mode
 * is stored but not shown.
 */
package com.melvelix.customer.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.RouteBusExpListAdapter;
import com.melvelix.customer.adapter.RouteDriveExpListAdapter;
import com.melvelix.customer.adapter.RouteWalkExpListAdapter;
import com.melvelix.customer.application.MelvelixApplication;

/**
 * Shows a route list from the intent's start point to its end point, in one of three modes:
 * drive, transit or walk. Each mode's successful result is cached, so switching back to a mode
 * rebinds its list without a new search.
 */
public class ShopRoateActivity extends BaseActivity implements View.OnClickListener, OnGetRoutePlanResultListener{
	/**
	 * The single search object for all three modes; it is released in onDestroy.
	 */
	RoutePlanSearch mSearch = null;
	
	/**
	 * Start and end nodes, rebuilt from the four coordinate fields by setStartEnd before every
	 * search.
	 */
	private PlanNode enNode;
	private PlanNode stNode;
	private DrivingRouteResult mRouteResult;
	private double mStartLat;
	private double mStartLon;
	private double mEndLat;
	private double mEndLon;
	private ExpandableListView mListView;
	private TextView text;
	private Button mDrive,mBus,mWalk;
	/**
	 * Per-mode caches, null until an error-free callback arrives; a non-null cache lets a tab
	 * click skip the network search.
	 */
	private TransitRouteResult mBusResult;
	private WalkingRouteResult mWalkResult;
	private DrivingRouteResult mDriveResult;
	/**
	 * Adapters are created lazily on first display and reused; setResult replaces their data
	 * before each rebind.
	 */
	private RouteDriveExpListAdapter mAdapterDrive;
	private RouteWalkExpListAdapter mAdapterWalk;
	private RouteBusExpListAdapter mAdapterBus;
	private LinearLayout mDrivell,mWalkll,mBusll;
	private MelvelixApplication app;
	/**
	 * Id of the highlighted tab, written only by btnPressed and read by the callbacks to decide
	 * whether to refresh the list.
	 */
	private int mCurrentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.good_shop_by_roate);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),"路线", null,null);
		init();
		// A missing extra defaults to 0 for that coordinate.
		mStartLat = getIntent().getDoubleExtra("start_lat", 0);
		mStartLon = getIntent().getDoubleExtra("start_lon", 0);
		mEndLat = getIntent().getDoubleExtra("end_lat", 0);
		mEndLon = getIntent().getDoubleExtra("end_lon", 0);
		setStartEnd();
		// Runs before the search starts so mCurrentId is already R.id.drive when the driving
		// callback arrives, which lets that result be shown.
		btnPressed(mDrive);
		// Created here, so it exists before any tab click can reach onClick.
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
	}

	private void init() {
		text = (TextView) findViewById(R.id.text);
		mListView = (ExpandableListView) findViewById(R.id.expandableListView);
		mDrive = (Button) findViewById(R.id.drive);
		mBus = (Button) findViewById(R.id.bus);
		mWalk = (Button) findViewById(R.id.walk);
		mDrivell = (LinearLayout) findViewById(R.id.drive_ll);
		mBusll = (LinearLayout) findViewById(R.id.bus_ll);
		mWalkll = (LinearLayout) findViewById(R.id.walk_ll);
		mDrive.setOnClickListener(this);
		mBus.setOnClickListener(this);
		mWalk.setOnClickListener(this);
		// Removes the default expand arrow from group rows.
		mListView.setGroupIndicator(null);
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		setStartEnd();
		clearBtn();
		switch (v.getId()) {
		case R.id.drive:
			btnPressed(mDrive);
			// Example: drive results arrive and are cached, the user taps bus, which searches,
			// then taps drive again; mDriveResult is non-null, so the list is rebound with no new
			// request.
			if (mDriveResult != null) {
				refreshRoute(v.getId());
			} else {
				Log.d("ccc", "aaa");
				// Hides the previous mode's list while the new search is pending, so it never
				// appears under the wrong tab.
				mListView.setVisibility(View.GONE);
				mSearch.drivingSearch(new DrivingRoutePlanOption()
				.from(stNode).to(enNode));
			}
			break;
		case R.id.bus:
			btnPressed(mBus);
			if (mBusResult != null) {
				refreshRoute(v.getId());
			} else {
				Log.d("ccc", "bbb");
				mListView.setVisibility(View.GONE);
				mSearch.transitSearch(new TransitRoutePlanOption()
						.from(stNode).city("青岛").to(enNode));
			}

			break;
			
		case R.id.walk:
			btnPressed(mWalk);
			if (mWalkResult != null) {
				refreshRoute(v.getId());
			} else {
				Log.d("ccc", "ccc");
				mListView.setVisibility(View.GONE);
				mSearch.walkingSearch(new WalkingRoutePlanOption()
						.from(stNode).to(enNode));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Binds the cached result for the given tab into the one shared ExpandableListView by swapping
	 * adapters, or hides the list when that cache is still null.
	 */
	private void refreshRoute(int id) {
		switch (id) {
		case R.id.drive:
			if (mDriveResult != null) {
				if (mAdapterDrive == null) {
					mAdapterDrive = new RouteDriveExpListAdapter(this);
				}
				mAdapterDrive.setResult(mDriveResult);
				mListView.setAdapter(mAdapterDrive);
				mListView.setVisibility(View.VISIBLE);
			} else {
				mListView.setVisibility(View.GONE);
			}
			break;
		
		case R.id.bus:
			if (mBusResult != null) {
				if (mAdapterBus == null) {
					mAdapterBus = new RouteBusExpListAdapter(this);
				}
				mAdapterBus.setResult(mBusResult);
				mListView.setAdapter(mAdapterBus);
				mListView.setVisibility(View.VISIBLE);

			} else {
				mListView.setVisibility(View.GONE);
			}
			break;

		case R.id.walk:
			if (mWalkResult != null) {
				if (mAdapterWalk == null) {
					mAdapterWalk = new RouteWalkExpListAdapter(this);
				}
				mAdapterWalk.setResult(mWalkResult);
				mListView.setAdapter(mAdapterWalk);
				mListView.setVisibility(View.VISIBLE);
			} else {
				mListView.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Converts the stored coordinates into PlanNodes; a missing extra gives a node at 0,0.
	 */
	private void setStartEnd() {
		stNode = PlanNode.withLocation(new LatLng(mStartLat, mStartLon));
		enNode = PlanNode.withLocation(new LatLng(mEndLat,
				mEndLon));
	}
	
	/**
	 * Resets all three tabs through clearBtn, then marks b as selected with white text, a green
	 * container background and its alternate icon, and records its id in mCurrentId.
	 */
	private void btnPressed(Button b){
		clearBtn();
		b.setTextColor(0xffffffff);
		mCurrentId = b.getId();
		switch (b.getId()) {
		case R.id.drive:
			mDrivell.setBackgroundColor(getResources().getColor(R.color.app_green1));
			Drawable b1 = getResources().getDrawable(R.drawable.drive_icon_un);
			// setCompoundDrawables draws a drawable using its own bounds, so the bounds are set to
			// the icon's minimum size first.
			b1.setBounds(0, 0, b1.getMinimumWidth(), b1.getMinimumHeight());
			b.setCompoundDrawables(b1, null, null, null);
			break;
			
		case R.id.bus:
			mBusll.setBackgroundColor(getResources().getColor(R.color.app_green1));
			Drawable b2 = getResources().getDrawable(R.drawable.bus_icon_un);
			b2.setBounds(0, 0, b2.getMinimumWidth(), b2.getMinimumHeight());
			b.setCompoundDrawables(b2, null, null, null);
			break;
			
		case R.id.walk:
			mWalkll.setBackgroundColor(getResources().getColor(R.color.app_green1));
			Drawable b3 = getResources().getDrawable(R.drawable.walk_icon_un);
			b3.setBounds(0, 0, b3.getMinimumWidth(), b3.getMinimumHeight());
			b.setCompoundDrawables(b3, null, null, null);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Returns every tab to the unselected look: white container backgrounds, black text and the
	 * default icons.
	 */
	private void clearBtn(){
		mDrivell.setBackgroundColor(0xffffffff);
		mBusll.setBackgroundColor(0xffffffff);
		mWalkll.setBackgroundColor(0xffffffff);
		mDrive.setTextColor(getResources().getColor(R.color.app_black));
		mBus.setTextColor(getResources().getColor(R.color.app_black));
		mWalk.setTextColor(getResources().getColor(R.color.app_black));
		Drawable d = getResources().getDrawable(R.drawable.drive_icon);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		mDrive.setCompoundDrawables(d, null, null, null);
		Drawable d1 = getResources().getDrawable(R.drawable.bus_icon);
		d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
		mBus.setCompoundDrawables(d1, null, null, null);
		Drawable d2 = getResources().getDrawable(R.drawable.walk_icon);
		d2.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight());
		mWalk.setCompoundDrawables(d2, null, null, null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page is keyed by the action bar title; onPause uses the same text, so the start and
		// end events pair up.
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}

	@Override
	protected void onDestroy() {
		// Releases the search object before the activity is torn down.
		if (mSearch != null) {
			mSearch.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Failure and null both show a toast. Only an error-free result is cached, and it is shown
		// if its tab is selected; otherwise the list keeps its current state.
		if(result == null || result.error != SearchResult.ERRORNO.NO_ERROR){
			Toast.makeText(ShopRoateActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result == null) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			mDriveResult = result;
			if (mCurrentId == R.id.drive) {
				refreshRoute(R.id.drive);
			}
		} 
	}

	/**
	 * Same pattern as the driving callback: any failure shows a toast, and an error-free result is
	 * cached in mBusResult and shown only while the bus tab is current.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if(result == null || result.error != SearchResult.ERRORNO.NO_ERROR){
			Toast.makeText(ShopRoateActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result == null) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			mBusResult = result;
			if (mCurrentId == R.id.bus) {
				refreshRoute(R.id.bus);
			}
		} 
		
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if(result == null || result.error != SearchResult.ERRORNO.NO_ERROR){
			Toast.makeText(ShopRoateActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result == null) {
			return;
		}
		// The inner test still requires NO_ERROR, so an ambiguous-address result, like any other
		// error, shows the toast and leaves mWalkResult unchanged.
		if (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				mWalkResult = result;
				if (mCurrentId == R.id.walk) {
					refreshRoute(R.id.walk);
				}
			} 
		}
	}

}
