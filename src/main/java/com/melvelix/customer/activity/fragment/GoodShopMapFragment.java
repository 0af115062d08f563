/*
 * Shows a Baidu map with the device's position and markers for nearby shops, and keeps the host
 * GoodShopByLocation's current and selected positions up to date. Location fixes reach
 * MyLocationListenner. The first fix, and each fix after the locate button is pressed, sets both
 * host positions, recenters the map and asks mActivity.mService for nearby stores. onSuccess takes
 * the store list, stores it in mLstShop and posts to mHandler, which draws one marker per shop. A
 * marker tap uses the marker's zIndex to find its shop and opens a bubble linking to the shop's
 * detail or route screen. Address geocoding replaces only the selected position and reloads this
 * fragment or the host's list fragment.
 */
package com.melvelix.customer.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.GoodShopByLocation;
import com.melvelix.customer.activity.ShopDetailActivity;
import com.melvelix.customer.activity.ShopRoateActivity;
import com.melvelix.customer.application.MelvelixApplication;
import com.melvelix.customer.dto.Shop.ShopInfo;
import com.melvelix.customer.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 这里主要处理的就是定位相关内容 和 初始化显示也有！
 * 以及GoodShopByLocation的位置 和 自己选择的位置！
 */
public class GoodShopMapFragment extends BaseFragment implements
        View.OnClickListener, OnGetGeoCoderResultListener {
    // 定位相关
    private LocationClient mLocClient;
    /**
     * Created in the constructor and registered with mLocClient in init().
     */
    private MyLocationListenner myListener;
    private BaiduMap mBaiduMap;
    private MapView mMapView = null;
    // 显示气泡
    private InfoWindow mInfoWindow;
    private View mPopView;
    private TextView mShopName, mRoute;
    /**
     * The shop whose marker was tapped last; both bubble click listeners read it at click time, so
     * tapping another marker retargets them.
     */
    private ShopInfo mCurShop;
    // 地址解析
    private GeoCoder mGeoCoder;
    /**
     * Set by requestLocClick so the next fix passes the gate in onReceiveLocation even after the
     * first fix; the listener clears it.
     */
    private boolean isRequest = false;
    private MelvelixApplication app;
    private GoodShopByLocation mActivity;
    /**
     * True until the first fix is handled; until then mActivity.mLocationSelect has not been set
     * by this fragment, so onResume skips the reload.
     */
    private boolean isFirstLoc = true;
    /**
     * Element i matches the marker drawn with zIndex i.
     */
    private List<ShopInfo> mLstShop;
    private final String TAG = "aaa";

    public GoodShopMapFragment() {
        mLstShop = new ArrayList<>();
        myListener = new MyLocationListenner();
        mCurShop = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.good_shop_map_fragment,
                container, false);
        mMapView = (MapView) layout.findViewById(R.id.bmapsView);
        layout.findViewById(R.id.locate).setOnClickListener(this);
        mBaiduMap = mMapView.getMap();
        init();
        initListener();
        return layout;
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        // A reload needs a selected position, which the first fix provides.
        if (!isFirstLoc) {
            changeType();
        }
        // The action bar title is the page name for both onPageStart and onPageEnd, so the two
        // calls pair up.
        StatService.onPageStart(mActivity, mActivity.getActionBarTitle().getText().toString());
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        StatService.onPageEnd(mActivity, mActivity.getActionBarTitle().getText().toString());
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 退出时销毁定位
        if (mLocClient != null) {
            // Stopping the client ends the one-per-second fixes that would otherwise keep reaching
            // the listener.
            mLocClient.stop();
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        mMapView.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a GoodShopByLocation or this cast throws; the listener, lifecycle
        // statistics and reloads all go through mActivity.
        mActivity = (GoodShopByLocation) activity;
        super.onAttach(activity);
    }

    // 此函数用于初始化对象和状态
    private void init() {
        mMapView.showZoomControls(true);
        mBaiduMap = mMapView.getMap();
        // Start zoomed to level 14 until the first fix recenters the map.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().zoom(14).build()));
        mBaiduMap.setMyLocationEnabled(true);
        // 地理位置解析
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);
        // 定位服务查询当前位置
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll coordinates match the map's own, so the fix and the shop markers line up.
        option.setCoorType("bd09ll");
        // A scan span of 1000 ms yields a fix every second; each one moves the location dot, but
        // only gated fixes reload shops.
        option.setScanSpan(1000);
        // An address type of all makes getAddrStr() return the address handed to
        // mActivity.addAddress.
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();
        // 用于气泡显示
        mPopView = getActivity().getLayoutInflater().inflate(
                R.layout.good_shop_pop, null);
        mShopName = (TextView) mPopView.findViewById(R.id.shop_name);
        mRoute = (TextView) mPopView.findViewById(R.id.route);
    }

    // 初始化监听
    private void initListener() {
        // 绘制点的监听
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                mCurShop = new ShopInfo();
                // locateStaticByLatAndLon gives marker i the zIndex i, so the zIndex maps back
                // into mLstShop; this relies on the markers having been drawn from the current
                // mLstShop.
                mCurShop = mLstShop.get(marker.getZIndex());
                mShopName.setText(mCurShop.getStore_name());
                mShopName.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ShopDetailActivity.class);
                        intent.putExtra("shop_code", mCurShop.getStore_code());
                        intent.putExtra("shop_name", mCurShop.getStore_name());
                        startActivity(intent);
                        mBaiduMap.hideInfoWindow();
                    }
                });

                mRoute.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ShopRoateActivity.class);
                        // The route starts at the selected position, which after an address search
                        // can differ from the device position.
                        intent.putExtra("start_lat",mActivity.mLocationSelect.latitude);
                        intent.putExtra("start_lon",mActivity.mLocationSelect.longitude);
                        // Shop coordinates are strings; Double.valueOf throws
                        // NumberFormatException on text that is not a number.
                        intent.putExtra("end_lat",Double.valueOf(mCurShop.getLatitude()));
                        intent.putExtra("end_lon",Double.valueOf(mCurShop.getLongitude()));
                        startActivity(intent);
                        mBaiduMap.hideInfoWindow();
                    }
                });
                LatLng ll = marker.getPosition();
                // The -47 y-offset lifts the bubble above the marker icon.
                mInfoWindow = new InfoWindow(mPopView, ll, -47);
                mBaiduMap.showInfoWindow(mInfoWindow);
                // Returning true marks the tap as handled.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.locate: {
                Toast.makeText(getActivity(),"正在定位……",Toast.LENGTH_SHORT).show();
                requestLocClick();
                break;
            }
        }
    }

    public void requestLocClick() {
        // The flag is set before the request so that the fix it returns goes through the reload
        // branch.
        isRequest = true;
        mLocClient.requestLocation();
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            // For example, the first fix is handled because isFirstLoc is true; the later fixes
            // each second are skipped until the locate button sets isRequest.
            if (isRequest || isFirstLoc) {
                isFirstLoc = false;
                isRequest = false;
                mActivity.mLoctionCur = new LatLng(location.getLatitude(),location.getLongitude());
                // Both positions start at the fix; onGetGeoCodeResult later changes only
                // mLocationSelect.
                mActivity.mLocationSelect = new LatLng(location.getLatitude(),location.getLongitude());
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
                mActivity.mService.getNearStoreList(mActivity.mType + "", mActivity.mLocationSelect.latitude + "",
                        mActivity.mLocationSelect.longitude + "", "1000");
                mActivity.addAddress(location.getAddrStr(), true);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * 在地图上标出店铺，并将地图中心移到当前位置
     *
     * @param lst 店铺列表
     */
    private void locateStaticByLatAndLon(List<ShopInfo> lst) {
        // 添加覆盖物
        mBaiduMap.clear();
        for (int i = 0; i < lst.size(); i++) {
            ShopInfo s = lst.get(i);
            LatLng ll = new LatLng(
                    Double.parseDouble(s.getLatitude()),
                    Double.parseDouble(s.getLongitude())
            );
            // With three shops the markers get zIndex 0, 1 and 2, matching their list positions.
            mBaiduMap.addOverlay(new MarkerOptions().position(ll)
                    .zIndex(i).icon(
                            BitmapDescriptorFactory
                                    .fromResource(R.drawable.good_shop_icon)));
        }
        // 设置地图中心点
        mBaiduMap
                .setMapStatus(MapStatusUpdateFactory
                        .newLatLng(mActivity.mLoctionCur));
        // The host's mCanBack becomes true once a load has finished: here after drawing, or in
        // onSuccess when no data came.
        mActivity.mCanBack = true;
    }

    public void changeType() {
        // The open bubble belongs to the old list, so it is hidden before the reload.
        mBaiduMap.hideInfoWindow();
        mActivity.mService.getNearStoreList(mActivity.mType + "", mActivity.mLocationSelect.latitude + "",
                mActivity.mLocationSelect.longitude + "", "1000");
    }

    public void onSuccess(Object data) {
        if (data != null) {
            // An empty list still shows a toast and is drawn, which clears the old markers.
            mLstShop = (List<ShopInfo>) data;
            if (mLstShop.size() == 0) {
                AppUtil.showToast(mActivity, "您输入的地址周围没有符合条件的好店");
            }
            for (ShopInfo info : mLstShop) {
                Log.d("ccc", info.toString());
            }
            // Drawing is posted to mHandler, whose no-argument constructor bound it to the Looper
            // of the thread that built the fragment.
            mHandler.sendEmptyMessage(0);
        } else {
            mActivity.mCanBack = true;
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(final Message msg) {
            // Reads mLstShop when the message is handled, not when it was sent.
            locateStaticByLatAndLon(mLstShop);
        }
    };

    /**
     * 地址解析！
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // 地址解析不到时保留原来的位置和店铺
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            AppUtil.showToast(mActivity, "抱歉，未找到结果");
            return;
        }
        // 用解析出的经纬度刷新店铺
        mActivity.mLocationSelect = new LatLng(result.getLocation().latitude,result.getLocation().longitude);
        // When mShowType is 0 this fragment reloads; otherwise the host's list fragment reloads
        // with the new selected position.
        if (mActivity.mShowType == 0) {
            changeType();
        } else {
            mActivity.mLstFrag.changeType();
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
    }

    /**
     * 根据经纬度反向解析地址
     * @param g 经纬度
     */
    public void locateByLatAndLon(LatLng g) {
        // The result is delivered to onGetReverseGeoCodeResult.
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(g));
    }

    /**
     * 根据地址实现定位
     * @param add 地址信息！
     */
    public void locateByAddr(String add) {
        // The search is limited to the fixed city name passed to city(); the result arrives in
        // onGetGeoCodeResult.
        mGeoCoder.geocode(new GeoCodeOption().address(add).city("青岛"));
    }
}
