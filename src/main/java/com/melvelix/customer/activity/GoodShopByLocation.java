/*
 * Screen that finds shops near a chosen address and shows them either on a map or in a list. The
 * map fragment is added in onCreate. The list fragment is created the first time the list icon is
 * tapped, and from then on initFrag toggles which of the two is visible. The address spinner shows
 * recent addresses cached on disk under "good_shop_addr"; picking a different entry, or adding one
 * from GoodShopAddrEdit, tells the map fragment to relocate. Shop results from INearbyService
 * arrive in onSuccess and go to whichever fragment mShowType marks as shown.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.activity.fragment.GoodShopListFragment;
import com.melvelix.customer.activity.fragment.GoodShopMapFragment;
import com.melvelix.customer.adapter.GoodShopListAdapter;
import com.melvelix.customer.application.MelvelixApplication;
import com.melvelix.customer.dto.Shop.ShopInfo;
import com.melvelix.customer.service.INearbyService;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.impl.NearbyServiceImpl;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodShopByLocation extends BaseActivity implements View.OnClickListener, IUserCallBack ,GoodShopListAdapter.onGoodShopListViewClickListener {

	// 服务 
	public INearbyService mService;

	// 地址下拉列表
	private Spinner mLocation;
	/**
	 * ArrayStringAdapter reads this field directly, so when addAddress reassigns it, the spinner
	 * shows the new list once the adapter is reset.
	 */
	private List<String> mAddrList = new ArrayList<String>();
	
	// 选中地址
	private int mSelectAddrPosition = 0;
		
	// 当前位置
	public LatLng mLoctionCur;
	
	// 选中的地址的经纬度
	public LatLng mLocationSelect;
	
	/**
	 * Holds the latest result list cast from onSuccess.
	 */
	public List<ShopInfo> mList = new ArrayList<ShopInfo>();
	
	// 地址适配器
	private ArrayStringAdapter mAdapter;
	
	// fragment 
	private FragmentManager 		mFragManger;
	private FrameLayout				mFragmentContainer;
	public GoodShopMapFragment		mMapFrag;		// 地图
	public GoodShopListFragment		mLstFrag;		// 列表
	
	// 显示方式  0：地图  1：列表
	public int	mShowType	= 0;
	// 消费类型  1：吃  3：喝   5：穿  7：用  9：玩
	public int 	mType	= 1;
	
	/**
	 * Gates the back icon. Within this class only onFailure sets it to true, so until a request
	 * fails the back icon does nothing.
	 */
	public boolean mCanBack	= false;
	
	private MelvelixApplication app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.good_shop_by_location);
		init();
		// After recreation the FragmentManager restores fragments by tag, so an existing map
		// fragment is reused rather than a second one being added. init must run first because it
		// sets mFragManger.
		mMapFrag = (GoodShopMapFragment) mFragManger.findFragmentByTag("map");
		if(mMapFrag == null){
			mMapFrag = new GoodShopMapFragment();
			mFragManger.beginTransaction().add(R.id.fragment_container, mMapFrag, "map").commit();
		}
	}
	
	private void init(){
		mService = new NearbyServiceImpl(this);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), getResources().getString(R.string.good_shop_title), getResources().getDrawable(R.drawable.good_shop_map_click),
		getResources().getDrawable(R.drawable.good_shop_list_unclick));
		mLocation = (Spinner)findViewById(R.id.good_shop_addr);
		findViewById(R.id.good_shop_addr_edit).setOnClickListener(this);

		// 得到缓存的地址
        mAddrList = (List<String>)FileUtil.readObjectForSortPortalIcon("good_shop_addr",this);  
	    
		// With no cached addresses, a single placeholder entry is shown. Later addresses are
		// appended after it, so it stays in the list as an ordinary entry.
		if(mAddrList == null || mAddrList.size() <= 0){
			mAddrList = new ArrayList<String>();
			mAddrList.add("正在定位……");
		}
		
		mAdapter = new ArrayStringAdapter();
		mLocation.setAdapter(mAdapter);
		
		// 初始化 Fragment
		mFragManger = this.getSupportFragmentManager();
		mFragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);

		// 设置消费类型事件
		findViewById(R.id.eat).setOnClickListener(this);
		findViewById(R.id.drink).setOnClickListener(this);
		findViewById(R.id.wear).setOnClickListener(this);
		findViewById(R.id.use).setOnClickListener(this);
		findViewById(R.id.play).setOnClickListener(this);
		
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mCanBack) finish();
			}
		});
		
		getActionBarRight().setOnClickListener(new View.OnClickListener() {//列表
			@Override
			public void onClick(View arg0) {
				getActionBarRight().setImageDrawable(getResources().getDrawable(R.drawable.good_shop_list_click));
				getActionBarRight1().setImageDrawable(getResources().getDrawable(R.drawable.good_shop_map_unclick));
				// Setting mShowType before initFrag selects the list branch; the same field later
				// routes both onSuccess and refreshFrag.
				mShowType = 1;
				
				initFrag();
			}
		});
		getActionBarRight1().setOnClickListener(new View.OnClickListener() {//地图
			@Override
			public void onClick(View v) {
				getActionBarRight().setImageDrawable(getResources().getDrawable(R.drawable.good_shop_list_unclick));
				getActionBarRight1().setImageDrawable(getResources().getDrawable(R.drawable.good_shop_map_click));
				mShowType = 0;
				
				initFrag();
			}
		});
		
		// 选中地址事件
		mLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Only a change of position relocates the map. Because mSelectAddrPosition starts
				// at 0, the initial selection of entry 0 triggers nothing.
				if(mSelectAddrPosition != arg2) {
					mMapFrag.locateByAddr(mAddrList.get(arg2));
				}
				
				mSelectAddrPosition = arg2;
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.good_shop_addr_edit: // 地址编辑
				Intent intent = new Intent();
				intent.setClass(this, GoodShopAddrEdit.class);
				this.startActivityForResult(intent, 110);
				break;
			case R.id.eat: // 吃
				// Each category button refreshes only when it differs from the current mType, so
				// tapping the active category does nothing.
				if(mType != 1){
					mType = 1;
					refreshFrag();
				}
				break;
			case R.id.drink: // 喝
				if(mType != 3){ 
					mType = 3;
					refreshFrag();
				}
				break;
			case R.id.wear: // 穿
				if(mType != 5){
					mType = 5;
					refreshFrag();
				}
				break;
			case R.id.use: // 用
				if(mType != 7){
					mType = 7;
					refreshFrag();
				}
				break;
			case R.id.play: // 玩
				if(mType != 9){
					mType = 9;
					refreshFrag();
				}
				break;
		}
	}
	
	/**
	 * Only the fragment currently shown is told to change type; onClick has already updated mType
	 * before this call.
	 */
	private void refreshFrag(){
		if(mShowType == 0) {
			mMapFrag.changeType();
		}else{
			mLstFrag.changeType();
		}
	}
	
	/**
	 * If the target fragment is already added under its tag, it is shown and the other is hidden.
	 * Otherwise it is added under its tag (the list hides the map when it is first added).
	 */
	private void initFrag(){
		// 地图
		if(mShowType == 0){
			FragmentTransaction f = mFragManger.beginTransaction();
			// The instance is created lazily, but it is added only when no fragment is registered
			// under the tag yet.
			if(mMapFrag == null) mMapFrag = new GoodShopMapFragment();
			if(mFragManger.findFragmentByTag("map")!=null){
				f.show(mFragManger.findFragmentByTag("map"));
				if(mFragManger.findFragmentByTag("list")!=null){
					f.hide(mFragManger.findFragmentByTag("list"));
				}
				f.commit();
			}else {
				f.add(R.id.fragment_container, mMapFrag, "map").commit();
			}
		}else{
			FragmentTransaction f = mFragManger.beginTransaction();
			if(mLstFrag == null) mLstFrag = new GoodShopListFragment();
			if(mFragManger.findFragmentByTag("list")!=null){
				f.show(mFragManger.findFragmentByTag("list"));
				if(mFragManger.findFragmentByTag("map")!=null){
					f.hide(mFragManger.findFragmentByTag("map"));
				}
				f.commit();
			}else {
				// On first use, the list is added and the map is hidden in the same transaction.
				f.add(R.id.fragment_container, mLstFrag, "list").hide(mMapFrag).commit();
			}
		}
	}
	
	/**
	 * Spinner adapter over mAddrList; getItem returns the position, not the address text.
	 */
	class ArrayStringAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mAddrList.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated for every position; null or empty entries are shown as blank
			// text.
			TextView tv = (TextView)LayoutInflater.from(GoodShopByLocation.this).inflate(R.layout.spinner, null);
			if(TextUtils.isEmpty(mAddrList.get(position)))
				tv.setText("");
			else
				tv.setText(mAddrList.get(position));
			
			return tv;
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for request code 110 (started in onClick) with result code 119 are handled.
		// The returned address goes through addAddress, which also relocates the map.
		if(requestCode == 110 && resultCode == 119){
			String addr = data.getStringExtra("address");
			addAddress(addr,false);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onSuccess(Object data, String fucName) {
		// Null data is ignored. Otherwise the result is cast to a shop list, kept in mList and
		// passed to the fragment that mShowType marks as shown.
		if(data != null) {
			mList = (List<ShopInfo>) data;
			if(mShowType == 0) { // 地图
				mMapFrag.onSuccess(data);
				
			}else{ // 列表
				mLstFrag.onSuccess(data);
			}
		}
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		AppUtil.showToast(this, errText);
		mCanBack = true;
	}

	@Override
	public void onRequestStart() {}
	
	
	// 添加地址，只保留最近三条
	public void addAddress(String addr,boolean isLocate){
		mAddrList.add(addr);
		// Once the list exceeds two entries, the loop copies the last three in order. [A, B] plus
		// C copies indices 0 to 2, giving [A, B, C]; [A, B, C] plus D copies indices 1 to 3,
		// giving [B, C, D].
		if(mAddrList.size() > 2){
			List<String> lstAddr = new ArrayList<String>();
			for(int i = 3; i >0; i--){
				lstAddr.add(mAddrList.get(mAddrList.size() - i));
			}
			mAddrList = lstAddr;
		}
		// A fresh adapter makes the spinner reflect the reassigned list, and the newest entry is
		// then selected.
		mAdapter = new ArrayStringAdapter();
		mLocation.setAdapter(mAdapter);
		mLocation.setSelection(mAddrList.size() - 1);
		// 放入缓存
        FileUtil.writeObjectForSortPortalIcon(mAddrList, "good_shop_addr",this); 
        
		// The map is relocated directly, whichever view is currently shown.
		mMapFrag.locateByAddr(addr);
	}
		
	@Override
	public void onClick(View v, int p, String fuc)
	{
		// List item clicks reported by the adapter are forwarded to the list fragment.
		mLstFrag.onItemViewClick(v, p, fuc);
	}

	@Override
	protected void onResume() {
		super.onResume(); 
		StatService.onPageStart(this,getActionBarTitle().getText().toString() );
	}
	
	@Override
	protected void onPause() {
		super.onPause(); 
		StatService.onPageEnd(this,getActionBarTitle().getText().toString());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
