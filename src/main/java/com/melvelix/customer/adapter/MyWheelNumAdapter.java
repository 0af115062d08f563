package com.melvelix.customer.adapter;

import android.content.Context;

import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

/**
 * Numeric wheel adapter that shows minValue + index as text.
 */
public class MyWheelNumAdapter extends NumericWheelAdapter {
    public static final int DEFAULT_MAX_VALUE = 9;

    private static final int DEFAULT_MIN_VALUE = 0;

    // Values
    private int minValue;
    private int maxValue;

    private String format;

    public MyWheelNumAdapter(Context context, int minValue, int maxValue, String format){
        super(context,minValue,maxValue,format);
        this.minValue=minValue;
        this.maxValue=maxValue;
        this.format=format;
    }
    public MyWheelNumAdapter(Context context, int minValue, int maxValue) {
        super(context, minValue, maxValue);
        this.minValue=minValue;
        this.maxValue=maxValue;
    }

    public MyWheelNumAdapter(Context context) {
        super(context);
    }
    @Override
    public void setMinValue(int minValue) {
        super.setMinValue(minValue);
        this.minValue=minValue;
    }
    @Override
    public void setMaxValue(int maxValue) {
        super.setMaxValue(maxValue);
    }
    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // This class's own minValue is used, which the constructors with bounds and setMinValue set.
            // Example: minValue 5 and index 2 give 7, shown as "07" when there is no format.
            int value = minValue + index;
            // Without a format, single-digit values are zero-padded
            return format != null ? String.format(format, value) :
                    (value < 10 ? "0" + Integer.toString(value) : Integer.toString(value));
        }
        // An index outside 0..getItemsCount()-1 yields null.
        return null;
    }

    @Override
    public int getItemsCount() {
        return super.getItemsCount();
    }

}
