/*
 * Lets the user browse a store's bookable dining seats in a pull-to-refresh list, add them to the
 * booking cart, and go on to ordering dishes or to the cart. Results from the seat-list and cart
 * services both come back through onSuccess or onFailure, keyed by fucName ("storetable",
 * "update", "cartSum", "content"). The shared dinnerSeats list is grown by paging through mixList,
 * rebuilt wholesale on resume, and patched per row after cart updates. The action-bar cart badge
 * is refreshed from cartSum after every cart change. The bottom bar checks the cart and then
 * offers a dialog that leads either to dish selection or to the cart.
 */
package com.melvelix.customer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.BookDinnerSeatListAdapter;
import com.melvelix.customer.dto.dinner.DinnerRoomSeat;
import com.melvelix.customer.dto.dinner.SelectedRoomSeat;
import com.melvelix.customer.dto.dinner.cart.BookedInfo;
import com.melvelix.customer.dto.dinner.cart.BookedList;
import com.melvelix.customer.dto.dinner.cart.BookingCartAddResult;
import com.melvelix.customer.service.IBookCartService;
import com.melvelix.customer.service.IBookDinnerCallBack;
import com.melvelix.customer.service.impl.BookDinnerServiceImpl;
import com.melvelix.customer.service.impl.BookingCartServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.DateUtil;
import com.melvelix.customer.util.LocationUtil;
import com.melvelix.customer.util.StringHandleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 预约就餐位选择  
 *
 */
@SuppressLint("NewApi")
public class DinnerRoomSeatSelectedActivity extends BaseActivity implements View.OnClickListener, IBookDinnerCallBack, PullToRefreshBase.OnRefreshListener2<ListView>,
BookDinnerSeatListAdapter.IBookSeatCallBack {

    /**商家ID*/
    private String storeId;
    /**商店名称*/
    private String storeName;
    /**就餐可选的最大时间 */
    private String userMaxDate;
    
    /**
     * Kept as a field so both dialog button handlers can dismiss the popup after starting the next
     * screen.
     */
    private PopupWindow mPopupWindow;
    
    /**
     * Handed to the adapter when it is built in getViewID.
     */
    private int personCount;
    
    private SelectedRoomSeat getSeat;
    
    /**
     * Bottom bar of the seat list; tapping it checks the cart contents before moving on.
     */
    private LinearLayout bottomLin;
    /**自定义进度条*/
    private ProgressBar mProgressBar;
    /**订餐服务API*/
    private BookDinnerServiceImpl bookDinnerServiceImpl;
    /**自定义上下拉刷新listview*/
    private PullToRefreshListView pullToRefreshListView;
    /**就餐座位适配器*/
    private BookDinnerSeatListAdapter adapter;
    /**就餐座位实体列表*/
    private List<DinnerRoomSeat> dinnerSeats = new ArrayList<DinnerRoomSeat>();
    /**刷新列表开始游标*/
    private String mStart = "0";
    /**是否更新就餐数据*/
    private boolean isUpdateData = false;
    /**购物车已选菜品数量文本框*/
    private TextView selectedDishCountText;
    /**购物车Service API*/
    private IBookCartService bookCartService;
    //选中父项的角标
    private int seatUpdatePosition;
    //选中的父项
    private DinnerRoomSeat seatUpdateRoomSeat;
    //就餐人数
    private String userNumber;
    //开始就餐时间
    private String userDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dinner_room_seat_select);
        getIntentData();
        // The right-hand action-bar view holds a cart icon with a count text; the count is filled
        // in only when cartSum returns a non-zero quantity.
        LinearLayout rightView = getActionBarRightLayout();
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.booked_cook_right_item, rightView, false);
        selectedDishCountText = (TextView) relativeLayout.findViewById(R.id.user_evalute_user_upload_pic_index_text);
        setTakeAwayActionBar(getResources().
                getDrawable(R.drawable.actionbar_back), getString(R.string.book_dinner_seat_title_label), null, null, null, null, "",null,relativeLayout);
        getActionBarLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hidden until a "cartSum" result reports at least one item in the cart.
        getActionBarRightLayout().setVisibility(View.GONE);
        getActionBarRightLayout().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DinnerRoomSeatSelectedActivity.this, BookedCookListActivity.class);
                intent.putExtra("store_id", storeId);
                intent.putExtra("use_date", userDate);
                intent.putExtra("use_num", userNumber);
                intent.putExtra("store_name", storeName);
                // Same request code as the dialog's cart button, so both paths open the cart the
                // same way.
                startActivityForResult(intent, 101);
            }
        });
        // Creates the services and the adapter, so it must run before the first dinnerTableList
        // call on the next line.
        getViewID();
        // First page: start "0", 10 rows. isUpdateData is still false, so the result goes through
        // mixList.
        bookDinnerServiceImpl.dinnerTableList(storeId, mStart, "10");
    }
    
    /**
     * 获取上级页面传递过来的参数
     */
    private void getIntentData() {
        Bundle getBundle = getIntent().getExtras();
        storeId = getBundle.getString("storeId");
        storeName = getBundle.getString("storeName");
        userMaxDate = getBundle.getString("max_use_date");
        // 订座首页转盘选定的就餐时间与人数（存于 LocationUtil），交给点菜与购物车页面
        if (LocationUtil.getInstance().getBookDinnerDate() != null) {
            // The date part before the first space is reparsed from yyyy.MM.dd into yyyy-MM-dd,
            // then the stored time and ":00" seconds are appended. If no booking date is stored,
            // userDate and userNumber stay null and are passed on as null extras.
            userDate = DateUtil.date2str(DateUtil.str2date(LocationUtil.getInstance().getBookDinnerDate().split(" ")[0], "yyyy.MM.dd"), "yyyy-MM-dd") + " " + LocationUtil.getInstance().getBookDinnerTime() + ":00";
            // The stored person count carries Chinese characters; stripping them leaves only the
            // number that is sent on as use_num.
            userNumber = StringHandleUtil.removeChineseCharacters(LocationUtil.getInstance().getBookDinnerPersonNum());
        }
    }

    
    /**
     *获取控件ID
     */
    private void getViewID() {
        // Both services take this activity as their callback, so each request answers through
        // onSuccess, onFailure and onRequestStart.
        bookDinnerServiceImpl = new BookDinnerServiceImpl(this);
        bookCartService = new BookingCartServiceImpl(this);
        mProgressBar = AppUtil.createProgressBar(this);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activty_dinner_room_seat_pulltorefresh);
        pullToRefreshListView.setOnRefreshListener(this);
        // BOTH enables pull-down (reload from the start) and pull-up (next page).
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        bottomLin = (LinearLayout) findViewById(R.id.activty_dinner_room_seat_bottom_layout);
        bottomLin.setOnClickListener(this);
        // The adapter is given the list here, but mixList can replace the dinnerSeats reference,
        // so each update hands the current list back through setLimitList.
        adapter = new BookDinnerSeatListAdapter(this, dinnerSeats);
        adapter.setPersonCount(personCount);
        adapter.setSelectedSeat(getSeat);
        pullToRefreshListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activty_dinner_room_seat_bottom_layout:
                // Without a stored login token the cart cannot be queried, so the user is sent to
                // log in instead.
                if(!TextUtils.isEmpty(CommonUtils.getSharePrefs("token", "", this))){
                    // The answer arrives as "content": the dialog is shown only if the cart
                    // already has dining products; otherwise a toast asks the user to pick a seat
                    // first.
                    bookCartService.content(null, storeId);
                } else {
                    AppUtil.toLoginByFinishSelf(this);
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * 预定提示框
     */
    private void showNextStepDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.book_dinner_seat_dialog_layout, null);
        mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The popup is given a background so that outside touches and the back key can dismiss it
        // on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        TextView title = (TextView) view.findViewById(R.id.dialog_title);
        TextView bookDinner = (TextView) view.findViewById(R.id.negativeButton);
        TextView jumpNext = (TextView) view.findViewById(R.id.positiveButton);
        
        title.setText(getString(R.string.book_dinner_seat_dialog_tip));
        //继续选择菜品
        bookDinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DinnerRoomSeatSelectedActivity.this, CookCategoryActivity.class);
                intent.putExtra("store_name", storeName);
                intent.putExtra("store_id", storeId);
                intent.putExtra("max_use_date", userMaxDate);
                intent.putExtra("use_date", userDate);
                intent.putExtra("use_num", userNumber);
                // Opens dish selection with the same store, time and person count the seat list
                // was opened with.
                startActivityForResult(intent, 102);
                mPopupWindow.dismiss();
            }
        });
        
        //跳转到购物车
        jumpNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DinnerRoomSeatSelectedActivity.this, BookedCookListActivity.class);
                intent.putExtra("store_id", storeId);
                intent.putExtra("store_name", storeName);
                intent.putExtra("use_date", userDate);
                intent.putExtra("use_num", userNumber);
                startActivityForResult(intent, 101);
                mPopupWindow.dismiss();
            }
        });
        // Anchored below the action bar's custom view; because it is MATCH_PARENT in both
        // directions, it covers the screen beneath the bar.
        mPopupWindow.showAsDropDown(getSupportActionBar().getCustomView());
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    
    /**
     * 混合新旧列表
     *@param lstPro 新列表
     */
    private void mixList(List<DinnerRoomSeat> lstPro) {
        // Builds the merged list. For a refresh from the start, new rows are kept only up to the
        // first one whose product_id equals the current first row. For example, current [C, D] and
        // new [A, B, C, D] gives [A, B] + [C, D]. If no id matches, all new rows go in front of
        // the old ones.
        List<DinnerRoomSeat> mLstTemp = new ArrayList<DinnerRoomSeat>();

        // mStart is "0" only after onCreate or a pull-down; pull-up sets a different value, so
        // paged results take the append branch.
        if (mStart.equals("0")) {
            if (dinnerSeats.size()>0) {
                for (DinnerRoomSeat p : lstPro) {
                    if (p.getProduct_id().equals(dinnerSeats.get(0).getProduct_id())) {
                        break;
                    }
                    mLstTemp.add(p);
                }
                mLstTemp.addAll(dinnerSeats);
                dinnerSeats = mLstTemp;
            } else {
                // An empty list simply takes the whole first page.
                dinnerSeats.addAll(lstPro);
            }
        } else {
            dinnerSeats.addAll(lstPro);
        }
    }


    @Override
    public void finish() {
    	super.finish();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics are keyed by the action-bar title; onPause ends the same page name.
        StatService.onPageStart(this, this.getActionBarTitle().getText().toString());
        if (!TextUtils.isEmpty(CommonUtils.getSharePrefs("token", "", this))) {
            // Refreshes the cart badge each time the screen returns, for example after the cart
            // screen changed quantities.
            bookCartService.cartSum(null, storeId);
        }
        // On the first resume the list is still empty, so nothing is reloaded. Later resumes fetch
        // from 0 as many rows as are already shown (for example 20 rows gives limit "20"), so cart
        // counts changed elsewhere show up.
        if (dinnerSeats.size()>0) {
            // Makes the next "storetable" result replace the list instead of merging it through
            // mixList.
            isUpdateData = true;
             bookDinnerServiceImpl.dinnerTableList(storeId, "0", String.valueOf(dinnerSeats.size()));
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, this.getActionBarTitle().getText().toString());
    }

    
    @Override
    public void onSuccess(Object data, String fucName) {
         // Every callback ends the spinner and any running pull gesture, whichever request
         // finished.
         hideProgress(mProgressBar);
         pullToRefreshListView.onRefreshComplete();
         
         if ("storetable".equals(fucName)) {
             if (data == null) {
                 return;
             }
             if (isUpdateData) {
                 isUpdateData = false;
                 if (dinnerSeats.size()>0) {
                     dinnerSeats.clear();
                 }
                 // Wholesale replacement for the onResume reload, which asked for exactly the
                 // current number of rows.
                 dinnerSeats.addAll((List<DinnerRoomSeat>)data);
                 adapter.setLimitList(dinnerSeats);
                 adapter.notifyDataSetChanged();
             } else {
                 mixList((List<DinnerRoomSeat>) data);
                 adapter.setLimitList(dinnerSeats);
                 adapter.notifyDataSetChanged();
             }
             
         }
         if ("update".equals(fucName)) {
             if (data == null) {
                 return;
             }
             BookingCartAddResult result = (BookingCartAddResult) data;
             // The server's quantity overrides the count the adapter sent. seatUpdatePosition was
             // set by refreshBookSeat just before the request.
             dinnerSeats.get(seatUpdatePosition).setCart_count(Integer.parseInt(result.getQty()));
             adapter.setLimitList(dinnerSeats);
             adapter.notifyDataSetChanged();
             // The cart total changed, so the badge is re-queried and answered under "cartSum".
             bookCartService.cartSum(null, storeId);
         }
         if ("cartSum".equals(fucName)) {
             if (data == null) {
                 return;
             }
             BookedInfo bookedInfo = (BookedInfo) data;
             // The badge is shown only for a non-empty quantity other than "0"; "0" or an empty
             // value hides the whole right layout.
             if (!TextUtils.isEmpty(bookedInfo.getQty())  && !"0".equals(bookedInfo.getQty())) {
                 getActionBarRightLayout().setVisibility(View.VISIBLE);
                 selectedDishCountText.setText(bookedInfo.getQty());
             } else {
                 getActionBarRightLayout().setVisibility(View.GONE);
             }
         }
         if ("content".equals(fucName) && data != null) {
             BookedList bookedList = (BookedList ) data;
             // An empty dining product list means no seat has been added yet.
             if (bookedList.getDining_products().size() != 0) {
                 showNextStepDialog();
             } else {
                 AppUtil.showToast(this, getString(R.string.book_dinner_seat_alarm_tip));
             }
         }
    }

    @Override
    public void onFailure(String errCode, String errText, String fucName)  {
        hideProgress(mProgressBar);
        pullToRefreshListView.onRefreshComplete();
        if ("storetable".equals(fucName)) {
            AppUtil.showToast(this, errText);
        }
        if ("update".equals(fucName)) {
            AppUtil.showToast(this, errText);
            // When an update fails, the row's count is stepped down by one, never below zero, and
            // the list and badge are refreshed.
            DinnerRoomSeat dinnerRoomSeat = dinnerSeats.get(seatUpdatePosition);
            if (dinnerRoomSeat!=null && dinnerRoomSeat.getCart_count()>0) {
                dinnerSeats.get(seatUpdatePosition).setCart_count(dinnerRoomSeat.getCart_count() - 1);
            } else {
                dinnerSeats.get(seatUpdatePosition).setCart_count(0);
            }
            adapter.setLimitList(dinnerSeats);
            adapter.notifyDataSetChanged();
            bookCartService.cartSum(null, storeId);
        }
        
        if ("content".equals(fucName)) {
            AppUtil.showToast(this, errText);
        }
    }

    @Override
    public void onRequestStart() {
         showProgress(mProgressBar);
    }
    

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts at "0", so mixList puts any new leading rows in front of the existing
        // ones.
        mStart = "0";
        bookDinnerServiceImpl.dinnerTableList(storeId, mStart, "10");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The start becomes "0" followed by the row count; for example, 10 rows gives "010", which
        // is not "0", so mixList appends the returned page.
        mStart = "0" + dinnerSeats.size();
        bookDinnerServiceImpl.dinnerTableList(storeId, mStart, "10");
        
    }

    @Override
    public void refreshBookSeat(int position, DinnerRoomSeat seat) {
        this.seatUpdatePosition = position;
        this.seatUpdateRoomSeat = seat;
        // Called by the adapter after it changes a row's count. The row's current cart_count is
        // sent as the new quantity, and the reply arrives as "update" or as an "update" failure.
        new BookingCartServiceImpl(this).update(null, seat.getProduct_id(), String.valueOf(seat.getCart_count()));
    }
}
