/*
 * Builds a three-wheel picker for a date, an hour and a minute, and reports the shown text of all
 * three through WheelTimeCallBack whenever one wheel changes outside a drag or stops scrolling.
 * init inflates the layout, wires the listeners and fills the wheels: date rows run from today to
 * January 1 ten years ahead, hours 0–23 and minutes 0–59, preset to the current time. The three
 * selected strings are cached in fields and sent together, so each callback carries the latest
 * value of every wheel. setCallBack must come before init, because init ends by calling the
 * callback.
 */
package com.melvelix.customer.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.melvelix.customer.R;
import com.melvelix.customer.adapter.DateSelectedAdapter;
import com.melvelix.customer.adapter.MyWheelNumAdapter;
import com.melvelix.customer.util.LocationUtil;

import java.util.Calendar;

public class WheelTimeItemHourM extends LinearLayout {
	private AbstractWheel dateWheel;
	private AbstractWheel timeWheel;
	private AbstractWheel minuteWheel;
	private TextView hourLabel;
    private TextView minuteLabel;
	private Context mContext;
	private DateSelectedAdapter adapter;
	private NumericWheelAdapter hourAdapter;
	private NumericWheelAdapter minuteAdapter;
	
	/**
	 * True while the matching wheel is being dragged; the change listeners skip their callback
	 * then, so a drag reports once, from onScrollingFinished, instead of once per row passed.
	 */
	private Boolean dateWheelScrolled = false;
	private Boolean timeWheelScrolled = false;
	private Boolean minuteWheelScrolled = false;
	/**
	 * Last text read from each wheel's adapter; all three go into every callback, so a wheel that
	 * has not changed still sends its earlier value.
	 */
	private String dateSelectedStr = "";
	private String timeSelectedStr = "";
	private String minuteSelectedStr = "";
	
	/**
	 * Text size given to all three adapters in initWheelData; changing it afterwards does not
	 * touch adapters already built.
	 */
	private int textSize = 15;
	private WheelTimeCallBack callBack;

	public WheelTimeItemHourM(Context context) {
		super(context);
		this.mContext = context;
	}

	public WheelTimeItemHourM(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public WheelTimeItemHourM(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	/**
	 * Must run once after construction and after setCallBack; the constructors only store the
	 * context, so until then the wheel and adapter fields are null.
	 */
	public void init() {
		LayoutInflater.from(mContext).inflate(R.layout.wheel_dinner_layout, this, true);
		dateWheel = (AbstractWheel) findViewById(R.id.date_wheel);
		timeWheel = (AbstractWheel) findViewById(R.id.time_wheel);
		// The minute wheel is the view with the personCount_wheel id in this layout.
		minuteWheel = (AbstractWheel) findViewById(R.id.personCount_wheel);
		
		hourLabel = (TextView) findViewById(R.id.hour_wheel_label);
		minuteLabel = (TextView) findViewById(R.id.minute_wheel_label);
        
    	hourLabel.setVisibility(View.VISIBLE);
		minuteLabel.setVisibility(View.VISIBLE);
		dateWheel.setVisibleItems(5);
		timeWheel.setVisibleItems(5);
		minuteWheel.setVisibleItems(5);
		
		// 小时竖向循环
		timeWheel.setCyclic(true);
		//分钟竖向循环
		minuteWheel.setCyclic(true);
		
		// Each wheel gets both listeners: the changing one covers row changes with no drag in
		// progress, the scrolling one covers drags.
		dateWheel.addChangingListener(dateChangeListener);
		dateWheel.addScrollingListener(dateWheelScrollListener);
		timeWheel.addChangingListener(timeWheelChangeListener);
		timeWheel.addScrollingListener(timeWheelScrollListener);
		minuteWheel.addChangingListener(minuteWheelChangeListener);
		minuteWheel.addScrollingListener(minuteWheelScrollListener);
		
		initWheelData();
	}
	  
	private void initWheelData() {
		Calendar calendar = Calendar.getInstance();
		int curHour = calendar.get(Calendar.HOUR_OF_DAY);
		int curMinute = calendar.get(Calendar.MINUTE);
		// Milliseconds per day, 86,400,000, which still fits in an int.
		int M = 1000 * 60 * 60 * 24;
		// Whole days since the epoch, counted on the local date (zone and daylight offsets added);
		// this is the first row of the date wheel, today. The wheel shows day N at N*M, which west
		// of UTC falls on the local day before, so one day is added there.
		int offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
		// For example at UTC+8, an instant of 20:00 UTC is 04:00 the next local day; adding
		// 28,800,000 ms pushes it past the day boundary, so the division yields the local day.
		int dayStart = (int) ((calendar.getTimeInMillis() + offset) / M) + (offset < 0 ? 1 : 0);
		// Keeps the time of day but moves to January 1 of the year ten ahead; dayEnd is that day's
		// count, taken without the zone offset.
		calendar.set(calendar.get(Calendar.YEAR) + 10, 0, 1);
		int dayEnd = (int) (calendar.getTimeInMillis() / M);

		// Rows are day counts from dayStart to dayEnd shown as yyyy-MM-dd, so row 0 is today.
		adapter = new DateSelectedAdapter(mContext, dayStart, dayEnd, "yyyy-MM-dd");
		adapter.setTextSize(textSize);
		adapter.setTextTypeface(Typeface.DEFAULT);
		dateWheel.setViewAdapter(adapter);

		hourAdapter = new MyWheelNumAdapter(mContext, 0, 23);
		hourAdapter.setTextSize(textSize);
		hourAdapter.setTextTypeface(Typeface.DEFAULT);
		timeWheel.setViewAdapter(hourAdapter);
		// Hour values start at 0, so the current hour serves directly as the row index; the minute
		// wheel works the same way.
		timeWheel.setCurrentItem(curHour);
		
		minuteAdapter = new MyWheelNumAdapter(mContext, 0, 59);
		minuteAdapter.setTextSize(textSize);
		minuteAdapter.setTextTypeface(Typeface.DEFAULT);
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.setCurrentItem(curMinute);
		
		// Reads the three starting texts and reports them, so the callback fires before init
		// returns.
		initStaticInfoData();
	} 
	  
	/**
	 * With true, restores all three rows from positions stored in LocationUtil; with false, only
	 * moves the minute wheel to row 3 and leaves date and hour where initWheelData put them.
	 */
	public void initWheelPosition(boolean isInitPosition) {
        if (isInitPosition) {
            dateWheel.setCurrentItem(LocationUtil.getInstance().getBookDinnerDateItem());
            timeWheel.setCurrentItem(LocationUtil.getInstance().getBookDinnerTimeItem());
            minuteWheel.setCurrentItem(LocationUtil.getInstance().getBookDinnerPersonNumItem());
        } else {
            minuteWheel.setCurrentItem(3);
        }
    }
	
	public void setCallBack(WheelTimeCallBack cb) {
		this.callBack = cb;
	}

	public interface WheelTimeCallBack {	
		public void timeChange(String date, String hour, String minute);
		
	}
	
	/**
	 * Re-reads the current row text of every wheel into the cached strings and reports them in one
	 * call; being public, a caller can force a report after moving wheels itself.
	 */
	public void initStaticInfoData() {
		dateSelectedStr = adapter.getItemText(dateWheel.getCurrentItem()).toString();
		timeSelectedStr = hourAdapter.getItemText(timeWheel.getCurrentItem()).toString();
		minuteSelectedStr = minuteAdapter.getItemText(minuteWheel.getCurrentItem()).toString();
		callBack.timeChange(dateSelectedStr, timeSelectedStr, minuteSelectedStr);
	}
	
	OnWheelChangedListener dateChangeListener = new OnWheelChangedListener() {

		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			// Skipped during a drag; onScrollingFinished then reports the final row.
			if (!dateWheelScrolled) {
                dateSelectedStr = adapter.getItemText(wheel.getCurrentItem()).toString();
                callBack.timeChange(dateSelectedStr, timeSelectedStr, minuteSelectedStr);
            }
		}
	};

	OnWheelScrollListener dateWheelScrollListener = new OnWheelScrollListener() {

		public void onScrollingStarted(AbstractWheel wheel) {
			dateWheelScrolled = true;
		}

		// Clears the flag first so later non-drag changes are reported again, then reads the row
		// the wheel stopped on.
		public void onScrollingFinished(AbstractWheel wheel) {
			dateWheelScrolled = false;
			dateSelectedStr = adapter.getItemText(wheel.getCurrentItem()).toString();
			callBack.timeChange(dateSelectedStr, timeSelectedStr, minuteSelectedStr);
		}
	};
	
	OnWheelChangedListener timeWheelChangeListener = new OnWheelChangedListener() {

		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			if (!timeWheelScrolled) {
                timeSelectedStr = hourAdapter.getItemText(wheel.getCurrentItem()).toString();
                callBack.timeChange(dateSelectedStr, timeSelectedStr, minuteSelectedStr); 
            }
		}
	};

	OnWheelScrollListener timeWheelScrollListener = new OnWheelScrollListener() {

		public void onScrollingStarted(AbstractWheel wheel) {
			timeWheelScrolled = true;
		}

		public void onScrollingFinished(AbstractWheel wheel) {
			timeWheelScrolled = false;
			timeSelectedStr = hourAdapter.getItemText(wheel.getCurrentItem()).toString();
			callBack.timeChange(dateSelectedStr, timeSelectedStr, minuteSelectedStr); 
		}
	};
	
	OnWheelChangedListener minuteWheelChangeListener = new OnWheelChangedListener() {

		public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
			if (!minuteWheelScrolled) {
                minuteSelectedStr = minuteAdapter.getItemText(wheel.getCurrentItem()).toString();
                callBack.timeChange(dateSelectedStr, timeSelectedStr, minuteSelectedStr); 
            }
		}
	};

	OnWheelScrollListener minuteWheelScrollListener = new OnWheelScrollListener() {

		public void onScrollingStarted(AbstractWheel wheel) {
			minuteWheelScrolled = true;
		}

		public void onScrollingFinished(AbstractWheel wheel) {
			minuteWheelScrolled = false;
			minuteSelectedStr = minuteAdapter.getItemText(wheel.getCurrentItem()).toString();
			callBack.timeChange(dateSelectedStr, timeSelectedStr, minuteSelectedStr); 
		}
	};

	public AbstractWheel getDateWheel() {
		return dateWheel;
	}

	/**
	 * Replaces only the reference; the new wheel gets no adapter or listeners here, and later
	 * reads use whatever it shows.
	 */
	public void setDateWheel(AbstractWheel dateWheel) {
		this.dateWheel = dateWheel;
	}

	public AbstractWheel getTimeWheel() {
		return timeWheel;
	}

	public void setTimeWheel(AbstractWheel timeWheel) {
		this.timeWheel = timeWheel;
	}

	public AbstractWheel getminuteWheel() {
		return minuteWheel;
	}

	public void setminuteWheel(AbstractWheel minuteWheel) {
		this.minuteWheel = minuteWheel;
	}

	public String getDateSelectedStr() {
		return dateSelectedStr;
	}

	/**
	 * Changes the cached text without a callback; the next report from any wheel sends it, unless
	 * that wheel's own listener overwrites it first.
	 */
	public void setDateSelectedStr(String dateSelectedStr) {
		this.dateSelectedStr = dateSelectedStr;
	}

	public String getTimeSelectedStr() {
		return timeSelectedStr;
	}

	public void setTimeSelectedStr(String timeSelectedStr) {
		this.timeSelectedStr = timeSelectedStr;
	}

	public String getminuteSelectedStr() {
		return minuteSelectedStr;
	}

	public void setminuteSelectedStr(String minuteSelectedStr) {
		this.minuteSelectedStr = minuteSelectedStr;
	}

	public NumericWheelAdapter getminuteAdapter() {
		return minuteAdapter;
	}
	
	public NumericWheelAdapter gethourAdapter() {
		return hourAdapter;
	}
	
}
