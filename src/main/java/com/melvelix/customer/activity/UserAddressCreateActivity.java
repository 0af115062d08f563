/*
 * Form for adding a new delivery address, prefilled from the device's first location fix and
 * checked against a geocoder while the user types. A Baidu LocationClient reports positions to
 * MyLocationListenner. On the first fix only, it places a marker, selects the matching district in
 * the spinner and fills the street field with the province, city and district names removed. Each
 * edit to the street field geocodes the district plus the text, and the listener field either
 * moves the marker or shows the not-found tip. Saving runs checkInputSuccess and then addressEdit;
 * onSuccess builds an Address from the form and the returned id, returns it with result code 300
 * and finishes.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.user.Address;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.service.IUserCallBack;
import com.melvelix.customer.service.IUserService;
import com.melvelix.customer.service.impl.UserServiceImpl;
import com.melvelix.customer.util.AppUtil;

public class UserAddressCreateActivity extends BaseActivity implements IUserCallBack{
	
	private final String DEFAULT_ADDRESS = "1";
	private CheckBox mDefAdd;
	/**
	 * Set to DEFAULT_ADDRESS when the box is ticked and to null otherwise; it is refreshed on
	 * every save click just before validation.
	 */
	private String mIsDef;
	private EditText mAddress;
	private EditText mUsername;
	private EditText mTel;
	private IUserService mService;
	private String mFlag;
	private Spinner mDistrict;

	private LocationClient mLocClient;
	/**
	 * The first fix clears this flag, so the fixes that follow every second do not overwrite what
	 * the user has typed.
	 */
	private boolean isFirstLoc = true;
	private BaiduMap mBaiduMap;
	
	private GeoCoder geoCoder;
	private MapView mapView;
	
	private TextView searchResultTip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_new_addr_edit);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				getResources().getString(R.string.user_add_addr_title), null,
				getResources().getDrawable(R.drawable.actionbar_save));
		init();
		initBaiduGps();
	}
	
	private void initBaiduGps() {
		mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(new MyLocationListenner());
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Asks for a fix every 1000 ms, in bd09ll coordinates used to build the map's LatLng; the
        // client keeps running until onDestroy stops it.
        option.setScanSpan(1000);
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();
	}
	
	/**
	 * Scans R.array.district and returns the last index whose entry contains district, or 0 when
	 * district is null or empty or nothing matches. Example: for entries {"North District", "South
	 * District"} and district "South", the result is 1.
	 */
	private int getSpecDistrictPostion(String district) {
		String[] districtArray = getResources().getStringArray(R.array.district);
		int positon = 0;
		for (int i =0 ;i < districtArray.length;i++) {
			if (!TextUtils.isEmpty(district) && districtArray[i].contains(district)) {
				positon = i;
			}
		}
		return positon;
	}
	
	private void init() {
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(listener);
		mFlag = getIntent().getStringExtra("flag");
		mService = new UserServiceImpl(this);
		mDefAdd = (CheckBox) this.findViewById(R.id.address_def);
		mAddress = (EditText) this.findViewById(R.id.address);
		mUsername = (EditText) this.findViewById(R.id.address_username);
		mTel = (EditText) this.findViewById(R.id.address_tel);
		mDistrict = (Spinner) this.findViewById(R.id.user_district);
		mapView = (MapView)findViewById(R.id.bmapsView);
		searchResultTip = (TextView)findViewById(R.id.address_search_tip_text);
		mBaiduMap = mapView.getMap();
		// Zoom 17 is set before any fix arrives; the fix and geocode handlers later only move the
		// center.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner2,getResources().getStringArray(R.array.district));
		adapter.setDropDownViewResource(R.layout.spinner_bg_gray);
		mDistrict.setAdapter(adapter);
		
		getActionBarRight().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mDefAdd.isChecked()) {
					mIsDef = DEFAULT_ADDRESS;
				} else {
					mIsDef = null;
				}
				if (checkInputSuccess()) {
					// The selected spinner label is turned into an area code through
					// StaticInfo.mHsAreaCode; the other fixed arguments are sent unchanged.
					mService.addressEdit("37","3702", StaticInfo.mHsAreaCode.get(mDistrict.getSelectedItem().toString()), null, mUsername.getText().toString(), "266000", mTel.getText().toString(), mAddress.getText().toString(), mIsDef);
				}
			}
		});
		mAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the not-found tip while the user types; the next geocode reply decides
                // whether it shows again.
                searchResultTip.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A geocode request goes out on every change, including the setText from the first
                // location fix. The query is the spinner label followed by the text, limited to
                // one fixed city.
                geoCoder.geocode(new GeoCodeOption().address(mDistrict.getSelectedItem().toString() + s.toString()).city("青岛市"));
            }
        });
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		// The reply for this call is cast to Double, so String.valueOf gives a decimal form: an id
		// of 12 becomes "12.0".
		Double address_id = (Double) data;
		Intent intent = new Intent();
		Address address = new Address();
		address.setAddress(mAddress.getText().toString());
		address.setCity("青岛市");
		address.setZone("山东省");
		address.setDistrict(mDistrict.getSelectedItem().toString());
		address.setUsername(mUsername.getText().toString());
		address.setTelephone(mTel.getText().toString());
		address.setAddress_id(String.valueOf(address_id));
		intent.putExtra("address", address);
		// UserAddressActivity reloads on request code 222 whatever this result code is, and does
		// not read the "address" extra itself.
		setResult(300, intent);
		finish();
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		AppUtil.showToast(this, errText);
		
	}

	@Override
	public void onRequestStart() {
		
	}
	
	/**
	 * Checks the name length (2 to 15), then that the phone is exactly 11 characters, then the
	 * street length (3 to 128). A toast names the first failure and false is returned. Lengths are
	 * raw character counts with no trimming, so spaces count.
	 */
	private boolean checkInputSuccess() {
		boolean flag = false;
		if (mUsername.getText().toString().length() < 2 || mUsername.getText().toString().length() > 15) {
			AppUtil.showToast(this, "收货人姓名长度为2-15位");
		} else if (mTel.getText().toString().length() != 11) {
			AppUtil.showToast(this, "手机号码格式不正确");
		} else if (mAddress.getText().toString().length() < 3 || mAddress.getText().toString().length() > 128) {
			AppUtil.showToast(this, "详细地址的长度为3-128位");
		} else {
			flag = true;
		}
		return flag;
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, getActionBarTitle().getText().toString());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getActionBarTitle().getText().toString());
	}
	

	
	 public class MyLocationListenner implements BDLocationListener {
		 
	        @Override
	        public void onReceiveLocation(BDLocation location) {
	            // A null fix is ignored and leaves isFirstLoc true, so the next fix still fills
	            // the form.
	            if (location == null )
	                return;
	            if (isFirstLoc) {
	            	isFirstLoc = false;
	            	mBaiduMap.clear();
		  			LatLng ll = new LatLng(location.getLatitude(),
		  					location.getLongitude());
					OverlayOptions ooA = new MarkerOptions().position(ll).icon(bdA)
							.zIndex(9).draggable(true);
					mBaiduMap.addOverlay(ooA);
					String district = location.getDistrict();
					String address = "";
					if (location.getAddrStr() != null) {
						address = location.getAddrStr();
					}
					if (location.getProvince()!=null) {
						// Each replace removes every occurrence of the region name, leaving only
						// the street part: "ProvinceCityDistrict 12 Road" becomes " 12 Road".
						address = address.replace(location.getProvince(), "");
					}
					if (location.getCity() != null) {
						address = address.replace(location.getCity(), "");
					}
					if (location.getDistrict() != null) {
						address = address.replace(location.getDistrict(), "");
					}
					// setText fires the TextWatcher, so the filled address is geocoded at once.
					mDistrict.setSelection(getSpecDistrictPostion(district));
					mAddress.setText(address);
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
	            }
	        }
	        
	        public void onReceivePoi(BDLocation poiLocation) {
	        	return;
	        }
	    }
	 
	 
	 
	 @Override
	protected void onDestroy() {
		// The location client is stopped and the geocoder destroyed here, so no later callbacks
		// use them. The marker bitmap is recycled last, after every user of it has been released.
		mapView.onDestroy();
		super.onDestroy();
		if (mLocClient != null) {
			mLocClient.stop();
		}
		geoCoder.destroy();
		bdA.recycle();
	}



	/**
	 * Handles geocode replies. A null or failed result clears every overlay and shows the tip. A
	 * success replaces the marker and centers the map without animation.
	 */
	OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
	    public void onGetGeoCodeResult(GeoCodeResult result) {
	        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
	            searchResultTip.setVisibility(View.VISIBLE);
	            mBaiduMap.clear();
	        } else {
	            searchResultTip.setVisibility(View.GONE);
	            LatLng latLng = result.getLocation();
	            mBaiduMap.clear();
				OverlayOptions ooA = new MarkerOptions().position(latLng).icon(bdA)
						.zIndex(9).draggable(true);
				mBaiduMap.addOverlay(ooA);
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
	        }
	    }

	    // This class issues no reverse geocode requests, and both branches do nothing.
	    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
	        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
	        } else {

	        }
	    }
	};

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so this bitmap
	 * exists before the first fix or geocode reply uses it.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.address_map_point);

}
