/*
 * Lets the user set a take-away delivery address (area text, district spinner, street field) and a
 * delivery date with a start and an end time slot, all prefilled from the launching intent.
 * onCreate reads the extras first and then builds the week date list, because initDateAndTimeSpin
 * (called from getViewID) needs both to turn the incoming strings into spinner positions. initData
 * and the date listener then apply those positions. The address button fetches a saved address
 * from UserAddressActivity. Confirm copies the choice into StaticInfo fields and closes only when
 * DateUtil.isEndDateAfterStartDate accepts the start and end strings.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.adapter.SpinnerListAdapter;
import com.melvelix.customer.dto.takeaway.WeekDate;
import com.melvelix.customer.dto.user.Address;
import com.melvelix.customer.model.StaticInfo;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.DateUtil;
import com.melvelix.customer.util.StringHandleUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**外卖订单配送地址，到达时间选择页面
 * 
 */
public class TakeAwayAddrSelectActivity extends BaseActivity implements
		View.OnClickListener {
	// 配送时间选择
	private Spinner dateSelectSpin;// 日期选择
	private Spinner timeSelectSpin;// 时间选择
	private Spinner timeSelectEndSpin;
	// 地址
	private TextView areaText; // 省市
	private LinearLayout addrSelectBtn; // 地址选择按钮
	private EditText roadAddrEdit;
	private Spinner countySpin; // 县
	private TextView tipText;//获取提示textview
	private Button confirmBtn; // 确认按钮

	/**
	 * Replaced in onCreate; each entry is cast to WeekDate, and its getWeekDateValues millisecond
	 * value identifies the day.
	 */
	private List<Object> weekDateList = new ArrayList<Object>();// 日期list
	/**
	 * Built once and shared by both time spinners, so start and end positions index the same list.
	 */
	private List<String> timeArray = StringHandleUtil.dayForHours(null, null);// 半小时一档的时间
	private ArrayAdapter<String> timeAdapter; // 时间下拉列表的adapter
	/**
	 * Position of the incoming delivery day in weekDateList; it starts as the "dateItem" extra and
	 * is overwritten in initDateAndTimeSpin.
	 */
	private int getDateItem;
	private int getTimeItem;
	/**
	 * Set only in initDateAndTimeSpin, from the time part of the "deliveryTime" extra.
	 */
	private int getTimeEndItem;
	/**
	 * Passed through unchanged, both to CookSearchActivity from the title picture and back to the
	 * caller in the confirm result.
	 */
	private String keyword;
	private String getProvinceAndCity;
	private String getDistrict;
	private String getStreet;
	private String getDeliveryDate;
	private String getDeliveryTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_away_addr_select);
		//得到intent参数
		getIntentData();
		// Must run before getViewID, because initDateAndTimeSpin matches the incoming date against
		// this list.
		weekDateList = StringHandleUtil.getAWeekDateStr(this);
		setActionBar(getResources().getDrawable(R.drawable.actionbar_back),
				getResources().getDrawable(
						R.drawable.take_away_center_title_pic), null, null);
		// 返回
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TakeAwayAddrSelectActivity.this.finish();
			}
		});
		getActionBarCenterPic().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TakeAwayAddrSelectActivity.this, CookSearchActivity.class);
				intent.putExtra("bookType", "takeaway");
				intent.putExtra("keyword", keyword);
				startActivity(intent);
			}
		});
		getViewID();
		initData();
		initListener();
	}
	
	/**
	 * 得到intent参数
	 */
	private void getIntentData() {
		// getExtras is used without a null check, so the screen expects to be started with an
		// extras bundle.
		Bundle getBundle = getIntent().getExtras();
		getDeliveryDate = getBundle.getString("deliveryDate");
		getDeliveryTime = getBundle.getString("deliveryTime");
		getProvinceAndCity = getBundle.getString("proAndCity");
		getDistrict = getBundle.getString("district");
		getStreet = getBundle.getString("street");
		getDateItem = getBundle.getInt("dateItem", 0);
		getTimeItem = getBundle.getInt("timeItem", 0);
		keyword = getBundle.getString("keyword");
	}

	private void getViewID() {
		areaText = (TextView) findViewById(R.id.addr_select_area_text);
		
		// 编辑地址按钮
		addrSelectBtn = (LinearLayout) findViewById(R.id.addr_select_btn);
		addrSelectBtn.setOnClickListener(this);
		// 区县
		countySpin = (Spinner) findViewById(R.id.addr_select_spinner1);
		// 详细地址
		roadAddrEdit = (EditText) findViewById(R.id.addr_select_edit);
		tipText = (TextView) findViewById(R.id.textView3);
		tipText.setVisibility(View.GONE);
		// 时间日期下拉列表
		dateSelectSpin = (Spinner) findViewById(R.id.addr_select_date_sp);
		timeSelectSpin = (Spinner) findViewById(R.id.addr_select_time_sp);
		timeSelectEndSpin = (Spinner) findViewById(R.id.addr_select_time_sp_end);
		// 确认按钮
		confirmBtn = (Button) findViewById(R.id.addr_select_confirm_btn);
		confirmBtn.setOnClickListener(this);

		// getInitIntentData indexes weekDateList with this spinner's position, so both
		// getAWeekDateStr calls must return the days in the same order.
		SpinnerListAdapter dateSpinnerAdapter = new SpinnerListAdapter(this,
				StringHandleUtil.getAWeekDateStr(this));// 默认七天
		dateSelectSpin.setAdapter(dateSpinnerAdapter);
		ArrayAdapter<String> countySpinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.textView1, getResources().getStringArray(R.array.district));
		countySpin.setAdapter(countySpinnerAdapter);
		initDateAndTimeSpin();
	}
	
	/**
	 * 初始化事件监听器
	 */
	private void initListener() {
		dateSelectSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Each date pick rebuilds the shared time adapter and reapplies the stored start
				// and end positions. Both branches set the same positions when getTimeItem is in
				// range; only the zero-date branch falls back to slot 0 when getTimeItem is past
				// the end of the list.
				timeAdapter = new ArrayAdapter<String>(
						TakeAwayAddrSelectActivity.this, R.layout.spinner_item,
						R.id.textView1, timeArray);
				timeSelectSpin.setAdapter(timeAdapter);
				timeSelectEndSpin.setAdapter(timeAdapter);
				timeAdapter.notifyDataSetChanged();
				if (getDateItem != 0) {// 次数表明事先取过值
					timeSelectSpin.setSelection(getTimeItem);
					timeSelectEndSpin.setSelection(getTimeEndItem);
				} else {
					if (timeAdapter.getCount() > getTimeItem) {
						timeSelectSpin.setSelection(getTimeItem);
						timeSelectEndSpin.setSelection(getTimeEndItem);
					} else {
						timeSelectSpin.setSelection(0);
						timeSelectEndSpin.setSelection(0);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// A null "proAndCity" extra skips all prefilling, leaving the fields at their layout
		// defaults.
		if(getProvinceAndCity != null) {
			areaText.setText(getProvinceAndCity);
			roadAddrEdit.setText(TextUtils.isEmpty(getStreet) ? "" : getStreet);
			// The district is looked up by its exact text in the district array.
			countySpin.setSelection(Arrays.asList(getResources().getStringArray(R.array.district)).indexOf(getDistrict));
			dateSelectSpin.setSelection(getDateItem);
			timeSelectSpin.setSelection(getTimeItem, true);
		}
	}
	
	/**
	 * 时间选择
	 */
	private void initDateAndTimeSpin() {
		// Both extras must read "D T" with a space, since index 1 of each split is read. D picks
		// the day, and T must equal a timeArray entry exactly, or the slot falls back to 0. The
		// start slot comes from deliveryDate and the end slot from deliveryTime, whose date part
		// is ignored.
		String[] dateTimes = getDeliveryDate.split(" ");
		String[] deliveryTimes = getDeliveryTime.split(" ");
		getDateItem = getDatePosition(dateTimes[0], weekDateList);
		timeAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, R.id.textView1, timeArray);
		timeSelectSpin.setAdapter(timeAdapter);
		timeAdapter.notifyDataSetChanged();
		timeSelectEndSpin.setAdapter(timeAdapter);
		timeAdapter.notifyDataSetChanged();
		getTimeItem = getTimePosition(dateTimes[1], timeArray);
		getTimeEndItem = getTimePosition(deliveryTimes[1], timeArray);
	}
	
	/**
	 * 根据区县获得该区县在数组中的位置
	 * */
	private int getDistrictPosition(String district) {
		// Linear exact-text match; an unknown or null district gives 0, the first entry.
		String items[] = getResources().getStringArray(R.array.district);
		for (int i = 0; i < items.length; i++) {
			if (items[i].equals(district)) {
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * 根据时间，获取该时间在下拉列表中的 位置
	 */
	private int getTimePosition(String time, List<String> timeLists){
		// Exact string match; when nothing matches, position 0, the first slot, is returned.
		for(int i = 0; i < timeLists.size(); i++){
			if(time.equals(timeLists.get(i))){
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * 根据日期，获取该日期在下拉列表中的 位置
	 */
	private int getDatePosition(String date, List<Object> weekDateLists){
		// Only the date part is parsed. A match requires a WeekDate value equal to that parsed
		// instant to the millisecond; otherwise the first day is used.
		Date dates = DateUtil.str2date(date, "yyyy-MM-dd");
		for(int i = 0; i < weekDateLists.size(); i++){
			WeekDate weekDate = (WeekDate) weekDateLists.get(i);
			if (weekDate.getWeekDateValues() == dates.getTime()) {
				return i;
			}
		}
		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Keyed on the result code, not the request code. The returned Address fills the area with
		// its city, the district by text lookup, and the street field.
		if (resultCode == 111 && data != null) {
			Address getAddress = (Address) data.getSerializableExtra("address");
			areaText.setText(getAddress.getCity());
			countySpin.setSelection(getDistrictPosition(getAddress.getDistrict()));
			roadAddrEdit.setText(getAddress.getAddress());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addr_select_btn:
			// A user who must log in is sent to login instead of the address list.
			if(AppUtil.needLogin(this)) {
				AppUtil.toLoginByFinishSelf(this);
				return;
			}
			Intent intM = new Intent(this, UserAddressActivity.class);
			intM.putExtra("flag", "order");
			startActivityForResult(intM, 111);
			break;
		// 确定，保存所选地址和时间后返回
		case R.id.addr_select_confirm_btn:
			// StaticInfo is written before the check, so its fields hold the latest choice even
			// when the toast is shown and the screen stays open.
			getInitIntentData();
			if (DateUtil.isEndDateAfterStartDate(StaticInfo.mCurrentSelectedTakeDate, StaticInfo.mCurrentSelectedTakeTime)) {
				Intent intent = new Intent();
				Bundle KeyWord = new Bundle();
				KeyWord.putString("keyword", keyword);
				intent.putExtras(KeyWord);
				// The address and times reach the caller through StaticInfo; the result itself
				// carries only the keyword.
				setResult(0, intent);
				// 关闭当前页面
				finish();
			} else {
				AppUtil.showToast(this, getString(R.string.take_away_time_select_label));
			}
			break;

		}
	}
	
	/**
	 * 保存所选地址和配送时间
	 */
	private void getInitIntentData() {
		StaticInfo.mCurrentSelectedProvinceAndCity = areaText.getText().toString();
		StaticInfo.mCurrentSelectedDistrict = countySpin.getSelectedItem().toString();
		StaticInfo.mCurrentSelectedStreet = roadAddrEdit.getText().toString();
		// Both stored strings share the chosen day: the day's milliseconds formatted as
		// yyyy-MM-dd, then a space and the start or end slot text.
		String date = DateUtil.date2str(new Date(((WeekDate) weekDateList.get(dateSelectSpin.getSelectedItemPosition())).getWeekDateValues()), "yyyy-MM-dd");
		StaticInfo.mCurrentSelectedTakeDate = date + " " + timeSelectSpin.getSelectedItem().toString();
		StaticInfo.mCurrentSelectedTakeTime = date + " " + timeSelectEndSpin.getSelectedItem().toString();

	}

	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause below, so the statistics SDK records the span during
		// which this page is visible.
		StatService.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
