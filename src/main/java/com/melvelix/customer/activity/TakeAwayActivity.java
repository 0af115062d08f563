/*
 * Collects a delivery address as a province/city label, a district spinner and a street field.
 * onCreate fills the form from the location cached in LocationUtil, or else by splitting the
 * "address" extra. The address button, for a logged-in user, opens UserAddressActivity and fills
 * the form from the Address returned with code 111. The search button requires a street, copies
 * the values into StaticInfo, and returns them with the pass-through keyword under result code
 * 10101.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.application.MelvelixApplication;
import com.melvelix.customer.dto.user.Address;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.ITakeAwayCallBack;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.LocationUtil;

import net.tsz.afinal.FinalBitmap;

/**
 * 送货上门
 */
public class TakeAwayActivity extends BaseActivity implements ITakeAwayCallBack,View.OnClickListener{
	private TextView areaCityText;
	private EditText streetAddrEdit;
	private Spinner countrySpin;
	/**
	 * Read from the intent and returned unchanged in the result bundle.
	 */
	private String keyword;
	private LocationClient mLocClient;
	private LinearLayout addrSelectBtn;
	/**
	 * The "address" extra; the String overload of judgeLocationIsEffective reads this field and
	 * trims it in place as it parses.
	 */
	private String getAddress;
	private TextView addrTipText;
	/**
	 * Filled from a location fix only when its city matches the fixed city.
	 */
	private String latitude;
	private String longitude;
	MelvelixApplication app;
	FinalBitmap fb;
	
	@Override
	public void onSuccess(Object data, String fucName) {
		
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		
	}

	@Override
	public void onRequestStart() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_away);
		getSupportActionBar().hide();
		getAddress = getIntent().getStringExtra("address");
		keyword = getIntent().getStringExtra("keyword");
		init();
		// 现获取到正在获取的地图数据
        BDLocation location = LocationUtil.getInstance().getMyBdLocation();
        // Example: if the cached location's address text differs from the extra, the extra wins.
        // If they are equal and non-empty, the location is used. With no cached location, the
        // extra is parsed, and an empty extra leads to the default form.
        if(location != null && !TextUtils.equals(location.getAddrStr(), getAddress)){  
        	judgeLocationIsEffective(getAddress);
        }else if(location != null && !TextUtils.isEmpty(location.getAddrStr())){  // 直接利用此时已返回的数据进行数据的填充
        	judgeLocationIsEffective(location);
        }else{
        	judgeLocationIsEffective(getAddress);
        }
		initListener();
	}
	
	/**
	 * 初始化控件
	 */
	private void init(){
		fb = FinalBitmap.create(this);
		areaCityText = (TextView)findViewById(R.id.textView2);
		countrySpin = (Spinner)findViewById(R.id.spinner1);
		streetAddrEdit = (EditText)findViewById(R.id.editText1);
		addrTipText = (TextView)findViewById(R.id.textView3);
		addrSelectBtn = (LinearLayout)findViewById(R.id.addr_select_btn);
		addrSelectBtn.setOnClickListener(this);
		// The spinner and getDistrictPosition both read R.array.district, so the positions found
		// there match the spinner entries.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.textView1, this.getResources().getStringArray(R.array.district));
		countrySpin.setAdapter(adapter);
	}
	
	/**
	 * 初始化监听事件
	 */
	private void initListener() {
		findViewById(R.id.take_away_search).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The street is the only required field.
				if(TextUtils.isEmpty(streetAddrEdit.getText().toString())){
					AppUtil.showToast(TakeAwayActivity.this, "详细地址不能为空");
				}else{
					// Publishes the current selection to static StaticInfo fields before the
					// result is returned.
					getInitIntentData();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("proAndCity", areaCityText.getText().toString());
					bundle.putString("district", countrySpin.getSelectedItem().toString());
					bundle.putString("street", streetAddrEdit.getText().toString());
					bundle.putString("keyword", keyword);
					intent.putExtras(bundle);
					setResult(10101, intent);
					finish();
				}
			}
		});
		
		findViewById(R.id.closeImgBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TakeAwayActivity.this.finish();
			}
		});
	}
	
	/**
	 * Sets up a location client with GPS on, bd09ll coordinates, a 1000 ms scan interval and full
	 * address data, with MyLocationListenner as its listener.
	 */
	private void initBaiduGps(){
		mLocClient = new LocationClient(this);
        //设置监听
        mLocClient.registerLocationListener(new MyLocationListenner());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll");
        option.setScanSpan(1000); // 可以设置1000ms定位时间
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();
	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null){
				LocationUtil.getInstance().setMyBdLocation(location);
				judgeLocationIsEffective(location);
				// 在次 停止百度定位
				if(mLocClient != null){
					mLocClient.stop();
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	/**
	 * 进行有效的百度地址的获取
	 * 
	 * @param location
	 */
	private void judgeLocationIsEffective(BDLocation location){
		// Fills the form only when the location carries an address whose city equals the fixed
		// city; any other non-null location leaves the fields unchanged, and a null one resets
		// them to the default province, city and first district.
		if(location != null){
			if(location.hasAddr()){
	        	String cityString = location.getProvince();
	        	String cString = location.getCity();
	        	String addrEditString = location.getDistrict();
	        	String streetString = location.getStreet() + location.getStreetNumber();
	        	if("青岛市".equals(cString)){
	        		latitude = location.getLatitude() + "";
	        		longitude = location.getLongitude() + "";
	        		areaCityText.setText(cityString + "  " + cString);
					// getDistrictPosition returns 0 for an unknown district, so the first entry is
					// selected.
					countrySpin.setSelection(getDistrictPosition(addrEditString), true);
					streetAddrEdit.setText(streetString);
					addrTipText.setVisibility(View.GONE);
	        	}
	        }
		}else{
			areaCityText.setText("山东省" + "  " + "青岛市");
        	countrySpin.setSelection(0, true);
        	streetAddrEdit.setText("");
			addrTipText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 数据处理
	 * 
	 * @param address
	 */
	private void judgeLocationIsEffective(String address){
		// 获取到地址的参数
		if(!TextUtils.isEmpty(getAddress)){
			// Ignores its parameter and splits the getAddress field. Example: "A市B区C" puts "A市" in
			// the label, selects the spinner entry "B区" and puts "C" in the street field. Without
			// 市, the label gets the fixed city; without 区, the spinner is left as is.
			String preDeal = "";
			String sufDeal = "";
			if(getAddress.contains("市")){
				preDeal = getAddress.substring(0, getAddress.indexOf("市") + 1);
				if(!preDeal.contains("青岛市")){
					// The tip is shown when the text before the first 市 does not contain the fixed
					// city.
					addrTipText.setVisibility(View.VISIBLE);
				}else{
					addrTipText.setVisibility(View.GONE);
				}
				areaCityText.setText(preDeal);
				// getAddress keeps only the text after the first 市, so the district and street
				// steps see the remainder.
				getAddress = getAddress.substring(getAddress.indexOf("市") + 1);
			}else{
				areaCityText.setText("青岛市");
			}
			
			if(getAddress.contains("区")){
				sufDeal = getAddress.substring(0, getAddress.indexOf("区") + 1);
				countrySpin.setSelection(getDistrictPosition(sufDeal));
				getAddress = getAddress.substring(getAddress.indexOf("区") + 1);
			}
			
			if(getAddress.length() > 0){
				streetAddrEdit.setText(getAddress);
			}else{
				streetAddrEdit.setText("");
			}
		}else{
			areaCityText.setText("山东省" + "  " + "青岛市");
        	countrySpin.setSelection(0, true);
        	streetAddrEdit.setText("");
			addrTipText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取page初始化需要传递出去的值
	 */
	private void getInitIntentData() {
		// These static fields are shared across the app and overwritten on each confirmed search.
		StaticInfo.mCurrentSelectedProvinceAndCity = areaCityText.getText().toString();
		StaticInfo.mCurrentSelectedDistrict = countrySpin.getSelectedItem().toString();
		StaticInfo.mCurrentSelectedStreet = streetAddrEdit.getText().toString();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
    // 根据区域名称得到相应的位置
	private int getDistrictPosition(String districtString){
		// Linear search for an exact match; a null or unknown name leaves the result at 0, the
		// first district.
		String[] districtStrings = this.getResources().getStringArray(R.array.district);
		int longth = 0;
		for(int i = 0; i < districtStrings.length; i++){
			if(districtStrings[i].equals(districtString)){
				longth = i;
				break;
			}
		}
		return longth;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked; any result with code 111 and data is read as an Address
		// under "address". Its city alone replaces the province/city label.
		if(resultCode == 111 && data != null){
			Address address = (Address)data.getSerializableExtra("address");
			areaCityText.setText(address.getCity());
			countrySpin.setSelection(getDistrictPosition(address.getDistrict()));
			streetAddrEdit.setText(address.getAddress());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addr_select_btn:
			// When AppUtil.needLogin reports true, control goes to AppUtil.toLoginByFinishSelf
			// instead of the address list.
			if(AppUtil.needLogin(this)){
				AppUtil.toLoginByFinishSelf(this);
			}else{
				Intent intent = new Intent(TakeAwayActivity.this, UserAddressActivity.class);
				intent.putExtra("flag", "order");
				// Request code 111 matches the result code that onActivityResult accepts.
				startActivityForResult(intent, 111);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops location updates if a client was ever created.
		if(mLocClient != null){
			mLocClient.stop();
		}
		super.onDestroy();
	}
}
