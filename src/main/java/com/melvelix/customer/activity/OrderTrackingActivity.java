/*
 * Shows a delivery's route on a Baidu map. It asks the order service for warehouse, order-address
 * and driver coordinates by order code, then runs a driving-route search from the warehouse to the
 * order address, passing through the driver's position when one is known. The service answers in
 * onSuccess, which stores the OrderTracking and starts the search. The search answers in
 * onGetDrivingRouteResult, which clears the map, draws the route and marks the center point. The
 * refresh button repeats the same request, and orderTracking plus the zoom fields carry state from
 * one round to the next.
 */
package com.melvelix.customer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.order.tracking.OrderTracking;
import com.melvelix.customer.service.IOrderCallBack;
import com.melvelix.customer.service.IOrderService;
import com.melvelix.customer.service.impl.OrderServiceImpl;
import com.melvelix.customer.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderTrackingActivity extends BaseActivity implements OnGetRoutePlanResultListener, IOrderCallBack {
    //地图相关
    RoutePlanSearch mSearch = null;    // 搜索模块
    /**
     * Map drawn on by every route result; it is cleared before each redraw, so only the latest
     * route, marker and info window stay visible.
     */
    BaiduMap mBaidumap = null;
    /**
     * Route line and overlay from the most recent successful search; each new result replaces
     * both.
     */
    RouteLine route = null;
    OverlayManager routeOverlay = null;
    /**
     * Marker bitmap created once with the activity and reused for every redraw; it is recycled in
     * onDestroy, so no marker may be added after that.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.tracking_icon);
    //地图控件
    private MapView mapView;
    /**
     * Zoom applied when centering after a route is drawn: 15 for the first result, then whatever
     * zoom the user had when a later result arrived.
     */
    private float mapZoom = 15f;//地图缩放度
    /**
     * True until the first route result, so that result keeps the default zoom instead of reading
     * the map's current one.
     */
    private boolean isFirstZoom = true;
    //服务类
    private IOrderService orderService;
    //门店,订单及司机经纬度信息
    private OrderTracking orderTracking;
    private ProgressBar mProgressBar;
    private String orderCode;
    /**
     * Options of the center marker added by the latest route result.
     */
    MarkerOptions ooA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tracking);
        mProgressBar = AppUtil.createProgressBar(this);
        // The order code passed in by the caller; it is prefixed below before any request uses it.
        orderCode = getIntent().getStringExtra("orderCode");
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
                "订单跟踪",
                "刷新");
        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.bmapView);
        //获取地图对象
        mBaidumap = mapView.getMap();
        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        orderService = new OrderServiceImpl(this);
        // The prefix is added once here and the refresh listener reuses the prefixed field, so it
        // is never doubled; for example, "123" becomes "O123" for every request.
        orderCode = "O"+orderCode;
        // Starts the first round; the answer arrives asynchronously in onSuccess or onFailure,
        // with onRequestStart showing the progress bar in between.
        orderService.getLocationsByOrderCode(orderCode);//获取门店,司机经纬度信息
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Refresh repeats the location request, so a new driver position leads to a new route
        // search and a redraw.
        getActionBarRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderService.getLocationsByOrderCode(orderCode);//获取门店,司机经纬度信息
            }
        });

    }

    /**
     * Builds a popup anchored at ll with the driver's vehicle number, name and phone from the
     * current orderTracking, and shows it on the map.
     */
    private void addInfoWindow(LatLng ll) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.infowindow_tracking,null);
        TextView name = (TextView)inflate.findViewById(R.id.infowindow_tracking_name);
        TextView carNum = (TextView)inflate.findViewById(R.id.infowindow_tracking_carNum);
        TextView phoneNum = (TextView)inflate.findViewById(R.id.infowindow_tracking_num);
        ImageView phone = (ImageView)inflate.findViewById(R.id.infowindow_tracking_phone);
        carNum.setText("车牌号:" + orderTracking.getVehicleNo());
        name.setText("配送员:" + orderTracking.getName());
        phoneNum.setText("电话:" + orderTracking.getMobile());
        // Tapping the phone icon passes the driver's mobile number to AppUtil.ringUp.
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.ringUp(orderTracking.getMobile(),OrderTrackingActivity.this);
            }
        });
        //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
        InfoWindow mInfoWindow = new InfoWindow(inflate, ll, -60);
        //显示InfoWindow
        mBaidumap.showInfoWindow(mInfoWindow);
    }


    /**
     * 驾车路线结果,绘制路线覆盖物
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

        // A null result or any error code other than NO_ERROR ends here with a "no result" toast
        // and leaves the previous drawing on the map.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有歧义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // The first result keeps mapZoom at its 15 default. Later results read the live zoom
            // first, so a refresh does not undo the user's zooming.
            if (isFirstZoom) {
                isFirstZoom = false;
            }else {
                mapZoom = mBaidumap.getMapStatus().zoom;
            }
            // Removes the previous route, marker and info window before the new ones are added.
            mBaidumap.clear();
            // Only the first route line the search offers is stored and drawn.
            route = result.getRouteLines().get(0);
            DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
            routeOverlay = overlay;
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            // zoomToSpan fits the whole route, but the setMapStatus call below then recenters at
            // mapZoom on the marker point.
            overlay.zoomToSpan();
            LatLng center;
            // Without driver coordinates, the marker goes on the warehouse and no info window is
            // shown. Otherwise it goes on the driver, together with the driver's details window.
            if (TextUtils.isEmpty(orderTracking.getBollat()) || TextUtils.isEmpty(orderTracking.getBollng())) {
                center = new LatLng(Double.parseDouble(orderTracking.getWarehouselat()), Double.parseDouble(orderTracking.getWarehouselng()));
                ooA = new MarkerOptions().position(center).icon(bdA)
                        .zIndex(9).draggable(false);
                mBaidumap.addOverlay(ooA);
                mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, mapZoom));
            }else {
                center = new LatLng(Double.parseDouble(orderTracking.getBollat()), Double.parseDouble(orderTracking.getBollng()));
                ooA = new MarkerOptions().position(center).icon(bdA)
                        .zIndex(9).draggable(false);
                mBaidumap.addOverlay(ooA);
                mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, mapZoom));
                addInfoWindow(center);
            }
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
    }

    /**
     * 定制RouteOverly
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.housemarker);

        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.manmarker);
        }
    }

    private OrderTracking initTrakingData(){
        OrderTracking orderTracking = new OrderTracking();
        orderTracking.setWarehouselat("36.117345");
        orderTracking.setWarehouselng("120.377529");
        orderTracking.setOrderlat("36.145445");
        orderTracking.setOrderlng("120.383853");
        orderTracking.setBollat("36.129939");
        orderTracking.setBollng("120.386009");
        orderTracking.setMobile("13800000000");
        orderTracking.setName("急速");
        return orderTracking;
    }
    @Override
    public void onSuccess(Object data, String fucName) {
        // Only the location request is handled; the data is cast to OrderTracking and drives a new
        // route search.
        if (fucName.equals("getLocationsByOrderCode")) {
            orderTracking = (OrderTracking) data;
            trackingRouteLine();
        }

    }

    /**
     * Hides the progress bar, then asks for a driving route. The start is the warehouse, the end
     * is the order address, and the driver's position is the only pass-by point when both its
     * latitude and longitude are non-empty; otherwise the pass-by list stays empty. With a null
     * orderTracking nothing is requested.
     */
    private void trackingRouteLine() {
        hideProgress(mProgressBar);
        if (orderTracking != null) {
            try {
                //获取起终点
                PlanNode stNode = PlanNode.withLocation(new LatLng(Double.parseDouble(orderTracking.getWarehouselat()),
                        Double.parseDouble(orderTracking.getWarehouselng())));
                PlanNode enNode = PlanNode.withLocation(new LatLng(Double.parseDouble(orderTracking.getOrderlat()),
                        Double.parseDouble(orderTracking.getOrderlng())));
                //将地点传入地点列表
                //地点列表
                List<PlanNode> list = new ArrayList<PlanNode>();
                if (!TextUtils.isEmpty(orderTracking.getBollat()) && !TextUtils.isEmpty(orderTracking.getBollng())) {
                    PlanNode driverNode = PlanNode.withLocation(new LatLng(Double.parseDouble(orderTracking.getBollat()),
                            Double.parseDouble(orderTracking.getBollng())));
                    list.add(driverNode);
                }
                //发起驾车路线规划请求
                mSearch.drivingSearch(new DrivingRoutePlanOption()
                        .from(stNode)
                        .passBy(list)
                        .to(enNode));
            } catch (Exception e) {
                // A coordinate string that cannot be parsed as a double, or any other exception
                // while building the request, ends in this toast and no search is sent.
                AppUtil.showToast(this,"商品配送路线获取失败");
            }
        }
    }

    @Override
    public void onFailure(String errCode, String errText, String fucName) {
        // A failed location request only hides the progress bar; the map keeps whatever was last
        // drawn.
        hideProgress(mProgressBar);
    }

    @Override
    public void onRequestStart() {
        showProgress(mProgressBar);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView needs onDestroy, onResume and onPause forwarded from the activity, and the
        // search module and bitmap hold resources released here.
        mapView.onDestroy();
        mSearch.destroy();
        bdA.recycle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // The action-bar title serves as the page name, so onPageStart here and onPageEnd in
        // onPause report the same name.
        StatService.onPageStart(this, getActionBarTitle().getText().toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        StatService.onPageEnd(this, getActionBarTitle().getText().toString());
    }


}
