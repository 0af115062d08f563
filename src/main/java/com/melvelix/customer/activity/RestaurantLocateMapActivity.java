/*
 * Shows one restaurant on a Baidu map. The title is the store name, or a default text when none is
 * given. The coordinates from the intent place a marker, centre the map at zoom 16 and, when a
 * name is given, add a white label near the marker. The MapView receives the activity's resume,
 * pause and destroy calls.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.melvelix.customer.R;

/**
 * 商家位置：在地图上标出餐厅（extra latitude / longitude / store_name）
 */
public class RestaurantLocateMapActivity extends BaseActivity {

	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restaurant_locate_map);
		String name = getIntent().getStringExtra("store_name");
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				TextUtils.isEmpty(name) ? getResources().getString(R.string.restaurant_locate_map_title) : name, "");
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mMapView = (MapView) findViewById(R.id.restaurant_locate_map);
		BaiduMap map = mMapView.getMap();
		try {
			// A missing or non-numeric latitude or longitude makes parseDouble throw, which skips
			// the marker, the zoom and the label together.
			LatLng ll = new LatLng(Double.parseDouble(getIntent().getStringExtra("latitude")),
					Double.parseDouble(getIntent().getStringExtra("longitude")));
			map.addOverlay(new MarkerOptions().position(ll)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_location)));
			map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, 16f));
			if (!TextUtils.isEmpty(name)) {
				TextView tv = new TextView(this);
				tv.setText(name);
				tv.setBackgroundColor(0xFFFFFFFF);
				tv.setPadding(10, 6, 10, 6);
				// The -40 y offset moves the label away from the point so it sits over the marker.
				map.showInfoWindow(new InfoWindow(tv, ll, -40));
			}
		} catch (Exception e) {
			// 没有坐标：只显示地图
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The map is released before the base class tears down the activity.
		mMapView.onDestroy();
		super.onDestroy();
	}
}
