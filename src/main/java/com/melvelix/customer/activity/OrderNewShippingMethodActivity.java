/*
 * Lets the user choose a delivery date and a time range on scroll-wheel popups, then returns both
 * to the caller. A "sendTime" extra of the form "date time" fills both fields in advance. Tapping
 * either field builds a new popup whose wheel lists the dates or time ranges from DateUtil; its
 * confirm button writes the selection back into that field. Confirming a date also resets the time
 * to the first range for that date. The action bar confirm returns "date time" as "shipping_item"
 * with result code 112, and only when both fields are filled.
 */
package com.melvelix.customer.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.baidu.mobstat.StatService;
import com.melvelix.customer.R;
import com.melvelix.customer.dto.shoppinglist.ShippingMethod;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderNewShippingMethodActivity extends BaseActivity implements View.OnClickListener {
	private TextView sendDateText,sendTimeText;
	private String getInitDateStr;
	private List<ShippingMethod> mList = new ArrayList<ShippingMethod>();
	private PopupWindow mPopupWindow;
	/**
	 * Which wheel was opened last: 0 for dates, 1 for time ranges, -1 before either.
	 */
	private int isDate = -1;
	/**
	 * True while the wheel is being scrolled, so that intermediate item changes do not update the
	 * title. It is reset each time a popup is built.
	 */
	private Boolean dateWheelScrolled = false;
	/**
	 * Working date and time values, shared by the popup listeners and written into the text fields
	 * on confirm. Opening the time wheel reloads dateStr from the date field.
	 */
	private String dateStr = "";
	private String timeStr = "";
	/**
	 * Replaced on every initWheel call. The wheel listeners read this field, so they always use
	 * the list of the most recently built popup.
	 */
	ArrayWheelAdapter<Object> adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_new_shipping_method);
		setActionBar(this.getResources().getDrawable(R.drawable.actionbar_back),
				getResources().getString(R.string.shopping_shipping_method), "确定");
		getInitDateStr = getIntent().getStringExtra("sendTime");
		if(!TextUtils.isEmpty(getInitDateStr)){
			// The first space-separated token becomes the date and the second the time range,
			// which matches the form this screen returns.
			String[] array = getInitDateStr.split(" ");
			dateStr = array[0];
			timeStr = array[1];
		}
		init();
		getActionBarLeft().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		getActionBarRightText().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Both fields must hold text; otherwise a toast asks for the date and time and the
				// screen stays open.
				if(!TextUtils.isEmpty(sendDateText.getText().toString())
				   && !TextUtils.isEmpty(sendTimeText.getText().toString())){
					Intent intent = new Intent();
					// Date and time are joined with one space, the same form the "sendTime" input
					// is split on.
					intent.putExtra("shipping_item", sendDateText.getText().toString()+" "+sendTimeText.getText().toString());
					setResult(112, intent);
					finish();
				}else{
					AppUtil.showToast(OrderNewShippingMethodActivity.this, "请选择收货的日期和时间");
				}
			}
		});
	}
	
	private void init() {
		sendDateText = (TextView)findViewById(R.id.selected_date_text);
		sendTimeText = (TextView)findViewById(R.id.selected_time_range_text);
		sendDateText.setOnClickListener(this);
		sendTimeText.setOnClickListener(this);
		sendDateText.setText(dateStr);
		sendTimeText.setText(timeStr);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selected_date_text:
			isDate = 0;
			initWheel(isDate);
			// initWheel must run first, because it creates the popup shown here below the action
			// bar's custom view.
			mPopupWindow.showAsDropDown(getSupportActionBar().getCustomView());
			break;
		case R.id.selected_time_range_text:
			isDate = 1;
			initWheel(isDate);
			mPopupWindow.showAsDropDown(getSupportActionBar().getCustomView());
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Inflates a fresh wheel popup for dates (flag 0) or time ranges (any other flag). It
	 * preselects the first item into dateStr or timeStr and replaces mPopupWindow.
	 */
	private void initWheel(final int isDateFlag){
		dateWheelScrolled = false;
		View v = LayoutInflater.from(this).inflate(R.layout.pop_time_wheel, null);
		final TextView title = (TextView) v.findViewById(R.id.pop_time_seleced_text);
		final AbstractWheel wheel = (AbstractWheel) v.findViewById(R.id.date_wheel);
		final Button btn = (Button) v.findViewById(R.id.pop_time_confirm_btn);
		if(isDateFlag == 0){
			adapter = new ArrayWheelAdapter<Object>(this,DateUtil.getOrderShippingDateList().toArray());
			dateStr = adapter.getItemText(0).toString();
			// The title shows the date followed by a weekday text, which DateUtil derives by
			// parsing the date as yyyy-MM-dd.
			title.setText("送达日:" + dateStr + " " + DateUtil.getTextForWeed(DateUtil.getWeekOfDate(DateUtil.str2date(dateStr, "yyyy-MM-dd"))));
		}else{
			dateStr = sendDateText.getText().toString();
			// An empty date, or the value "不限", asks DateUtil for the time-range list with a null
			// date.
			if(!TextUtils.isEmpty(dateStr) && !dateStr.equals("不限")){
				adapter = new ArrayWheelAdapter<Object>(this,DateUtil.getOrderShippingTimeRangeList(dateStr).toArray());
			}else{
				adapter = new ArrayWheelAdapter<Object>(this,DateUtil.getOrderShippingTimeRangeList(null).toArray());
			}
			timeStr = adapter.getItemText(0).toString();
			title.setText("送达时间:" + timeStr);
		}
		wheel.setViewAdapter(adapter);
		wheel.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				// Changes made during a scroll are skipped here; onScrollingFinished applies the
				// final item once scrolling stops.
				if (!dateWheelScrolled) {
			        if(isDateFlag == 0){
			        	dateStr = adapter.getItemText(wheel.getCurrentItem()).toString();
			        	title.setText("送达日:" + dateStr + " " + DateUtil.getTextForWeed(DateUtil.getWeekOfDate(DateUtil.str2date(dateStr, "yyyy-MM-dd"))));
			        }else{
			        	timeStr = adapter.getItemText(wheel.getCurrentItem()).toString();
						title.setText("送达时间:" + timeStr);
			        }
			    }
				
			}
		});
		wheel.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(AbstractWheel wheel) {
				dateWheelScrolled = true;
				
			}
			
			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				dateWheelScrolled = false;
				if(isDateFlag == 0){
		        	dateStr = adapter.getItemText(wheel.getCurrentItem()).toString();
		        	title.setText("送达日:" + dateStr + " " + DateUtil.getTextForWeed(DateUtil.getWeekOfDate(DateUtil.str2date(dateStr, "yyyy-MM-dd"))));
		        }else{
		        	timeStr = adapter.getItemText(wheel.getCurrentItem()).toString();
					title.setText("送达时间:" + timeStr);
		        }
				
			}
		});
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        if(isDateFlag == 0){
		        	sendDateText.setText(dateStr);
		        	List<String> timeRanges = DateUtil.getOrderShippingTimeRangeList(dateStr);
		        	// Picking a date discards any earlier time choice and selects the first range
		        	// listed for the new date.
		        	timeStr = timeRanges.get(0);
		        	sendTimeText.setText(timeStr);
		        }else{
		        	sendTimeText.setText(timeStr);
		        }
		        mPopupWindow.dismiss();
			}
		});
		
		mPopupWindow = new PopupWindow(this);
		mPopupWindow.setContentView(v);
		mPopupWindow = new PopupWindow(v,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT); 
		// An empty drawable gives the popup a non-null background, which, together with
		// outside-touchable and focusable, lets an outside touch or the back key dismiss it.
		BitmapDrawable bitmap = new BitmapDrawable(); 
		mPopupWindow.setBackgroundDrawable(bitmap);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		
	}
}
