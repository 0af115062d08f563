/*
 * Builds a scrolling home page from one HomeNew object: four carousels, fixed image slots and two
 * horizontal rows, each filled from its own list of Link entries. onAttach keeps the host
 * MainActivity and creates the FinalBitmap image loader. onCreateView sizes the middle menu, binds
 * every view in initViewID, asks the home service for data with getNewInit and then wires
 * listeners. The service answers through onSuccess, which replaces homeNew and calls
 * refreshADGalleryUI to push each list into its views. Taps look up a Link by fixed list position,
 * or by carousel index, and pass it to AppUtil.homeNewClickLink. onResume rebuilds the shared
 * action bar and starts a page-view record that onPause ends.
 */
package com.melvelix.customer.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.GoodShopByLocation;
import com.melvelix.customer.activity.HomeLimitBuyListActivity;
import com.melvelix.customer.activity.HomeNewProductListActivity;
import com.melvelix.customer.activity.MainActivity;
import com.melvelix.customer.activity.ScanActivity;
import com.melvelix.customer.activity.SearchActivity;
import com.melvelix.customer.activity.VoiceInputActivity;
import com.melvelix.customer.dto.home.HomeNew;
import com.melvelix.customer.dto.home.Link;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.IHomeService;
import com.melvelix.customer.service.impl.HomeServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.DensityUtil;
import com.melvelix.customer.view.AdGallery;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import net.tsz.afinal.FinalBitmap;

/**
 * One onClick serves every fixed slot registered in initViewID, switching on the view id, while
 * the carousels and horizontal rows get their own listeners.
 */
public class HomeNewFragment extends BaseFragment implements
		View.OnClickListener {
	private static final String TAG = "HomeFragment";
	private final int CHANGE_AD_TIME = 1000 * 3;
	/**
	 * Host activity, cast in onAttach. It supplies the action bar, the screen width context, the
	 * image loader context and the context for link navigation, so it must be set before
	 * onCreateView runs.
	 */
	private MainActivity mActivity;
	/**
	 * Created in initViewID, so getNewInit can only be called after that method has run; its
	 * results come back through onSuccess.
	 */
	private IHomeService mService;
	/**
	 * Pull-to-refresh root. A pull calls getNewInit again, and the spinner is stopped through
	 * message 1 on mHanler.
	 */
	private PullToRefreshScrollView mRefreshableView;

	// 1f
	private AdGallery adGallery1;
	/**
	 * Dot indicator container handed to adGallery1.start together with the focused and normal dot
	 * drawables.
	 */
	private LinearLayout ovalLayout1;
	/**
	 * Holds the four recommendation entries; refreshADGalleryUI shows it only when the
	 * M_N_0F_RECOMM list is non-null and hides it otherwise.
	 */
	private LinearLayout middleMenuLin;
	private LinearLayout newGoodsLin;
	private LinearLayout eatFreshLin;
	private LinearLayout zuiyouhuiLin;
	private LinearLayout interactCityLin;
	private LinearLayout shangouLin;
	private LinearLayout xinpinLin;
	private ImageView newGoodsImg;
	private ImageView eatFreshImg;
	private ImageView interactCityImg;
	private ImageView zuiyouhuiImg;
	/**
	 * Side of the four recommendation images in pixels: a quarter of the screen width after 20dp
	 * is removed. For example, a 1080px screen where 20dp is 60px gives (1080 - 60) / 4 = 255.
	 */
	private int eatFreshWidth;

	// 2f
	private AdGallery adGallery2;
	private LinearLayout ovalLayout2;
	/**
	 * Four first-floor focus slots. They are filled by sort_order from M_N_1F_FOCUS, and a tap
	 * opens the list entry at positions 0 to 3.
	 */
	private ImageView page1fFocusImg1;
	private ImageView page1fFocusImg2;
	private ImageView page1fFocusImg3;
	private ImageView page1fFocusImg4;
	/** 每日更新水平滚动的 */
	private LinearLayout dayRefreshHV;
	/** 限时抢购水平滚动的 */
	private LinearLayout flashSaleHV;

	// 3f
	private AdGallery adGallery3;
	private LinearLayout ovalLayout3;
	private ImageView page2fFocusImg1;
	private ImageView page2fFocusImg2;
	private ImageView page2fFocusImg3;
	/**
	 * Two second-floor show slots, filled from M_N_2F_SHOW_1_1.
	 */
	private ImageView page2fShowImg1;
	private ImageView page2fShowImg2;
	/**
	 * These eight images are shared by two lists: M_N_2F_SHOW_2_1 fills slots 1, 2, 5 and 6, and
	 * M_N_2F_SHOW_3_1 fills slots 3, 4, 7 and 8.
	 */
	private ImageView page2fShow2Img1;
	private ImageView page2fShow2Img2;
	private ImageView page2fShow2Img3;
	private ImageView page2fShow2Img4;
	private ImageView page2fShow2Img5;
	private ImageView page2fShow2Img6;
	private ImageView page2fShow2Img7;
	private ImageView page2fShow2Img8;

	// 4f
	private AdGallery adGallery4;
	private LinearLayout ovalLayout4;
	/**
	 * Third-floor focus slots numbered from 0. Fields 2 and 3 are bound to the layout ids ending
	 * in img3 and img4.
	 */
	private ImageView page3fFocusImg0;
	private ImageView page3fFocusImg1;
	private ImageView page3fFocusImg2;
	private ImageView page3fFocusImg3;
	private ImageView page3fShowImg1;
	private ImageView page3fShowImg2;
	private ImageView page3fShowImg3;
	private ImageView page3fShow2Img1;
	private ImageView page3fShow2Img2;
	private ImageView page3fShow2Img3;
	private ImageView page3fShow2Img4;
	private ImageView page3fShow2Img5;
	private ImageView page3fShow2Img6;
	private ImageView page3fShow2Img7;
	private ImageView page3fShow2Img8;

	// 活动
	private ImageView hdShowImg1;
	private ImageView hdShowImg2;
	private ImageView hdShowImg3;
	private ImageView hdShowImg4;
	private ImageView hdShowImg5;
	private ImageView hdShowImg6;
	private ImageView hdShowImg7;
	private ImageView hdShowImg8;

	/**品牌*/
	private ImageView ppShowImg0;
	private ImageView ppShowImg1;
	private ImageView ppShowImg2;
	private ImageView ppShowImg3;
	private ImageView ppShowImg4;
	private ImageView ppShowImg5;
	private ImageView ppShowImg6;
	private ImageView ppShowImg7;
	private ImageView ppShowImg8;
	
	/**品牌*/
	private ImageView ppShow1Img1;
	private ImageView ppShow1Img2;
	private ImageView ppShow1Img3;
	private ImageView ppShow1Img4;
	private ImageView ppShow1Img5;
	private ImageView ppShow1Img6;
	private ImageView ppShow1Img7;
	private ImageView ppShow1Img8;
	private ImageView ppShow1Img9;
	private ImageView ppShow1Img10;
	private ImageView ppShow1Img11;
	private ImageView ppShow1Img12;

	/**
	 * Fallback drawable array passed to every AdGallery.start call alongside the downloaded image
	 * URLs.
	 */
	private int[] mAdsId = { R.drawable.shop_ad_def };
	/**
	 * Starts as an empty instance so that click guards and refreshes have an object to query
	 * before the first response. onSuccess replaces it as a whole.
	 */
	private HomeNew homeNew = new HomeNew();
	/**
	 * Image loader created in onAttach. Every slot and row image goes through fb.display with the
	 * Link image URL.
	 */
	private FinalBitmap fb;
	private Timer mTimer;
	private List<String> mris = null;
	// 返回处理
	private Handler mHanler = new Handler() {
		// Message 1 is the only case handled; it stops the pull-to-refresh animation. The null
		// check covers a message that arrives before onCreateView has bound the view.
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (mRefreshableView != null) {
					mRefreshableView.onRefreshComplete();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Ends a refresh through the handler's message 1 instead of directly, so the spinner stops
	 * after the delay and on the handler's thread.
	 */
	public void refreshEnd() {
		// 200毫秒后结束刷新
		mHanler.sendEmptyMessageDelayed(1, 200);
	}

	/**
	 * The order of steps matters here: the width must exist before initViewID applies it,
	 * initViewID creates mService before getNewInit, and setListener needs the views initViewID
	 * binds.
	 */
	public View onCreateView(
			android.view.LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, and the fragment framework attaches the returned view.
		View homeNew = inflater.inflate(
				R.layout.home_page_new_layout, null);
		// 食材小计的长宽
		eatFreshWidth = (MainActivity.screenWidth - DensityUtil
				.dip2px(mActivity, 20)) / 4;
		// initViewID reads eatFreshWidth for the recommendation image size, so the width is
		// computed on the line before this call.
		initViewID(homeNew);
		// Starts the first load. The data reaches the views only when the service calls onSuccess
		// with the name "getNewInit".
		mService.getNewInit();
		setListener();
		return homeNew;
	}

	/**
	 * Runs before onCreateView, which is why mActivity and fb are ready there.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails with ClassCastException if the fragment is attached to any activity other
		// than MainActivity.
		mActivity = (MainActivity) activity;
		fb = FinalBitmap.create(mActivity);
	}

	/**
	 * Binds every view to its field and registers this fragment as click listener on each fixed
	 * slot. Any id added to the layout needs both a binding here and a case in onClick.
	 */
	private void initViewID(View v) {
		// A new service is created on each view creation, so a recreated view gets a fresh one
		// bound to the current activity.
		mService = new HomeServiceImpl(mActivity);

		// 刷新区域
		mRefreshableView = (PullToRefreshScrollView) v
				.findViewById(R.id.refresh_root);

		// 广告一
		adGallery1 = (AdGallery) v.findViewById(R.id.adgallery);
		ovalLayout1 = (LinearLayout) v.findViewById(R.id.ovalLayout);

		// 中间图
		middleMenuLin = (LinearLayout) v.findViewById(R.id.home_middle_menu_lin);
		newGoodsLin = (LinearLayout) v.findViewById(R.id.include_home_new_goods_lin);
		// The containers, not the images inside them, receive the clicks for the four
		// recommendation entries.
		newGoodsLin.setOnClickListener(this);
		eatFreshLin = (LinearLayout) v.findViewById(R.id.include_home_eat_fresh_lin);
		eatFreshLin.setOnClickListener(this);
		interactCityLin = (LinearLayout) v.findViewById(R.id.include_home_interact_city_lin);
		interactCityLin.setOnClickListener(this);
		zuiyouhuiLin = (LinearLayout) v.findViewById(R.id.include_home_zuiyouhui_lin);
		zuiyouhuiLin.setOnClickListener(this);
		// For the 255px example width the height is (int)(255 / 1.17) = 217, giving a slightly
		// wider-than-tall tile.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				eatFreshWidth, (int) (eatFreshWidth / 1.17));
		newGoodsImg = (ImageView) v.findViewById(R.id.include_home_new_goods_text);
		eatFreshImg = (ImageView) v.findViewById(R.id.include_home_eat_fresh_text);
		interactCityImg = (ImageView) v.findViewById(R.id.include_home_interact_city_text);
		zuiyouhuiImg = (ImageView) v.findViewById(R.id.include_home_zuiyouhui_text);
		// One LayoutParams instance is shared by all four images, so they always have the same
		// size.
		newGoodsImg.setLayoutParams(lp);
		eatFreshImg.setLayoutParams(lp);
		interactCityImg.setLayoutParams(lp);
		zuiyouhuiImg.setLayoutParams(lp);

		// 新品、限时购买
		v.findViewById(R.id.home_page_new_1f_xinpin_lin).setOnClickListener(this);
		v.findViewById(R.id.home_page_new_1f_shangou_lin).setOnClickListener(this);

		// Second carousel and its dot container, fed from M_N_1F_SLIDE.
		adGallery2 = (AdGallery) v.findViewById(R.id.adgallery1);
		ovalLayout2 = (LinearLayout) v.findViewById(R.id.ovalLayout1);
		page1fFocusImg1 = (ImageView) v.findViewById(R.id.home_page_new_1f_focus_img1);
		page1fFocusImg2 = (ImageView) v.findViewById(R.id.home_page_new_1f_focus_img2);
		page1fFocusImg3 = (ImageView) v.findViewById(R.id.home_page_new_1f_focus_img3);
		page1fFocusImg4 = (ImageView) v.findViewById(R.id.home_page_new_1f_focus_img4);
		page1fFocusImg1.setOnClickListener(this);
		page1fFocusImg2.setOnClickListener(this);
		page1fFocusImg3.setOnClickListener(this);
		page1fFocusImg4.setOnClickListener(this);

		// Rows that initHorizontalScrollView clears and refills with one inflated item per Link.
		dayRefreshHV = (LinearLayout) v.findViewById(R.id.home_page_new_1f_xinpin_horizontal_hs_lin);
		flashSaleHV = (LinearLayout) v.findViewById(R.id.home_page_new_1f_shangou_horizontal_hs_lin);
		page2fFocusImg1 = (ImageView) v.findViewById(R.id.home_page_new_2f_focus_img1);
		page2fFocusImg2 = (ImageView) v.findViewById(R.id.home_page_new_2f_focus_img2);
		page2fFocusImg3 = (ImageView) v.findViewById(R.id.home_page_new_2f_focus_img3);
		page2fFocusImg1.setOnClickListener(this);
		page2fFocusImg2.setOnClickListener(this);
		page2fFocusImg3.setOnClickListener(this);

		// Third carousel, fed from M_N_2F_SLIDE.
		adGallery3 = (AdGallery) v.findViewById(R.id.adgallery2);
		ovalLayout3 = (LinearLayout) v.findViewById(R.id.ovalLayout2);
		page2fShowImg1 = (ImageView) v.findViewById(R.id.home_page_new_2f_show_img1);
		page2fShowImg2 = (ImageView) v.findViewById(R.id.home_page_new_2f_show_img2);
		page2fShowImg1.setOnClickListener(this);
		page2fShowImg2.setOnClickListener(this);

		page2fShow2Img1 = (ImageView) v.findViewById(R.id.home_page_new_2f_show2_img1);
		page2fShow2Img2 = (ImageView) v.findViewById(R.id.home_page_new_2f_show2_img2);
		page2fShow2Img3 = (ImageView) v.findViewById(R.id.home_page_new_2f_show2_img3);
		page2fShow2Img4 = (ImageView) v.findViewById(R.id.home_page_new_2f_show2_img4);
		page2fShow2Img5 = (ImageView) v.findViewById(R.id.home_page_new_2f_show2_img5);
		page2fShow2Img6 = (ImageView) v.findViewById(R.id.home_page_new_2f_show2_img6);
		page2fShow2Img7 = (ImageView) v.findViewById(R.id.home_page_new_2f_show2_img7);
		page2fShow2Img8 = (ImageView) v.findViewById(R.id.home_page_new_2f_show2_img8);
		page2fShow2Img1.setOnClickListener(this);
		page2fShow2Img2.setOnClickListener(this);
		page2fShow2Img3.setOnClickListener(this);
		page2fShow2Img4.setOnClickListener(this);
		page2fShow2Img5.setOnClickListener(this);
		page2fShow2Img6.setOnClickListener(this);
		page2fShow2Img7.setOnClickListener(this);
		page2fShow2Img8.setOnClickListener(this);

		// Fourth carousel, fed from M_N_3F_SLIDE.
		adGallery4 = (AdGallery) v.findViewById(R.id.adgallery3);
		ovalLayout4 = (LinearLayout) v.findViewById(R.id.ovalLayout3);
		page3fFocusImg0 = (ImageView) v.findViewById(R.id.home_page_new_3f_focus_img0);
		page3fFocusImg1 = (ImageView) v.findViewById(R.id.home_page_new_3f_focus_img1);
		// The layout has no 3f focus id ending in img2; fields 2 and 3 map to the ids ending in
		// img3 and img4, and onClick maps those ids to list positions 2 and 3.
		page3fFocusImg2 = (ImageView) v.findViewById(R.id.home_page_new_3f_focus_img3);
		page3fFocusImg3 = (ImageView) v.findViewById(R.id.home_page_new_3f_focus_img4);
		page3fFocusImg1.setOnClickListener(this);
		page3fFocusImg2.setOnClickListener(this);
		page3fFocusImg3.setOnClickListener(this);
		page3fFocusImg0.setOnClickListener(this);
		page3fShowImg1 = (ImageView) v.findViewById(R.id.home_page_new_3f_show_img1);
		page3fShowImg2 = (ImageView) v.findViewById(R.id.home_page_new_3f_show_img2);
		page3fShowImg3 = (ImageView) v.findViewById(R.id.home_page_new_3f_show_img3);
		page3fShowImg1.setOnClickListener(this);
		page3fShowImg2.setOnClickListener(this);
		page3fShowImg3.setOnClickListener(this);

		page3fShow2Img1 = (ImageView) v.findViewById(R.id.home_page_new_3f_show2_img1);
		page3fShow2Img2 = (ImageView) v.findViewById(R.id.home_page_new_3f_show2_img2);
		page3fShow2Img3 = (ImageView) v.findViewById(R.id.home_page_new_3f_show2_img3);
		page3fShow2Img4 = (ImageView) v.findViewById(R.id.home_page_new_3f_show2_img4);
		page3fShow2Img5 = (ImageView) v.findViewById(R.id.home_page_new_3f_show2_img5);
		page3fShow2Img6 = (ImageView) v.findViewById(R.id.home_page_new_3f_show2_img6);
		page3fShow2Img7 = (ImageView) v.findViewById(R.id.home_page_new_3f_show2_img7);
		page3fShow2Img8 = (ImageView) v.findViewById(R.id.home_page_new_3f_show2_img8);
		page3fShow2Img1.setOnClickListener(this);
		page3fShow2Img2.setOnClickListener(this);
		page3fShow2Img3.setOnClickListener(this);
		page3fShow2Img4.setOnClickListener(this);
		page3fShow2Img5.setOnClickListener(this);
		page3fShow2Img6.setOnClickListener(this);
		page3fShow2Img7.setOnClickListener(this);
		page3fShow2Img8.setOnClickListener(this);
		// 活动
		hdShowImg1 = (ImageView) v.findViewById(R.id.home_page_new_hd_show_img1);
		hdShowImg2 = (ImageView) v.findViewById(R.id.home_page_new_hd_show_img2);
		hdShowImg3 = (ImageView) v.findViewById(R.id.home_page_new_hd_show_img3);
		hdShowImg4 = (ImageView) v.findViewById(R.id.home_page_new_hd_show_img4);
		hdShowImg5 = (ImageView) v.findViewById(R.id.home_page_new_hd_show_img5);
		hdShowImg6 = (ImageView) v.findViewById(R.id.home_page_new_hd_show_img6);
		hdShowImg7 = (ImageView) v.findViewById(R.id.home_page_new_hd_show_img7);
		hdShowImg8 = (ImageView) v.findViewById(R.id.home_page_new_hd_show_img8);
		hdShowImg1.setOnClickListener(this);
		hdShowImg2.setOnClickListener(this);
		hdShowImg3.setOnClickListener(this);
		hdShowImg4.setOnClickListener(this);
		hdShowImg5.setOnClickListener(this);
		hdShowImg6.setOnClickListener(this);
		hdShowImg7.setOnClickListener(this);
		hdShowImg8.setOnClickListener(this);

		// 品牌
		ppShowImg0 = (ImageView) v.findViewById(R.id.home_page_new_pinpai_show_img0);
		ppShowImg1 = (ImageView) v.findViewById(R.id.home_page_new_pinpai_show_img1);
		ppShowImg2 = (ImageView) v.findViewById(R.id.home_page_new_pinpai_show_img2);
		ppShowImg3 = (ImageView) v.findViewById(R.id.home_page_new_pinpai_show_img3);
		ppShowImg4 = (ImageView) v.findViewById(R.id.home_page_new_pinpai_show_img4);
		ppShowImg5 = (ImageView) v.findViewById(R.id.home_page_new_pinpai_show_img5);
		ppShowImg6 = (ImageView) v.findViewById(R.id.home_page_new_pinpai_show_img6);
		ppShowImg7 = (ImageView) v.findViewById(R.id.home_page_new_pinpai_show_img7);
		ppShowImg8 = (ImageView) v.findViewById(R.id.home_page_new_pinpai_show_img8);
		ppShowImg0.setOnClickListener(this);
		ppShowImg1.setOnClickListener(this);
		ppShowImg2.setOnClickListener(this);
		ppShowImg3.setOnClickListener(this);
		ppShowImg4.setOnClickListener(this);
		ppShowImg5.setOnClickListener(this);
		ppShowImg6.setOnClickListener(this);
		ppShowImg7.setOnClickListener(this);
		ppShowImg8.setOnClickListener(this);
		ppShow1Img1 = (ImageView) v.findViewById(R.id.home_page_new_pinpai_show1_img1);
		ppShow1Img2 = (ImageView) v.findViewById(R.id.home_page_new_pinpai_show1_img2);
		ppShow1Img3 = (ImageView) v.findViewById(R.id.home_page_new_pinpai_show1_img3);
		ppShow1Img4 = (ImageView) v.findViewById(R.id.home_page_new_pinpai_show1_img4);
		ppShow1Img5 = (ImageView) v.findViewById(R.id.home_page_new_pinpai_show1_img5);
		ppShow1Img6 = (ImageView) v.findViewById(R.id.home_page_new_pinpai_show1_img6);
		ppShow1Img7 = (ImageView) v.findViewById(R.id.home_page_new_pinpai_show1_img7);
		ppShow1Img8 = (ImageView) v.findViewById(R.id.home_page_new_pinpai_show1_img8);
		ppShow1Img9 = (ImageView) v.findViewById(R.id.home_page_new_pinpai_show1_img9);
		ppShow1Img10 = (ImageView) v.findViewById(R.id.home_page_new_pinpai_show1_img10);
		ppShow1Img11 = (ImageView) v.findViewById(R.id.home_page_new_pinpai_show1_img11);
		ppShow1Img12 = (ImageView) v.findViewById(R.id.home_page_new_pinpai_show1_img12);
		ppShow1Img1.setOnClickListener(this);
		ppShow1Img2.setOnClickListener(this);
		ppShow1Img3.setOnClickListener(this);
		ppShow1Img4.setOnClickListener(this);
		ppShow1Img5.setOnClickListener(this);
		ppShow1Img6.setOnClickListener(this);
		ppShow1Img7.setOnClickListener(this);
		ppShow1Img8.setOnClickListener(this);
		ppShow1Img9.setOnClickListener(this);
		ppShow1Img10.setOnClickListener(this);
		ppShow1Img11.setOnClickListener(this);
		ppShow1Img12.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Created on every click but only used by the two cases that start list activities.
		Intent intent = new Intent();
		switch (v.getId()) {
		// 第一屏
		case R.id.home_page_new_1f_focus_img1:
			// Every slot case uses the same guard: the list is non-null, long enough for the
			// position, and the entry is non-null. Taps before data arrives, or on slots without
			// an entry, do nothing.
			if (homeNew.getM_N_1F_FOCUS() != null
					&& homeNew.getM_N_1F_FOCUS().size() > 0
					&& homeNew.getM_N_1F_FOCUS().get(0) != null) {
				AppUtil.homeNewClickLink(
						homeNew.getM_N_1F_FOCUS().get(0), mActivity);
			}
			break;
		case R.id.home_page_new_1f_focus_img2:
			if (homeNew.getM_N_1F_FOCUS() != null
					&& homeNew.getM_N_1F_FOCUS().size() > 1
					&& homeNew.getM_N_1F_FOCUS().get(1) != null) {
				AppUtil.homeNewClickLink(
						homeNew.getM_N_1F_FOCUS().get(1), mActivity);
			}
			break;
		case R.id.home_page_new_1f_focus_img3:
			if (homeNew.getM_N_1F_FOCUS() != null
					&& homeNew.getM_N_1F_FOCUS().size() > 2
					&& homeNew.getM_N_1F_FOCUS().get(2) != null) {
				AppUtil.homeNewClickLink(
						homeNew.getM_N_1F_FOCUS().get(2), mActivity);
			}
			break;
		case R.id.home_page_new_1f_focus_img4:
			if (homeNew.getM_N_1F_FOCUS() != null
					&& homeNew.getM_N_1F_FOCUS().size() > 3
					&& homeNew.getM_N_1F_FOCUS().get(3) != null) {
				AppUtil.homeNewClickLink(
						homeNew.getM_N_1F_FOCUS().get(3), mActivity);
			}
			break;
		// Opens the product list screen; no data from homeNew is needed.
		case R.id.home_page_new_1f_xinpin_lin:
			intent.setClass(getActivity(),
					HomeNewProductListActivity.class);
			startActivity(intent);
			break;
		case R.id.home_page_new_1f_shangou_lin:
			intent.setClass(getActivity(),
					HomeLimitBuyListActivity.class);
			startActivity(intent);
			break;
		// hd images 1 to 4 map to positions 0 to 3 of M_N_1F_SHOW_3_1.
		case R.id.home_page_new_hd_show_img1:
			if (homeNew.getM_N_1F_SHOW_3_1() != null
					&& homeNew.getM_N_1F_SHOW_3_1().size() > 0
					&& homeNew.getM_N_1F_SHOW_3_1().get(0) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_SHOW_3_1()
						.get(0), mActivity);
			}
			break;
		case R.id.home_page_new_hd_show_img2:
			if (homeNew.getM_N_1F_SHOW_3_1() != null
					&& homeNew.getM_N_1F_SHOW_3_1().size() > 1
					&& homeNew.getM_N_1F_SHOW_3_1().get(1) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_SHOW_3_1()
						.get(1), mActivity);
			}
			break;
		case R.id.home_page_new_hd_show_img3:
			if (homeNew.getM_N_1F_SHOW_3_1() != null
					&& homeNew.getM_N_1F_SHOW_3_1().size() > 2
					&& homeNew.getM_N_1F_SHOW_3_1().get(2) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_SHOW_3_1()
						.get(2), mActivity);
			}
			break;
		case R.id.home_page_new_hd_show_img4:
			if (homeNew.getM_N_1F_SHOW_3_1() != null
					&& homeNew.getM_N_1F_SHOW_3_1().size() > 3
					&& homeNew.getM_N_1F_SHOW_3_1().get(3) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_SHOW_3_1()
						.get(3), mActivity);
			}
			break;
		// hd images 5 to 8 restart at position 0 in M_N_1F_SHOW_4_1.
		case R.id.home_page_new_hd_show_img5:
			if (homeNew.getM_N_1F_SHOW_4_1() != null
					&& homeNew.getM_N_1F_SHOW_4_1().size() > 0
					&& homeNew.getM_N_1F_SHOW_4_1().get(0) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_SHOW_4_1()
						.get(0), mActivity);
			}
			break;
		case R.id.home_page_new_hd_show_img6:
			if (homeNew.getM_N_1F_SHOW_4_1() != null
					&& homeNew.getM_N_1F_SHOW_4_1().size() > 1
					&& homeNew.getM_N_1F_SHOW_4_1().get(1) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_SHOW_4_1()
						.get(1), mActivity);
			}
			break;
		case R.id.home_page_new_hd_show_img7:
			if (homeNew.getM_N_1F_SHOW_4_1() != null
					&& homeNew.getM_N_1F_SHOW_4_1().size() > 2
					&& homeNew.getM_N_1F_SHOW_4_1().get(2) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_SHOW_4_1()
						.get(2), mActivity);
			}
			break;
		case R.id.home_page_new_hd_show_img8:
			if (homeNew.getM_N_1F_SHOW_4_1() != null
					&& homeNew.getM_N_1F_SHOW_4_1().size() > 3
					&& homeNew.getM_N_1F_SHOW_4_1().get(3) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_SHOW_4_1()
						.get(3), mActivity);
			}
			break;
		// The single brand image uses its own list, M_N_1F_BRAND_1_1, at position 0.
		case R.id.home_page_new_pinpai_show_img0:
			if (homeNew.getM_N_1F_BRAND_1_1() != null
					&& homeNew.getM_N_1F_BRAND_1_1().size() > 0
					&& homeNew.getM_N_1F_BRAND_1_1().get(0) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_BRAND_1_1()
						.get(0), mActivity);
			}
			break;
		// pinpai_show_imgN uses position N - 1 of M_N_1F_BRAND_1_2. For example, img1 uses 0 and
		// img8 uses 7.
		case R.id.home_page_new_pinpai_show_img1:
			if (homeNew.getM_N_1F_BRAND_1_2() != null
					&& homeNew.getM_N_1F_BRAND_1_2().size() > 0
					&& homeNew.getM_N_1F_BRAND_1_2().get(0) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_BRAND_1_2()
						.get(0), mActivity);
			}
			break;
		case R.id.home_page_new_pinpai_show_img2:
			if (homeNew.getM_N_1F_BRAND_1_2() != null
					&& homeNew.getM_N_1F_BRAND_1_2().size() > 1
					&& homeNew.getM_N_1F_BRAND_1_2().get(1) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_BRAND_1_2()
						.get(1), mActivity);
			}
			break;
		case R.id.home_page_new_pinpai_show_img3:
			if (homeNew.getM_N_1F_BRAND_1_2() != null
					&& homeNew.getM_N_1F_BRAND_1_2().size() > 2
					&& homeNew.getM_N_1F_BRAND_1_2().get(2) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_BRAND_1_2()
						.get(2), mActivity);
			}
			break;
		case R.id.home_page_new_pinpai_show_img4:
			if (homeNew.getM_N_1F_BRAND_1_2() != null
					&& homeNew.getM_N_1F_BRAND_1_2().size() > 3
					&& homeNew.getM_N_1F_BRAND_1_2().get(3) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_BRAND_1_2()
						.get(3), mActivity);
			}
			break;
		case R.id.home_page_new_pinpai_show_img5:
			if (homeNew.getM_N_1F_BRAND_1_2() != null
					&& homeNew.getM_N_1F_BRAND_1_2().size() > 4
					&& homeNew.getM_N_1F_BRAND_1_2().get(4) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_BRAND_1_2()
						.get(4), mActivity);
			}
			break;
		case R.id.home_page_new_pinpai_show_img6:
			if (homeNew.getM_N_1F_BRAND_1_2() != null
					&& homeNew.getM_N_1F_BRAND_1_2().size() > 5
					&& homeNew.getM_N_1F_BRAND_1_2().get(5) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_BRAND_1_2()
						.get(5), mActivity);
			}
			break;
		case R.id.home_page_new_pinpai_show_img7:
			if (homeNew.getM_N_1F_BRAND_1_2() != null
					&& homeNew.getM_N_1F_BRAND_1_2().size() > 6
					&& homeNew.getM_N_1F_BRAND_1_2().get(6) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_BRAND_1_2()
						.get(6), mActivity);
			}
			break;
		case R.id.home_page_new_pinpai_show_img8:
			if (homeNew.getM_N_1F_BRAND_1_2() != null
					&& homeNew.getM_N_1F_BRAND_1_2().size() > 7
					&& homeNew.getM_N_1F_BRAND_1_2().get(7) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_BRAND_1_2()
						.get(7), mActivity);
			}
			break;
		// pinpai_show1_imgN continues at position N + 7. For example, img1 uses 8 and img12 uses
		// 19. The display side places these images by sort_order, so taps match the images when
		// the list is sorted with sort_order starting at 1.
		case R.id.home_page_new_pinpai_show1_img1:
			if (homeNew.getM_N_1F_BRAND_1_2() != null
					&& homeNew.getM_N_1F_BRAND_1_2().size() > 8
					&& homeNew.getM_N_1F_BRAND_1_2().get(8) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_BRAND_1_2()
						.get(8), mActivity);
			}
			break;
		case R.id.home_page_new_pinpai_show1_img2:
			if (homeNew.getM_N_1F_BRAND_1_2() != null
					&& homeNew.getM_N_1F_BRAND_1_2().size() > 9
					&& homeNew.getM_N_1F_BRAND_1_2().get(9) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_BRAND_1_2()
						.get(9), mActivity);
			}
			break;
		case R.id.home_page_new_pinpai_show1_img3:
			if (homeNew.getM_N_1F_BRAND_1_2() != null
					&& homeNew.getM_N_1F_BRAND_1_2().size() > 10
					&& homeNew.getM_N_1F_BRAND_1_2().get(10) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_BRAND_1_2()
						.get(10), mActivity);
			}
			break;
		case R.id.home_page_new_pinpai_show1_img4:
			if (homeNew.getM_N_1F_BRAND_1_2() != null
					&& homeNew.getM_N_1F_BRAND_1_2().size() > 11
					&& homeNew.getM_N_1F_BRAND_1_2().get(11) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_BRAND_1_2()
						.get(11), mActivity);
			}
			break;
		case R.id.home_page_new_pinpai_show1_img5:
			if (homeNew.getM_N_1F_BRAND_1_2() != null
					&& homeNew.getM_N_1F_BRAND_1_2().size() > 12
					&& homeNew.getM_N_1F_BRAND_1_2().get(12) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_BRAND_1_2()
						.get(12), mActivity);
			}
			break;
		case R.id.home_page_new_pinpai_show1_img6:
			if (homeNew.getM_N_1F_BRAND_1_2() != null
					&& homeNew.getM_N_1F_BRAND_1_2().size() > 13
					&& homeNew.getM_N_1F_BRAND_1_2().get(13) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_BRAND_1_2()
						.get(13), mActivity);
			}
			break;
		case R.id.home_page_new_pinpai_show1_img7:
			if (homeNew.getM_N_1F_BRAND_1_2() != null
					&& homeNew.getM_N_1F_BRAND_1_2().size() > 14
					&& homeNew.getM_N_1F_BRAND_1_2().get(14) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_BRAND_1_2()
						.get(14), mActivity);
			}
			break;
		case R.id.home_page_new_pinpai_show1_img8:
			if (homeNew.getM_N_1F_BRAND_1_2() != null
					&& homeNew.getM_N_1F_BRAND_1_2().size() > 15
					&& homeNew.getM_N_1F_BRAND_1_2().get(15) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_BRAND_1_2()
						.get(15), mActivity);
			}
			break;
		case R.id.home_page_new_pinpai_show1_img9:
			if (homeNew.getM_N_1F_BRAND_1_2() != null
					&& homeNew.getM_N_1F_BRAND_1_2().size() > 16
					&& homeNew.getM_N_1F_BRAND_1_2().get(16) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_BRAND_1_2()
						.get(16), mActivity);
			}
			break;
		case R.id.home_page_new_pinpai_show1_img10:
			if (homeNew.getM_N_1F_BRAND_1_2() != null
					&& homeNew.getM_N_1F_BRAND_1_2().size() > 17
					&& homeNew.getM_N_1F_BRAND_1_2().get(17) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_BRAND_1_2()
						.get(17), mActivity);
			}
			break;
		case R.id.home_page_new_pinpai_show1_img11:
			if (homeNew.getM_N_1F_BRAND_1_2() != null
					&& homeNew.getM_N_1F_BRAND_1_2().size() > 18
					&& homeNew.getM_N_1F_BRAND_1_2().get(18) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_BRAND_1_2()
						.get(18), mActivity);
			}
			break;
		case R.id.home_page_new_pinpai_show1_img12:
			if (homeNew.getM_N_1F_BRAND_1_2() != null
					&& homeNew.getM_N_1F_BRAND_1_2().size() > 19
					&& homeNew.getM_N_1F_BRAND_1_2().get(19) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_1F_BRAND_1_2()
						.get(19), mActivity);
			}
			break;

		// 第二屏
		case R.id.home_page_new_2f_focus_img1:
			// Second-floor focus slots 1 to 3 map to positions 0 to 2 of M_N_2F_FOCUS.
			if (homeNew.getM_N_2F_FOCUS() != null
					&& homeNew.getM_N_2F_FOCUS().size() > 0
					&& homeNew.getM_N_2F_FOCUS().get(0) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_2F_FOCUS()
						.get(0), mActivity);
			}
			break;
		case R.id.home_page_new_2f_focus_img2:
			if (homeNew.getM_N_2F_FOCUS() != null
					&& homeNew.getM_N_2F_FOCUS().size() > 1
					&& homeNew.getM_N_2F_FOCUS().get(1) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_2F_FOCUS()
						.get(1), mActivity);
			}
			break;
		case R.id.home_page_new_2f_focus_img3:
			if (homeNew.getM_N_2F_FOCUS() != null
					&& homeNew.getM_N_2F_FOCUS().size() > 2
					&& homeNew.getM_N_2F_FOCUS().get(2) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_2F_FOCUS()
						.get(2), mActivity);
			}
			break;
		// The two second-floor show images map to positions 0 and 1 of M_N_2F_SHOW_1_1.
		case R.id.home_page_new_2f_show_img1:
			if (homeNew.getM_N_2F_SHOW_1_1() != null
					&& homeNew.getM_N_2F_SHOW_1_1().size() > 0
					&& homeNew.getM_N_2F_SHOW_1_1().get(0) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_2F_SHOW_1_1()
						.get(0), mActivity);
			}
			break;
		case R.id.home_page_new_2f_show_img2:
			if (homeNew.getM_N_2F_SHOW_1_1() != null
					&& homeNew.getM_N_2F_SHOW_1_1().size() > 1
					&& homeNew.getM_N_2F_SHOW_1_1().get(1) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_2F_SHOW_1_1()
						.get(1), mActivity);
			}
			break;
		// show2 images 1, 2, 5 and 6 use positions 0 to 3 of M_N_2F_SHOW_2_1, the same
		// interleaving refreshADGalleryUI uses for display.
		case R.id.home_page_new_2f_show2_img1:
			if (homeNew.getM_N_2F_SHOW_2_1() != null
					&& homeNew.getM_N_2F_SHOW_2_1().size() > 0
					&& homeNew.getM_N_2F_SHOW_2_1().get(0) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_2F_SHOW_2_1()
						.get(0), mActivity);
			}
			break;
		case R.id.home_page_new_2f_show2_img2:
			if (homeNew.getM_N_2F_SHOW_2_1() != null
					&& homeNew.getM_N_2F_SHOW_2_1().size() > 1
					&& homeNew.getM_N_2F_SHOW_2_1().get(1) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_2F_SHOW_2_1()
						.get(1), mActivity);
			}
			break;
		// show2 images 3, 4, 7 and 8 use positions 0 to 3 of M_N_2F_SHOW_3_1.
		case R.id.home_page_new_2f_show2_img3:
			if (homeNew.getM_N_2F_SHOW_3_1() != null
					&& homeNew.getM_N_2F_SHOW_3_1().size() > 0
					&& homeNew.getM_N_2F_SHOW_3_1().get(0) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_2F_SHOW_3_1()
						.get(0), mActivity);
			}
			break;
		case R.id.home_page_new_2f_show2_img4:
			if (homeNew.getM_N_2F_SHOW_3_1() != null
					&& homeNew.getM_N_2F_SHOW_3_1().size() > 1
					&& homeNew.getM_N_2F_SHOW_3_1().get(1) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_2F_SHOW_3_1()
						.get(1), mActivity);
			}
			break;
		case R.id.home_page_new_2f_show2_img5:
			if (homeNew.getM_N_2F_SHOW_2_1() != null
					&& homeNew.getM_N_2F_SHOW_2_1().size() > 2
					&& homeNew.getM_N_2F_SHOW_2_1().get(2) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_2F_SHOW_2_1()
						.get(2), mActivity);
			}
			break;
		case R.id.home_page_new_2f_show2_img6:
			if (homeNew.getM_N_2F_SHOW_2_1() != null
					&& homeNew.getM_N_2F_SHOW_2_1().size() > 3
					&& homeNew.getM_N_2F_SHOW_2_1().get(3) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_2F_SHOW_2_1()
						.get(3), mActivity);
			}
			break;
		case R.id.home_page_new_2f_show2_img7:
			if (homeNew.getM_N_2F_SHOW_3_1() != null
					&& homeNew.getM_N_2F_SHOW_3_1().size() > 2
					&& homeNew.getM_N_2F_SHOW_3_1().get(2) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_2F_SHOW_3_1()
						.get(2), mActivity);
			}
			break;
		case R.id.home_page_new_2f_show2_img8:
			if (homeNew.getM_N_2F_SHOW_3_1() != null
					&& homeNew.getM_N_2F_SHOW_3_1().size() > 3
					&& homeNew.getM_N_2F_SHOW_3_1().get(3) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_2F_SHOW_3_1()
						.get(3), mActivity);
			}
			break;

		// 第三屏
		case R.id.home_page_new_3f_focus_img0:
			// Third-floor focus slots use positions 0 to 3 of M_N_3F_FOCUS in id order img0, img1,
			// img3, img4.
			if (homeNew.getM_N_3F_FOCUS() != null
					&& homeNew.getM_N_3F_FOCUS().size() > 0
					&& homeNew.getM_N_3F_FOCUS().get(0) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_3F_FOCUS()
						.get(0), mActivity);
			}
			break;
		case R.id.home_page_new_3f_focus_img1:
			if (homeNew.getM_N_3F_FOCUS() != null
					&& homeNew.getM_N_3F_FOCUS().size() > 1
					&& homeNew.getM_N_3F_FOCUS().get(1) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_3F_FOCUS()
						.get(1), mActivity);
			}
			break;
		// The id ending in img3 is the third focus slot, so it uses position 2.
		case R.id.home_page_new_3f_focus_img3:
			if (homeNew.getM_N_3F_FOCUS() != null
					&& homeNew.getM_N_3F_FOCUS().size() > 2
					&& homeNew.getM_N_3F_FOCUS().get(2) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_3F_FOCUS()
						.get(2), mActivity);
			}
			break;
		case R.id.home_page_new_3f_focus_img4:
			if (homeNew.getM_N_3F_FOCUS() != null
					&& homeNew.getM_N_3F_FOCUS().size() > 3
					&& homeNew.getM_N_3F_FOCUS().get(3) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_3F_FOCUS()
						.get(3), mActivity);
			}
			break;
		// The three third-floor show images map to positions 0 to 2 of M_N_3F_SHOW_1_1.
		case R.id.home_page_new_3f_show_img1:
			if (homeNew.getM_N_3F_SHOW_1_1() != null
					&& homeNew.getM_N_3F_SHOW_1_1().size() > 0
					&& homeNew.getM_N_3F_SHOW_1_1().get(0) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_3F_SHOW_1_1()
						.get(0), mActivity);
			}
			break;
		case R.id.home_page_new_3f_show_img2:
			if (homeNew.getM_N_3F_SHOW_1_1() != null
					&& homeNew.getM_N_3F_SHOW_1_1().size() > 1
					&& homeNew.getM_N_3F_SHOW_1_1().get(1) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_3F_SHOW_1_1()
						.get(1), mActivity);
			}
			break;
		case R.id.home_page_new_3f_show_img3:
			if (homeNew.getM_N_3F_SHOW_1_1() != null
					&& homeNew.getM_N_3F_SHOW_1_1().size() > 2
					&& homeNew.getM_N_3F_SHOW_1_1().get(2) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_3F_SHOW_1_1()
						.get(2), mActivity);
			}
			break;
		// The third floor repeats the second floor's interleaving: images 1, 2, 5 and 6 come from
		// M_N_3F_SHOW_2_1, and images 3, 4, 7 and 8 from M_N_3F_SHOW_3_1.
		case R.id.home_page_new_3f_show2_img1:
			if (homeNew.getM_N_3F_SHOW_2_1() != null
					&& homeNew.getM_N_3F_SHOW_2_1().size() > 0
					&& homeNew.getM_N_3F_SHOW_2_1().get(0) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_3F_SHOW_2_1()
						.get(0), mActivity);
			}
			break;
		case R.id.home_page_new_3f_show2_img2:
			if (homeNew.getM_N_3F_SHOW_2_1() != null
					&& homeNew.getM_N_3F_SHOW_2_1().size() > 1
					&& homeNew.getM_N_3F_SHOW_2_1().get(1) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_3F_SHOW_2_1()
						.get(1), mActivity);
			}
			break;
		case R.id.home_page_new_3f_show2_img3:
			if (homeNew.getM_N_3F_SHOW_3_1() != null
					&& homeNew.getM_N_3F_SHOW_3_1().size() > 0
					&& homeNew.getM_N_3F_SHOW_3_1().get(0) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_3F_SHOW_3_1()
						.get(0), mActivity);
			}
			break;
		case R.id.home_page_new_3f_show2_img4:
			if (homeNew.getM_N_3F_SHOW_3_1() != null
					&& homeNew.getM_N_3F_SHOW_3_1().size() > 1
					&& homeNew.getM_N_3F_SHOW_3_1().get(1) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_3F_SHOW_3_1()
						.get(1), mActivity);
			}
			break;
		case R.id.home_page_new_3f_show2_img5:
			if (homeNew.getM_N_3F_SHOW_2_1() != null
					&& homeNew.getM_N_3F_SHOW_2_1().size() > 2
					&& homeNew.getM_N_3F_SHOW_2_1().get(2) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_3F_SHOW_2_1()
						.get(2), mActivity);
			}
			break;
		case R.id.home_page_new_3f_show2_img6:
			if (homeNew.getM_N_3F_SHOW_2_1() != null
					&& homeNew.getM_N_3F_SHOW_2_1().size() > 3
					&& homeNew.getM_N_3F_SHOW_2_1().get(3) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_3F_SHOW_2_1()
						.get(3), mActivity);
			}
			break;
		case R.id.home_page_new_3f_show2_img7:
			if (homeNew.getM_N_3F_SHOW_3_1() != null
					&& homeNew.getM_N_3F_SHOW_3_1().size() > 2
					&& homeNew.getM_N_3F_SHOW_3_1().get(2) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_3F_SHOW_3_1()
						.get(2), mActivity);
			}
			break;
		case R.id.home_page_new_3f_show2_img8:
			if (homeNew.getM_N_3F_SHOW_3_1() != null
					&& homeNew.getM_N_3F_SHOW_3_1().size() > 3
					&& homeNew.getM_N_3F_SHOW_3_1().get(3) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_3F_SHOW_3_1()
						.get(3), mActivity);
			}
			break;
		// 新品，食材小计,城市之味，最有汇
		case R.id.include_home_new_goods_lin:
			// The four recommendation containers use positions 0 to 3 of M_N_0F_RECOMM in the
			// order new goods, eat fresh, interact city, zuiyouhui.
			if (homeNew.getM_N_0F_RECOMM() != null
					&& homeNew.getM_N_0F_RECOMM().size() > 0
					&& homeNew.getM_N_0F_RECOMM().get(0) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_0F_RECOMM()
						.get(0), mActivity);
			}
			break;
		case R.id.include_home_eat_fresh_lin:
			if (homeNew.getM_N_0F_RECOMM() != null
					&& homeNew.getM_N_0F_RECOMM().size() > 1
					&& homeNew.getM_N_0F_RECOMM().get(1) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_0F_RECOMM()
						.get(1), mActivity);
			}
			break;
		case R.id.include_home_interact_city_lin:
			if (homeNew.getM_N_0F_RECOMM() != null
					&& homeNew.getM_N_0F_RECOMM().size() > 2
					&& homeNew.getM_N_0F_RECOMM().get(2) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_0F_RECOMM()
						.get(2), mActivity);
			}
			break;
		case R.id.include_home_zuiyouhui_lin:
			if (homeNew.getM_N_0F_RECOMM() != null
					&& homeNew.getM_N_0F_RECOMM().size() > 3
					&& homeNew.getM_N_0F_RECOMM().get(3) != null) {
				AppUtil.homeNewClickLink(homeNew.getM_N_0F_RECOMM()
						.get(3), mActivity);
			}
			break;

		// Views not listed here, including any unknown id, are ignored.
		default:
			break;
		}
	}

	/**
	 * Must run after initViewID because it dereferences the gallery and refresh fields bound
	 * there.
	 */
	private void setListener() {

		adGallery1
				.setMyOnItemClickListener(new AdGallery.MyOnItemClickListener() {
					@Override
					public void onItemClick(int curIndex) {
						// The gallery was started with one image per slide Link in list order, so
						// curIndex is used directly as the list position. Only a null or empty
						// list is guarded.
						if (homeNew.getM_N_0F_SLIDE() != null
								&& homeNew.getM_N_0F_SLIDE().size() > 0) {
							AppUtil.homeNewClickLink(homeNew
									.getM_N_0F_SLIDE().get(curIndex),
									mActivity);
						}
					}
				});
		// Same pattern for the second carousel, reading M_N_1F_SLIDE.
		adGallery2
				.setMyOnItemClickListener(new AdGallery.MyOnItemClickListener() {
					@Override
					public void onItemClick(int curIndex) {
						if (homeNew.getM_N_1F_SLIDE() != null
								&& homeNew.getM_N_1F_SLIDE().size() > 0) {
							AppUtil.homeNewClickLink(homeNew
									.getM_N_1F_SLIDE().get(curIndex),
									mActivity);
						}
					}
				});
		// Same pattern for the third carousel, reading M_N_2F_SLIDE.
		adGallery3
				.setMyOnItemClickListener(new AdGallery.MyOnItemClickListener() {
					@Override
					public void onItemClick(int curIndex) {
						if (homeNew.getM_N_2F_SLIDE() != null
								&& homeNew.getM_N_2F_SLIDE().size() > 0) {
							AppUtil.homeNewClickLink(homeNew
									.getM_N_2F_SLIDE().get(curIndex),
									mActivity);
						}
					}
				});
		// Same pattern for the fourth carousel, reading M_N_3F_SLIDE.
		adGallery4
				.setMyOnItemClickListener(new AdGallery.MyOnItemClickListener() {
					@Override
					public void onItemClick(int curIndex) {
						if (homeNew.getM_N_3F_SLIDE() != null
								&& homeNew.getM_N_3F_SLIDE().size() > 0) {
							AppUtil.homeNewClickLink(homeNew
									.getM_N_3F_SLIDE().get(curIndex),
									mActivity);
						}
					}
				});
		// A pull repeats the initial request; the new data arrives in onSuccess, which redraws
		// every section.
		mRefreshableView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						mService.getNewInit();
					}
				});
	}

	/**
	 * The action bar belongs to MainActivity, so this fragment rebuilds its center, left and right
	 * parts each time it resumes. This replaces whatever another fragment set up.
	 */
	private void setActionBar() {
		LinearLayout centerLayout = mActivity
				.getActionBarCenterLayout();
		// The center layout is made visible because another screen may have hidden it.
		mActivity.getActionBarCenterLayout().setVisibility(
				View.VISIBLE);
		// Inflated against the center layout for layout parameters but not attached; setActionBar
		// decides where it goes.
		RelativeLayout searchLayout = (RelativeLayout) LayoutInflater
				.from(mActivity).inflate(
						R.layout.actionbar_center_layout,
						centerLayout, false);
		// The arguments are the left drawable, the center view, a null third argument and the
		// right drawable.
		mActivity.setActionBar(getResources().getDrawable(
				R.drawable.actionbar_goodshop), searchLayout, null,
				getResources().getDrawable(
						R.drawable.actionbar_scan));

		TextView centerText = (TextView) searchLayout
				.findViewById(R.id.actionbar_search_layout_text);
		ImageView voiceImg = (ImageView) searchLayout
				.findViewById(R.id.voiceImg);
		// Tapping the search text opens SearchActivity; the microphone image opens
		// VoiceInputActivity.
		centerText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mActivity, SearchActivity.class);
				startActivity(intent);
			}
		});
		voiceImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mActivity, VoiceInputActivity.class);
				startActivity(intent);
			}
		});
		// Padding is cleared so the left drawable fills its slot; the left button opens
		// GoodShopByLocation.
		mActivity.getActionBarLeft().setPadding(0, 0, 0, 0);
		mActivity.getActionBarLeft().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(mActivity,
								GoodShopByLocation.class);
						startActivity(intent);

					}
				});

		// The right button, shown with the scan drawable, opens ScanActivity.
		mActivity.getActionBarRight().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(mActivity, ScanActivity.class);
						startActivity(intent);

					}
				});
	}

	/**
	 * Runs on every return to this tab, so the action bar and the shared StaticInfo flags are
	 * reset each time.
	 */
	@Override
	public void onResume() {
		super.onResume();
		setActionBar();
		// Records this fragment as the current tab and marks the tab switch as done in shared
		// static state.
		StaticInfo.mCurFragmentTag = getString(R.string.tab_home);
		StaticInfo.isFragmentSwitchSuccess = true;
		// Starts a Baidu stats page record named by the action bar title. onPause ends it with the
		// same title read again, so the title must not change while the page is shown.
		StatService.onPageStart(mActivity, mActivity
				.getActionBarTitle().getText().toString());
	}

	/**
	 * Pushes every list in homeNew into its views. A null list leaves those views as they were,
	 * except the middle menu, which is hidden, and the two rows, which are cleared.
	 */
	private void refreshADGalleryUI() {
		if (homeNew.getM_N_0F_SLIDE() != null) {
			// Each carousel gets its image URLs, the fallback drawable, a 3000 ms interval, its
			// dot container and the two dot drawables.
			adGallery1.start((MainActivity) getActivity(),
					getAdGalleryImage(homeNew.getM_N_0F_SLIDE()),
					mAdsId, 3000, ovalLayout1, R.drawable.dot_focused,
					R.drawable.dot_normal);
		}
		// 中间图
		if (homeNew.getM_N_0F_RECOMM() != null) {
			middleMenuLin.setVisibility(View.VISIBLE);
			// Each recommendation image is set only when the list reaches its position; for
			// example, a list of two fills new goods and eat fresh only.
			if (homeNew.getM_N_0F_RECOMM().size() > 0) {
				fb.display(newGoodsImg, homeNew.getM_N_0F_RECOMM()
						.get(0).getImage());
			}
			if (homeNew.getM_N_0F_RECOMM().size() > 1) {
				fb.display(eatFreshImg, homeNew.getM_N_0F_RECOMM()
						.get(1).getImage());
			}
			if (homeNew.getM_N_0F_RECOMM().size() > 2) {
				fb.display(interactCityImg, homeNew.getM_N_0F_RECOMM()
						.get(2).getImage());
			}
			if (homeNew.getM_N_0F_RECOMM().size() > 3) {
				fb.display(zuiyouhuiImg, homeNew.getM_N_0F_RECOMM()
						.get(3).getImage());
			}
		}else{
			// With no recommendation list, the whole four-entry menu is removed from layout.
			middleMenuLin.setVisibility(View.GONE);
		}
		if (homeNew.getM_N_1F_SLIDE() != null) {
			adGallery2.start((MainActivity) getActivity(),
					getAdGalleryImage(homeNew.getM_N_1F_SLIDE()),
					mAdsId, 3000, ovalLayout2, R.drawable.dot_focused,
					R.drawable.dot_normal);
		}
		// setADViewToImage places entries by sort_order, not by list position, so a Link with
		// sort_order "1" goes to page1fFocusImg1 wherever it sits in the list.
		if (homeNew.getM_N_1F_FOCUS() != null) {
			setADViewToImage(homeNew.getM_N_1F_FOCUS(),
					page1fFocusImg1, page1fFocusImg2, page1fFocusImg3,
					page1fFocusImg4);
		}

		// These calls run even when the list is null, which empties the row because
		// initHorizontalScrollView always clears it first.
		initHorizontalScrollView(dayRefreshHV,
				homeNew.getM_N_1F_SHOW_1_1());
		initHorizontalScrollView(flashSaleHV,
				homeNew.getM_N_1F_SHOW_2_1());

		if (homeNew.getM_N_2F_SLIDE() != null) {
			adGallery3.start((MainActivity) getActivity(),
					getAdGalleryImage(homeNew.getM_N_2F_SLIDE()),
					mAdsId, 3000, ovalLayout3, R.drawable.dot_focused,
					R.drawable.dot_normal);
		}

		if (homeNew.getM_N_2F_FOCUS() != null) {
			setADViewToImage(homeNew.getM_N_2F_FOCUS(),
					page2fFocusImg1, page2fFocusImg2, page2fFocusImg3);
		}

		if (homeNew.getM_N_2F_SHOW_1_1() != null) {
			setADViewToImage(homeNew.getM_N_2F_SHOW_1_1(),
					page2fShowImg1, page2fShowImg2);
		}
		if (homeNew.getM_N_2F_SHOW_2_1() != null) {
			// The slot order passed here interleaves the views. For example, sort_order 3 lands on
			// page2fShow2Img5 and sort_order 4 lands on page2fShow2Img6.
			setADViewToImage(homeNew.getM_N_2F_SHOW_2_1(),
					page2fShow2Img1, page2fShow2Img2, page2fShow2Img5,
					page2fShow2Img6);
		}
		if (homeNew.getM_N_2F_SHOW_3_1() != null) {
			setADViewToImage(homeNew.getM_N_2F_SHOW_3_1(),
					page2fShow2Img3, page2fShow2Img4, page2fShow2Img7,
					page2fShow2Img8);
		}

		if (homeNew.getM_N_3F_SLIDE() != null) {
			adGallery4.start((MainActivity) getActivity(),
					getAdGalleryImage(homeNew.getM_N_3F_SLIDE()),
					mAdsId, 3000, ovalLayout4, R.drawable.dot_focused,
					R.drawable.dot_normal);
		}

		if (homeNew.getM_N_3F_FOCUS() != null) {
			setADViewToImage(homeNew.getM_N_3F_FOCUS(),
					page3fFocusImg0, page3fFocusImg1, page3fFocusImg2,
					page3fFocusImg3);
		}

		if (homeNew.getM_N_3F_SHOW_1_1() != null) {
			setADViewToImage(homeNew.getM_N_3F_SHOW_1_1(),
					page3fShowImg1, page3fShowImg2, page3fShowImg3);
		}
		if (homeNew.getM_N_3F_SHOW_2_1() != null) {
			// Same interleaving as the second floor: sort_order 3 lands on page3fShow2Img5.
			setADViewToImage(homeNew.getM_N_3F_SHOW_2_1(),
					page3fShow2Img1, page3fShow2Img2, page3fShow2Img5,
					page3fShow2Img6);
		}
		if (homeNew.getM_N_3F_SHOW_3_1() != null) {
			setADViewToImage(homeNew.getM_N_3F_SHOW_3_1(),
					page3fShow2Img3, page3fShow2Img4, page3fShow2Img7,
					page3fShow2Img8);
		}
		if (homeNew.getM_N_1F_SHOW_3_1() != null) {
			setADViewToImage(homeNew.getM_N_1F_SHOW_3_1(), hdShowImg1,
					hdShowImg2, hdShowImg3, hdShowImg4);
		}
		if (homeNew.getM_N_1F_SHOW_4_1() != null) {
			setADViewToImage(homeNew.getM_N_1F_SHOW_4_1(), hdShowImg5,
					hdShowImg6, hdShowImg7, hdShowImg8);
		}
		if (homeNew.getM_N_1F_BRAND_1_1() != null) {
			setADViewToImage(homeNew.getM_N_1F_BRAND_1_1(), ppShowImg0);
		}
		if (homeNew.getM_N_1F_BRAND_1_2() != null) {
			// Twenty views in slot order. For example, sort_order 8 shows in ppShowImg8 and
			// sort_order 9 in ppShow1Img1.
			setADViewToImage(homeNew.getM_N_1F_BRAND_1_2(), ppShowImg1,
					ppShowImg2, ppShowImg3, ppShowImg4, ppShowImg5,
					ppShowImg6, ppShowImg7,ppShowImg8,
					ppShow1Img1, ppShow1Img2, ppShow1Img3, ppShow1Img4, ppShow1Img5,
					ppShow1Img6, ppShow1Img7, ppShow1Img8, ppShow1Img9,
					ppShow1Img10, ppShow1Img11, ppShow1Img12);
		}
	}

	/** 区域广告Link view，按sort_order显示到对应图片 */
	private void setADViewToImage(List<Link> list,
			ImageView... imageViews) {
		// Walks the list in order, so when two links share a sort_order, the later one's image is
		// the one left showing.
		for (int i = 0; i < list.size(); i++) {
			Link link = list.get(i);
			// Links that are null or have no sort_order are skipped and leave their slot
			// unchanged.
			if (link == null || TextUtils.isEmpty(link.getSort_order()))
				continue;
			// sort_order is a 1-based slot number: "2" maps to imageViews[1].
			int order = Integer.parseInt(link.getSort_order());
			// An order past the last view skips only that link, so later links in the list are
			// still shown when their order fits.
			if (order > imageViews.length)
				continue;
			// Null entries in the varargs array are tolerated and simply receive no image.
			if (imageViews[order - 1] != null) {
				fb.display(imageViews[order - 1], link.getImage());
			}
		}
	}

	/** 区域广告Link 水平滚动 view */
	private void initHorizontalScrollView(LinearLayout hs,
			List<Link> list) {
		// Clears earlier items so that a refresh replaces the row instead of appending a second
		// copy.
		if (hs.getChildCount() > 0) {
			hs.removeAllViews();
		}
		// A null list leaves the row empty after the clear above.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// Declared final so the click listener below captures this iteration's Link.
				final Link link = list.get(i);
				// Each item is inflated without a parent and added to the row at the end of the
				// iteration.
				View v = LayoutInflater.from(mActivity).inflate(
						R.layout.home_page_new_imageview_item, null);
				ImageView img = (ImageView) v
						.findViewById(R.id.imageView1);
				fb.display(img, list.get(i).getImage());
				img.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AppUtil.homeNewClickLink(link, mActivity);
					}
				});
				hs.addView(v);
			}
		}
	}

	/**
	 * Returns one image URL per Link in the same order, keeping the gallery index equal to the
	 * list position that the click listeners in setListener use.
	 */
	private List<String> getAdGalleryImage(List<Link> adlist) {
		List<String> list = new ArrayList<String>();
		// An empty list gives an empty URL list; a null element would throw here.
		for (int i = 0; i < adlist.size(); i++) {
			list.add(adlist.get(i).getImage());
		}
		return list;
	}

	/**
	 * The service callback. Only the "getNewInit" response with non-null data is used; any other
	 * function name is ignored.
	 */
	public void onSuccess(Object data, String fucName) {
		if (null != data && fucName.equals("getNewInit")) {
			// The whole object is replaced, so every click guard and later refresh reads the new
			// lists at once.
			homeNew = (HomeNew) data;
			refreshADGalleryUI();
		}
	}

	/**
	 * Failures are not handled here: the previous homeNew and the views drawn from it stay as they
	 * were.
	 */
	public void onFailure(String errCode, String errText, String fucName) {

	}

	public void onRequestStart() {

	}

	/**
	 * Closes the stats page record opened in onResume, reading the action bar title again as the
	 * page name.
	 */
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(mActivity, mActivity
				.getActionBarTitle().getText().toString());
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
