/*
 * Edits a delivery address using a district spinner filled from the district array and a text
 * field prefilled from the "address" extra. The right action-bar button returns the field's text
 * under the "address" key with result code 1010. The back button closes without setting a result,
 * and the spinner choice is not part of the result.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.melvelix.customer.R;

/**
 * 地址编辑界面
 * 
 */
public class TakeAwayAddrssEditActivity extends BaseActivity {

	private Spinner districtSpin;// 区县下拉列表

	private EditText addressEdit;

	private String getAddres;// 接收intent地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeaway_address_edit);
		setActionBar(
				getResources().getDrawable(R.drawable.actionbar_back),
				"\u9001\u9910\u5730\u5740\u53d8\u66f4", null,
				getResources().getDrawable(R.drawable.actionbar_ok));
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TakeAwayAddrssEditActivity.this.finish();
			}
		});
		getActionBarRight().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("address", addressEdit.getText().toString());
				setResult(1010, intent);
				TakeAwayAddrssEditActivity.this.finish();
			}
		});
		// Read before initData, which uses it to decide between prefilling and resetting.
		getAddres = getIntent().getStringExtra("address");
		init();
		initData();
		
	}

	/*** 加载视图组件 */
	private void init() {
		districtSpin = (Spinner) findViewById(R.id.districtSpin);
		addressEdit = (EditText) findViewById(R.id.editText1);
		ArrayAdapter<String> countySpinnerAdapter = new ArrayAdapter<String>(
				this, R.layout.spinner_item, R.id.textView1, getResources()
						.getStringArray(R.array.district));
		districtSpin.setAdapter(countySpinnerAdapter);
	}
	
	private void initData() {
		// With an empty or missing extra, the spinner is set to the first district and the field
		// ends up empty.
		if (!TextUtils.isEmpty(getAddres)) {
			addressEdit.setText(getAddres);
		} else {
			addressEdit.setText("\u9752\u5c9b\u5e02");
			districtSpin.setSelection(0);
			addressEdit.setText("");
		}
	}
	
	/**根据区县获得该区县在数组中的位置
	 * */
	private int getDistrictPosition(String district){
		String items[] = getResources().getStringArray(R.array.district);
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(district)) {
				return i;
			}
		}
		return 0;
	}

}
