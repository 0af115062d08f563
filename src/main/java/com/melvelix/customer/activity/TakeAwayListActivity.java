/*
 * Shows the take-away listing as two tabs, food and restaurants, which take turns in one fragment
 * container. The activity holds the search state: keyword, district code, filter values,
 * coordinates and start offset. getPullData and onActivityResult send this state to
 * TakeAwayServiceImpl.takeAwaySearch. Results come back through the ITakeAwayCallBack methods,
 * which route them by fucName to the food or restaurant fragment or to the cart total. A new
 * address comes back from TakeAwayActivity, is geocoded, and on success sets the coordinates and
 * opens a fresh restaurant tab. Two flags mark which tab's list must be rebuilt on its next load.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.fragment.TakeAwayFoodFragment;
import com.melvelix.customer.activity.fragment.TakeAwayRestaurantFragment;
import com.melvelix.customer.adapter.TakeAwayFoodAdapter;
import com.melvelix.customer.dto.dinner.Dish;
import com.melvelix.customer.dto.dinner.SelectedFilterMap;
import com.melvelix.customer.dto.dinner.cart.TakeAwayBooked;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.ITakeAwayCallBack;
import com.melvelix.customer.service.ITakeAwayCartService;
import com.melvelix.customer.service.impl.TakeAwayCartServiceImpl;
import com.melvelix.customer.service.impl.TakeAwayServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 外卖首页
 */
public class TakeAwayListActivity extends BaseActivity implements View.OnClickListener,
        TakeAwayFoodAdapter.CountChangeBtnListener, ITakeAwayCallBack, OnGetGeoCoderResultListener {
    /**
     * Tab buttons. The selected tab has text and underline in #a5da7b; the other has black text
     * and a #cacaca underline.
     */
    private Button foodBtn;
    private Button restaurantBtn;

    private RelativeLayout addrEditLin;
    /**
     * Only one of these fragments is in fragment_container at a time. A new instance is created
     * when its tab's reload flag is set or when a new address or keyword arrives.
     */
    private TakeAwayFoodFragment mFragFood;
    private TakeAwayRestaurantFragment mFragRest;
    private FragmentManager mFragManger;
    /**
     * Cart service. onCountChange sends count updates through it, and onSuccess/onFailure handle
     * the outcome under fucName "update".
     */
    private ITakeAwayCartService mService;

    private ImageView foodBtnLine;
    private ImageView restaurantBtnLine;
    private TextView addrDetailText;
    private TextView submitBtn;
    private TextView totalMoney;

    private TextView searchText;
    // 保存地图地址搜索信息
    private String getProvinceAndCity;
    private String getDistrict;
    private String getStreet;

    /**
     * Values of the chosen filters, with the "区域" entry left out. The list goes with every search.
     */
    private ArrayList<String> filterAttiList = new ArrayList<String>();
    /**
     * Until a location or geocode result arrives, these hold the literal strings "latitude" and
     * "longitude", and every search sends them as they are. onGetGeoCodeResult sets them back to
     * these strings when it gets no result.
     */
    private String latitude = "latitude";
    private String longitude = "longitude";
    /**
     * Search parameters. district holds an area code, taken from StaticInfo.mHsAreaCode for a
     * picked district or from the "区域" filter value.
     */
    private String keyword = "";
    private String district = "";

    private LinearLayout btnLin;

    /**
     * Reload flags. onClick builds a new fragment when a flag is set. onSuccess passes the flag to
     * setLimitList and then clears it, so later pages of the same tab go in with false.
     */
    private boolean isRestLoadData = false;
    private boolean isFoodLoadData = true;
    private ProgressBar mProgressBar;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_away_list);
        // Shown by onRequestStart and hidden at the start of both onSuccess and onFailure.
        mProgressBar = AppUtil.createProgressBar(this);
        setActionBar();
        // init must run before judgeIsRelocate, which uses addrDetailText and mFragManger set up
        // there.
        init();
        //判断是否重定位
        judgeIsRelocate();

    }

    private void setActionBar() {
        LinearLayout centerLayout = getActionBarCenterLayout();
        LayoutInflater inflater = LayoutInflater.from(this);
        // The search title layout is inflated into the action bar's center. searchText can only be
        // looked up after setActionBar has added it.
        RelativeLayout tempLayout = (RelativeLayout) inflater.inflate(R.layout.search_top_title_layout, centerLayout, false);
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back), tempLayout, null,
                getResources().getDrawable(R.drawable.actionbar_select));

        searchText = (TextView) findViewById(R.id.actionbar_search_layout_text);
        // On create, keyword is still "", so the search field starts empty.
        searchText.setText(keyword == null ? "" : keyword);

        getActionBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TakeAwayListActivity.this.finish();
            }
        });
        // Opens the search screen with the current keyword. onNewIntent reads a new "keyword"
        // extra when this activity is brought back with one.
        getActionBarCenterLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TakeAwayListActivity.this, CookSearchActivity.class);
                intent.putExtra("bookType", "takeaway");
                intent.putExtra("keyword", keyword);
                startActivity(intent);
            }
        });
        getActionBarRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(TakeAwayListActivity.this, TakeAwayFilterActivity.class);
                // The filter screen's answer is matched in onActivityResult by resultCode 1002,
                // not by this request code.
                startActivityForResult(intent, 1002);
            }
        });
    }

    /**
     * Acts only when a location with a non-empty address is already cached. It then fills the
     * address bar and coordinates from it and puts a restaurant fragment in the container.
     * Otherwise the placeholder coordinates stay and no fragment is added. The tab colors are left
     * as the layout sets them.
     */
    private void judgeIsRelocate() {
        BDLocation location = LocationUtil.getInstance().getMyBdLocation();
        if (location != null && !TextUtils.isEmpty(location.getAddrStr())) {
            // 赋值给地址
            addrDetailText.setText(location.getAddrStr());
            latitude = location.getLatitude() + "";
            longitude = location.getLongitude() + "";
            mFragRest = new TakeAwayRestaurantFragment();
            mFragManger.beginTransaction().replace(R.id.fragment_container, mFragRest).commit();
        }
    }

    // 根据指定的地址获取经纬度信息
    private GeoCoder mGeoCoder;

    /**
     * Destroying the previous geocoder first keeps only the latest lookup's listener alive. The
     * result arrives in onGetGeoCodeResult.
     */
    private void getGeoPointByAddr(String address, String city) {
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);
        mGeoCoder.geocode(new GeoCodeOption().address(address).city(city));
    }

    /**
     * Start offset of the last search, kept as a string as the service takes it.
     */
    private String mStart = "0";

    /**
     * Type "1" searches food and "2" searches restaurants, with a page size of "10". Any other
     * type sends nothing. onSuccess treats fucName "1" as food results and "2" as restaurant
     * results.
     */
    public void getPullData(String start, String type) {
        mStart = start;
        if ("1".equals(type)) {
            new TakeAwayServiceImpl(this).takeAwaySearch(keyword, district, filterAttiList, "1", latitude, longitude, mStart, "10");
        } else if ("2".equals(type)) {
            new TakeAwayServiceImpl(this).takeAwaySearch(keyword, district, filterAttiList, "2", latitude, longitude, mStart, "10");
        }
    }

    // 关键字搜索
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        keyword = intent.getStringExtra("keyword");
        if (keyword == null) {
            keyword = "";
        }
        searchText.setText(keyword);

        foodBtn.setTextColor(Color.parseColor("#000000"));
        foodBtnLine.setBackgroundColor(Color.parseColor("#cacaca"));

        restaurantBtn.setTextColor(Color.parseColor("#a5da7b"));
        restaurantBtnLine.setBackgroundColor(Color.parseColor("#a5da7b"));

        mFragRest = new TakeAwayRestaurantFragment();
        mFragManger.beginTransaction().replace(R.id.fragment_container, mFragRest).commit();

        isRestLoadData = false;
        isFoodLoadData = true;

    }

    // 获取TakeAwayActivity intent的数据
    private void getIntentData(Intent data) {

        Bundle getBundle = data.getExtras();

        getProvinceAndCity = getBundle.getString("proAndCity");
        getDistrict = getBundle.getString("district");
        getStreet = getBundle.getString("street");
        // 行政区
        district = StaticInfo.mHsAreaCode.get(getDistrict);

        keyword = data.getStringExtra("keyword");
        if (TextUtils.isEmpty(keyword)) {
            keyword = "";
        }
    }

    // 重新设置addr地址信息
    private void resetAddrMsg() {
        if (getProvinceAndCity != null) {
            addrDetailText.setText(getProvinceAndCity.replace(" ", "") + getDistrict + getStreet);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10101 comes from the address picker. The full address is geocoded with the
        // space-free province/city as the city hint.
        if (resultCode == 10101 && data != null) {
            // 获取TakeAwayActivity intent的数据
            getIntentData(data);
            // 重新设置地址
            resetAddrMsg();
            getGeoPointByAddr(getProvinceAndCity.replace(" ", "") + getDistrict + getStreet, getProvinceAndCity.replace(" ", ""));

        }
        // The "区域" filter entry becomes the district and is kept out of the attribute list. Both
        // tabs are marked to reload, and the tab on show is fetched again from offset 0.
        if (resultCode == 1002 && data != null) {
            SelectedFilterMap filterMap = (SelectedFilterMap) data.getSerializableExtra("filter");
            filterAttiList = getStringListByMap(filterMap.getMap());
            if (filterMap.getMap().containsKey("区域")) {
                district = filterMap.getMap().get("区域");
            }
            isFoodLoadData = true;
            isRestLoadData = true;
            getPullData("0", mFragFood != null && mFragFood.isVisible() ? "1" : "2");
        }
        // Reloads the food list from offset 0 with a limit equal to the number of items already
        // loaded. For example, 30 loaded items become one request for "30", so the list keeps its
        // length.
        if (resultCode == 1020) {
            isFoodLoadData = true;
            isRestLoadData = true;
            mStart = "0";
            new TakeAwayServiceImpl(this).takeAwaySearch(keyword, district, filterAttiList, "1", latitude, longitude, mStart,
                    mFragFood.limitList.size() + "");
        }
        // Request code 1200 is the booking screen. Whatever its result code, the food list is
        // reloaded the same way when a food fragment exists.
        if (requestCode == 1200 && mFragFood != null) {
            isFoodLoadData = true;
            isRestLoadData = true;
            mStart = "0";
            new TakeAwayServiceImpl(this).takeAwaySearch(keyword, district, filterAttiList, "1", latitude, longitude, mStart,
                    mFragFood.limitList.size() + "");
        }
    }

    /**
     * Collects the values of every key except "区域". Their order follows the map's key iteration.
     */
    private ArrayList<String> getStringListByMap(Map<String, String> map) {
        ArrayList<String> tempList = new ArrayList<String>();
        for (String string : map.keySet()) {
            if (!"区域".equals(string)) {
                tempList.add(map.get(string));
            }
        }
        return tempList;
    }

    private void init() {
        mService = new TakeAwayCartServiceImpl(this);
        mFragManger = getSupportFragmentManager();

        foodBtn = (Button) findViewById(R.id.take_away_food);
        foodBtnLine = (ImageView) findViewById(R.id.take_away_food_line);
        foodBtn.setOnClickListener(this);

        restaurantBtn = (Button) findViewById(R.id.take_away_restaurant);
        restaurantBtnLine = (ImageView) findViewById(R.id.take_away_restaurant_line);
        restaurantBtn.setOnClickListener(this);

        addrEditLin = (RelativeLayout) findViewById(R.id.take_away_list_addr_edit_lin);
        addrEditLin.setOnClickListener(this);
        addrDetailText = (TextView) findViewById(R.id.textView1);
        submitBtn = (TextView) findViewById(R.id.select_submit_btn);
        submitBtn.setOnClickListener(this);
        // The submit button stays hidden until a "content" result reports a count other than "0".
        submitBtn.setVisibility(View.GONE);

        totalMoney = (TextView) findViewById(R.id.totalNumMoney);

        btnLin = (LinearLayout) findViewById(R.id.btnLin);
        // 重新设置地址
        resetAddrMsg();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Opens the address picker with the shown address and keyword; its answer comes back with
        // result code 10101.
        case R.id.take_away_list_addr_edit_lin:
            Intent placeIntent = new Intent();
            placeIntent.putExtra("address", addrDetailText.getText().toString());
            placeIntent.putExtra("keyword", keyword);
            placeIntent.setClass(this, TakeAwayActivity.class);
            startActivityForResult(placeIntent, 10101);
            break;
        case R.id.take_away_restaurant:
            foodBtn.setTextColor(Color.parseColor("#000000"));
            foodBtnLine.setBackgroundColor(Color.parseColor("#cacaca"));

            restaurantBtn.setTextColor(Color.parseColor("#a5da7b"));
            restaurantBtnLine.setBackgroundColor(Color.parseColor("#a5da7b"));
            FragmentTransaction restFts = mFragManger.beginTransaction();
            // The current restaurant fragment is reused unless none exists or a reload is marked.
            // The flag is not cleared here; onSuccess clears it when restaurant data arrives.
            if (mFragRest == null || isRestLoadData) {
                mFragRest = new TakeAwayRestaurantFragment();
            }
            restFts.replace(R.id.fragment_container, mFragRest);
            restFts.commit();
            break;
        case R.id.take_away_food:
            foodBtn.setTextColor(Color.parseColor("#a5da7b"));
            foodBtnLine.setBackgroundColor(Color.parseColor("#a5da7b"));

            restaurantBtn.setTextColor(Color.parseColor("#000000"));
            restaurantBtnLine.setBackgroundColor(Color.parseColor("#cacaca"));
            FragmentTransaction foodFts = mFragManger.beginTransaction();
            // Unlike the restaurant tab, the food flag is cleared as soon as the new fragment is
            // built.
            if (mFragFood == null || isFoodLoadData) {
                mFragFood = new TakeAwayFoodFragment();
                isFoodLoadData = false;
            }
            foodFts.replace(R.id.fragment_container, mFragFood);
            foodFts.commit();
            break;
        // Opens the booking screen with an empty store id and the current coordinates. The address
        // is the picked parts joined as they are, spaces kept, or the shown text if nothing was
        // picked. district_id is "" when no district was picked, else the district's area code.
        case R.id.select_submit_btn:
            Intent intent = new Intent();
            intent.setClass(this, TakeAwayBookedActivity.class);
            intent.putExtra("store_id", "");
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            intent.putExtra("address", getProvinceAndCity != null ? getProvinceAndCity + getDistrict + getStreet : getAddress());
            if (TextUtils.isEmpty(getGetDistrict())) {
                intent.putExtra("district_id", "");
            } else {
                intent.putExtra("district_id", StaticInfo.mHsAreaCode.get(getGetDistrict()));
            }

            startActivityForResult(intent, 1200);
            break;
        default:
            break;
        }
    }

    /**
     * The dish and list position of the last count change, used when the "update" result returns.
     */
    private Dish mDish;
    private int position;

    @Override
    public void onCountChange(Dish dish, int position) {
        this.mDish = dish;
        this.position = position;
        this.mService.update(null, dish.getProduct_id(), dish.getCart_count());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
            mGeoCoder = null;
        }
        super.onDestroy();
    }

    /**
     * Each branch matches one fucName. Null data ends the call after the progress bar is hidden.
     */
    @Override
    public void onSuccess(Object data, String fucName) {
        hideProgress(mProgressBar);

        if ("1".equals(fucName)) {
            if (data == null) {
                return;
            }
            // Food results are handed to mFragFood without a null check, so a food fragment must
            // be in place when they arrive.
            mFragFood.onRefreshClosed();
            mFragFood.setLimitList((List) data, isFoodLoadData);
            isFoodLoadData = false;
        }

        if ("2".equals(fucName)) {
            if (data == null) {
                return;
            }
            if (mFragRest != null) {
                mFragRest.onRefreshClosed();
                mFragRest.setLimitList((List) data, isRestLoadData);
                isRestLoadData = false;
            }
        }

        if ("update".equals(fucName)) {
            if (data == null) {
                return;
            }
            mFragFood.refreshListUI(mDish, position);

        }
        if ("content".equals(fucName)) {
            if (data == null) {
                return;
            }
            // Shows the cart total with a "￥" prefix. A count of exactly "0" hides the submit
            // button.
            TakeAwayBooked bookedList = (TakeAwayBooked) data;
            totalMoney.setText("￥" + bookedList.getTotal());
            if (!"0".equals(bookedList.getCount())) {
                submitBtn.setVisibility(View.VISIBLE);
            } else {
                submitBtn.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onFailure(String errCode, String errText, String fucName) {
        hideProgress(mProgressBar);

        if ("add".equals(fucName)) {
            AppUtil.showToast(this, errText);
        }

        // A failed update takes one off the dish's count and redraws its row. For example, a count
        // of "3" becomes "2".
        if ("update".equals(fucName)) {
            AppUtil.showToast(this, errText);
            mDish.setCart_count((Integer.parseInt(mDish.getCart_count()) - 1) + "");
            mFragFood.refreshListUI(mDish, position);
        }
        if ("content".equals(fucName)) {
            // The submit button keeps whatever visibility it had.
            totalMoney.setText("￥0.0");

        }

    }

    @Override
    public void onRequestStart() {
        showProgress(mProgressBar);
    }

    /**
     * 根据需要改变地址栏布局的显示隐藏,进行动画效果
     */
    public void changeAddrlaytoutIsView(int type) {
        if (type == 1) {
            // 布局动画从上到下
            TranslateAnimation mTranslateAnim = new TranslateAnimation(0, 0, -addrEditLin.getHeight(), 0);
            mTranslateAnim.setFillAfter(true);
            mTranslateAnim.setDuration(250);

            addrEditLin.startAnimation(mTranslateAnim);
            mTranslateAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    addrEditLin.setVisibility(View.VISIBLE);
                }
            });
            // When the bar was hidden, btnLin gets a zero-offset animation of the same length, so
            // it starts an animation but does not move.
            if (addrEditLin.getVisibility() == View.GONE) {

                TranslateAnimation mTranslateAnim1 = new TranslateAnimation(0, 0, 0, 0);
                mTranslateAnim1.setFillAfter(true);
                mTranslateAnim1.setDuration(250);
                btnLin.startAnimation(mTranslateAnim1);
            }
        } else if (type == 2) {
            TranslateAnimation mTranslateAnim = new TranslateAnimation(0, 0, 0, -addrEditLin.getHeight());
            mTranslateAnim.setFillAfter(true);
            mTranslateAnim.setDuration(250);
            addrEditLin.startAnimation(mTranslateAnim);
            mTranslateAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    addrEditLin.setVisibility(View.GONE);
                }
            });

        }
    }

    /**
     * Picked address parts; each is null until an address comes back from the picker.
     */
    public String getGetProvinceAndCity() {
        return getProvinceAndCity;
    }

    public String getGetDistrict() {
        return getDistrict;
    }

    public String getGetStreet() {
        return getStreet;
    }

    /**
     * Coordinates as strings. They may still hold the "latitude"/"longitude" placeholders.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns the address currently shown in the address bar.
     */
    public String getAddress() {
        return addrDetailText.getText().toString();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            // No result (null or not found) brings back the placeholder coordinates and leaves the
            // current tab unchanged.
            latitude = "latitude";
            longitude = "longitude";
        } else {
            // The coordinates become strings of the geocoded point. The restaurant tab is then
            // selected with a fresh fragment, and the food list is marked for rebuild at the new
            // location.
            latitude = result.getLocation().latitude + "";
            longitude = result.getLocation().longitude + "";

            foodBtn.setTextColor(Color.parseColor("#000000"));
            foodBtnLine.setBackgroundColor(Color.parseColor("#cacaca"));

            restaurantBtn.setTextColor(Color.parseColor("#a5da7b"));
            restaurantBtnLine.setBackgroundColor(Color.parseColor("#a5da7b"));
            mFragRest = new TakeAwayRestaurantFragment();
            mFragManger.beginTransaction().replace(R.id.fragment_container, mFragRest).commit();
            isRestLoadData = false;
            isFoodLoadData = true;
            
        }

    }

    /**
     * Needed by the listener interface; reverse geocoding results are not used here.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
    }
}
