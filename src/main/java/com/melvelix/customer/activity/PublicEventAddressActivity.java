/*
 * Lets the user pick an event address on a map, either from places near the map's center or from a
 * keyword search. Location fixes recenter the map on the first fix and after each relocate tap.
 * Whenever the map settles, its center is reverse-geocoded and the returned places fill the nearby
 * list. Typing two or more characters runs a POI search in a fixed city, and its results appear in
 * a drop-down popup. Tapping a row in either list returns that place and closes the screen.
 * poiList holds the latest nearby places and is indexed by row taps, while isFirstLoc and
 * isRequest decide which fix moves the map.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.melvelix.customer.R;

import java.util.List;

/**
 * Screen for picking an event address on a Baidu map. Both pick paths finish with result code 1000
 * and extras "address", "city" and "name".
 */
public class PublicEventAddressActivity extends BaseActivity implements OnGetGeoCoderResultListener, View.OnClickListener {

    private MapView mMapView = null; // 地图View
    private BaiduMap mBaiduMap;
    private GeoCoder mGeoCoder;
    private InfoWindow mInfoWindow;
    /**
     * Created with the activity so that init can register it with the location client before any
     * fix arrives.
     */
    private MyLocationListenner myListener = new MyLocationListenner();
    private LocationClient mLocClient;

    private EditText searchEdit;
    private ImageButton relocateImgBtn;
    /**
     * Together with isFirstLoc, this picks which location fixes recenter the map;
     * onReceiveLocation clears both flags after a recenter, so later periodic fixes only move the
     * location dot.
     */
    private boolean isRequest = false;//是否手动触发请求定位
    private boolean isFirstLoc = true;//是否首次定位
    private ImageView searchClearImg;
    RoutePlanSearch mSearch = null; // 路线规划搜索模块
    /**
     * currentll is the last location the map was recentered on; curCenterPont is the newest map
     * center, updated on every recenter and every settled pan or zoom.
     */
    private LatLng currentll;
    private LatLng curCenterPont;
    OverlayManager routeOverlay = null;
    OverlayOptions longClickMap;
    BitmapDescriptor bd = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_map_location);
    private LinearLayout searchEditLin;
    private LinearLayout searchEditContentLin;
    private ListView suggestListView;
    private SuggestAdapter suggestAdapter;
    private PopupWindow suggestPop;
    private boolean isReLoadingSuggest = true;
    private ListView nearbyPoiListView;
    private PoiSearchResultAdapter poiAdapter;
    /**
     * Holds the last reverse-geocode result that came back without error; a failed lookup leaves
     * it unchanged.
     */
    private ReverseGeoCodeResult reverseAddress;
    /**
     * This is the same list object handed to poiAdapter, so a row position in the nearby list is a
     * valid index into it; it stays null until the first successful reverse geocode.
     */
    private List<PoiInfo> poiList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_event_address);
        // Runs after setContentView because it looks up views; the text watcher reads mPoiSearch
        // only when text changes, and init has set it by then.
        initViewID();
        //将默认的actionbar 隐藏掉
        getSupportActionBar().hide();
        init();
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 标记点击事件处理
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });

    }

    private void initViewID() {
        nearbyPoiListView = (ListView) findViewById(R.id.nearby_address_list);
        poiAdapter = new PoiSearchResultAdapter();
        nearbyPoiListView.setAdapter(poiAdapter);

        searchEditLin = (LinearLayout) findViewById(R.id.search_edit_lin);
        searchEditContentLin = (LinearLayout) findViewById(R.id.search_edit_content_lin);
        searchEdit = (EditText) findViewById(R.id.search_content_edit);
        relocateImgBtn = (ImageButton) findViewById(R.id.locate);
        relocateImgBtn.setOnClickListener(this);
        searchClearImg = (ImageView) findViewById(R.id.search_content_clear);
        searchClearImg.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the box holds text; tapping it empties the box,
                // which hides the icon again.
                if (s.length() > 0) {
                    searchClearImg.setVisibility(View.VISIBLE);
                } else {
                    searchClearImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "a" (length 1) only dismisses an open popup, and typing "ab"
                // (length 2) starts a search, so a single character never queries.
                if (s.length() > 1) {
                    // Asks for up to 50 places matching the text in one fixed city; the answer
                    // arrives later in poiListener.onGetPoiResult.
                    mPoiSearch.searchInCity(new PoiCitySearchOption()
                            .city("青岛").keyword(s.toString()).pageCapacity(50));
                } else {
                    if (suggestPop != null && suggestPop.isShowing()) {
                        suggestPop.dismiss();
                    }
                }
            }
        });
        nearbyPoiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads poiList directly because it is the list this adapter shows, so positions
                // match.
                PoiInfo poiInfo = poiList.get(position);
                Intent intent = new Intent();
                intent.putExtra("address", poiInfo.address);
                intent.putExtra("city", poiInfo.city);
                intent.putExtra("name", poiInfo.name);
                // Result code 1000 and the address, city and name extras match the popup path in
                // initPop.
                PublicEventAddressActivity.this.setResult(1000, intent);
                finish();
            }
        });
    }

    private SuggestionSearch mSuggestSearch;
    private PoiSearch mPoiSearch;

    private void init() {
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        mSuggestSearch = SuggestionSearch.newInstance();
        mSuggestSearch.setOnGetSuggestionResultListener(suggestListener);
        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapsView);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMapStatusChangeListener(mapChangeListener);
        // Sets zoom 17 before any fix arrives, so the first recenter keeps this zoom and only
        // changes the center.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build());
        mBaiduMap.setMapStatus(mapStatusUpdate);
        // 初始化路线规划搜索模块
        mSearch = RoutePlanSearch.newInstance();
        // 初始化地理编码模块，注册事件监听
        mGeoCoder = GeoCoder.newInstance();
        // Reverse-geocode results from every source (map settle, location fix, long press) come
        // back to onGetReverseGeoCodeResult on this activity.
        mGeoCoder.setOnGetGeoCodeResultListener(this);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix about every 1000 ms, so onReceiveLocation keeps firing while the client
        // runs.
        option.setScanSpan(1000);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        // Once started, fixes arrive at myListener until onDestroy stops the client.
        mLocClient.start();
    }

    BaiduMap.OnMapStatusChangeListener mapChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // Fires after each pan or zoom ends, including the animated recenter from
            // onReceiveLocation, so the nearby list always follows the settled map center.
            curCenterPont = mapStatus.target;
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));//根据地图中心点反查地址
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }
    };

    BaiduMap.OnMapLongClickListener listener = new BaiduMap.OnMapLongClickListener() {

        @Override
        public void onMapLongClick(LatLng geoPoint) {
            // Clears the search box, which also dismisses the popup through the text watcher, then
            // looks up the pressed point so its nearby places replace the list.
            searchEdit.setText("");
            mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(geoPoint));

        }
    };

    OnGetSuggestionResultListener suggestListener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult suggestionResult) {
            if (suggestionResult != null && suggestionResult.getAllSuggestions() == null) {

            }

        }
    };

    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // Checks the box again because results arrive later: if the user has cut the text to
            // one character meanwhile, stale results must not reopen the popup.
            if (poiResult != null && searchEdit.getText().length() > 1) {
                initPop(poiResult.getAllPoi());
            }

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

    };


    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    /**
     * 反地理编码结果的回调
     ****/
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null or failed result leaves the previous nearby list and poiList as they were.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

        } else {
            reverseAddress = result;
            poiList = result.getPoiList();
            // The adapter and poiList share one list reference, which keeps row taps and displayed
            // rows in step.
            poiAdapter.setDataList(poiList);
            poiAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onResume() {
        // The map view has to be told of resume and pause so it can run or halt its own rendering
        // along with the activity.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates before the search objects are destroyed, so no fix goes on to use
        // the released geocoder.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mSuggestSearch.destroy();
        mPoiSearch.destroy();
        mGeoCoder.destroy();
        mSearch.destroy();
        // 销毁地图
        mMapView.onDestroy();
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // mMapView is checked because fixes are delivered by the location client, outside the
            // view setup in init.
            if (location == null || mMapView == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // True only for the first fix or the first fix after requestLocClick; both flags are
            // cleared, so later fixes do not move the map.
            if (isRequest || isFirstLoc) {
                isFirstLoc = false;
                isRequest = false;
                currentll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(currentll);
                mBaiduMap.animateMapStatus(update);
                curCenterPont = currentll;
                // Geocodes the new location right away, so the nearby list fills even before the
                // recenter animation settles and mapChangeListener runs.
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentll));//根据当前位置的经纬度反查地址
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_content_clear:
                searchEdit.setText("");
                break;
            case R.id.locate:
                this.requestLocClick();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the popup on the first result set only; after that it swaps the adapter's data and
     * shows the popup again if it was dismissed.
     */
    private void initPop(final List<PoiInfo> list) {
        if (suggestPop != null) {
            this.suggestAdapter.setDataList(list);
            this.suggestAdapter.notifyDataSetChanged();
            if (!suggestPop.isShowing()) {
                suggestPop.showAsDropDown(searchEditContentLin);
            }
        } else {
            View vontentView = LayoutInflater.from(this).inflate(R.layout.pop_map_suggest_list, null);
            suggestListView = (ListView) vontentView.findViewById(R.id.pop_map_suggest_list);
            suggestAdapter = new SuggestAdapter();
            suggestAdapter.setDataList(list);
            suggestListView.setAdapter(suggestAdapter);
            suggestPop = new PopupWindow(vontentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable with outside touch enabled lets a tap outside the popup
            // dismiss it.
            suggestPop.setBackgroundDrawable(new BitmapDrawable());
            suggestPop.setOutsideTouchable(true);
            // Focusable so the popup takes touch and key events, including back to close it.
            suggestPop.setFocusable(true);
            suggestPop.showAsDropDown(searchEditContentLin);
            suggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // 取适配器当前的数据，列表会随每次搜索更新
                    PoiInfo poiInfo = (PoiInfo) suggestAdapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("address", poiInfo.address);
                    intent.putExtra("city", poiInfo.city);
                    intent.putExtra("name", poiInfo.name);
                    // Sends the same result code and extras as the nearby list path, then
                    // dismisses the popup before finishing.
                    PublicEventAddressActivity.this.setResult(1000, intent);
                    suggestPop.dismiss();
                    finish();
                }
            });
        }
    }

    public void requestLocClick() {
        // The flag is set before the request, so the fix it produces is the one that recenters the
        // map.
        isRequest = true;
        mLocClient.requestLocation();
    }

    /**
     * Shows each nearby place's name and address; getCount returns 0 for a null list, so the list
     * stays empty until the first reverse geocode. getItem and getView expect a non-null list.
     */
    private class PoiSearchResultAdapter extends BaseAdapter {
        private List<PoiInfo> dataList;

        public void setDataList(List<PoiInfo> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = LayoutInflater.from(PublicEventAddressActivity.this).inflate(R.layout.item_public_event_map_poi_list, null);
            TextView title = (TextView) v.findViewById(R.id.item_poi_list_title);
            TextView subTitle = (TextView) v.findViewById(R.id.item_poi_list_subtitle);
            title.setText(dataList.get(i).name);
            subTitle.setText(dataList.get(i).address);
            return v;
        }
    }

    /**
     * Same data shape as PoiSearchResultAdapter, but it hides the subtitle so search results show
     * only the place name.
     */
    private class SuggestAdapter extends BaseAdapter {
        private List<PoiInfo> dataList;

        public void setDataList(List<PoiInfo> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = LayoutInflater.from(PublicEventAddressActivity.this).inflate(R.layout.item_public_event_map_poi_list, null);
            TextView title = (TextView) v.findViewById(R.id.item_poi_list_title);
            TextView subTitle = (TextView) v.findViewById(R.id.item_poi_list_subtitle);
            subTitle.setVisibility(View.GONE);
            title.setText(dataList.get(i).name);
            return v;
        }
    }
}
