/*
 * Android screen that shows a paged, pull-to-refresh list of DinnerRoom entries and lets the user
 * re-query it by keyword, located or edited address, filter page results, and three toggled sort
 * buttons. Every query goes through BookDinnerServiceImpl.dinnerRoomFilterSearch with the shared
 * state kept in fields (keyword, district, filterAttiList, sortType, orderType, coordinates,
 * offset mStart, page size "10"), and results come back asynchronously through the
 * IBookDinnerCallBack methods. onSuccess hands each page to mixList, which either prepends new
 * head items or appends a next page into limitList, the adapter's backing list. Callers reset
 * mStart, and usually clear limitList, before a query, because mixList decides how to merge from
 * mStart. A scroll listener slides the address bar at the bottom in or out depending on scroll
 * direction.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.DinnerRoomListAdapter;
import com.melvelix.customer.dto.dinner.DinnerRoom;
import com.melvelix.customer.dto.dinner.SelectedFilterMap;
import com.melvelix.customer.service.IBookDinnerCallBack;
import com.melvelix.customer.service.impl.BookDinnerServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.LocationUtil;
import com.melvelix.customer.widget.WheelTimeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 饭店列表
 *
 */
public class DinnerRoomListActivity extends BaseActivity implements OnClickListener, OnRefreshListener2<ListView>, IBookDinnerCallBack {

    private PullToRefreshListView pullToRefreshListView;
    private RadioButton personPopLin;
    private RadioButton personAverageLin;
    private RadioButton personLocationLin;
    /**
     * Each sort button keeps its own direction; a click flips it before use, so the first
     * popularity click sends "ASC" and the other two first send "DESC".
     */
    private String mPeoplePopType = "DESC";
    private String mPeopleAvaType = "ASC";
    private String mDistanceType = "ASC";
    private DinnerRoomListAdapter dinnerListAdapter;
    private ProgressBar mProgressBar;
    private LinearLayout personSortLin; // 排序的layout
    private TextView searchText; // 查询关键字
    private ImageView lineImg;

    private TranslateAnimation animation;
    private LinearLayout blankLin; // 空白提示
    /**
     * Sort field and direction currently sent with every query, including pull-to-refresh and
     * paging.
     */
    private String sortType = "distance"; // 排序方式
    private String orderType = "ASC"; // 排序顺序
    /**
     * Row offset sent to the service as a string; "0" marks a first-page query, which mixList
     * relies on to choose between merging and appending.
     */
    private String mStart = "0";
    private String keyword = ""; // 查询的关键字
    private String district = ""; // 查询地区
    /**
     * Fallback coordinates used when no located position is available in onCreate.
     */
    private String latitude = "36.07"; // 初始纬度
    private String longitude = "120.33"; // 初始经度
    private String useDate = "";
    private String userNum = "";
    private ArrayList<String> filterAttiList = new ArrayList<String>(); // 筛选属性列表
    /**
     * Backing list shown by dinnerListAdapter; mixList may replace it with a new list, so the
     * adapter must be handed the current reference after each merge.
     */
    private List<DinnerRoom> limitList = new ArrayList<DinnerRoom>();
    private RelativeLayout bottomLayout; // 位置layout（根据定位位置）
    private TextView bottomText;
    BookDinnerServiceImpl bookDinnerServiceImpl; // 业务
    /**
     * First visible row recorded at the last idle scroll state, compared with currentPosition to
     * tell scroll direction.
     */
    private int firstPosition = 0; // 第一个位置
    /**
     * Updated on every scroll event with the first visible row index.
     */
    private int currentPosition = 0;
    WheelTimeItem wheelTimeItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dinner_room);
        // getViewId must run first: it creates bookDinnerServiceImpl and finds bottomText, both
        // used below.
        getViewId();
        setActionBar();
        // When a located address exists it becomes both the shown address and the search keyword,
        // and its coordinates replace the fallback values; otherwise the fallback coordinates are
        // used with an empty keyword.
        if (LocationUtil.getInstance().getMyBdLocation() != null && LocationUtil.getInstance().getMyBdLocation().getAddrStr() != null) {
            bottomText.setText(LocationUtil.getInstance().getMyBdLocation().getAddrStr());
            latitude = LocationUtil.getInstance().getMyBdLocation().getLatitude() + "";
            longitude = LocationUtil.getInstance().getMyBdLocation().getLongitude() + "";
            keyword = LocationUtil.getInstance().getMyBdLocation().getAddrStr();
        } else {
            bottomText.setText(getString(R.string.dinnerroom_locate_no_data));
        }
        // First-page query of 10 rows; date and people count are passed as null here, while later
        // queries pass the empty-string fields.
        bookDinnerServiceImpl.dinnerRoomFilterSearch((keyword == null ? "" : keyword), district, filterAttiList, sortType, orderType, latitude, longitude, mStart, "10", null, null);
    }

    /**
     * 设置顶部标题栏
     */
    private void setActionBar() {
        LinearLayout centerLayout = getActionBarCenterLayout();
        RelativeLayout searchLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.search_top_title_layout, centerLayout, false);
        setActionBar(getResources().getDrawable(R.drawable.actionbar_back), searchLayout, null, getResources().getDrawable(R.drawable.actionbar_select));
        searchText = (TextView) findViewById(R.id.actionbar_search_layout_text);
        // keyword is still empty at this point, since onCreate reads the location only after
        // setActionBar returns.
        searchText.setText(keyword == null ? "" : keyword);
        // 单击监听
        // 返回
        getActionBarLeft().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // 单击中间搜索label进入搜索页面，用于填写搜索关键字
        getActionBarCenterLayout().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DinnerRoomListActivity.this, CookSearchActivity.class);
                intent.putExtra("bookType", "bookdinner");
                // Passes the text currently shown, so the search page starts from the active
                // keyword.
                intent.putExtra("keyword", searchText.getText().toString());
                startActivity(intent);
            }
        });

        // 单击筛选按钮进入筛选页面
        getActionBarRight().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DinnerRoomListActivity.this, DinnerRoomFilterActivity.class);
                // The filter page result is handled in onActivityResult by its result code 1001,
                // not by this request code.
                startActivityForResult(intent, 1002);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A missing extra keeps the previous keyword rather than clearing it.
            String words = intent.getStringExtra("keyword");
            if (words != null) {
                keyword = words;
            }
            // 如果关键字和定位地址一样，也置为空，以防一直占用关键字
            if (LocationUtil.getInstance().getMyBdLocation() != null && LocationUtil.getInstance().getMyBdLocation().getAddrStr() != null) {
                // A keyword equal to the located address is cleared, so the address set in
                // onCreate does not stay stuck as a search term.
                if (LocationUtil.getInstance().getMyBdLocation().getAddrStr().equals(keyword)) {
                    keyword = "";
                }
            }
            searchText.setText(keyword == null ? "" : keyword); // 处理关键字为空的情况
            // A new keyword resets sorting to distance ascending, the offset and the filter
            // attributes; district and coordinates are kept.
            sortType = "distance";
            orderType = "ASC";
            mStart = "0";
            filterAttiList.clear();
            limitList.clear();
            bookDinnerServiceImpl.dinnerRoomFilterSearch(keyword, district, filterAttiList, sortType, orderType, latitude, longitude, mStart, "10",
                    useDate, userNum);
        }
    }

    /**
     * 处理筛选页面和地址编辑页面的返回结果，重新查询数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by resultCode alone; 1001 carries the filter selection and 1010
        // carries an edited address.
        if (resultCode == 1001) {
            if (data != null) {
                SelectedFilterMap map = (SelectedFilterMap) data.getSerializableExtra("filter");
                // Every selected value except the "区域" entry becomes a filter attribute; the "区域"
                // value is held separately as district.
                filterAttiList = getStringListByMap(map.getMap()); //把保存的值转换为常用数组
                if (map.getMap().containsKey("区域")) { // 判断是否包含区域
                    district = map.getMap().get("区域");
                    // Choosing a district clears the keyword, so the query searches that district
                    // and not a text term.
                    keyword = "";
                    searchText.setText(keyword);
                } else {
                    district = "";
                }
                // 调用方法进行查询数据
                mStart = "0";
                limitList.clear();
                // limitList was just cleared and mStart is "0", so mixList simply adds the whole
                // returned page.
                bookDinnerServiceImpl.dinnerRoomFilterSearch(keyword, district, filterAttiList, sortType, orderType, latitude, longitude, mStart, "10", useDate, userNum);
            }
        }
        if (resultCode == 1010) {
            if (data != null) {
                String address = data.getStringExtra("address");
                // The edited address is stored in LocationUtil and used as the keyword, with sort
                // reset to distance ascending; the latitude and longitude fields are not changed.
                LocationUtil.getInstance().setBookDinnerEditAddress(address);
                keyword = address;
                sortType = "distance";
                orderType = "ASC";
                mStart = "0";
                limitList.clear();
                bookDinnerServiceImpl.dinnerRoomFilterSearch(keyword, district, filterAttiList, sortType, orderType, latitude, longitude, mStart, "10",
                        useDate, userNum);
                bottomText.setText(address);
            }
        }

    }

    /**
     * 将map转换为string的list，用于保存之前已选中的值，便于后续筛选
     */
    private ArrayList<String> getStringListByMap(Map<String, String> map) {
        // Example: a map of "区域"→X, k1→A and k2→B yields a list holding A and B (in key-set
        // iteration order) and drops X.
        ArrayList<String> list = new ArrayList<String>();
        for (String key : map.keySet()) {
            if (!"区域".equals(key)) {
                list.add(map.get(key));
            }
        }
        return list;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉刷新
        mStart = "0";
        bookDinnerServiceImpl.dinnerRoomFilterSearch(keyword, district, filterAttiList, sortType, orderType, latitude, longitude, mStart, "10",
                useDate, userNum);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 上拉加载
        mStart = limitList.size() + "";
        bookDinnerServiceImpl.dinnerRoomFilterSearch(keyword, district, filterAttiList, sortType, orderType, latitude, longitude, mStart, "10",
                useDate, userNum);
    }

    /**
     * 接口实现
     */

    @Override
    public void onSuccess(Object data, String fucName) {
        // The refresh indicator and progress bar are stopped first, whatever the result, so the
        // list never stays in a loading state.
        pullToRefreshListView.onRefreshComplete();
        hideProgress(mProgressBar);
        if (data != null) {
            if ("bookDinnerList".equals(fucName)) {
                // Only the "bookDinnerList" result is merged; setLimitList is needed because
                // mixList may have replaced limitList with a new list object.
                mixList((List<DinnerRoom>) data);
                dinnerListAdapter.setLimitList(limitList);
                dinnerListAdapter.notifyDataSetChanged();
            }
            // The empty-state view is updated only when data is non-null; a null result leaves it
            // as it was.
            if (limitList.size() == 0) {
                blankLin.setVisibility(View.VISIBLE);
            } else {
                blankLin.setVisibility(View.GONE);
            }

        }

    }

    @Override
    public void onFailure(String errCode, String errText, String fucName) {
        pullToRefreshListView.onRefreshComplete();
        hideProgress(mProgressBar);
        if ("bookDinnerList".equals(fucName)) {
            // Only failures of the list query show a toast with the service's error text.
            AppUtil.showToast(DinnerRoomListActivity.this, errText);
        }

    }

    @Override
    public void onRequestStart() {
        showProgress(mProgressBar);
    }

    private void getViewId() {
        mProgressBar = AppUtil.createProgressBar(this);
        bookDinnerServiceImpl = new BookDinnerServiceImpl(this);
        lineImg = (ImageView) findViewById(R.id.activity_dinner_room_list_line_img);
        personSortLin = (LinearLayout) findViewById(R.id.lin1);
        personPopLin = (RadioButton) findViewById(R.id.activity_dinner_room_person_pop_radio);
        personAverageLin = (RadioButton) findViewById(R.id.activity_dinner_room_person_average_radio);
        personLocationLin = (RadioButton) findViewById(R.id.activity_dinner_room_person_location_radio);
        personAverageLin.setOnClickListener(this);
        personLocationLin.setOnClickListener(this);
        personPopLin.setOnClickListener(this);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.dinnerroom_pulltorefresh);
        pullToRefreshListView.setOnRefreshListener(this);
        // 这里支持全面的上拉上下拉
        pullToRefreshListView.setMode(Mode.BOTH);
        blankLin = (LinearLayout) findViewById(R.id.blank);
        bottomLayout = (RelativeLayout) findViewById(R.id.activity_dinner_room_list_addr_edit_lin);
        bottomLayout.setOnClickListener(this);
        bottomText = (TextView) findViewById(R.id.textView1);
        // The adapter starts with the same list object as limitList; later replacements are pushed
        // through setLimitList in onSuccess.
        dinnerListAdapter = new DinnerRoomListAdapter(this, limitList);
        pullToRefreshListView.setAdapter(dinnerListAdapter);
        pullToRefreshListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(DinnerRoomListActivity.this, DinnerRoomDetailActivity.class);
                // The pull-to-refresh list places a header row above the data, so position 1 maps
                // to limitList index 0.
                intent.putExtra("storeId", limitList.get(position - 1).getStore_id());
                startActivity(intent);
            }
        });
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Direction is judged only when scrolling stops, comparing the first visible row
                // now with the one at the last stop; equal values do nothing.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Example: firstPosition 5 and currentPosition 2 give 3, meaning the list
                    // moved back up, so the bar slides down into view from minus its own height.
                    if (firstPosition - currentPosition > 0) {
                        firstPosition = currentPosition;
                        // 列表回到上方，显示底部区域
                        animation = new TranslateAnimation(0, 0, -bottomLayout.getHeight(), 0);
                        // setFillAfter keeps the bar at the animation's end position until
                        // onAnimationEnd updates its visibility.
                        animation.setFillAfter(true);
                        animation.setDuration(250);
                        bottomLayout.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                bottomLayout.setVisibility(View.VISIBLE);
                            }
                        });

                        // While the bar is still GONE, the sort strip gets a zero-distance
                        // translation that keeps it at its laid-out place.
                        if (bottomLayout.getVisibility() == View.GONE) {
                            TranslateAnimation tran = new TranslateAnimation(0, 0, 0, 0);
                            tran.setFillAfter(true);
                            tran.setDuration(250);
                            personSortLin.startAnimation(tran);
                        }
                    } else if (firstPosition - currentPosition < 0) {
                        firstPosition = currentPosition;
                        // 列表向下浏览，隐藏底部区域
                        animation = new TranslateAnimation(0, 0, 0, -bottomLayout.getHeight());
                        animation.setFillAfter(true);
                        animation.setDuration(250);
                        bottomLayout.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                bottomLayout.setVisibility(View.GONE);
                            }
                        });
                        if (bottomLayout.getVisibility() == View.VISIBLE) {
                            // While the bar is still visible, the sort strip is shifted by its top
                            // offset minus the bar height, and setFillAfter holds it there.
                            TranslateAnimation tran = new TranslateAnimation(0, 0, 0, personSortLin.getTop() - bottomLayout.getHeight());
                            tran.setFillAfter(true);
                            tran.setDuration(250);
                            personSortLin.startAnimation(tran);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Only records the position; all animation decisions wait for the idle state.
                currentPosition = firstVisibleItem;
            }
        });
    }

    @Override
    public void onClick(View v) {
        Drawable drawable = null;
        switch (v.getId()) {
            case R.id.activity_dinner_room_list_addr_edit_lin: {
                Intent intent = new Intent(this, AddressEditActivity.class);
                // When the bar shows the "no location" text, the edit page receives an empty
                // address instead of that message.
                if (TextUtils.equals(getString(R.string.dinnerroom_locate_no_data), bottomText.getText().toString())) {
                    intent.putExtra("address", "");
                } else {
                    intent.putExtra("address", bottomText.getText().toString());
                }
                // The edit page's result is handled in onActivityResult under result code 1010.
                startActivityForResult(intent, 111);
            }
            break;
            case R.id.activity_dinner_room_person_pop_radio:
                // Each click flips this button's direction and picks the matching arrow icon, e.g.
                // "DESC" becomes "ASC" with order_asc.
                if (mPeoplePopType.equals("ASC")) {
                    mPeoplePopType = "DESC";
                    drawable = getResources().getDrawable(R.drawable.order_desc);
                } else {
                    drawable = getResources().getDrawable(R.drawable.order_asc);
                    mPeoplePopType = "ASC";
                }
                // setCompoundDrawables draws with the drawable's own bounds, so they are set from
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                personPopLin.setCompoundDrawables(null, null, drawable, null);
                // Only the clicked sort button shows an arrow; the other two are cleared.
                personAverageLin.setCompoundDrawables(null, null, null, null);
                personLocationLin.setCompoundDrawables(null, null, null, null);
                orderType = mPeoplePopType;
                sortType = "final_grade";
                mStart = "0";
                // Clearing and notifying at once empties the visible list before the new sorted
                // first page arrives; mStart "0" makes mixList add it whole.
                limitList.clear();
                dinnerListAdapter.notifyDataSetChanged();
                bookDinnerServiceImpl.dinnerRoomFilterSearch(keyword, district, filterAttiList, sortType, orderType, latitude, longitude, "0", "10", useDate, userNum);
                break;
            case R.id.activity_dinner_room_person_average_radio:
                if (mPeopleAvaType.equals("ASC")) {
                    mPeopleAvaType = "DESC";
                    drawable = getResources().getDrawable(R.drawable.order_desc);
                } else {
                    drawable = getResources().getDrawable(R.drawable.order_asc);
                    mPeopleAvaType = "ASC";
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                personPopLin.setCompoundDrawables(null, null, null, null);
                personAverageLin.setCompoundDrawables(null, null, drawable, null);
                personLocationLin.setCompoundDrawables(null, null, null, null);
                orderType = mPeopleAvaType;
                // Sorts by the "perprice" field using this button's own direction.
                sortType = "perprice";
                mStart = "0";
                limitList.clear();
                dinnerListAdapter.notifyDataSetChanged();
                bookDinnerServiceImpl.dinnerRoomFilterSearch(keyword, district, filterAttiList, sortType, orderType, latitude, longitude, "0", "10", useDate, userNum);
                break;

            case R.id.activity_dinner_room_person_location_radio:
                if (mDistanceType.equals("ASC")) {
                    mDistanceType = "DESC";
                    drawable = getResources().getDrawable(R.drawable.order_desc);
                } else {
                    drawable = getResources().getDrawable(R.drawable.order_asc);
                    mDistanceType = "ASC";
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                personPopLin.setCompoundDrawables(null, null, null, null);
                personAverageLin.setCompoundDrawables(null, null, null, null);
                personLocationLin.setCompoundDrawables(null, null, drawable, null);
                orderType = mDistanceType;
                // Sorts by "distance"; onNewIntent and the address result also reset to this
                // field, but with "ASC" and without changing mDistanceType.
                sortType = "distance";
                mStart = "0";

                limitList.clear();
                dinnerListAdapter.notifyDataSetChanged();
                bookDinnerServiceImpl.dinnerRoomFilterSearch(keyword, district, filterAttiList, sortType, orderType, latitude, longitude, "0", "10", useDate, userNum);
                break;

        }

    }

    private void mixList(List<DinnerRoom> lstPro) {

        // Merge rule: for a first-page result with rows already shown, new rows are kept until the
        // first one whose store id matches the current head row, then the old list follows.
        List<DinnerRoom> mLstTemp = new ArrayList<DinnerRoom>();
        if (mStart.equals("0")) {
            if (limitList.size() > 0) {
                for (DinnerRoom p : lstPro) {
                    // Example: limitList [A,B,C] and result [X,Y,A,B] give [X,Y,A,B,C]; if A is
                    // absent, all returned rows go before the old ones.
                    if (p.getStore_id().equals(limitList.get(0).getStore_id())) {
                        break;
                    } else {
                        mLstTemp.add(p);
                    }
                }
                mLstTemp.addAll(limitList);
                // limitList now refers to a new list, which is why onSuccess passes it to the
                // adapter again.
                limitList = mLstTemp;
            } else {
                limitList.addAll(lstPro);
            }
        } else {
            // Any non-zero offset is a next page and is appended as is.
            limitList.addAll(lstPro);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end statistics are paired by the action bar title text.
        StatService.onPageStart(this, getActionBarTitle().getText().toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, getActionBarTitle().getText().toString());
    }

}
