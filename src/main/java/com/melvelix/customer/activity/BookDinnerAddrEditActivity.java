/*
 * Lets the user rebuild an address from a city string, a district spinner and a street field.
 * These are prefilled by splitting the incoming address extra at the first city suffix and the
 * first district suffix. The confirm button returns result code 1010, either as three bundle
 * fields for the takeaway type or as one joined address string, which BookDinnerActivity reads.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;

/**
 * 订餐地址编辑
 * 
 */
public class BookDinnerAddrEditActivity extends BaseActivity {

	private Spinner districtSpin;
	private EditText addressEdit;
	private String getAddres;
	private String bookType;
	private String title;
	/**
	 * Default city. initData replaces it with the incoming address up to and including the city
	 * suffix, and confirm puts it in either result form.
	 */
	private String city = "青岛市";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.takeaway_address_edit);

		title = getIntent().getStringExtra("title");
		bookType = getIntent().getStringExtra("bookType");
		// A default title is used when the title extra is missing or empty.
		if (TextUtils.isEmpty(title)) {
			title = "订餐地址变更";
		}
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back), title, null, getResources().getDrawable(R.drawable.actionbar_ok));

		getActionBarLeft().setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		getActionBarRight().setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				// The takeaway type gets proAndCity, district and street as separate fields. Any
				// other type, including none, gets one string of city, district and street joined.
				if ("takeaway".equals(bookType)) {
					Bundle bundle = new Bundle();
					bundle.putString("proAndCity", city);
					bundle.putString("district", districtSpin.getSelectedItem().toString());
					bundle.putString("street", addressEdit.getText().toString());
					intent.putExtras(bundle);
				} else {
					intent.putExtra("address", city + districtSpin.getSelectedItem().toString() + addressEdit.getText().toString());
				}
				setResult(1010, intent);
				finish();
			}
		});

		getAddres = getIntent().getStringExtra("address");

		// init must run first, because initData selects a spinner row and writes the field that
		// init binds.
		init();
		initData();
	}

	private void init() {
		districtSpin = (Spinner) findViewById(R.id.districtSpin);
		addressEdit = (EditText) findViewById(R.id.editText1);

		districtSpin.setVisibility(View.VISIBLE);
		ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.textView1, getResources().getStringArray(R.array.district));
		districtAdapter.setDropDownViewResource(R.layout.spinner_bg_gray);
		districtSpin.setAdapter(districtAdapter);
	}

	/**
	 * 初始化地址信息
	 */
	private void initData() {
		// For example, "A市B区C路" gives the city "A市", selects the spinner row for "B区", and puts
		// "C路" into the street field. Each split uses the first occurrence of the suffix.
		if (!TextUtils.isEmpty(getAddres)) {
			if (getAddres.contains("市")) {
				city = getAddres.substring(0, getAddres.indexOf("市") + 1);
				getAddres = getAddres.substring(getAddres.indexOf("市") + 1);

			} else {
				addressEdit.setText("青岛市");
			}

			// Without the district suffix the spinner keeps its first row, and the whole remainder
			// goes to the street field.
			if (getAddres.contains("区")) {
				String districtStr = getAddres.substring(0, getAddres.indexOf("区") + 1);
				districtSpin.setSelection(getDistrictPosition(districtStr));
				getAddres = getAddres.substring(getAddres.indexOf("区") + 1);
			}

			if (getAddres.length() > 0) {
				addressEdit.setText(getAddres);
			} else {
				addressEdit.setText("");
			}
		} else {
			addressEdit.setText("青岛市");
			districtSpin.setSelection(0);
		}

	}

	/**
	 * Returns the index of the exact match in the district array, or 0 when nothing matches, so an
	 * unknown district falls back to the first entry.
	 */
	private int getDistrictPosition(String districtStr) {
		String[] districtMsg = getResources().getStringArray(R.array.district);
		int district = 0;
		for (int i = 0; i < districtMsg.length; i++) {
			if (districtMsg[i].equals(districtStr)) {
				district = i;
				break;
			}
		}

		return district;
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
