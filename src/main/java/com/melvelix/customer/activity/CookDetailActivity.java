/*
 * Shows one dish's detail page for either the table-booking flow or the takeaway flow, chosen by
 * the "bookedType" intent extra. onCreate reads the extras, binds views in getViewID, then asks
 * BookDinnerServiceImpl for the dish detail. Results come back through the IBookDinnerCallBack
 * methods: onRequestStart shows the progress bar, and onSuccess or onFailure hide it and branch on
 * the request name. A "bookProductinfo" result fills dishDetail and the page through initData.
 * Click handling in onClick drives favouriting, adding to the booking or takeaway cart, image
 * paging, phone calls and the jump to the restaurant page.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.BookDinnerViewPagerAdapter;
import com.melvelix.customer.dto.dinner.DishDetail;
import com.melvelix.customer.service.IBookDinnerCallBack;
import com.melvelix.customer.service.impl.BookDinnerServiceImpl;
import com.melvelix.customer.service.impl.BookingCartServiceImpl;
import com.melvelix.customer.service.impl.ProductServiceImpl;
import com.melvelix.customer.service.impl.TakeAwayCartServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.LocationUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 
 * 类名 : CookDetailActivity.java 类说明 : 菜谱详情
 */
public class CookDetailActivity extends BaseActivity implements OnClickListener,IBookDinnerCallBack{
	
	/**
	 * 判断是预定或外卖
	 */
	private String getBookedType ;
	
	/**
	 * Stays null until the first successful "bookProductinfo" callback; most onClick branches
	 * check it before reading store or image data.
	 */
	private DishDetail dishDetail;
	
	/**
	 * 预定接口参数
	 */
	private String storeId ;
	
	private String storeName;
	
	private String useDate ;
	
	private String useNum ;
	
	/**
	 * 标题
	 */
	private TextView cookName;

	/**
	 * 菜谱id
	 */
	private String productId;
	
	/**
	 * Its background, together with collectText, shows whether the dish is favourited; initData
	 * and onSuccess both update it.
	 */
	private ImageView collectImg;
	
	/**
	 * textview显示点击量
	 */
	private TextView popText;
	/**
	 * 现价TextView
	 */
	
	private TextView currentPriceText;
	/**
	 * 原价TextView
	 */
	
	private TextView primePriceText;
	/**
	 * 食谱风格
	 */
	private TextView cookStyleText;
	/**
	 * 食谱口味
	 */
	private TextView cookTasteText;
	/**
	 * 店铺相关信息rl
	 */
	private RelativeLayout dinnerRoomRl;
	/**
	 * 饭店名称
	 */
	private TextView dinnerRoomName;
	/**
	 * 点击后跳转到详细信息
	 */
	private LinearLayout roomInBtn;
	/**
	 * 电话号码
	 */
	private ImageView dinnerRoomPhoneImg;
	/** 餐厅封面 */
	private ImageView dinnerRoomCoverImg;
	/**
	 * 营业时间
	 */
	private TextView dinnerRoomHoursText;
	/**
	 * 人均消费
	 */
	private TextView dinnerRoomAverageText;
	
	/**
	 * 口味评价
	 */
	private TextView dinnerRoomTastScoreText;
	
	/**
	 * 环境评价
	 */
	private TextView dinnerRoomEnvironmentScoreText;
	
	/**
	 * 服务评价
	 */
	private TextView dinnerRoomServiceScoreText;
	
	/**
	 * 外卖相关信息
	 */
	private RelativeLayout takeAwayRoomRl;
	/**
	 * 饭店名称
	 */
	private TextView takeAwayRoomName;
	/**
	 * 电话号码
	 */
	private ImageView takeAwayRoomPhoneImg;
	/**
	 * 封面图片
	 */
	private ImageView takeAwayRoomCoverImg;
	/**
	 * 营业时间
	 */
	private TextView takeAwayRoomHoursText;
	/**
	 * 人均消费
	 */
	private TextView takeAwayRoomAverageText;
	
	
	/**
	 * 信息质量评价
	 */
	private TextView takeAwayRoominfoScoreText;
	
	/**
	 * 服务评价
	 */
	private TextView takeAwayRoomServiceScoreText;
	
	/**
	 * 送达速度评价
	 */
	private TextView takeAwayRoomSpeedScoreText;
	
	/**
	 * Filled by initViewPager with one page per dish image; the left and right arrow icons page
	 * through it.
	 */
	private ViewPager mViewPager;
	
	/**
	 * 滚动的左图标
	 */
	private ImageView scrollLeftImg;
	/**
	 * 滚动的右图标
	 */
	private ImageView scrollRightImg;
	/**
	 * 加载进度条
	 */
	private ProgressBar mProgressBar;
	/**
	 * 加载菜谱详情内容
	 */
	private WebView cookContentText;
	/**
	 * 订餐按钮
	 */
	private Button bookeDinnerBtn;
	/**
	 * 收藏text
	 */
	private TextView collectText;
	/**
	 * 本页面已成功收藏
	 */
	private boolean favouriteAdded;
	//加载菜谱图片
	FinalBitmap fb;
	/**
	 * Placeholder and error images from the moren1 drawable, used for the restaurant cover.
	 */
	private Bitmap loadingBitmap;
	private Bitmap loadFailureBitmap;
	/**
	 * Placeholder and error images from product_detail_top_def, used for the dish gallery pages.
	 */
	private Bitmap loadingBitmapCook;
	private Bitmap loadFailureBitmapCook;



	/* (non-Javadoc)
	 * @see com.melvelix.customer.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cook_detail);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				getString(R.string.cook_detail_title_label),"");
		
		
		getActionBarLeft().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//得到是预定页面或是外卖页面传过来的信息
		getBookedType = getIntent().getStringExtra("bookedType");
		productId=getIntent().getStringExtra("product_id");
		storeId=getIntent().getStringExtra("store_id");
		storeName=getIntent().getStringExtra("store_name");
		useDate=getIntent().getStringExtra("use_date");
		useNum=getIntent().getStringExtra("use_num");
		
		// Views must be bound before the detail request is sent, because its callbacks write to
		// them; getViewID also reads getBookedType, so the extras are read first.
		getViewID();
		
		// Both known modes send the same detail request; the mode only changes which store panel
		// is shown and which cart is used.
		if (getBookedType.equals("bookdinner")) {//判断是预定，
			(new BookDinnerServiceImpl(CookDetailActivity.this)).dinnerDetailInfo(productId);
		} else if ("takeaway".equals(getBookedType)) {
			(new BookDinnerServiceImpl(CookDetailActivity.this)).dinnerDetailInfo(productId);
		}
	}

	
	private void getViewID() {
		// FinalBitmap loads the remote images into the ImageViews, using the placeholder bitmaps
		// decoded below while loading and on failure.
		fb = FinalBitmap.create(this);
		
		//餐厅加载中及加载失败的图片
		loadFailureBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.moren1);
		loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.moren1);
			
		loadFailureBitmapCook = BitmapFactory.decodeResource(getResources(), R.drawable.product_detail_top_def);
		loadingBitmapCook = BitmapFactory.decodeResource(getResources(), R.drawable.product_detail_top_def);
		
		mProgressBar = AppUtil.createProgressBar(this);
		
		mViewPager=(ViewPager) findViewById(R.id.activity_cook_detail_viewpager);
		
		scrollLeftImg=(ImageView) findViewById(R.id.activity_cook_detail_leftimg);
		scrollRightImg=(ImageView) findViewById(R.id.activity_cook_detail_rightimg);
		scrollLeftImg.setOnClickListener(this);
		scrollRightImg.setOnClickListener(this);
		
		cookName=(TextView) findViewById(R.id.activity_cook_detail_dish_name_text);
		collectImg=(ImageView) findViewById(R.id.activity_cook_detail_collect_img);
		collectImg.setOnClickListener(this);
		collectText=(TextView) findViewById(R.id.activity_cook_detail_collect_text);
		
		
		popText=(TextView) findViewById(R.id.activity_cook_detail_dish_pop_text);
		currentPriceText=(TextView) findViewById(R.id.activity_cook_detail_dish_current_price_text);
		primePriceText=(TextView) findViewById(R.id.activity_cook_detail_dish_prime_price_text);
		// The original price is drawn struck through, while the current price next to it is drawn
		// plainly.
		primePriceText.getPaint().setAntiAlias(true); 
		primePriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG); 
		cookStyleText=(TextView) findViewById(R.id.activity_cook_detail_dish_cook_style_text);
		cookTasteText=(TextView) findViewById(R.id.activity_cook_detail_dish_cook_taste_text);
		
		dinnerRoomRl=(RelativeLayout) findViewById(R.id.bookdinner_restaurant_layout);
		dinnerRoomName=(TextView) findViewById(R.id.book_dinner_detail_room_name_text);
		dinnerRoomPhoneImg=(ImageView) findViewById(R.id.book_dinner_detail_dish_phone_img);
		dinnerRoomPhoneImg.setOnClickListener(this);
		roomInBtn= (LinearLayout) findViewById(R.id.book_dinner_detail_room_in_lin);
		//餐厅封面
		dinnerRoomCoverImg = (ImageView) findViewById(R.id.book_dinner_detail_cover_img);
		roomInBtn.setOnClickListener(this);
		dinnerRoomHoursText = (TextView) findViewById(R.id.book_dinner_detail_hours_text);
		dinnerRoomAverageText = (TextView) findViewById(R.id.book_dinner_detail_person_average_text);
		dinnerRoomTastScoreText = (TextView) findViewById(R.id.book_dinner_detail_taste_score_text);
		dinnerRoomEnvironmentScoreText = (TextView) findViewById(R.id.book_dinner_detail_environment_score_text);
		dinnerRoomServiceScoreText = (TextView) findViewById(R.id.book_dinner_detail_service_score_text);
		
		takeAwayRoomRl=(RelativeLayout) findViewById(R.id.take_away_restaurant_layout);
		takeAwayRoomName=(TextView) findViewById(R.id.take_away_detail_room_name_text);
		takeAwayRoomPhoneImg=(ImageView) findViewById(R.id.take_away_detail_room_phone_img);
		takeAwayRoomPhoneImg.setOnClickListener(this);
		//外卖封面
		takeAwayRoomCoverImg = (ImageView) findViewById(R.id.take_away_detail_cover_img);
		takeAwayRoomHoursText = (TextView) findViewById(R.id.take_away_detail_hours_text);
		takeAwayRoomAverageText = (TextView) findViewById(R.id.take_away_detail_person_average_text);
		takeAwayRoominfoScoreText = (TextView) findViewById(R.id.take_away_detail_info_score_text);
		takeAwayRoomServiceScoreText = (TextView) findViewById(R.id.take_away_detail_service_score_text);
		takeAwayRoomSpeedScoreText = (TextView) findViewById(R.id.take_away_detail_speed_score_text);
		
		cookContentText=(WebView) findViewById(R.id.activity_cook_detail_dish_cook_info_text);

		bookeDinnerBtn=(Button) findViewById(R.id.cook_detail_book_cook_btn);
		bookeDinnerBtn.setOnClickListener(this);
		
		// Only the panel for the current mode is visible, so the other panel's views stay hidden
		// even though they are bound.
		if (getBookedType.equals("bookdinner")) {
			dinnerRoomRl.setVisibility(View.VISIBLE);
			takeAwayRoomRl.setVisibility(View.GONE);
		} else if (getBookedType.equals("takeaway")) {
			dinnerRoomRl.setVisibility(View.GONE);
			takeAwayRoomRl.setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * Copies dishDetail into the views; it is called only after dishDetail has been set from a
	 * non-empty result list.
	 */
	private void initData(String dishType) {
		cookName.setText(dishDetail.getProduct_name());
		// A favourite status of 1 shows the favourited icon and label; any other value shows the
		// not-yet-favourited state.
		if (dishDetail.getFavourite_status()==1) {
			collectImg.setBackgroundResource(R.drawable.product_detail_fav_click);
			collectText.setText(getString(R.string.product_fav_already_text));
		}else {
			collectImg.setBackgroundResource(R.drawable.product_detail_fav_unclick);
			collectText.setText(getString(R.string.product_fav_text));
		}
		//设置人气
		popText.setText(dishDetail.getRating());
		
		//设置现价：
		currentPriceText.setText(String.format(getString(R.string.cook_detail_current_price_label), dishDetail.getProduct_vipprice()));
		//设置原价
		primePriceText.setText(String.format(getString(R.string.cook_detail_prime_price_label), dishDetail.getProduct_saleprice()));
		//设置烹饪风格：
		cookStyleText.setText(String.format(getString(R.string.cook_detail_cook_style_label), dishDetail.getAttr_cuisine()));
		//设置菜谱口味：
		cookTasteText.setText(String.format(getString(R.string.cook_detail_cook_taste_label), dishDetail.getAttr_taste()));

		// The store block is filled into the dinner or the takeaway panel to match the visible
		// one; each score is shown after its label with one decimal place.
		if (getBookedType.equals("bookdinner")) {//店铺信息
			dinnerRoomName.setText(dishDetail.getStore_data().getStore_name());
			//餐厅的封面
			fb.display(dinnerRoomCoverImg, dishDetail.getStore_data().getStore_logo(),loadingBitmap,loadFailureBitmap);
			dinnerRoomHoursText.setText(String.format(getString(R.string.dinnerroom_detail_open_hours_label), dishDetail.getStore_data().getOpening_hours()));
			dinnerRoomAverageText.setText(dishDetail.getStore_data().getPerprice());
			//口味评价
			dinnerRoomTastScoreText.setText(getString(R.string.user_evalute_taste_label)+CommonUtils.getDecimal(dishDetail.getStore_data().getTaste(), 1));
			//环境评价
			dinnerRoomEnvironmentScoreText.setText(getString(R.string.user_evalute_environment_label)+CommonUtils.getDecimal(dishDetail.getStore_data().getEnvironment(), 1));
			//服务评价
			dinnerRoomServiceScoreText.setText(getString(R.string.user_evalute_service_label)+CommonUtils.getDecimal(dishDetail.getStore_data().getService(), 1));
		}else if (getBookedType.equals("takeaway")) {
			// The takeaway panel reads the same store getters as the dinner panel, taste,
			// environment and service, but puts them under its own labels.
			takeAwayRoomName.setText(dishDetail.getStore_data().getStore_name());
			//餐厅的封面
			fb.display(takeAwayRoomCoverImg, dishDetail.getStore_data().getStore_logo(),loadingBitmap,loadFailureBitmap);
			takeAwayRoomHoursText.setText(String.format(getString(R.string.dinnerroom_detail_open_hours_label), dishDetail.getStore_data().getOpening_hours()));
			takeAwayRoomAverageText.setText(dishDetail.getStore_data().getPerprice());
			//信息质量评价
			takeAwayRoominfoScoreText.setText(getString(R.string.user_evalute_taste_label)+CommonUtils.getDecimal(dishDetail.getStore_data().getTaste(), 1));
			//服务质量评价
			takeAwayRoomServiceScoreText.setText(getString(R.string.user_evalute_environment_label)+CommonUtils.getDecimal(dishDetail.getStore_data().getEnvironment(), 1));
			//送达速度评价
			takeAwayRoomSpeedScoreText.setText(getString(R.string.user_evalute_delivery_label)+CommonUtils.getDecimal(dishDetail.getStore_data().getService(), 1));
		}
		 // The description is HTML and is rendered in the WebView with a null base URL.
		 cookContentText.loadDataWithBaseURL(null, dishDetail.getDescription(), "text/html", "utf-8", null);
		 //初始化图片
		 initViewPager(dishDetail.getImages());
	}
	
	/**
	 * Builds one FIT_XY ImageView per URL; an empty list gives a pager with no pages.
	 */
	private void initViewPager(List<String> picList) {
		// 将要分页显示的View装入数组中
			List<View> arrayList = new ArrayList<View>();
			for (int i = 0; i < picList.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ScaleType.FIT_XY);
				// Each page loads its image from the dish gallery placeholder pair.
				fb.display(imageView, picList.get(i),loadingBitmapCook,loadFailureBitmapCook);;
				arrayList.add(imageView);
			}
			// View加载到ViewPager中               
			mViewPager.setAdapter(new BookDinnerViewPagerAdapter(arrayList));
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View arg0) {
		Intent intent =new Intent();
		switch (arg0.getId()) {
		// Logged-out users go to the login flow; otherwise one unit of this product is added to
		// the cart for the current mode, and onSuccess finishes the page when the "add" request
		// returns.
		case R.id.cook_detail_book_cook_btn://订餐和外卖点击下单
			if (AppUtil.needLogin(CookDetailActivity.this)) {
				AppUtil.toLoginByFinishSelf(CookDetailActivity.this);
			} else {
				//加入订单列表
				if ("bookdinner".equals(getBookedType)) {
					new BookingCartServiceImpl(CookDetailActivity.this).add(null,
							productId,
							"1");
				} else if ("takeaway".equals(getBookedType)) {
					new TakeAwayCartServiceImpl(CookDetailActivity.this).add(null,
							productId,
							"1");
					
				} 
			}
			break;
		case R.id.activity_cook_detail_leftimg:
			// Stops at the first image, so the pager index never goes below 0.
			if (mViewPager.getCurrentItem()!=0) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1);
			}
			
			break;
		case R.id.activity_cook_detail_rightimg:
			// Stops at the last image; with three images the pager moves no further than index 2.
			// This reads dishDetail, so it does nothing until the detail has loaded.
			if (dishDetail != null && mViewPager.getCurrentItem()!=dishDetail.getImages().size()-1) {
				mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1);
			}
			
			break;
		case R.id.activity_cook_detail_collect_img://收藏
			if (AppUtil.needLogin(CookDetailActivity.this)) {
				AppUtil.toLoginByFinishSelf(CookDetailActivity.this);
			}else if (dishDetail != null) {
				// Already favourited, either from the server status or earlier on this page, only
				// shows a toast; otherwise an addFavorite request is sent with the dish id.
				if(dishDetail.getFavourite_status()==1 || favouriteAdded){
					AppUtil.showToast(this, getString(R.string.product_fav_already_text));
				} else {
					(new ProductServiceImpl(this)).addFavorite(dishDetail.getProduct_id(), "", "1", "");
				}
			}
			
			break;
		// Dials the store telephone from the loaded detail; the takeaway phone icon below does the
		// same.
		case R.id.book_dinner_detail_dish_phone_img:
			if (dishDetail != null) {
				AppUtil.ringUp(dishDetail.getStore_data().getStore_telephone(), this);
			}
			break;
		// Opens the restaurant detail page and passes the booking date, time and party size held
		// by LocationUtil, so that page starts with the same selections.
		case R.id.book_dinner_detail_room_in_lin:// 点击餐厅信息区域进入餐厅详情
			if (dishDetail != null && dishDetail.getStore_data() != null) {
				LocationUtil locationUtil = LocationUtil.getInstance();
				intent.setClass(CookDetailActivity.this, DinnerRoomDetailActivity.class);
				intent.putExtra("storeId", dishDetail.getStore_data().getStore_id());
				intent.putExtra("selectedDate", locationUtil.getBookDinnerDate());
				intent.putExtra("selectedTime", locationUtil.getBookDinnerTime());
				intent.putExtra("selectedPersonCount", locationUtil.getBookDinnerPersonNum());
				intent.putExtra("selectedDateItem", locationUtil.getBookDinnerDateItem());
				intent.putExtra("selectedTimeItem", locationUtil.getBookDinnerTimeItem());
				intent.putExtra("selectedPersonCountItem", locationUtil.getBookDinnerPersonNumItem());
				startActivity(intent);
			}
			break;
		case R.id.take_away_detail_room_phone_img:
			if (dishDetail != null) {
				AppUtil.ringUp(dishDetail.getStore_data().getStore_telephone(), this);
			}
			break;

		default:
			
			break;
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The action bar title is the page key here and in onPause, so each start is paired with
		// an end under the same name.
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		// The progress bar is hidden on every callback, whatever request finished.
		hideProgress(mProgressBar);
		// This branch runs before the null check below, so a successful favourite updates the icon
		// even when no data object comes back.
		if ("addFavorite".equals(fucName)) {
			favouriteAdded = true;
			collectImg.setBackgroundResource(R.drawable.product_detail_fav_click);
			collectText.setText(getString(R.string.product_fav_already_text));
		} 
		if (data!=null) {
			if ("bookProductinfo".equals(fucName)) {
				// An empty result list leaves the page unfilled and dishDetail still null.
				if (((List<DishDetail>)data).size()==0) {
					return ;
				}
				dishDetail=((List<DishDetail>) data).get(0);
				initData(getBookedType);
			}
			if ("add".equals(fucName)) {
				AppUtil.showToast(this, "已加入订单信息！");
				// Result code 1020 tells the calling activity that an item was added to its order.
				setResult(1020);	
				finish();
			}
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		hideProgress(mProgressBar);
		// Each of the three request names shows the server error text as a toast; no view state
		// changes on failure.
		if ("bookProductinfo".equals(fucName)) {
			AppUtil.showToast(this, errText);
		} 
		if ("addFavorite".equals(fucName)) {
			AppUtil.showToast(this, errText);
		}
		if ("add".equals(fucName)) {
			AppUtil.showToast(this, errText);
		}
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgressBar);
	}

}
