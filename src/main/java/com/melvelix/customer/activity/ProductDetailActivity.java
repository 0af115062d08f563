/*
 * Shows one product's detail page and lets the user open related screens: images, prices, ratings,
 * stock, promotion countdown and up to the latest reviews. onCreate resolves a product base id
 * from an intent extra or a link URI and fires two requests through the product service: product
 * info and recent reviews. Results come back through the IProductCallBack methods, where onSuccess
 * routes by call name: info replaces mProduct and redraws the page through refreshUI, and reviews
 * fill the comment strip. Click handlers read whatever mProduct holds at click time, so before
 * info arrives they see the empty Product created at field initialisation. A CountDownTimer for
 * the first promotion is stopped in onStop and onDestroy, and rebuilt in onRestart.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.product.Product;
import com.melvelix.customer.dto.product.Reviews;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.IProdcutService;
import com.melvelix.customer.service.IProductCallBack;
import com.melvelix.customer.service.impl.ProductServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.CommonUtils;
import com.melvelix.customer.util.DateUtil;
import com.melvelix.customer.view.AdGallery;
import com.melvelix.customer.view.AdGallery.MyOnItemClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 描述 :  商品详细
 */
public class ProductDetailActivity extends BaseActivity implements OnClickListener, IProductCallBack {

	private final String TAG = "aaa";
	private AdGallery mAdGallery;
	/**
	 * Starts as an empty Product and is replaced wholesale by the info result in onSuccess; every
	 * click handler and refreshUI read it.
	 */
	public Product mProduct = new Product();	
	private TextView mProName;
	private TextView mProOldPrice;
	private TextView mProPrice;
	private TextView mSales;
	private TextView mCommentCount;
	private TextView mRatingText1;
	private TextView mRatingText2;
	private TextView mShopName;
	private Button mNoProduct;
	private LinearLayout mOvalLayout;
	private LinearLayout mAddCartLL;
	private LinearLayout mBtnAll;
	/**
	 * Gallery image URLs, cleared and rebuilt by getPicUrl on each refresh: main image first, then
	 * each non-empty extra image.
	 */
	private List<String> mPic = new ArrayList<String>();
	/**
	 * Position moved by the left and right arrows, wrapping between 0 and the images array length
	 * inclusive.
	 */
	private int mPicCount = 0;
	private FinalBitmap fb;
	private String mProductBaseId;
	private RatingBar mRateStore;
	private ProgressBar mProgressBar;
	private ImageView mFavImg;
	private TextView mLeftTime;
	/**
	 * Promotion countdown; null whenever no timer is running, which onRestart checks before
	 * starting a new one.
	 */
	private CountDownTimer mTimer;
	private ImageView mShopEnterImg;
	private TextView mShopEnterText;
	private ImageView mSellerPic;
	private TextView productMataDescriptionText;
	private LinearLayout recentlyCommentsLin;
	
	private IProdcutService mService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before init, since init looks up every view by id.
		setContentView(R.layout.product_detail);
		setActionBar(
				getResources().getDrawable(R.drawable.actionbar_back), 
				getResources().getString(R.string.product_detail_title), 
				null, 
				getResources().getDrawable(R.drawable.actionbar_shoppinglist));
		
		// init must run before initListener, because initListener registers a listener on
		// mAdGallery, which init assigns.
		init();
		initListener();
		
		// A missing or empty extra falls back to the base_id query parameter of the launching URI;
		// if both are absent the requests below are sent with null.
		mProductBaseId = getIntent().getStringExtra("product_base_id");
		if(TextUtils.isEmpty(mProductBaseId)){
			mProductBaseId = jsonSchomeData();
		}
		
		mService.info(mProductBaseId);
		// Loads the recent reviews shown in the comment strip; a failure of this call is silent,
		// see onFailure.
		mService.reviews(mProductBaseId, "0", "5");
	}
	
	/**
	 * Returns null when the intent carries no data URI or the URI has no base_id parameter.
	 */
	private String jsonSchomeData() {
		// 获取schome网页传值
		Uri myURI = this.getIntent().getData();
		String mBaseId = null;
		if (myURI != null) {
			mBaseId = myURI.getQueryParameter("base_id");
		}
		return mBaseId;
	}
	
	private void init(){
		// Both the progress bar and the service are created here; the service is built with this
		// activity as its callback target.
		mProgressBar = AppUtil.createProgressBar(this);
		mService = new ProductServiceImpl(this);
		fb = FinalBitmap.create(this);
		mProName = (TextView)findViewById(R.id.product_name);
		mProOldPrice = (TextView)findViewById(R.id.product_old_price);
		mProPrice = (TextView)findViewById(R.id.product_price);
		mSales = (TextView)findViewById(R.id.product_sales);
		mCommentCount = (TextView)findViewById(R.id.product_comment_commnet);
		mRatingText1 = (TextView)findViewById(R.id.product_rating_text1);
		mRatingText2 = (TextView)findViewById(R.id.product_rating_text2);
		mShopName = (TextView)findViewById(R.id.seller_name);
		// Adds strike-through to whatever flags the old-price view already has, keeping them
		// intact.
		mProOldPrice.setPaintFlags(mProOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
		mFavImg = (ImageView)findViewById(R.id.product_add_fav);
		
		mNoProduct = (Button)findViewById(R.id.product_no);
		mLeftTime = (TextView)findViewById(R.id.product_left_time);
		mAddCartLL = (LinearLayout)findViewById(R.id.product_ll_cart);
		mBtnAll = (LinearLayout)findViewById(R.id.product_btn_ll);
		
		mAdGallery = (AdGallery)findViewById(R.id.adgallery);
		mOvalLayout = (LinearLayout)findViewById(R.id.ovalLayout);
		
		mRateStore = (RatingBar)findViewById(R.id.seller_score);
		
		mShopEnterImg = (ImageView)findViewById(R.id.shop_enter_img);
		mShopEnterText = (TextView)findViewById(R.id.product_shop_enter);
		mSellerPic = (ImageView)findViewById(R.id.seller_pic);
		
		productMataDescriptionText = (TextView)findViewById(R.id.product_meta_description);
		
		recentlyCommentsLin = (LinearLayout) findViewById(R.id.product_detail_recently_comments_lin);
		
		mCommentCount.setOnClickListener(this);
		findViewById(R.id.product_attr).setOnClickListener(this);
		findViewById(R.id.product_pic_left).setOnClickListener(this);
		findViewById(R.id.product_pic_right).setOnClickListener(this);
		findViewById(R.id.product_add_fav).setOnClickListener(this);
		findViewById(R.id.product_ll_cart).setOnClickListener(this);
		findViewById(R.id.product_ll_buy_now).setOnClickListener(this);
		findViewById(R.id.product_shop_enter).setOnClickListener(this);
		findViewById(R.id.product_unit_ll).setOnClickListener(this);
		findViewById(R.id.product_call_service_img).setOnClickListener(this);
	}
	
	private void initListener(){
		// ActionBar返回监听
		getActionBarLeft().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		//ActionBar购物车监听
		getActionBarRight().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Not logged in: opens login and skips the cart screen.
				if (AppUtil.needLogin(ProductDetailActivity.this)) {
					startActivity(new Intent(ProductDetailActivity.this, LoginActivity.class));
					return;
				}
				// Stores the tab label in the shared static field before MainActivity starts, so
				// the main screen has it when it opens.
				StaticInfo.mCurClickFragmentTag = getResources().getString(R.string.tab_goods);
				startActivity(new Intent(ProductDetailActivity.this, MainActivity.class));
			}
		});
		//AdGallery点击监听
		mAdGallery.setMyOnItemClickListener(new MyOnItemClickListener() {
			@Override
			public void onItemClick(int curIndex) {
				Intent intent = new Intent();
				intent.setClass(ProductDetailActivity.this, ProductDescriptionActivty.class);
				intent.putExtra("description", mProduct.getDescription());
				startActivity(intent);
			}
		});
		findViewById(R.id.seller_tel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.product_shop_enter:	//店铺进入
			intent.setClass(this, ShopDetailActivity.class);
			intent.putExtra("shop_code", mProduct.getStore_code());
			intent.putExtra("shop_name", mProduct.getStore_name());
			startActivity(intent);
			break;
		case R.id.product_pic_left: //上一张
			if(mProduct.getImages() != null){
				// With 3 images, left at 0 jumps to 3, otherwise it steps down one.
				if(mPicCount == 0){
					mPicCount = mProduct.getImages().length;
				}else{
					mPicCount -- ;
				}
			}
			break;
		case R.id.product_pic_right://下一张
			if(mProduct.getImages() != null){
				// With 3 images, right at 3 wraps to 0, otherwise it steps up one.
				if(mPicCount == mProduct.getImages().length){
					mPicCount = 0;
				}else{
					mPicCount ++ ;
				}
			}
			break;
		case R.id.product_comment_commnet:	//评价列表
			intent.setClass(this, ProductReviewsListActivity.class);
			intent.putExtra("product_id", mProduct.getProduct_base_id());
			startActivity(intent);
			break;
		case R.id.product_add_fav:	//收藏
			// The favourite, cart and buy-now actions each return after opening login, so no
			// request or screen follows for a logged-out user.
			if (AppUtil.needLogin(this)) {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				return;
			}
			// Success flips the heart icon in onSuccess; the favourite flag held by mProduct is
			// not changed.
			mService.addFavorite(mProduct.getProduct_base_id(), null, "1", null);
			break;
		case R.id.product_attr:	//商品属性
			intent.setClass(this, ProductAttrActivity.class);
			intent.putExtra("attr_lst", (Serializable)mProduct.getAttribute());
			startActivity(intent);
			break;
		case R.id.product_ll_cart:	//添加到购物车
			if (AppUtil.needLogin(this)) {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				return;
			}
			// Cart and buy-now send the same extras to the same screen and differ only in the tag
			// value, "add_cart" or "buy_now".
			intent.setClass(this, ProductUnitSelectActivity.class);
			intent.putExtra("product_id", mProduct.getProduct_id());
			intent.putExtra("tag", "add_cart");
			intent.putExtra("product_base_id", mProductBaseId);
			intent.putExtra("product_name", mProduct.getProduct_name());
			intent.putExtra("option", (Serializable)mProduct.getOption_sku());
			intent.putExtra("image", mProduct.getProduct_image());
			intent.putExtra("price", mProduct.getProduct_vipprice());
			intent.putExtra("is_merge", mProduct.getIs_merge());
			startActivity(intent);
			break;
		case R.id.product_ll_buy_now:	//添加立即购买
			if (AppUtil.needLogin(this)) {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				return;
			}
			intent.setClass(this, ProductUnitSelectActivity.class);
			intent.putExtra("product_id", mProduct.getProduct_id());
			intent.putExtra("tag", "buy_now");
			intent.putExtra("product_base_id", mProductBaseId);
			intent.putExtra("product_name", mProduct.getProduct_name());
			intent.putExtra("option", (Serializable)mProduct.getOption_sku());
			intent.putExtra("image", mProduct.getProduct_image());
			intent.putExtra("price", mProduct.getProduct_vipprice());
			intent.putExtra("is_merge", mProduct.getIs_merge());
			startActivity(intent);
			break;
		case R.id.product_unit_ll:	//商品规格选择  
			// The spec picker opens without a login check and with tag "detail"; it gets the stock
			// flag and format but not product_id.
			intent.setClass(this, ProductUnitSelectActivity.class);
			intent.putExtra("tag", "detail");
			intent.putExtra("product_base_id", mProductBaseId);
			intent.putExtra("product_name", mProduct.getProduct_name());
			intent.putExtra("option", (Serializable)mProduct.getOption_sku());
			intent.putExtra("image", mProduct.getProduct_image());
			intent.putExtra("price", mProduct.getProduct_vipprice());
			intent.putExtra("no_product", mProduct.getBeintoinv());
			intent.putExtra("is_merge", mProduct.getIs_merge());
			intent.putExtra("format", mProduct.getFormat());
			startActivity(intent);
			break;
		case R.id.seller_tel:
			AppUtil.ringUp("4000000000", this);
			break;
		case R.id.product_call_service_img:
			AppUtil.ringUp("4000000000", this);
			break;
		default:
			break;
		}
	}

	private void refreshUI(){
		//获取商品图片
		getPicUrl();
		// Only a store code equal to this literal hides the shop-entry icon and text; any other
		// code shows them.
		if(mProduct.getStore_code().equals("DP0001")){
			mShopEnterImg.setVisibility(View.GONE);
			mShopEnterText.setVisibility(View.GONE);
		}else{
			mShopEnterImg.setVisibility(View.VISIBLE);
			mShopEnterText.setVisibility(View.VISIBLE);
		}
		
		mProName.setText(mProduct.getProduct_name());
		// Both prices use the same format string, with the price and 2 as arguments.
		mProOldPrice.setText(getResources().getString(R.string.product_old_price, mProduct.getProduct_saleprice(), 2));
		mProPrice.setText(getResources().getString(R.string.product_old_price, mProduct.getProduct_vipprice(), 2));
		mSales.setVisibility(View.GONE);
		mCommentCount.setText(getResources().getString(R.string.product_comments, mProduct.getReviews()));
		
		// A stock flag of "0" shows the out-of-stock button in place of the action buttons; any
		// other value shows the buttons.
		if(mProduct.getBeintoinv().equals("0")){
			mNoProduct.setVisibility(View.VISIBLE);
			mBtnAll.setVisibility(View.GONE);
		}else{
			mNoProduct.setVisibility(View.GONE);
			mBtnAll.setVisibility(View.VISIBLE);
		}
		
		// The add-to-cart block is visible only when is_merge is "1".
		if (mProduct.getIs_merge().equals("1")) {
			mAddCartLL.setVisibility(View.VISIBLE);
		} else {
			mAddCartLL.setVisibility(View.GONE);
		}

		if (mProduct.getFavourite_status().equals("1")) {
			mFavImg.setBackgroundResource(R.drawable.product_detail_fav_click);
		} else {
			mFavImg.setBackgroundResource(R.drawable.product_detail_fav_unclick);
		}
		
		String s1 = getResources().getString(R.string.product_rating_text1,CommonUtils.getDecimal(mProduct.getRating(), 1));
		SpannableStringBuilder style1 = new SpannableStringBuilder(s1);
		// Colors from index 4 to the end green, so the first four characters of the formatted
		// label keep the default color; the service line below does the same.
		style1.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.app_green)), 4, s1.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		mRatingText1.setText(style1);

		String s2 = getResources().getString( R.string.product_rating_text2,CommonUtils.getDecimal(mProduct.getService(), 1));
		SpannableStringBuilder style2 = new SpannableStringBuilder(s2);
		style2.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.app_green)), 4, s2.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		mRatingText2.setText(style2);

		mShopName.setText(mProduct.getStore_name());
		

		// Only the first promotion's end time drives the countdown.
		if (mProduct.getPromotion() != null && mProduct.getPromotion().size() >0) {
			String time = mProduct.getPromotion().get(0).getDate_end();
			startLimitTime(time);
		}
		// The store rating arrives as a string and is parsed to a float for the RatingBar.
		mRateStore.setRating(Float.valueOf(mProduct.getStore_rating()));
		fb.display(mSellerPic, mProduct.getStore_logo());
		
		//设置product的meta_description
		if(!TextUtils.isEmpty(mProduct.getMeta_description())){
			productMataDescriptionText.setText(mProduct.getMeta_description());
		}
		
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		// Hidden on every result, since each request shows the bar in onRequestStart.
		hideProgress(mProgressBar);
		// Any call name other than addFavorite or reviews is taken as the product info result; a
		// null payload there leaves the page unchanged.
		if(fucName.equals("addFavorite")){	//添加收藏
			mFavImg.setBackgroundResource(R.drawable.product_detail_fav_click);
		}else if(fucName.equals("reviews")){	//评论
			List<Reviews> list = (List<Reviews>)data;
			loadRecentlyComments(list);
		}else{
			if (data != null) {
				mProduct = (Product) data;
				refreshUI();
			}
		}
	}

	private void loadRecentlyComments(List<Reviews> list) {
		// An empty or null list hides the strip and leaves its earlier rows as they were.
		if(list == null || list.size()==0){
			recentlyCommentsLin.setVisibility(View.GONE);
			return;
		}
		recentlyCommentsLin.setVisibility(View.VISIBLE);
		// Old rows are dropped so a repeated result replaces the strip instead of adding to it.
		if(recentlyCommentsLin.getChildCount()>0){
			recentlyCommentsLin.removeAllViews();
		}
		for(int i=0; i<list.size(); i++){
			Reviews reviews = list.get(i);
			// Each review gets its own inflated row; a null entry is skipped and adds no row.
			View v = LayoutInflater.from(this).inflate(R.layout.product_reviews_item, null);
			
			TextView user = (TextView)v.findViewById(R.id.review_user);
			TextView date = (TextView)v.findViewById(R.id.review_date);
			TextView score = (TextView)v.findViewById(R.id.review_score);
			TextView score_service = (TextView)v.findViewById(R.id.review_service);
			TextView score_delivery = (TextView)v.findViewById(R.id.review_delivery);
			TextView text = (TextView)v.findViewById(R.id.review_text);
			if(reviews!=null){
				user.setText(reviews.getAuthor());
				// Only the part before the first space is kept, so a value "A B" shows "A".
				date.setText(reviews.getDate_added().split(" ")[0]);
				score.setText(CommonUtils.getDecimal(reviews.getRating(), 1));
				score_service.setText(CommonUtils.getDecimal(reviews.getService(), 1));
				// A missing delivery score is shown as 5 after formatting to one decimal.
				score_delivery.setText(CommonUtils.getDecimal(reviews.getDelivery() == null?"5":reviews.getDelivery(), 1));
				text.setText(reviews.getText());
				recentlyCommentsLin.addView(v);
			}
		}
	}



	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		hideProgress(mProgressBar);
		// Review failures are silent; any other failure shows the server's error text.
		if(!fucName.equals("reviews")){
			AppUtil.showToast(this, errText);
		}
	}

	@Override
	public void onRequestStart() {
		showProgress(mProgressBar);
	}

	/**
	 * A product with no main image still shows its extra images; auto-advance is off and dots mark
	 * the current image.
	 */
	private void getPicUrl() {
		mPic.clear();
		if (!TextUtils.isEmpty(mProduct.getProduct_image())) {
			mPic.add(mProduct.getProduct_image());
		}
		for (int i = 0; i < mProduct.getImages().length; i++) {
			if (!TextUtils.isEmpty(mProduct.getImages()[i])) {
				mPic.add(mProduct.getImages()[i]);
			}
		}
		mAdGallery.setImgWrapContent(false);
		mAdGallery.setAutoChange(false);
		mAdGallery.start(this, mPic, null, 0, mOvalLayout,R.drawable.dot_focused, R.drawable.dot_normal_gray);
	}

	@Override
	protected void onStop() { 
		// Cancelling and nulling here lets onRestart see that no timer runs and start a fresh one.
		if (mTimer!= null) {
			mTimer.cancel();
			mTimer = null;
		}
		super.onStop();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// The countdown is rebuilt from the stored end time, so it resumes with the correct
		// remaining time after the activity comes back.
		if (mTimer == null && mProduct.getPromotion() != null && mProduct.getPromotion().size() > 0) {
			startLimitTime(mProduct.getPromotion().get(0).getDate_end());
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	private void startLimitTime(final String time) {
		// An empty end time, or a null result from DateUtil, starts no timer.
		if(!TextUtils.isEmpty(time)){
			String leftStr = DateUtil.getCountdownTime(time);
			if (leftStr != null) {
				// The part before ";" is read as the remaining milliseconds and sets the timer
				// length; ticks come every second.
				long leftTime = Long.valueOf(leftStr.split(";")[0]);
				mTimer = new CountDownTimer(leftTime, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						// Each tick recomputes from the end time, not from millisUntilFinished,
						// and reads the part after ";" as days:hours:minutes:seconds.
						String time1 = DateUtil.getCountdownTime(time).split(";")[1];
						mLeftTime.setText(time1.split(":")[0] + "天"
								+ time1.split(":")[1] + "时" + time1.split(":")[2]
								+ "分" + time1.split(":")[3] + "秒");
					}
					@Override
					public void onFinish() {
					}
				};
				mTimer.start();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing is keyed by the action bar title text; onPause closes the same key.
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}
}
