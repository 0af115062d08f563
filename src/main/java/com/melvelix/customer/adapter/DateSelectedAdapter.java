/*
 * Supplies a spinner wheel with the integers minValue through maxValue. When a date format is
 * given, each value is instead taken as a day count from the epoch, turned into milliseconds and
 * shown as a formatted date. getItemText adds the weekday from StringHandleUtil.dayForWeek, while
 * getDateStr returns the bare date for the same index.
 */
package com.melvelix.customer.adapter;

import android.content.Context;

import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.melvelix.customer.util.StringHandleUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期选择器适配器
 */
public class DateSelectedAdapter extends NumericWheelAdapter {
    // 常用的值
    public static final int DEFAULT_MAX_VALUE = 3;
    private static final int DEFAULT_MIN_VALUE = 0; // 最小值

    // 一天的毫秒数
    private int var = 1000 * 60 * 60 * 24;
    private int minValue;
    private int maxValue;
    private String format;

    private Context mContext;

    // Constructors
    public DateSelectedAdapter(Context context) {
        // The default range 0..3 gives four wheel items.
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    public DateSelectedAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public DateSelectedAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);

        mContext = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside 0..count-1 return null rather than throwing.
        if (index >= 0 && index < getItemsCount()) {
            long value = minValue + index;

            if (format != null) {

                // value is a long, so the multiply does not overflow int. Example: value 3 becomes
                // 259,200,000 ms, which the formatter renders in the device's default time zone.
                value *= var;
                return getWeekByTimeMillis(value, true);
            }

            return Long.toString(value);
        }

        return null;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive at both ends: min 0 and max 3 give 4.
        return maxValue - minValue + 1;
    }

    /**
     * A new formatter is built per call from the non-null format; isFormat decides whether a space
     * and the weekday are appended.
     */
    private String getWeekByTimeMillis(long values, boolean isFormat) {
        SimpleDateFormat formatDate = new SimpleDateFormat(format);
        Date date = new Date(values);
        String formatData = formatDate.format(date);

        String week = StringHandleUtil.dayForWeek(mContext, values);
        if (isFormat)
            formatData = formatData + " " + week;

        return formatData;
    }

    /**
     * Same index-to-value mapping as getItemText, but without the weekday, giving a string the
     * caller can store or parse.
     */
    public String getDateStr(int index) {
        if (index >= 0 && index < getItemsCount()) {
            long value = minValue + index;

            if (format != null) {

                value *= var;
                return getWeekByTimeMillis(value, false);
            }

            return Long.toString(value);
        }
        return null;
    }

    // Setters
    @Override
    public void setTextSize(int textSize) {
        super.setTextSize(textSize);
    }

}
