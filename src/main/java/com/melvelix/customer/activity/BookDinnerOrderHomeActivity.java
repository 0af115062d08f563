/*
 * Runs a restaurant's dinner-booking screen. It shows the store's hot dishes in a grid, the chosen
 * meal date, time and party size, the booked seats and a cart count badge, plus a submit button
 * that checks the order. onCreate reads the store extras, builds the views and requests the hot
 * products; when a login token is stored it also requests the cart sum and cart content. Every
 * service reply lands in onSuccess, which dispatches on the function name to fill the grid, the
 * seat text or the badge, or to open the confirm page. The meal date, time and person count are
 * read from the LocationUtil singleton and turned into a "yyyy-MM-dd time:00" string for the next
 * screen or request.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.dinner.DinnerRoom;
import com.melvelix.customer.dto.dinner.DinnerRoomHotProduct;
import com.melvelix.customer.dto.dinner.SelectedRoomSeat;
import com.melvelix.customer.dto.dinner.cart.BookedCheckOrder;
import com.melvelix.customer.dto.dinner.cart.BookedInfo;
import com.melvelix.customer.dto.dinner.cart.BookedList;
import com.melvelix.customer.service.IBookCartService;
import com.melvelix.customer.service.IBookDinnerCallBack;
import com.melvelix.customer.service.IBookDinnerService;
import com.melvelix.customer.service.impl.BookDinnerServiceImpl;
import com.melvelix.customer.service.impl.BookingCartServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.DateUtil;
import com.melvelix.customer.util.LocationUtil;
import com.melvelix.customer.util.StringHandleUtil;
import com.melvelix.customer.widget.WheelTimeItem;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 预订订餐页
 */
public class BookDinnerOrderHomeActivity extends BaseActivity  implements View.OnClickListener , IBookDinnerCallBack{
    /*可预订的日期  只选中这个时间往后的日期值*/
    private String useMaxDate;
    /* 每桌容纳的人数 */
    private String userMaxNumber;
    /**包房名称*/
    private String storeName;
    /**
     * 用户选择的座席标志
     */
    private SelectedRoomSeat selectedSeat;
    /**
     * 转轮组件
     */
    private WheelTimeItem wheelTimeItem;
    /**
     * 餐厅ID
     */
    private String mStoreId;
    /**
     * 进度对话框
     */
    private ProgressBar mProgressBar;
    /**
     * 弹出选择用餐时间的PopupWindow
     */
    private PopupWindow mPopupWindow;
    /**
     * imageloader加载网络图片时，加载过程中使用的默认图片
     */
    private Bitmap loadingBitmap;
    
    /**
     * imageloader加载网络图片失败时显示的图片
     */
    private Bitmap loadFailureBitmap;  
    /**
     * 是否有热销菜品的文字标题
     */
    private TextView hotDinnerLabel;
    /**
     * 非订餐操作，暂时就一个
     */
    private IBookCartService mService;
    /**
     * 订餐操作 接口
     */
    private IBookDinnerService mBookService;
    /**
     * Image loader created in getViewID that fetches the hot-dish pictures into the grid cells.
     */
    private FinalBitmap fb;
    /**
     * 取当前用户的页码
     */
    private String mStart = "0";
    //用餐时间显示区
    private LinearLayout orderEatimeLin;
    //用餐时间提示
    private LinearLayout orderTipLin;
    private TextView orderTipText;
    //用餐时间  默认离计算机最近的时间
    private TextView orderEatTimeText;
    //预订座位
    private LinearLayout orderSeatRl;
    //座位描述
    private TextView orderSeatText;
    //查看点菜列表
    private TextView orderViewListText;
    //提交按钮
    private Button orderSubmitBtn;
    //菜品的 gridview
    private GridView orderPopGridView;
    //所有热销菜品
    private List<DinnerRoomHotProduct> hotProductList = new ArrayList<DinnerRoomHotProduct>();
    //grideview的adapter
    private BaseAdapter baseAdapter;
    // 显示菜品数
    private TextView selectedDishCountText;
    /**
     * getIntentData must run before getViewID, which hands useMaxDate to the wheel and storeName
     * to the action bar; the hot-product request comes after both so its reply finds the adapter
     * and label already built.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_book_dinner_order);
		getIntentData();
		getViewID();
		//取订餐店铺的热销菜品
        new BookDinnerServiceImpl(this).dinnerRoomHotProduct(mStoreId);
        // Cart requests go out only when a non-empty token is stored in shared preferences; their
        // replies arrive in onSuccess as "cartSum" and "content".
        if(!TextUtils.isEmpty(CommonUtils.getSharePrefs("token", "", this))){
	        //看订餐内容
	        mService.cartSum(null,mStoreId);
	        mService.content(null,mStoreId);
        }
	}
	//取得页面之间穿递的数据
	private void getIntentData(){
		Intent intent = this.getIntent();
		//获取订餐店铺的信息
		mStoreId = getIntent().getStringExtra("storeId");
		storeName = getIntent().getStringExtra("storeName");
	    // max_use_date is stored here so getViewID can hand it to the wheel before the wheel is
	    // initialised.
	    useMaxDate = intent.getStringExtra("max_use_date");
	    userMaxNumber = intent.getStringExtra("max_user_number");
	}
	/**
	 * Builds the time wheel, image loader and services, binds the views and their listeners, and
	 * installs the grid adapter; it is called once from onCreate after the extras are read.
	 */
	private void getViewID(){
		 /*初始化转轮*/    
        wheelTimeItem = new WheelTimeItem(this);
        /**把可预订日期传递给wheelTime使用*/
        wheelTimeItem.setUseMaxDate(useMaxDate);
       // The wheel is set up in a fixed order: date limit first, then init, then the starting
       // position.
       wheelTimeItem.init();
       //初始化转轮的位置 使得显示出的时间为离计算机最近时间
       wheelTimeItem.initWheelPosition(true);
        //实例化图片加载器
		fb = FinalBitmap.create(this);
        //订餐操作类实例化
        mService = new BookingCartServiceImpl(this);
        mBookService = new BookDinnerServiceImpl(this);
        //默认加载网络图片失败的图标
         loadFailureBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.moren1);
        //默认加载网络图片的图标
        loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.moren1);
		// Shown by onRequestStart and hidden again in onSuccess or onFailure.
		mProgressBar = AppUtil.createProgressBar(this);
        LinearLayout rightView = getActionBarRightLayout();
        // The custom right-hand view carries the cart count badge; selectedDishCountText inside it
        // is filled from cartSum replies.
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
                 R.layout.booked_cook_right_item, rightView, false);
        selectedDishCountText = (TextView) relativeLayout.findViewById(R.id.user_evalute_user_upload_pic_index_text);
        // The store name becomes the action bar title, which onResume and onPause also use as the
        // statistics page name.
        setTakeAwayActionBar(getResources().getDrawable(R.drawable.actionbar_back), storeName, null, null, null, null, "", null,relativeLayout);
        orderEatimeLin = (LinearLayout) findViewById(R.id.book_dinner_order_eattime_lin);
        orderTipLin = (LinearLayout) findViewById(R.id.book_dinner_order_tip_lin);
        orderTipText = (TextView) findViewById(R.id.book_dinner_order_tip_text);
        orderTipLin.setVisibility(View.GONE);
        orderEatTimeText = (TextView) findViewById(R.id.book_dinner_order_eattime_text);
        // If the singleton already holds a date, it is shown as "formatted date/time/persons";
        // otherwise the text asks the user to tap and set the meal time.
        if(LocationUtil.getInstance().getBookDinnerDate() != null){
			orderEatTimeText.setText(StringHandleUtil.getFormatDate(LocationUtil.getInstance().getBookDinnerDate()) + "/" + 
					LocationUtil.getInstance().getBookDinnerTime() + "/" + LocationUtil.getInstance().getBookDinnerPersonNum());
		}else{
			orderEatTimeText.setText("点击设置就餐时间");
		}
        orderSeatRl = (LinearLayout) findViewById(R.id.book_dinner_order_seat_rl);
        orderSeatText = (TextView) findViewById(R.id.book_dinner_order_seat_text);
        // Default seat label, replaced by refreshSeatAndDishCountUI once a content reply lists
        // booked rooms.
        orderSeatText.setText(getString(R.string.book_dinner_order_seat_selected_label));
        orderViewListText = (TextView) findViewById(R.id.book_dinner_order_view_list_text);
        orderSubmitBtn = (Button) findViewById(R.id.book_dinner_order_submit_btn);
        orderPopGridView = (GridView) findViewById(R.id.book_dinner_order_gridview);
        hotDinnerLabel = (TextView) findViewById(R.id.hotDinnerLabel);
        
        // These four views all route their clicks to the onClick switch below.
        orderEatTimeText.setOnClickListener(this);
        orderSeatRl.setOnClickListener(this);
        orderSubmitBtn.setOnClickListener(this);
        orderViewListText.setOnClickListener(this);
        
        //热销菜品图片的adapter
		baseAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A row is inflated on each call; fb.display shows loadingBitmap while the image
				// loads and loadFailureBitmap if the load fails.
				View v = LayoutInflater.from(BookDinnerOrderHomeActivity.this).inflate(R.layout.imageview_item, null);
				ImageView imageView= (ImageView) v.findViewById(R.id.imageView1);
				//对imageView进行操作
				fb.display(imageView, hotProductList.get(position).getImage(), loadingBitmap, loadFailureBitmap);
				return v;
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public Object getItem(int position) {
				// Returns the position rather than the product; the click handler looks the
				// product up in hotProductList by position.
				return position;
			}
			@Override
			public int getCount() {
				return hotProductList.size();
			}
		};
		orderPopGridView.setAdapter(baseAdapter);
		orderPopGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A date is required first because use_date below is built from it.
				if(LocationUtil.getInstance().getBookDinnerDate() == null){
					AppUtil.showToast(BookDinnerOrderHomeActivity.this, "请设置就餐时间！");
					return;
				}
				// Keeps the part of the stored date before the first space, parses it as
				// yyyy.MM.dd and reformats it as yyyy-MM-dd; with a stored time of "18:30", the
				// use_date extra ends in " 18:30:00".
				String useDate = DateUtil.date2str(DateUtil.str2date(LocationUtil.getInstance().getBookDinnerDate().split(" ")[0], "yyyy.MM.dd"),"yyyy-MM-dd");
				// The stored person count goes through removeChineseCharacters before it is sent
				// as use_num.
				String userNum = StringHandleUtil.removeChineseCharacters(LocationUtil.getInstance().getBookDinnerPersonNum());
				//点击热销菜品 传递参数 跳转到 菜品详情
				Intent intent = new Intent();
   			 	intent.setClass(BookDinnerOrderHomeActivity.this,CookDetailActivity.class);
   				intent.putExtra("bookedType", "bookdinner");
   				intent.putExtra("product_id", hotProductList.get(position).getProduct_id());
   				intent.putExtra("store_id", mStoreId);
   				intent.putExtra("use_date", useDate + " " + LocationUtil.getInstance().getBookDinnerTime()  + ":00");
   				intent.putExtra("use_num", userNum);
   				// Request code 101; onActivityResult reloads the cart content whatever the result.
   				startActivityForResult(intent, 101);
			}
		});
		
		//设置返回键的监听
		this.getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The right-hand badge stays hidden until a cartSum reply reports a quantity that is
		// neither empty nor "0".
		this.getActionBarRightLayout().setVisibility(View.GONE);
		this.getActionBarRightLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(LocationUtil.getInstance().getBookDinnerDate() == null){
					AppUtil.showToast(BookDinnerOrderHomeActivity.this, "请设置就餐时间！");
			    }else{
			    	String useDate = DateUtil.date2str(DateUtil.str2date(LocationUtil.getInstance().getBookDinnerDate().split(" ")[0], "yyyy.MM.dd"),"yyyy-MM-dd");
					String userNum = StringHandleUtil.removeChineseCharacters(LocationUtil.getInstance().getBookDinnerPersonNum());
					//跳转到已点菜品列表
					Intent intent = new Intent();
					intent.setClass(BookDinnerOrderHomeActivity.this, BookedCookListActivity.class);
					intent.putExtra("store_id", mStoreId);
	   				intent.putExtra("use_date", useDate + " " + LocationUtil.getInstance().getBookDinnerTime()  + ":00");
	   				intent.putExtra("use_num", userNum);
	   				intent.putExtra("store_name", storeName);
					startActivityForResult(intent, 101);
			    }
			}
		});
	}
	/**
	 * Handles the meal-time field, seat row, dish-list link and submit button; most branches need
	 * a meal date before they leave this screen.
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.book_dinner_order_eattime_text:
			// A new popup is built on every tap but reuses the same wheel instance.
			initPopupWindow();
			mPopupWindow.showAsDropDown(orderEatimeLin);
			break;
		//选择位置的监听事件
		case R.id.book_dinner_order_seat_rl:
		{
			Intent intent = new Intent();
			intent.setClass(this, DinnerRoomSeatSelectedActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("selectedSeatFlag", selectedSeat);
			bundle.putString("personCount", LocationUtil.getInstance().getBookDinnerPersonNum());
			bundle.putString("storeId", mStoreId);
			bundle.putString("storeName", storeName);
			// Without a date, the seat screen still receives use_date and use_number, as empty
			// strings.
			if(LocationUtil.getInstance().getBookDinnerDate() != null){
				String useDate = DateUtil.date2str(DateUtil.str2date(LocationUtil.getInstance().getBookDinnerDate().split(" ")[0], "yyyy.MM.dd"),"yyyy-MM-dd");
				String useNumber = StringHandleUtil.removeChineseCharacters(LocationUtil.getInstance().getBookDinnerPersonNum());
				bundle.putString("use_date", useDate + " " + LocationUtil.getInstance().getBookDinnerTime()  + ":00");
				bundle.putString("use_number", useNumber);
			}else{
				bundle.putString("use_date", "");
				bundle.putString("use_number", "");
			}
			intent.putExtras(bundle);
			// Request code 102; the content refresh in onActivityResult updates the seat text
			// afterwards.
			startActivityForResult(intent, 102);
		     break;
		}
		case R.id.book_dinner_order_view_list_text:
		{
			//点击查看点菜列表
				if(LocationUtil.getInstance().getBookDinnerDate() == null){
					AppUtil.showToast(BookDinnerOrderHomeActivity.this, "请设置就餐时间！");
					// Leaves the switch without opening the category screen.
					break;
				}
				String useDate = null;
				Intent _intent = new Intent();
				 _intent.setClass(this, CookCategoryActivity.class);
			     _intent.putExtra("store_name", storeName);
			     _intent.putExtra("store_id", mStoreId);
			     useDate = DateUtil.date2str(DateUtil.str2date(LocationUtil.getInstance().getBookDinnerDate().split(" ")[0], "yyyy.MM.dd"),"yyyy-MM-dd");
				 String userNum = StringHandleUtil.removeChineseCharacters(LocationUtil.getInstance().getBookDinnerPersonNum());
			     _intent.putExtra("use_date", useDate + " " + LocationUtil.getInstance().getBookDinnerTime()  + ":00");
			     _intent.putExtra("use_num", userNum);
			     // Request code 0, which still triggers the content refresh on return.
			     startActivityForResult(_intent, 0);
		     break;
		}
		case R.id.book_dinner_order_submit_btn:
			// The login check comes first; a logged-out user is sent to login and this activity
			// finishes.
			if(AppUtil.needLogin(BookDinnerOrderHomeActivity.this)) {
    			AppUtil.toLoginByFinishSelf(BookDinnerOrderHomeActivity.this);
    			break;
    		}
			//提交之前判断是否设置就餐时间
			if(LocationUtil.getInstance().getBookDinnerDate() == null){
				AppUtil.showToast(BookDinnerOrderHomeActivity.this, "请设置就餐时间！");
		    }else{
		    	String useDate = DateUtil.date2str(DateUtil.str2date(LocationUtil.getInstance().getBookDinnerDate().split(" ")[0], "yyyy.MM.dd"),"yyyy-MM-dd");
				String userNum = StringHandleUtil.removeChineseCharacters(LocationUtil.getInstance().getBookDinnerPersonNum());
				// The reply is handled in onSuccess under "checkOrder", which opens the confirm
				// page or asks for a seat.
				mService.checkOrder(null, useDate + " " + LocationUtil.getInstance().getBookDinnerTime()  + ":00", userNum,mStoreId);
		    }
			break;
		}
	}
	/**
	 * Ignores requestCode and resultCode and, when logged in, reloads the cart content so the seat
	 * text reflects changes made on the child screens.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//刷新购物车数据和座位数据
		if(!TextUtils.isEmpty(CommonUtils.getSharePrefs("token", "", this))){
			mService.content(null,mStoreId);
		}
	}
	
	/**
	 * 初始化popipWindow对象，在dialog中加入转轮对象
	 */
	private void initPopupWindow() {
		// 引入窗口配置文件
		View v = LayoutInflater.from(BookDinnerOrderHomeActivity.this).inflate(R.layout.dinnerroom_wheel_dialog_layout, null);
		// 创建PopupWindow
		mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// With a background drawable set, outside touches reach the popup and dismiss it through
		// setOutsideTouchable; setFocusable lets it take key input such as back.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		/*添加时间选择转轮  */
		LinearLayout lin = (LinearLayout) v.findViewById(R.id.activity_book_dinner_wheel_lin);
		ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The same wheel is reused across popups, and a view can have only one parent, so it is
		// detached from the previous popup's layout first; otherwise addView throws
		// IllegalStateException.
		if (wheelTimeItem.getParent() != null) {
			((ViewGroup) wheelTimeItem.getParent()).removeView(wheelTimeItem);
		}
		lin.addView(wheelTimeItem, lp);
		Button confirmBtn = (Button) v.findViewById(R.id.dinner_room_confirm_btn);
		confirmBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				// The label is rebuilt from the LocationUtil values, not from the wheel itself.
				orderEatTimeText.setText(StringHandleUtil.getFormatDate(LocationUtil.getInstance().getBookDinnerDate()) + "/" + 
						LocationUtil.getInstance().getBookDinnerTime() + "/" + LocationUtil.getInstance().getBookDinnerPersonNum());
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Statistics page start, paired with onPageEnd in onPause under the same title; the cart
		// badge count is also refreshed on each resume while logged in.
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
		//看订餐内容需要登录状态
		if(!TextUtils.isEmpty(CommonUtils.getSharePrefs("token", "", this))){
			//刷新购物车总数
			mService.cartSum(null,mStoreId);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}
	/**
	 * 接口回调 ， 分别在这回调中对页面控件赋值
	 * 核实订单成功返回
	 */ 
	@Override
	public void onSuccess(Object data, String fucName) {
		// The progress bar is hidden for every reply; the branches are keyed by fucName, and a
		// null data returns from the whole method.
		hideProgress(mProgressBar);
		if(fucName.equals("checkOrder")){
			if(data == null) return;
			BookedCheckOrder check = (BookedCheckOrder) data;
			// No dining products means no seat is booked yet, so the user is asked to pick a seat
			// instead of going to payment.
			if(check.getDining_products() == null || check.getDining_products().size() == 0){
				AppUtil.showToast(BookDinnerOrderHomeActivity.this, "请选择就餐位");
			}else{
				//跳转到  点菜 支付页面
				Intent intent = new Intent();
				intent.setClass(this, CookOrderConfirmActivity.class);
				intent.putExtra("check_order", check);
				startActivity(intent);
			}
		}
		if("storeHotProduct".equals(fucName)){
			if(data == null) return;
			// Results are appended, not replacing what the list holds; the label shows only while
			// the list has at least one dish.
			hotProductList.addAll((List<DinnerRoomHotProduct>)data);
			baseAdapter.notifyDataSetChanged();
			if(hotProductList.size() == 0){
				hotDinnerLabel.setVisibility(View.GONE);
			}else{
				hotDinnerLabel.setVisibility(View.VISIBLE);
			}
		}
		if("content".equals(fucName)){
			//订餐内容
			if(data == null) return;
			BookedList bookedList = (BookedList) data;
			refreshSeatAndDishCountUI(bookedList);
		}
		if("cartSum".equals(fucName)){
			if (data == null) {
				return;
			}
			BookedInfo bookedInfo = (BookedInfo) data;
			// An empty quantity or "0" hides the badge; otherwise the badge shows the quantity
			// text, for example "3".
			if (TextUtils.isEmpty(bookedInfo.getQty()) || "0".equals(bookedInfo.getQty())) {
				getActionBarRightLayout().setVisibility(View.GONE);
			} else {
				getActionBarRightLayout().setVisibility(View.VISIBLE);
				selectedDishCountText.setText(bookedInfo.getQty());
			} 
		}
	}
	/**
	 * 更新已选择的座位
	 * @param booked
	 */
	private void refreshSeatAndDishCountUI(BookedList booked){
		// Falls back to the default label when the reply lists no rooms.
		String dinnerSeatStr = getString(R.string.book_dinner_order_seat_selected_label);
		if(booked.getDining_products() != null && booked.getDining_products().size() > 0){
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < booked.getDining_products().size(); i++) {
				DinnerRoom dinnerRoom = booked.getDining_products().get(i);
				// Entries are joined with no separator, so rooms "A" with quantity 1 and "B" with
				// quantity 2 give "A*1B*2".
				builder.append(dinnerRoom.getName() + "*" + dinnerRoom.getQuantity());
			}
			dinnerSeatStr = builder.toString();
		}
		orderSeatText.setText(dinnerSeatStr);
	}
	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		// Any failed request hides the progress bar and shows the server's error text; fucName is
		// not used here.
		hideProgress(mProgressBar);
		AppUtil.showToast(BookDinnerOrderHomeActivity.this, errText);
	}
	@Override
	public void onRequestStart() {
		// Called when a service request begins, so the progress bar covers the wait until
		// onSuccess or onFailure.
		showProgress(mProgressBar);
	}
}
