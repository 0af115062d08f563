/*
 * Edits an existing delivery address that arrives in the launching intent under "address".
 * refreshUI fills the form from it and geocodes it so the map shows a marker. Every later edit of
 * the detail text starts a new geocode, and the shared listener redraws the marker or shows the
 * not-found tip. The action-bar save button validates the fields and calls addressEdit; the delete
 * link asks for confirmation and then calls addressDelete. Both report back through the
 * IUserCallBack methods, which close the screen on success or toast the error; init must run
 * before refreshUI because refreshUI uses the geocoder and views that init creates.
 */
package com.melvelix.customer.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.melvelix.customer.view.CustomerAlertDialog;

public class UserAddressEditActivity extends BaseActivity implements IUserCallBack {
	
	private EditText mAddress;
	private EditText mTel;
	private EditText mUsername;
	private Spinner mDistrict;
	private CheckBox mDefAdd;
    private TextView mDelete;
    private IUserService mService;
    
    private Address mAddr;
    private String mFlag;
    /**
     * Holds "1" when the default checkbox is ticked at save time and null otherwise; it is passed
     * as the last argument of addressEdit.
     */
    private String mIsDef;
	private ProgressBar mProgress;
	
	/**
	 * Used both to read the address's default flag in refreshUI and as the value sent on save when
	 * the box is ticked.
	 */
	private final String DEFAULT_ADDRESS = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_new_addr_edit);
        setActionBar(
        			this.getResources().getDrawable(R.drawable.actionbar_back), 
        			this.getResources().getString(R.string.user_edit_addr_title), 
        			null, 
        			this.getResources().getDrawable(R.drawable.actionbar_save));
        this.init();
        this.refreshUI();
	}
	
	/**
	 * The geocoder and its listener are set up first, so the geocode requests started later by
	 * refreshUI and by the text watcher already have a receiver.
	 */
	private void init(){
		// 创建 地理编码检索实例 
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(listener);
		mProgress = AppUtil.createProgressBar(this);
		mFlag = this.getIntent().getStringExtra("flag");
		mService = new UserServiceImpl(this);
		mDefAdd = (CheckBox) findViewById(R.id.address_def);
		mAddress = (EditText) findViewById(R.id.address);
		mUsername = (EditText) findViewById(R.id.address_username);
		mTel = (EditText) findViewById(R.id.address_tel);
		mDistrict = (Spinner) findViewById(R.id.user_district);
		mapview = (MapView) findViewById(R.id.bmapsView);
		searchResultTip = (TextView) findViewById(R.id.address_search_tip_text);
		mBaiduMap = mapview.getMap();
		
		// 设置地图缩放级别
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17);
		mBaiduMap.setMapStatus(msu);
		// The spinner entries come from R.array.district, the same array getDistrictIndex scans,
		// so an index found there selects the matching label here.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(UserAddressEditActivity.this, R.layout.spinner2, 
				this.getResources().getStringArray(R.array.district));
		adapter.setDropDownViewResource(R.layout.spinner_bg_gray);
		mDistrict.setAdapter(adapter);
		
		mDelete = (TextView) findViewById(R.id.user_addr_delete);
		mDelete.setVisibility(View.VISIBLE);
		
		mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomerAlertDialog.Builder builder = new CustomerAlertDialog.Builder(UserAddressEditActivity.this);
		        builder.setTitle("确定要删除该收货地址吗？");
		        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		                dialog.dismiss();
		                // There is no separate delete handling: the reply reaches onSuccess, which
		                // closes the screen, or onFailure, which toasts the error.
		                mService.addressDelete(mAddr.getAddress_id(), null);
		            }
		        });
		        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	dialog.dismiss();
		            }
		        });
		        builder.create().show();
			}
    	});
		
		// onTextChanged hides the not-found tip on each keystroke, and afterTextChanged geocodes
		// the whole current text. The setText in refreshUI also fires this watcher, so a second
		// request carrying only the detail text follows the one refreshUI starts.
		mAddress.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				searchResultTip.setVisibility(View.GONE);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				String address = s.toString();
				geoCoder.geocode(new GeoCodeOption().address(address).city("青岛"));
			}
		});
		getActionBarRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mIsDef is set before validation, so a failed check still leaves it matching the
				// checkbox.
				if(mDefAdd.isChecked()){
					mIsDef = DEFAULT_ADDRESS;
				}else{
					mIsDef = null;
				}
				if(checkInputSuccess()){
						// The province, city and postcode arguments are fixed literals. The area
						// code is looked up in StaticInfo.mHsAreaCode by the selected district
						// label, and the address id is reused from the intent's address, so this
						// always updates that record.
						mService.addressEdit(
								"37",
								"3702", 
								StaticInfo.mHsAreaCode.get(mDistrict.getSelectedItem().toString()), 
								mAddr.getAddress_id(),
								mUsername.getText().toString(),
								"266000",
								mTel.getText().toString(),
								mAddress.getText().toString().toString(),
								mIsDef);
				}
			}
		});
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UserAddressEditActivity.this.finish();
			}
		});
	}

	@Override
	public void onSuccess(Object data, String fucName) {
		// Any success, whether it follows an edit or a delete, closes the screen; fucName is not
		// checked.
		this.hideProgress(mProgress);
		UserAddressEditActivity.this.finish();
	}

	@Override
	public void onFailure(String errCode, String errText, String fucName) {
		this.hideProgress(mProgress);
		AppUtil.showToast(this, errText);
	}

	@Override
	public void onRequestStart() {
		this.showProgress(mProgress);
	}
	
	/**
	 * Rules are checked in order (name, then phone, then detail), and only the first failing rule
	 * is toasted. For example, the name "A" has length 1 and gives false without the phone being
	 * checked. The phone rule tests only for exactly 11 characters, not for digits.
	 */
	private boolean checkInputSuccess(){
		boolean reg = false;
        if(mUsername.getText().toString().length() < 2 || mUsername.getText().toString().length() > 15){
        	AppUtil.showToast(this, "收货人姓名长度为2-15位");
        }else{
        	if(mTel.getText().toString().length() != 11){
                AppUtil.showToast(this, "手机号码格式不正确");
            }else{
    			if(mAddress.getText().toString().length() < 3 || mAddress.getText().toString().length() > 128){
    				AppUtil.showToast(this, "详细地址的长度为3-128位");
    			}else{
    				reg = true;
    			}
            }
        }
        return reg;
	}
	
	/**
	 * When the intent carries no address, the form stays empty and no geocode is sent.
	 */
	private void refreshUI(){
		mAddr = (Address)this.getIntent().getSerializableExtra("address");
		if(mAddr != null){
			// City, district and detail are joined with no separator, and the search is limited to
			// the fixed city name.
			geoCoder.geocode(new GeoCodeOption().address(mAddr.getCity()+mAddr.getDistrict()+mAddr.getAddress()).city("青岛"));
			mUsername.setText(mAddr.getUsername());
			mDistrict.setSelection(this.getDistrictIndex(mAddr.getDistrict()));
			mAddress.setText(mAddr.getAddress());
			// Puts the cursor after the existing text so typing appends to it.
			mAddress.setSelection(mAddress.length());
			mTel.setText(mAddr.getTelephone());
			if(mAddr.getDefault_address().equals(DEFAULT_ADDRESS)){
				mDefAdd.setChecked(true);
			}else{
				mDefAdd.setChecked(false);
			}
		}
	}
	
	/**
	 * Linear scan returning the first equal entry. An unknown district or null gives 0, so the
	 * spinner falls back to its first entry.
	 */
	private int getDistrictIndex(String dis){
		String[] lst = this.getResources().getStringArray(R.array.district);
		for(int i=0; i<lst.length; i++){
			if(lst[i].equals(dis)){
				return i;
			}
		}
		return 0;
	}
	
	/** 地图相关 */
	private MapView mapview;
	private BaiduMap mBaiduMap;
	// 存放搜索结果图标
    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.address_map_point);
    private GeoCoder geoCoder;
    private TextView searchResultTip;
    
	/**
	 * Both branches clear the map before acting, so at most one marker from this listener is on
	 * the map at a time. On failure the map is left empty and the tip is shown.
	 */
	OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {//搜索不到
				searchResultTip.setVisibility(View.VISIBLE);
				mBaiduMap.clear();
				return;
			}
			searchResultTip.setVisibility(View.GONE);
		    LatLng latLng = result.getLocation();
		    mBaiduMap.clear();
		    OverlayOptions ooA = new MarkerOptions().position(latLng).icon(bdA)
		    		.zIndex(9).draggable(true);
		    // 添加图层
		    mBaiduMap.addOverlay(ooA);
		    mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));//调整地图中心点
		}

		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null) {
		        return;
		    }
		    if (result.error == SearchResult.ERRORNO.NO_ERROR) {
		    }
		}
	};
    
    @Override
	protected void onDestroy() {
		// Releases the map view, the geocoder and the marker icon that init and the field
		// initialiser created.
		mapview.onDestroy();
		super.onDestroy();
		geoCoder.destroy();
		bdA.recycle();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page-start report is keyed by the action-bar title text; onPause sends the end
		// report with the same title, so the two calls pair up.
		StatService.onPageStart(this, this.getActionBarTitle().getText().toString());;
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, this.getActionBarTitle().getText().toString());;
	}

}
