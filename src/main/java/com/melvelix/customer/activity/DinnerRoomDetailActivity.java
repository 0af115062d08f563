/*
 * Shows a store's detail page in one of two modes chosen by the "bookedType" intent extra:
 * takeaway, or private-room booking for any other value. onCreate reads the extras, binds the
 * views and requests the store home data through BookDinnerServiceImpl. Results come back through
 * the IBookDinnerCallBack methods, keyed by a function name. A "storeHome" success stores the
 * DinnerRoomDetail and calls init, which fills the text, reviews, hot-product pager, tags and
 * favourite icon. Click handlers and the favourite button check that this detail is non-null,
 * because the views are clickable before the response arrives.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.BookDinnerViewPagerAdapter;
import com.melvelix.customer.dto.dinner.DinnerRoomDetail;
import com.melvelix.customer.dto.dinner.DinnerRoomHotProduct;
import com.melvelix.customer.dto.dinner.UserEvalute;
import com.melvelix.customer.dto.takeaway.Tags;
import com.melvelix.customer.service.IBookDinnerCallBack;
import com.melvelix.customer.service.impl.BookDinnerServiceImpl;
import com.melvelix.customer.service.impl.ProductServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.HistoryManager;
import com.melvelix.customer.util.StringHandleUtil;
import com.melvelix.customer.widget.DinnerRoomEvaluteItem;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Acts as the click listener for its own views, dispatched by view id in onClick, and as the
 * callback target for the service requests it starts.
 */
public class DinnerRoomDetailActivity extends BaseActivity implements View.OnClickListener,IBookDinnerCallBack{
	/**
	 * Used as the request key in booking mode; takeaway mode uses mStoreId, which comes from the
	 * separate "store_id" extra.
	 */
	private String storeId;//预定传过来的storeid;
	private ProgressBar mProgressBar;
	
	private TextView dinnerRoomNameText;//包房名称
	private LinearLayout tagsLin;
	private ImageView dinnerRoomCoverPicImg;//封面图片
	private TextView dinnerRoomHoursText;//营业时间
	private TextView dinnerRoomPersonAverageText;//人均消费
	private TextView dinnerRoomOtherScoreText;//其他评分
	private LinearLayout dinnerRoomLinkPhoneLin;//商家电话
	private TextView dinnerRoomLinkPhoneText;//商家电话号码
	private TextView dinnerRoomAddressText;//商家地址
	private TextView dinnerRoomSalesWordsText;//促销词
	private ImageView dinnerRoomSalesWordsImg;//图片
	private LinearLayout dinnerRoomSalesWordsLin;//促销词布局容器
    private RadioGroup dinnerRoomFeaturecookIndexImgLin;//特菜索引布局
    private ViewPager dinnerRoomFeaturecookPager;//特菜Viewpager
    private LinearLayout dinnerRoomFeaturecookLin;//特菜布局
    private BookDinnerViewPagerAdapter galleryAdapter;
    private TextView dinnerRoomUserEvaluateText;//用户评价文字
    private RelativeLayout dinnerRoomUserEvaluateLin;//用户评价布局
    private DinnerRoomDetail dinnerRoomDetail;//包房详情实体类
    private LinearLayout dinnerRoomEvaluteContainerLin;//存放评论的容器
    private FinalBitmap fb;//加载图片
    private Bitmap loadFailureBitmap;//加载失败的图片
    private Bitmap loadingBitmap;//加载中的图片
    
    /**
     * Only the exact value "takeaway" selects the takeaway layout; null or any other value gives
     * the booking layout.
     */
    private String bookedType;//判断是外卖还是包房
    
    private LinearLayout bookDinnerRestContainer;//包房容器
    private LinearLayout takeAwayRestContainer;//外卖容器
    private TextView bookDinnerNow;//立即预定
    private List<String> picList;
    private LinearLayout dinnerroomDetailShopaddressLin;//商家地址布局
    private LinearLayout noticeLin;//公告容器
    private TextView noticeText;//公告文字
    private LinearLayout storeDescriptionLin;
    private TextView storeDescriptionText;//商家简介文字
    private RatingBar dinnerRoomTotalScoreBar;
    private TextView takeAwayStartSendText;//起送文字
    private TextView takeAwayCompleteSendText;//外卖配送时间
    private TextView takeawayEvaluateText;//外卖评价文字描述
    private ImageView takeAwayRestPic;//外卖餐厅图片
    private String mStoreName;
    private String mStoreId;
    private String mDate;
    private String mDistrictId;
    private String mAddress;
    private String latitude;
    private String longitude;
    /**
     * Replaced with a new window each time a hot-product image is tapped.
     */
    private PopupWindow mPopupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before getViewID and the request, because both read bookedType to pick the layout
		// and the store id.
		getIntentData();//获取上个页面传过来的数据
		setContentView(R.layout.activity_dinner_room_detail);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), getString(R.string.dinnerroom_label), null, getResources().getDrawable(R.drawable.restauranthome_collection));
		getActionBarLeft().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//收藏按钮点击事件
		getActionBarRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays null until a "storeHome" success, so taps on the favourite button before
				// then do nothing.
				if (dinnerRoomDetail != null) {
					if (AppUtil.needLogin(DinnerRoomDetailActivity.this)) {
						AppUtil.toLoginByFinishSelf(DinnerRoomDetailActivity.this);
					}else{
						// A favourite_status of 1 means the store is already saved, which only
						// shows a toast; otherwise a favourite request is sent with the store code
						// and fixed extra arguments.
						if (dinnerRoomDetail.getStore_info_data().getFavourite_status()==1) {
							AppUtil.showToast(DinnerRoomDetailActivity.this, getString(R.string.product_fav_already_text));
						}else {
							new ProductServiceImpl(DinnerRoomDetailActivity.this).addFavorite("", dinnerRoomDetail.getStore_info_data().getStore_code(), "2", "");
						}
					}
				}
			}
		});
		// Must follow setContentView, since every findViewById inside it needs the inflated
		// layout.
		getViewID();
		//网络请求
		if ("takeaway".equals(bookedType)) {
			new BookDinnerServiceImpl(DinnerRoomDetailActivity.this).dinnerRoomHomeInfo(mStoreId);
		}else {
			new BookDinnerServiceImpl(DinnerRoomDetailActivity.this).dinnerRoomHomeInfo(storeId);
		}
		
	}
	//获取上个页面传上来的数据
	private void getIntentData() {
		storeId = getIntent().getStringExtra("storeId");
		bookedType= getIntent().getStringExtra("bookedType");
		mStoreName = getIntent().getStringExtra("store_name");
		mStoreId = getIntent().getStringExtra("store_id");
		mDate = getIntent().getStringExtra("use_date");
		mDistrictId = getIntent().getStringExtra("district_id");
		mAddress = getIntent().getStringExtra("address");
		latitude = getIntent().getStringExtra("latitude");
		longitude = getIntent().getStringExtra("longitude");
	}
	//初始化布局Id
	private void getViewID() {
		// The loader and the two placeholder bitmaps, both decoded from the same drawable, are
		// reused by init for the logo and cover and by initPopWindow for the enlarged image.
		fb = FinalBitmap.create(this);
		loadFailureBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.moren1);
		loadingBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.moren1);
		// Shown in onRequestStart and hidden in both onSuccess and onFailure.
		mProgressBar=AppUtil.createProgressBar(this);
		dinnerRoomNameText = (TextView) findViewById(R.id.activity_dinner_room_roomName_text);
		tagsLin = (LinearLayout) findViewById(R.id.activity_dinner_room_sales_lin);
		dinnerRoomCoverPicImg = (ImageView) findViewById(R.id.activity_dinner_room_cover_img);
		dinnerRoomHoursText = (TextView) findViewById(R.id.activity_dinner_room_hours_text);
		dinnerRoomPersonAverageText = (TextView) findViewById(R.id.activity_dinner_room_person_average_text);
		dinnerRoomOtherScoreText = (TextView) findViewById(R.id.activity_dinner_room_evaluate_text);
		dinnerRoomLinkPhoneLin = (LinearLayout) findViewById(R.id.dinnerroom_detail_linkphone_lin);
		dinnerRoomLinkPhoneText = (TextView) findViewById(R.id.dinnerroom_detail_linkphone_text);
		dinnerRoomAddressText = (TextView) findViewById(R.id.dinnerroom_detail_shopaddress_text);
		dinnerRoomSalesWordsLin = (LinearLayout) findViewById(R.id.dinnerroom_detail_saleswords_lin);
		dinnerRoomSalesWordsImg = (ImageView) findViewById(R.id.dinnerroom_detail_saleswords_img);
		dinnerRoomSalesWordsText = (TextView) findViewById(R.id.dinnerroom_detail_saleswords_text);
		dinnerRoomFeaturecookIndexImgLin = (RadioGroup) findViewById(R.id.dinnerroom_detail_featurecook_index_img_lin);
		dinnerRoomFeaturecookPager = (ViewPager) findViewById(R.id.dinnerroom_detail_featurecook_viewpager);
		dinnerRoomFeaturecookLin = (LinearLayout) findViewById(R.id.dinnerroom_detail_featurecook_lin);
		dinnerRoomUserEvaluateText = (TextView) findViewById(R.id.dinnerroom_detail_userevaluate_count_text);
		dinnerRoomUserEvaluateLin = (RelativeLayout) findViewById(R.id.dinnerroom_detail_userevaluate_lin);
		dinnerRoomEvaluteContainerLin = (LinearLayout) findViewById(R.id.activity_dinner_room_evaluate_container);
		// These views and the ones registered below are all routed to the single onClick switch.
		dinnerRoomLinkPhoneLin.setOnClickListener(this);
		dinnerRoomUserEvaluateLin.setOnClickListener(this);
		bookDinnerRestContainer = (LinearLayout) findViewById(R.id.bookdinner_room_lin);
		takeAwayRestContainer = (LinearLayout) findViewById(R.id.takeaway_room_lin);
		bookDinnerNow = (TextView) findViewById(R.id.activity_dinner_room_tag_text);
		bookDinnerNow.setOnClickListener(this);
		dinnerroomDetailShopaddressLin = (LinearLayout) findViewById(R.id.dinnerroom_detail_shopaddress_lin);
		dinnerroomDetailShopaddressLin.setOnClickListener(this);
		noticeText = (TextView) findViewById(R.id.noticeText);
		noticeLin = (LinearLayout) findViewById(R.id.noticeLin);
		storeDescriptionLin = (LinearLayout) findViewById(R.id.storeDescriptionLin);
		storeDescriptionText = (TextView) findViewById(R.id.storeDescriptionText);
		dinnerRoomTotalScoreBar = (RatingBar) findViewById(R.id.takeaway_room_score_bar);
		takeAwayStartSendText = (TextView) findViewById(R.id.takeaway_room_start_send_text);
		takeAwayCompleteSendText = (TextView) findViewById(R.id.takeaway_room_complete_send_text);
		takeawayEvaluateText = (TextView) findViewById(R.id.takeaway_room_evaluate_text);
		takeAwayRestPic = (ImageView) findViewById(R.id.takeaway_room_cover_img);
		// Sets the visibility of the mode-specific sections before any data arrives; in booking
		// mode init may hide the notice again when there is no store message.
		if ("takeaway".equals(bookedType)) {
			takeAwayRestContainer.setVisibility(View.VISIBLE);
			bookDinnerRestContainer.setVisibility(View.GONE);
			noticeLin.setVisibility(View.GONE);
		}else {
			takeAwayRestContainer.setVisibility(View.GONE);
			bookDinnerRestContainer.setVisibility(View.VISIBLE);
			noticeLin.setVisibility(View.VISIBLE);
		}
	}
	//赋值
	private void init() {
		// Precondition: dinnerRoomDetail, its store_info_data and its store_review are set; init
		// is only reached from onSuccess after a "storeHome" result with non-null data.
		HistoryManager.addBrowseRestanrant(this, dinnerRoomDetail.getStore_info_data().getStore_name(), "restaurant_browse");
		dinnerRoomNameText.setText(dinnerRoomDetail.getStore_info_data().getStore_name());
		dinnerRoomAddressText.setText(dinnerRoomDetail.getStore_info_data().getAddress());
		dinnerRoomLinkPhoneText.setText(dinnerRoomDetail.getStore_info_data().getStore_telephone());
		// A status of exactly "0" shows the no-promotion string; any other value, including null,
		// shows the server's discount message.
		if ("0".equals(dinnerRoomDetail.getStore_info_data().getDiscount_status())) {
			dinnerRoomSalesWordsText.setText(getString(R.string.book_dinner_no_promotion));
		} else {
			dinnerRoomSalesWordsText.setText(dinnerRoomDetail.getStore_info_data().getDiscount_message());
		}
		// Wraps the review count in parentheses, so a count of 12 shows as "(12)".
		dinnerRoomUserEvaluateText.setText("("+dinnerRoomDetail.getStore_review().getCount()+")");
		//当有评价时前端拼接，最多显示5条
		if (dinnerRoomDetail.getStore_review().getReview_list().size()>0) {
			for (int i=0;i<dinnerRoomDetail.getStore_review().getReview_list().size();i++) {
				if (i<5) {
					UserEvalute userEvalute = dinnerRoomDetail.getStore_review().getReview_list().get(i);
					DinnerRoomEvaluteItem item = new DinnerRoomEvaluteItem(this);
					item.getName().setText(userEvalute.getAuthor());
					item.getScore().setRating(Float.parseFloat(StringHandleUtil.getAvarageScore(userEvalute.getTaste(), userEvalute.getEnvironment(), userEvalute.getService())));
					item.getContent().setText(userEvalute.getComment());
					dinnerRoomEvaluteContainerLin.addView(item);
				}
			}
		}
		//当没有特菜时，隐藏掉特菜布局
		if (dinnerRoomDetail.getStore_hot_product()==null||dinnerRoomDetail.getStore_hot_product().size()==0) {
			dinnerRoomFeaturecookLin.setVisibility(View.GONE);
		} else {
			dinnerRoomFeaturecookLin.setVisibility(View.VISIBLE);
		}
		if (dinnerRoomDetail.getStore_hot_product() != null) {
			initViewPager();//设置viewpager
			initViewPagerPoints();//设置ViewPagers index
		}
		// Sets the icon from the server's favourite state; onSuccess switches it to pressed after
		// an "addFavorite" success.
		if (dinnerRoomDetail.getStore_info_data().getFavourite_status()==1) {
			getActionBarRight().setBackgroundResource(R.drawable.restauranthome_collection_press);
		}else {
			getActionBarRight().setBackgroundResource(R.drawable.restauranthome_collection);
		}
		// An empty or null description hides the whole description block.
		if (TextUtils.isEmpty(dinnerRoomDetail.getStore_info_data().getDescription())) {
			storeDescriptionLin.setVisibility(View.GONE);
		}else {
			storeDescriptionLin.setVisibility(View.VISIBLE);
			storeDescriptionText.setText(dinnerRoomDetail.getStore_info_data().getDescription());
		}
		// The takeaway rating is the plain mean of the three parsed scores; for example taste 4.5,
		// environment 4.0 and service 3.5 give 12.0 / 3 = 4.0.
		if ("takeaway".equals(bookedType)) {
			float tastF = Float.parseFloat(dinnerRoomDetail.getStore_info_data().getTaste());
			float environmentF = Float.parseFloat(dinnerRoomDetail.getStore_info_data().getEnvironment());
			float serviceF = Float.parseFloat(dinnerRoomDetail.getStore_info_data().getService());
			float ava = (tastF+environmentF+serviceF)/3;
			dinnerRoomTotalScoreBar.setRating(ava);
			tagsLin.addView(addTagViews(dinnerRoomDetail.getStore_info_data().getStore_tag()));
			// Shows the minimum order amount with fixed prefix and suffix text around the server
			// value.
			takeAwayStartSendText.setText("起送："+dinnerRoomDetail.getStore_info_data().getMinbookcash()+"元");
			fb.display(takeAwayRestPic, dinnerRoomDetail.getStore_info_data().getStore_logo(), loadingBitmap,
					loadFailureBitmap);
			// Each score is rounded to one decimal with CommonUtils.getDecimal and wrapped by
			// getColorText with the same fixed colour string. The three results fill the format
			// string, and Html.fromHtml renders the markup.
			takeawayEvaluateText.setText(Html.fromHtml(String.format(
				getString(R.string.user_takeaway_score_label),
				StringHandleUtil.getColorText(
						CommonUtils.getDecimal(dinnerRoomDetail.getStore_info_data().getTaste(), 1),
						"#6eba2c"),StringHandleUtil.getColorText(
												CommonUtils.getDecimal(dinnerRoomDetail
														.getStore_info_data().getEnvironment(), 1),
												"#6eba2c"), 
				StringHandleUtil.getColorText(CommonUtils.getDecimal(dinnerRoomDetail
						.getStore_info_data().getService(), 1), "#6eba2c"))));
		}else {
			// Booking mode fills the cover image, average price, the three-score line, opening
			// hours, tags and the notice instead of the takeaway fields.
			fb.display(dinnerRoomCoverPicImg, dinnerRoomDetail.getStore_info_data().getStore_logo(), loadingBitmap,
					loadFailureBitmap);
			dinnerRoomPersonAverageText.setText(String.format(getString(R.string.dinnerroom_detail_ava_label), dinnerRoomDetail.getStore_info_data().getPerprice()));
			dinnerRoomOtherScoreText.setText(Html.fromHtml(String.format(
					getString(R.string.user_evalute_user_score_label),
					StringHandleUtil.getColorText(
							CommonUtils.getDecimal(dinnerRoomDetail.getStore_info_data().getTaste(), 1),
							"#6eba2c"),StringHandleUtil.getColorText(
													CommonUtils.getDecimal(dinnerRoomDetail
															.getStore_info_data().getEnvironment(), 1),
													"#6eba2c"), 
					StringHandleUtil.getColorText(CommonUtils.getDecimal(dinnerRoomDetail
							.getStore_info_data().getService(), 1), "#6eba2c"))));
			dinnerRoomHoursText.setText(String.format(getString(R.string.dinnerroom_detail_open_hours_label), dinnerRoomDetail.getStore_info_data().getOpening_hours()));
			dinnerRoomPersonAverageText.setVisibility(View.VISIBLE);
			tagsLin.addView(addTagViews(dinnerRoomDetail.getStore_info_data().getStore_tag()));
			// Overrides the VISIBLE set in getViewID, so the notice block only shows when the
			// store message is non-empty.
			if (TextUtils.isEmpty(dinnerRoomDetail.getStore_info_data().getStore_message())) {
				noticeLin.setVisibility(View.GONE);
			}else {
				noticeLin.setVisibility(View.VISIBLE);
				noticeText.setText(dinnerRoomDetail.getStore_info_data().getStore_message());
			}
		}
	}
	@Override
	public void onClick(View arg0) {
		// All branches except the phone one check dinnerRoomDetail, because these views accept
		// clicks before the store data is loaded.
		switch (arg0.getId()) {
		// Passes the store's coordinates and name from the loaded detail, not the latitude and
		// longitude extras this activity received.
		case R.id.dinnerroom_detail_shopaddress_lin://商家地址查看地图
			if (dinnerRoomDetail!=null) {
				Intent intent2 = new Intent();
				intent2.setClass(this, RestaurantLocateMapActivity.class);
				intent2.putExtra("latitude", dinnerRoomDetail.getStore_info_data().getLatitude());
				intent2.putExtra("longitude", dinnerRoomDetail.getStore_info_data().getLongitude());
				intent2.putExtra("store_name", dinnerRoomDetail.getStore_info_data().getStore_name());
				startActivity(intent2);
			}
			break;
		// Hands the seat-selection page the store id and name plus its maximum use date and
		// maximum party size.
		case R.id.activity_dinner_room_tag_text://立即预定，进入选座页面
			if (dinnerRoomDetail!=null) {
				Intent intent2 = new Intent();
				intent2.setClass(this, DinnerRoomSeatSelectedActivity.class);
				intent2.putExtra("storeId", dinnerRoomDetail.getStore_info_data().getStore_id());
				intent2.putExtra("storeName", dinnerRoomDetail.getStore_info_data().getStore_name());
				intent2.putExtra("max_use_date", dinnerRoomDetail.getStore_info_data().getMax_use_date());
				intent2.putExtra("max_user_number", dinnerRoomDetail.getStore_info_data().getMax_user_number());
				startActivity(intent2);
			}
			break;
		case R.id.dinnerroom_detail_linkphone_lin:
			// Reads the number from the TextView that init fills, so before the data loads the
			// text is empty and no call is placed.
			if (!TextUtils.isEmpty(dinnerRoomLinkPhoneText.getText().toString())) {
				AppUtil.ringUp(dinnerRoomLinkPhoneText.getText().toString(), this);
			}
			break;
		// Forwards store code, id, name, the three raw score strings and the current booking mode
		// to the review list.
		case R.id.dinnerroom_detail_userevaluate_lin:
			if (dinnerRoomDetail!=null) {
				Intent intent1 = new Intent();
				intent1.setClass(this, DinnerUserEvaluteListActivity.class);
				intent1.putExtra("storeCode", dinnerRoomDetail.getStore_info_data().getStore_code());
				intent1.putExtra("storeId", dinnerRoomDetail.getStore_info_data().getStore_id());
				intent1.putExtra("storeName", dinnerRoomDetail.getStore_info_data().getStore_name());
				intent1.putExtra("taste", dinnerRoomDetail.getStore_info_data().getTaste());
				intent1.putExtra("environment", dinnerRoomDetail.getStore_info_data().getEnvironment());
				intent1.putExtra("service", dinnerRoomDetail.getStore_info_data().getService());
				intent1.putExtra("bookType", bookedType);
				startActivity(intent1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * On each page change, the dot whose id equals the page index is checked. This works because
	 * initViewPagerPoints gives its radio buttons ids 0 to n-1 in page order.
	 */
	private void initViewPager() {
		// viewpager事件
		galleryAdapter = new BookDinnerViewPagerAdapter(dinnerRoomFeaturecookListImg());
		dinnerRoomFeaturecookPager.setAdapter(galleryAdapter);
		dinnerRoomFeaturecookPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// 同步当前viewpager下标
				dinnerRoomFeaturecookIndexImgLin.check(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	/**
	 * 按特菜页数添加ViewPager的页码指示点
	 */
	private void initViewPagerPoints() {
		// Uses the same per-page count of 4 as dinnerRoomFeaturecookListImg, so the number of dots
		// matches the number of pager pages.
		int pointCount = StringHandleUtil.getPagesCountByList(dinnerRoomDetail.getStore_hot_product().size(), 4);
		for (int i = 0; i < pointCount; i++) {
			RadioButton radioButton = new RadioButton(this);
			radioButton.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			radioButton.setButtonDrawable(R.drawable.radio_point_check);
			// The id is the page index that onPageSelected passes to check(); the button is not
			// clickable, so the dots only follow swipes.
			radioButton.setId(i);
			radioButton.setClickable(false);
			radioButton.setText("");
			radioButton.setPadding(5, 0, 0, 0);
			// The first dot starts checked to match the pager's initial page 0.
			if (i == 0) {
				radioButton.setChecked(true);
			} else {
				radioButton.setChecked(false);
			}
			dinnerRoomFeaturecookIndexImgLin.addView(radioButton);
		}
	}
	@Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
    }
	//ViewPager 图片及设置点击监听，每页4张
	private List<View> dinnerRoomFeaturecookListImg(){
		List<View> list = new ArrayList<View>();
		List<DinnerRoomHotProduct> picList = dinnerRoomDetail.getStore_hot_product();
		// These locals shadow the fields of the same names and are used only for the thumbnails
		// built here.
		FinalBitmap fb = FinalBitmap.create(this);
		Bitmap loadFailureBitmap = BitmapFactory
				.decodeResource(getResources(), R.drawable.moren1);
		Bitmap loadingBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.moren1);
		int pageCount = StringHandleUtil.getPagesCountByList(picList.size(), 4);
		for (int i=0;i<pageCount;i++) {
			LinearLayout lin = new LinearLayout(this);
			lin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			lin.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0;j<4;j++) {
				// The bound check lets the last page hold fewer than four images.
				if (i*4+j<picList.size()) {
					// Declared final so the click listener below can capture it; tapping a
					// thumbnail opens the enlarged view for that product.
					final DinnerRoomHotProduct product = picList.get(i*4+j);
					View v = LayoutInflater.from(this).inflate(R.layout.cook_pop_item, null);
					ImageView img = (ImageView) v.findViewById(R.id.imageView1);
					fb.display(img, product.getImage(), loadingBitmap, loadFailureBitmap);
					img.setTag(i*4+j);
					img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							initPopWindow(product);
						}
					});
					lin.addView(v);
				}
			}
			list.add(lin);
		}
		return list;
	}
	//点击查看大图弹出Popupwindow
	private void initPopWindow(DinnerRoomHotProduct product) {
		// Builds a full-screen window showing the product image, placed below the action bar's
		// custom view.
		View v = LayoutInflater.from(this).inflate(R.layout.takeaway_hot_dinner_big_layout, null);
		mPopupWindow = new PopupWindow(v,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The background drawable, outside-touchable flag and focus together let a touch outside
		// the content or the back key dismiss the window.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		ImageView img = (ImageView) v.findViewById(R.id.hot_dinner_pic);
		TextView view = (TextView) v.findViewById(R.id.hot_dinner_name);
		TextView view1 = (TextView) v.findViewById(R.id.hot_dinner_price);
		fb.display(img, product.getImage(), loadingBitmap, loadFailureBitmap);
		mPopupWindow.showAsDropDown(getSupportActionBar().getCustomView());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page label is the action bar title, and onPause ends the page with the same title,
		// so the start and end calls stay paired.
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}
	@Override
	public void onSuccess(Object data, String fucName) {
		// Hides the progress bar on every success, whatever the function name.
		hideProgress(mProgressBar);
			// Marks the icon as pressed after an "addFavorite" success even when data is null.
			if ("addFavorite".equals(fucName)) {
				getActionBarRight().setBackgroundResource(R.drawable.restauranthome_collection_press);
			}
		// Only a non-null "storeHome" result replaces dinnerRoomDetail and runs init; other
		// results leave the page unchanged.
		if (data != null) {
			if ("storeHome".equals(fucName)) {
				dinnerRoomDetail = (DinnerRoomDetail) data;
				init();
			}
		}
	}
	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		hideProgress(mProgressBar);
		// Only the two known function names show the server's error text; other failures only hide
		// the progress bar.
		if ("storeHome".equals(fucName)) {
			AppUtil.showToast(this, errText);
		}
		if ("addFavorite".equals(fucName)) {
			AppUtil.showToast(this, errText);
		}
		
	}
	@Override
	public void onRequestStart() {
		// Paired with hideProgress in onSuccess and onFailure.
		showProgress(mProgressBar);
	}
	/**
	 * 根据所传的tags分别动态添加，用布局加载的方式
	 * @param list
	 */
	private LinearLayout addTagViews(List<Tags> list) {
		LinearLayout lin = new LinearLayout(this);
		lin.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		lin.setOrientation(LinearLayout.HORIZONTAL);
		for (int i=0;i<list.size();i++) {
			View v = LayoutInflater.from(this).inflate(R.layout.tag_layout, null);
			ImageView img = (ImageView) v.findViewById(R.id.imageView1);
				// The resource array is fetched again for every tag in the list.
				String[] tagsArray = getResources().getStringArray(R.array.tags);
				Tags tag = list.get(i);
				int index = -1;
				for (int j = 0;j < tagsArray.length;j++) {
					if (tagsArray[j].equals(tag.getName())) {
						index = j;
					}
				}
				if (getTagImg(index)!=-1) {
					img.setBackgroundResource(getTagImg(index));
					lin.addView(v);
				}
		}
		return lin;
		
	}
	//根据下标给Tag赋值
		private int getTagImg(int index) {
			int indexTag = -1;
			switch (index) {
			case 0:
				indexTag = R.drawable.tag_0;
				break;
			case 1:
				indexTag = R.drawable.tag_1;
				break;
			case 2:
				indexTag = R.drawable.tag_2;
				break;
			case 3:
				indexTag = R.drawable.tag_3;
				break;
			case 4:
				indexTag = R.drawable.tag_4;
				break;
			case 5:
				indexTag = R.drawable.tag_5;
				break;
			case 6:
				indexTag = R.drawable.tag_6;
				break;
			case 7:
				indexTag = R.drawable.tag_7;
				break;
			case 8:
				indexTag = R.drawable.tag_8;
				break;
			case 9:
				indexTag = R.drawable.tag_9;
				break;
			default:
				break;
			}
			return indexTag;
		}
}
