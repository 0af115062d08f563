/*
 * Shows an event address as text, geocodes it within a fixed city using the map SDK, and then puts
 * a single marker on the result and zooms to it. The map view gets the activity's resume, pause
 * and destroy calls passed on, and the geocoder is released in onDestroy.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.melvelix.customer.R;
import com.melvelix.customer.util.AppUtil;

/**
 * 活动地点：把活动地址（extra "address"）在地图上标出来
 */
public class EventAddressPlanActivity extends BaseActivity implements OnGetGeoCoderResultListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private GeoCoder mGeoCoder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_address_plan);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), "活动地点", "");
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String address = getIntent().getStringExtra("address");
		((TextView) findViewById(R.id.event_address_plan_text)).setText(address);
		mMapView = (MapView) findViewById(R.id.event_address_plan_map);
		mBaiduMap = mMapView.getMap();
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(this);
		// The lookup runs asynchronously, and its answer arrives in onGetGeoCodeResult.
		mGeoCoder.geocode(new GeoCodeOption().address(address).city("青岛"));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any error code leaves the map unchanged and only shows a toast.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			AppUtil.showToast(this, "抱歉，未找到结果");
			return;
		}
		// Clears earlier overlays so only one marker is ever on the map.
		mBaiduMap.clear();
		mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_location)));
		// Centres the map on the found point at zoom level 16.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(result.getLocation(), 16f));
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView has to be given the activity's lifecycle calls itself.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The geocoder and the map are released before super.onDestroy.
		mGeoCoder.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}
}
