/*
 * Lets the user edit an address split into city, district and street. The fields are prefilled
 * from an "address" extra, and the address goes back to the caller with result code 1010 when the
 * right action bar button is tapped. initData cuts the city off the incoming string up to the
 * first 市 and the district up to the first 区, then puts the rest in the street box. The district
 * is matched against R.array.district, the same array the spinner shows. For bookType "takeaway"
 * the three parts are returned as separate extras; otherwise they are joined into one string.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;

/**
 * 编辑地址
 */
public class AddressEditActivity extends BaseActivity {
	/**
	 *城市 
	 */
	private TextView cityText;
	/**
	 * 区域
	 */
	private Spinner districtSpin;
	/**
	 * 具体地址
	 */
	private EditText addressEdit;
	/**
	 * 获取标题
	 */
	private String title;
	
	/**
	 * 预订类型
	 */
	private String bookType;
	
	/**
	 * Incoming address, shortened in place as initData removes the city and then the district
	 * prefix.
	 */
	private String getAddres;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_edit);
		title = getIntent().getStringExtra("title");
		bookType = getIntent().getStringExtra("bookType");
		// Uses a default title when the caller passes none or an empty one.
		if(TextUtils.isEmpty(title)){
			title = "订餐地址变更";
		}
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), title, null, getResources().getDrawable(R.drawable.actionbar_ok));
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		getActionBarRight().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				
				// Takeaway callers read proAndCity, district and street separately; every other
				// caller gets the three joined without separators under "address".
				if("takeaway".equals(bookType)){
					Bundle bundle=new Bundle();
					bundle.putString("proAndCity",cityText.getText().toString());
					bundle.putString("district",districtSpin.getSelectedItem().toString());
					bundle.putString("street", addressEdit.getText().toString());
					intent.putExtras(bundle);
				}else{
					intent.putExtra("address", new StringBuilder().append(cityText.getText().toString()).append(districtSpin.getSelectedItem().toString()).append(addressEdit.getText().toString()).toString());
				}
				setResult(1010, intent);
				finish();
			}
		});
		getAddres = getIntent().getStringExtra("address");
		// init must run first because initData writes into the views it looks up.
		init();
		initData();
		
	}
	
	
	private void init(){
		cityText = (TextView)findViewById(R.id.cityText);
		districtSpin = (Spinner)findViewById(R.id.districtSpin);
		addressEdit = (EditText)findViewById(R.id.editText1);
		districtSpin.setVisibility(View.VISIBLE);
		ArrayAdapter<String> adap = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.textView1, getResources().getStringArray(R.array.district));
		adap.setDropDownViewResource(R.layout.spinner_bg_gray);
		districtSpin.setAdapter(adap);
	}
	
	private void initData(){
		if(!TextUtils.isEmpty(getAddres)){
			// Splits after the first 市: for "A市B区C" the city is "A市" and the rest is "B区C". With
			// no 市 the city falls back to the default and the whole string is searched for a
			// district.
			if(getAddres.contains("市")){
				String city = getAddres.substring(0, getAddres.indexOf("市")+1);
				cityText.setText(city);
				getAddres = getAddres.substring(getAddres.indexOf("市")+1);
			}else{
				cityText.setText("青岛市");
			}
			
			// Without a 区 the spinner keeps its first entry and all the remaining text goes to the
			// street box.
			if(getAddres.contains("区")){
				String district = getAddres.substring(0, getAddres.indexOf("区")+1);
				districtSpin.setSelection(getDistrictPosition(district));
				getAddres = getAddres.substring(getAddres.indexOf("区")+1);
			}
			
			if(getAddres.length()>0){
				addressEdit.setText(getAddres);
			}else{
				addressEdit.setText("");
			}
			
		}else {
			cityText.setText("青岛市");
			districtSpin.setSelection(0);
			addressEdit.setText("");
		}
	}
	
	
	/**
	 * Linear scan for an exact match; an unknown district returns 0, so the spinner shows its
	 * first entry.
	 */
	private int getDistrictPosition(String district){
		String [] districtArray = getResources().getStringArray(R.array.district);
		for(int i =0;i< districtArray.length ; i++){
			if(districtArray[i].equals(district)){
				return i;
			}
		}
		return 0;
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
}
