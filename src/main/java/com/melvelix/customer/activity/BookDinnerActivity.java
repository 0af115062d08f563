/*
 * Builds the dinner-booking home screen. It fills the address from a cached location fix or starts
 * a Baidu location request, then asks BookDinnerServiceImpl for home data, which comes back
 * through the IBookDinnerCallBack methods. A successful answer feeds slide_data into a ViewPager
 * of four-image pages that advances by itself, and fix_data into two-image banner rows whose taps
 * go through loadActivity. A Timer posts page changes to myHandler every three seconds, and
 * onDestroy stops the timer, the location client and any queued page messages. The address,
 * coordinates and booking selections are shared with other screens through the LocationUtil
 * singleton.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.custom.vg.list.CustomListView;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.BookDinnerViewPagerAdapter;
import com.melvelix.customer.dto.dinner.DinnerHome;
import com.melvelix.customer.dto.dinner.RecommendStore;
import com.melvelix.customer.service.IBookDinnerCallBack;
import com.melvelix.customer.service.impl.BookDinnerServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.LocationUtil;
import com.melvelix.customer.util.StringHandleUtil;
import com.melvelix.customer.widget.WheelTimeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;

public class BookDinnerActivity extends BaseActivity implements OnClickListener, IBookDinnerCallBack {

	private LinearLayout wheelContainerLin;
	WheelTimeItem wheelTimeItem;

	private LinearLayout recentlySearchLin;
	private TextView recentlySearchText;
	private EditText dinnerAddressEdit;
	private TextView hotAreaTitleText;
	private CustomListView hotAreaCustomListView;
	private Button preBookBtn;

	private ViewPager mViewPager;
	private List<View> viewsList = new ArrayList<View>();
	private Timer timer;
	private Bitmap loadFailureBitmap;
	private Bitmap loadingBitmap;
	FinalBitmap fb;
	private ImageView line;

	private LinearLayout belowADLin;
	private TextView hotDinnerRoomLabel;
	private LocationClient mLocClient;
	private MyLocationListenner locationListenner;
	private TextView gpsAddrText;
	private LinearLayout gpsAddrLin;
	/**
	 * Latitude and longitude joined by a hyphen. It stays null until a fix arrives, is emptied
	 * when the user types an address by hand, and is sent as the latLng extra to the room list.
	 */
	private String latLong;
	/**
	 * Set only in onSuccess. loadActivity and initADView read it and are reached only after that
	 * assignment.
	 */
	private DinnerHome dinnerHome;

	private ProgressBar mProgressBar;
	private ProgressBar mProgressBar2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_book_dinner);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), getResources().getDrawable(R.drawable.ordering_search), null, null);

		// getViewID must run before the request below. It creates mProgressBar, which the callback
		// methods show and hide, and binds every view the listeners and callbacks touch.
		getViewID();
		initTitleListener();

		// This activity accepts the service's results only when the function name is
		// bookDinnerHome.
		new BookDinnerServiceImpl(this).getBookDinnerHomeInfo();
	}

	private void getViewID() {
		wheelTimeItem = new WheelTimeItem(BookDinnerActivity.this);
		wheelTimeItem.init();
		wheelTimeItem.initWheelPosition(false);
		wheelTimeItem.initStaticInfoData();

		fb = FinalBitmap.create(BookDinnerActivity.this);
		loadFailureBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.moren1);// 设置失败图片
		loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.moren1);// 设置默认加载图片

		mProgressBar = AppUtil.createProgressBar(this);

		hotDinnerRoomLabel = (TextView) findViewById(R.id.hot_restant_label);
		recentlySearchLin = (LinearLayout) findViewById(R.id.activity_book_dinner_recentlySearch_lin);
		recentlySearchText = (TextView) findViewById(R.id.activity_book_dinner_recentlySearch_text);
		wheelContainerLin = (LinearLayout) findViewById(R.id.activity_book_dinner_wheel_lin);

		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		wheelContainerLin.addView(wheelTimeItem, lp);

		dinnerAddressEdit = (EditText) findViewById(R.id.activity_book_dinner_address_edit);
		hotAreaTitleText = (TextView) findViewById(R.id.hot_area_label);
		hotAreaCustomListView = (CustomListView) findViewById(R.id.activity_book_dinner_hot_area_customlistview);
		preBookBtn = (Button) findViewById(R.id.activity_book_dinner_prebook_btn);

		mViewPager = (ViewPager) findViewById(R.id.activity_book_dinner_viewpager);
		belowADLin = (LinearLayout) findViewById(R.id.belowADLin);
		line = (ImageView) findViewById(R.id.line);
		gpsAddrText = (TextView) findViewById(R.id.activity_book_dinner_addr);
		gpsAddrLin = (LinearLayout) findViewById(R.id.activity_book_dinner_addr_lin);
		mProgressBar2 = (ProgressBar) findViewById(R.id.progressbar);

		gpsAddrText.setText(getResources().getString(R.string.gps_location_label));
		gpsAddrLin.setOnClickListener(this);
		recentlySearchLin.setOnClickListener(this);
		preBookBtn.setOnClickListener(this);

		// A cached fix that carries a non-empty address is reused and no new request starts.
		// Otherwise initBaiduGps asks for a fix, and MyLocationListenner later fills the same
		// text, coordinates and LocationUtil fields.
		BDLocation location = LocationUtil.getInstance().getMyBdLocation();
		if (location != null && !TextUtils.isEmpty(location.getAddrStr())) {
			mProgressBar2.setVisibility(View.GONE);
			gpsAddrText.setText(location.getAddrStr());
			dinnerAddressEdit.setText(location.getAddrStr());
			LocationUtil.getInstance().setBookDinnerEditAddress(location.getAddrStr());
			latLong = location.getLatitude() + "-" + location.getLongitude();
			LocationUtil.getInstance().setBookDinnerLatLng(latLong);
		} else {
			initBaiduGps();
		}
	}

	private void initTitleListener() {
		// Tapping the centre picture opens CookSearchActivity with bookType set to bookdinner.
		getActionBarCenterPic().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				wheelTimeItem.initStaticInfoData();
				Intent intent = new Intent();
				intent.setClass(BookDinnerActivity.this, CookSearchActivity.class);
				intent.putExtra("bookType", "bookdinner");
				startActivity(intent);

			}
		});

		// 返回
		getActionBarLeft().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == 1010 && intent != null) {
			String address = intent.getStringExtra("address");
			LocationUtil.getInstance().setBookDinnerLatLng("");
			latLong = "";
			LocationUtil.getInstance().setBookDinnerEditAddress(address);
			gpsAddrText.setText(LocationUtil.getInstance().getBookDinnerEditAddress());
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_book_dinner_addr_lin:
				Intent intent = new Intent(this, BookDinnerAddrEditActivity.class);
				intent.putExtra("address", gpsAddrText.getText().toString());
				// Request code 111. The edited address comes back through onActivityResult.
				startActivityForResult(intent, 111);
				break;
			case R.id.activity_book_dinner_prebook_btn:
				wheelTimeItem.initStaticInfoData();
				Intent intent2 = new Intent(this, DinnerRoomListActivity.class);
				// Can be null when no fix has arrived yet, or empty after an address was typed by
				// hand.
				intent2.putExtra("latLng", latLong);
				intent2.putExtra("gpsAddr", gpsAddrText.getText().toString());
				intent2.putExtra("recentlyRestaurant", recentlySearchText.getText().toString());
				startActivity(intent2);
				break;

			default:
				break;
		}
	}

	/**
	 * The Timer thread must not change views, so it only posts messages here. A message with what
	 * 0 carries the target page in arg1 and is handled on the main thread, where this handler was
	 * created.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					mViewPager.setCurrentItem(msg.arg1);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * An empty link_value does nothing. The store type opens the room detail with the entry's
	 * store id and the six booking selections held in LocationUtil. The search type opens the room
	 * list with link_value as the search keyword. Any other type does nothing.
	 */
	private void loadActivity(int position) {
		if (!TextUtils.isEmpty(dinnerHome.getFix_data().get(position).getLink_value())) {
			if ("store".equals(dinnerHome.getFix_data().get(position).getLink_type())) {
				LocationUtil bean = LocationUtil.getInstance();
				Intent intent = new Intent();
				intent.setClass(this, DinnerRoomDetailActivity.class);
				intent.putExtra("storeId", dinnerHome.getFix_data().get(position).getStore_id());
				intent.putExtra("selectedDate", bean.getBookDinnerDate());
				intent.putExtra("selectedTime", bean.getBookDinnerTime());
				intent.putExtra("selectedPersonCount", bean.getBookDinnerPersonNum());
				intent.putExtra("selectedDateItem", bean.getBookDinnerDateItem());
				intent.putExtra("selectedTimeItem", bean.getBookDinnerTimeItem());
				intent.putExtra("selectedPersonCountItem", bean.getBookDinnerPersonNumItem());
				startActivity(intent);

			} else if ("search".equals(dinnerHome.getFix_data().get(position).getLink_type())) {
				wheelTimeItem.initStaticInfoData();
				Intent intent2 = new Intent(this, DinnerRoomListActivity.class);
				intent2.putExtra("latLng", latLong);
				intent2.putExtra("gpsAddr", gpsAddrText.getText().toString());
				intent2.putExtra("recentlyRestaurant", recentlySearchText.getText().toString());
				intent2.putExtra("keyword", dinnerHome.getFix_data().get(position).getLink_value());
				startActivity(intent2);
			}
		}
	}

	/**
	 * startView starts the auto-advance timer only if the pager reports child views at this point.
	 */
	private void initViewPager(List<RecommendStore> dataList) {
		BookDinnerViewPagerAdapter adapter = new BookDinnerViewPagerAdapter(dinnerRoomFeaturecookListImg(dataList));
		mViewPager.setAdapter(adapter);

		if (mViewPager.getChildCount() > 0) {
			startView();
		}
	}

	/**
	 * 包房下方的四张菜品图片
	 * 
	 * @param dataList
	 */
	private List<View> dinnerRoomFeaturecookListImg(List<RecommendStore> dataList) {
		// Each page holds up to four stores, and slot j of page i shows store i*4+j. For example,
		// with 10 stores page 2 covers indexes 8 to 11, but only 8 and 9 exist, so the last page
		// gets two views.
		List<View> listViews = new ArrayList<View>();
		int pageCount = StringHandleUtil.getPagesCountByList(dataList.size(), 4);
		for (int i = 0; i < pageCount; i++) {
			LinearLayout lin = new LinearLayout(this);
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lin.setLayoutParams(params);
			lin.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < 4; j++) {
				if ((i * 4 + j) < dataList.size()) {

					View v = LayoutInflater.from(this).inflate(R.layout.cook_pop_item, null);
					ImageView img = (ImageView) v.findViewById(R.id.imageView1);
					// Final so that each click listener below opens the store it was built for.
					final RecommendStore recommendStore = dataList.get(i * 4 + j);
					fb.display(img, recommendStore.getImage(), loadingBitmap, loadFailureBitmap);
					img.setTag(i * 4 + j);
					img.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = new Intent();
							LocationUtil bean = LocationUtil.getInstance();
							intent.setClass(BookDinnerActivity.this, DinnerRoomDetailActivity.class);
							intent.putExtra("storeId", recommendStore.getStore_id());
							intent.putExtra("selectedDate", bean.getBookDinnerDate());
							intent.putExtra("selectedTime", bean.getBookDinnerTime());
							intent.putExtra("selectedPersonCount", bean.getBookDinnerPersonNum());
							intent.putExtra("selectedDateItem", bean.getBookDinnerDateItem());
							intent.putExtra("selectedTimeItem", bean.getBookDinnerTimeItem());
							intent.putExtra("selectedPersonCountItem", bean.getBookDinnerPersonNumItem());
							startActivity(intent);

						}
					});
					lin.addView(v);
				}
			}
			listViews.add(lin);
		}
		return listViews;
	}

	private void initADView() {
		// Each banner row holds two entries, and image j of row i shows entry i*2+j. For example,
		// with 3 entries row 0 shows entries 0 and 1, while row 1 shows entry 2 in the first image
		// and hides the second, because index 3 is out of range.
		int pageCount = StringHandleUtil.getPagesCountByList(dinnerHome.getFix_data().size(), 2);
		for (int i = 0; i < pageCount; i++) {

			View v = LayoutInflater.from(this).inflate(R.layout.book_cook_ad_item, null);
			ImageView img1 = (ImageView) v.findViewById(R.id.activity_book_dinner_speciel_img1);
			ImageView img2 = (ImageView) v.findViewById(R.id.activity_book_dinner_speciel_img2);
			for (int j = 0; j < 2; j++) {
				// Captured per slot so that each listener passes its own position to loadActivity.
				final int index = (i * 2 + j);
				if (j == 0 && (i * 2 + j) < dinnerHome.getFix_data().size()) {
					RecommendStore recommendStore = dinnerHome.getFix_data().get(i * 2 + j);
					fb.display(img1, recommendStore.getImage(), loadingBitmap, loadFailureBitmap);
					img1.setTag(i * 2 + j);
					img1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							loadActivity(index);
						}
					});

				} else if (j == 1 && (i * 2 + j) < dinnerHome.getFix_data().size()) {
					RecommendStore recommendStore = dinnerHome.getFix_data().get(i * 2 + j);
					fb.display(img2, recommendStore.getImage(), loadingBitmap, loadFailureBitmap);
					img2.setTag(i * 2 + j);
					img2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							loadActivity(index);
						}
					});
				} else {
					// A missing first entry means the row is empty, so both images are removed. A
					// missing second entry uses INVISIBLE, which keeps that image's space in the
					// row.
					if (j == 0) {
						img1.setVisibility(View.GONE);
						img2.setVisibility(View.GONE);
					} else if (j == 1) {
						img2.setVisibility(View.INVISIBLE);
					}
				}
			}
			belowADLin.addView(v);
		}
	}

	private void startView() {
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// For example, on page 2 of an adapter with 3 pages, 2+1 is not below 3, so arg1
				// becomes 0.
				int currentItem = mViewPager.getCurrentItem();
				Message msg = new Message();
				msg.what = 0;
				// Wraps from the last page back to page 0.
				if (currentItem + 1 < mViewPager.getAdapter().getCount()) {
					msg.arg1 = currentItem + 1;
				} else {
					msg.arg1 = 0;
				}
				// 发送一个消息
				myHandler.sendMessage(msg);
			}
		};

		// 3秒后开始，每3秒切换一页
		timer.schedule(task, 3000, 3000);

	}

	@Override
	public void onSuccess(Object object, String functionName) {
		hideProgress(mProgressBar);

		// A null object or another function name is ignored; only the progress bar is hidden.
		if (object != null && "bookDinnerHome".equals(functionName)) {
			dinnerHome = (DinnerHome) object;
			if (dinnerHome.getSlide_data() != null && dinnerHome.getSlide_data().size() > 0) {
				initViewPager(dinnerHome.getSlide_data());
			} else {
				hotDinnerRoomLabel.setVisibility(View.GONE);
			}
			// Empty fix_data hides the divider line instead of building banner rows.
			if (dinnerHome.getFix_data().size() > 0) {
				initADView();
			} else {
				line.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void onFailure(String errCode, String errText, String functionName) {
		hideProgress(mProgressBar);
		// Only a failure of the home request shows its error text as a toast.
		if ("bookDinnerHome".equals(functionName)) {
			AppUtil.showToast(this, errText);
		}

	}

	@Override
	public void onRequestStart() {
		showProgress(mProgressBar);
	}

	private void initBaiduGps() {
		// 定位初始化
		mLocClient = new LocationClient(this);
		locationListenner = new MyLocationListenner();
		mLocClient.registerLocationListener(locationListenner);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// A fix is requested every 1000 ms until the listener stops the client after the first
		// non-null location. bd09ll selects Baidu latitude-longitude coordinates, and the all
		// address type asks for a street address with each fix.
		option.setScanSpan(1000);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * The first non-null location is cached in LocationUtil so later openings skip the request. It
	 * updates the address text and coordinates, then stops the client. A null address is stored
	 * and shown as empty text.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				LocationUtil.getInstance().setMyBdLocation(location);
				mProgressBar2.setVisibility(View.GONE);
				gpsAddrText.setText(location.getAddrStr() == null ? "" : location.getAddrStr());
				latLong = location.getLatitude() + "-" + location.getLongitude();
				LocationUtil.getInstance().setBookDinnerLatLng(latLong);
				LocationUtil.getInstance().setBookDinnerEditAddress(location.getAddrStr() == null ? "" : location.getAddrStr());
				if (mLocClient != null) {
					mLocClient.stop();
				}
			}

		}

		/**
		 * Nearby-place results are not used.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		StatService.onPageStart(this, getActionBarTitle().getText().toString());

		// Android delivers onActivityResult before onResume, so an address just saved there, or by
		// another screen into LocationUtil, shows up here. A null address keeps the current text.
		if (LocationUtil.getInstance().getBookDinnerEditAddress() != null) {
			gpsAddrText.setText(LocationUtil.getInstance().getBookDinnerEditAddress());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}

	@Override
	protected void onDestroy() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		if (timer != null) {
			timer.cancel();
		}
		// Dropping queued what-0 messages keeps a page change already posted by the timer from
		// reaching the pager after destruction.
		myHandler.removeMessages(0);
		super.onDestroy();
	}
}
