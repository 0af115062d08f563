/*
 * A booking picker built from three spinner wheels for date, time and party size, inflated from
 * wheel_dinner_layout. Callers set the maximum date and opening hours, call init to build the
 * wheels and their adapters, and can then call initWheelPosition and initStaticInfoData. Each
 * wheel has a change listener and a scroll listener. Both write the chosen text and index into the
 * LocationUtil singleton, which is shared state that initWheelPosition reads back. Finishing a
 * scroll on the date wheel rebuilds the time list and resets the time wheel to its first entry.
 */
package com.melvelix.customer.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.melvelix.customer.R;
import com.melvelix.customer.adapter.DateSelectedAdapter;
import com.melvelix.customer.util.DateUtil;
import com.melvelix.customer.util.LocationUtil;
import com.melvelix.customer.util.StringHandleUtil;

import java.util.Calendar;

/**
 * 描    述:订饭转盘
 */

public class WheelTimeItem extends LinearLayout {

    /**
     * Kept from the constructor so init can inflate the layout and build adapters after
     * construction.
     */
    private Context mContext;
    /**
     * Date adapter covering day numbers from firstDate to the computed end day, shown as
     * "yyyy.MM.dd".
     */
    private DateSelectedAdapter adapter;
    /**
     * Replaced whenever the date wheel stops, so a reference taken from getTimeAdapter can go
     * stale.
     */
    private ArrayWheelAdapter<Object> timeAdapter;
    private ArrayWheelAdapter<Object> personCountAdapter;

    private AbstractWheel dateWheel;
    private AbstractWheel timeWheel;
    private AbstractWheel personCountWheel;

    /**
     * Parsed with "yyyy-MM-dd" in initWheelData; when null, the date range ends ten years ahead.
     * Must be set before init.
     */
    private String useMaxDate;
    /**
     * Read by initWheelData and the date scroll listener to build the time list; must be set
     * before init.
     */
    private String openHours;
    /**
     * Day number of the first date item, as computed in initWheelData; the date scroll listener
     * compares it with today.
     */
    private int firstDate;

    /**
     * Each flag is true while its wheel is being dragged, so its change listener skips the many
     * intermediate changes. The matching scroll-finished listener records the final value once.
     */
    private Boolean dateWheelScrolled = false;
    private Boolean timeWheelScrolled = false;
    private Boolean personCountWheelScrolled = false;

    /**
     * These stay "" until a listener fires; init and initStaticInfoData do not fill them.
     */
    private String dateSelectedStr = "";
    private String timeSelectedStr = "";
    private String personCountSelectedStr = "";

    /**
     * Applied to all three adapters, including the time adapters rebuilt after a date scroll.
     */
    private int textSize = 15;

    public WheelTimeItem(Context context) {
        super(context);
        mContext = context;
    }

    public WheelTimeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public WheelTimeItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void setUseMaxDate(String maxDate) {
        this.useMaxDate = maxDate;
    }

    public void setOpenHours(String openHours) {
        this.openHours = openHours;
    }

    /**
     * 坐标轴初始化
     */
    public void init() {
        // Inflation must come first, because the findViewById calls below only find the wheels
        // once the layout is attached to this view.
        LayoutInflater.from(mContext).inflate(R.layout.wheel_dinner_layout, this, true);
        //坐标轴
        dateWheel = (AbstractWheel) findViewById(R.id.date_wheel);
        timeWheel = (AbstractWheel) findViewById(R.id.time_wheel);
        personCountWheel = (AbstractWheel) findViewById(R.id.personCount_wheel);

        //坐标轴滚动项个数
        dateWheel.setVisibleItems(3);
        // Three visible items gives each wheel one row above and one below the selection.
        timeWheel.setVisibleItems(3);
        personCountWheel.setVisibleItems(3);

        //坐标轴滚动项监听
        dateWheel.addChangingListener(dateChangeListener);
        dateWheel.addScrollingListener(dateWheelScrollListener);
        timeWheel.addChangingListener(timeWheelChangeListener);
        timeWheel.addScrollingListener(timeWheelScrollListener);
        personCountWheel.addChangingListener(personCountWheelChangeListener);
        personCountWheel.addScrollingListener(personCountWheelScrollListener);
        // Adapters are built only after the listeners are attached, so setViewAdapter runs on
        // fully wired wheels.
        initWheelData();
    }

    /**
     * 初始化坐标轴数据
     */
    private void initWheelData() {
        // Milliseconds in a day. Dividing epoch milliseconds by it gives a day count measured in
        // UTC, while the hour check below uses local time.
        long timeMillis = 86400000;
        //日期转盘
        Calendar calendar = Calendar.getInstance();
        int originDate = (int) (calendar.getTimeInMillis() / timeMillis);
        // Before 08:00 local time the list starts at tomorrow. For example, at 07:30 on day 19000
        // the origin becomes 19001.
        if (calendar.get(Calendar.HOUR_OF_DAY) < 8) {
            originDate += 1;
        }
        // When judgeOpenHoursIsEffect returns 1, the start moves one more day. At 07:30 that would
        // make the origin 19002.
        if (!TextUtils.isEmpty(openHours)) {
            if (StringHandleUtil.judgeOpenHoursIsEffect(openHours) == 1) {
                originDate += 1;
            }
        }
        // Moves the same Calendar to 1 January ten years ahead, which is used as the end day when
        // no maximum date is given.
        calendar.set(calendar.get(Calendar.YEAR) + 10, 0, 1);
        int endDate = 0;
        // The end is the given maximum date when set, otherwise the ten-year default.
        if (useMaxDate != null) {
            endDate = (int) (DateUtil.str2date(useMaxDate, "yyyy-MM-dd").getTime() / timeMillis);
        } else {
            endDate = (int) (calendar.getTimeInMillis() / timeMillis);
        }
        adapter = new DateSelectedAdapter(mContext, originDate, endDate, "yyyy.MM.dd");
        // Saved so the date scroll listener can tell whether item 0 is today.
        firstDate = originDate;
        adapter.setTextSize(textSize);
        adapter.setTextTypeface(Typeface.DEFAULT);
        dateWheel.setViewAdapter(adapter);

        //时刻转盘
        //当天与其他日期使用不同的时刻列表
        if (LocationUtil.getInstance().getBookDinnerDateItem() > 0
                || originDate > (int) (Calendar.getInstance().getTimeInMillis() / timeMillis)) {
            // The null variant of dayForHours is used when a saved date item above 0 exists or the
            // origin is already past today. This matches the later dates chosen in the date scroll
            // listener.
            timeAdapter = new ArrayWheelAdapter<Object>(mContext, StringHandleUtil.dayForHours(openHours, null).toArray());
        } else {
            // The "" variant is used when the first item is today and no later date was saved.
            timeAdapter = new ArrayWheelAdapter<Object>(mContext, StringHandleUtil.dayForHours(openHours, "").toArray());
        }
        timeAdapter.setTextSize(textSize);
        timeAdapter.setTextTypeface(Typeface.DEFAULT);
        timeWheel.setViewAdapter(timeAdapter);

        //人数转盘
        personCountAdapter = new ArrayWheelAdapter<Object>(mContext, StringHandleUtil.getPersonCountList(mContext).toArray());
        personCountAdapter.setTextSize(textSize);
        personCountAdapter.setTextTypeface(Typeface.DEFAULT);
        personCountWheel.setViewAdapter(personCountAdapter);
    }

    /**
     * 初始化坐标轴位置
     */
    public void initWheelPosition(boolean timePositionChange) {
        // Call only after init, since the wheels and timeAdapter must exist.
        if (timePositionChange) {
            // Restores the choice saved in LocationUtil by the listeners. The time list follows the
            // opening hours, so the time is found by its text, not by its index.
            dateWheel.setCurrentItem(LocationUtil.getInstance().getBookDinnerDateItem());
            // The loop does not break, so if several entries match the saved text, the last one
            // wins. If none matches, the time wheel keeps its current item.
            for (int i = 0; i < timeAdapter.getItemsCount(); i++) {
                if (timeAdapter.getItemText(i).toString().equals(LocationUtil.getInstance().getBookDinnerTime())) {
                    timeWheel.setCurrentItem(i);
                }
            }
            personCountWheel.setCurrentItem(LocationUtil.getInstance().getBookDinnerPersonNumItem());
        } else {
            // Without saved state, only the party-size wheel is moved, to index 3. Date and time
            // stay at item 0.
            personCountWheel.setCurrentItem(3);
        }
    }

    /**
     * 初始化坐标轴参数
     */
    public void initStaticInfoData() {
        // Copies the current selection into LocationUtil, first as display text and then as
        // indices. Calling it before init fails because the adapters are still null.
        LocationUtil.getInstance().setBookDinnerDate(adapter.getItemText(dateWheel.getCurrentItem()).toString());
        LocationUtil.getInstance().setBookDinnerTime(timeAdapter.getItemText(timeWheel.getCurrentItem()).toString());
        LocationUtil.getInstance().setBookDinnerPersonNum(personCountAdapter.getItemText(personCountWheel.getCurrentItem()).toString());

        // The indices are stored next to the text so that initWheelPosition can later restore the
        // date and person wheels by index.
        LocationUtil.getInstance().setBookDinnerDateItem(dateWheel.getCurrentItem());
        LocationUtil.getInstance().setBookDinnerTimeItem(timeWheel.getCurrentItem());
        LocationUtil.getInstance().setBookDinnerPersonNumItem(personCountWheel.getCurrentItem());
        Log.d("ccc", "11111" + LocationUtil.getInstance().getBookDinnerDate());
    }

    //日期转盘滚动监听
    OnWheelChangedListener dateChangeListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            // Only changes made while no drag is in progress are recorded here, such as
            // setCurrentItem calls or taps. Drags are recorded in onScrollingFinished.
            if (!dateWheelScrolled) {
                dateSelectedStr = adapter.getItemText(wheel.getCurrentItem()).toString();
                LocationUtil.getInstance().setBookDinnerDate(dateSelectedStr);
                LocationUtil.getInstance().setBookDinnerDateItem(wheel.getCurrentItem());
            }

        }
    };

    //日期转盘停止滚动监听
    OnWheelScrollListener dateWheelScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(AbstractWheel wheel) {
            // Muting the change listener while the drag lasts avoids writing every item that
            // passes.
            dateWheelScrolled = true;
        }

        @Override
        public void onScrollingFinished(AbstractWheel wheel) {
            // The flag is cleared before the final value is recorded, so later programmatic
            // changes are stored again.
            dateWheelScrolled = false;
            dateSelectedStr = adapter.getItemText(wheel.getCurrentItem()).toString();
            LocationUtil.getInstance().setBookDinnerDate(dateSelectedStr);
            LocationUtil.getInstance().setBookDinnerDateItem(wheel.getCurrentItem());

            // Only the first date item, when it is today as initWheelData counts days, gets the ""
            // time list. Any other date gets the null list.
            Calendar now = Calendar.getInstance();
            // The right-hand side repeats initWheelData's origin rule for the before-08:00 shift,
            // but not the opening-hours shift. With firstDate 19001 at 07:30 on day 19000, item 0
            // counts as today.
            if (dateWheel.getCurrentItem() > 0 || firstDate > (int) (now.getTimeInMillis() / 86400000)
                    + (now.get(Calendar.HOUR_OF_DAY) < 8 ? 1 : 0)) {
                timeAdapter = new ArrayWheelAdapter<Object>(mContext, StringHandleUtil.dayForHours(openHours, null).toArray());
                timeAdapter.setTextSize(textSize);
                timeAdapter.setTextTypeface(Typeface.DEFAULT);
                timeAdapter.setTextColor(Color.parseColor("#000000"));
                timeWheel.setViewAdapter(timeAdapter);
                // After any date change the time is reset to the first entry, because the index
                // from the old list may not exist in the new one.
                timeWheel.setCurrentItem(0);
                timeSelectedStr = timeAdapter.getItemText(timeWheel.getCurrentItem()).toString();
            } else {
                timeAdapter = new ArrayWheelAdapter<Object>(mContext, StringHandleUtil.dayForHours(openHours, "").toArray());
                timeAdapter.setTextSize(textSize);
                timeAdapter.setTextTypeface(Typeface.DEFAULT);
                timeAdapter.setTextColor(Color.parseColor("#000000"));
                timeWheel.setViewAdapter(timeAdapter);
                timeWheel.setCurrentItem(0);
                timeSelectedStr = timeAdapter.getItemText(timeWheel.getCurrentItem()).toString();
            }

            // Both branches end here, so LocationUtil always holds a time that is valid for the
            // new list.
            LocationUtil.getInstance().setBookDinnerTime(timeSelectedStr);
            LocationUtil.getInstance().setBookDinnerTimeItem(timeWheel.getCurrentItem());

        }
    };

    //时刻坐标轴滚动监听
    OnWheelChangedListener timeWheelChangeListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            // This follows the same rule as the date change listener and reads timeAdapter, which
            // may have just been replaced by the date listener.
            if (!timeWheelScrolled) {
                timeSelectedStr = timeAdapter.getItemText(wheel.getCurrentItem()).toString();
                LocationUtil.getInstance().setBookDinnerTime(timeSelectedStr);
                LocationUtil.getInstance().setBookDinnerTimeItem(wheel.getCurrentItem());
            }

        }
    };

    //时刻坐标轴停止滚动监听
    OnWheelScrollListener timeWheelScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(AbstractWheel wheel) {
            // This starts the muted period for the time wheel's change listener.
            timeWheelScrolled = true;
        }

        @Override
        public void onScrollingFinished(AbstractWheel wheel) {
            // This records the time the wheel settled on once the drag ends.
            timeWheelScrolled = false;
            timeSelectedStr = timeAdapter.getItemText(wheel.getCurrentItem()).toString();
            LocationUtil.getInstance().setBookDinnerTime(timeSelectedStr);
            LocationUtil.getInstance().setBookDinnerTimeItem(wheel.getCurrentItem());
        }
    };

    //人数坐标轴滚动监听
    OnWheelChangedListener personCountWheelChangeListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            // This records party size only when the change is not part of a drag.
            if (!personCountWheelScrolled) {
                personCountSelectedStr = personCountAdapter.getItemText(wheel.getCurrentItem()).toString();
                LocationUtil.getInstance().setBookDinnerPersonNum(personCountSelectedStr);
                LocationUtil.getInstance().setBookDinnerPersonNumItem(wheel.getCurrentItem());
            }
        }
    };

    //人数坐标轴停止滚动监听
    OnWheelScrollListener personCountWheelScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(AbstractWheel wheel) {
            personCountWheelScrolled = true;
        }

        @Override
        public void onScrollingFinished(AbstractWheel wheel) {
            // This clears the drag flag and stores the settled party-size text and index.
            personCountWheelScrolled = false;
            personCountSelectedStr = personCountAdapter.getItemText(wheel.getCurrentItem()).toString();
            LocationUtil.getInstance().setBookDinnerPersonNum(personCountSelectedStr);
            LocationUtil.getInstance().setBookDinnerPersonNumItem(wheel.getCurrentItem());
        }
    };

    /**
     * The wheels are exposed so callers can read positions or move them directly.
     */
    public AbstractWheel getDateWheel() {
        return dateWheel;
    }

    /**
     * Replacing a wheel here does not move the listeners or adapters, which stay on the wheels
     * found in init.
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

    public AbstractWheel getPersonCountWheel() {
        return personCountWheel;
    }

    public void setPersonCountWheel(AbstractWheel personCountWheel) {
        this.personCountWheel = personCountWheel;
    }

    /**
     * Holds the last date text a listener recorded, or "" if none has fired.
     */
    public String getDateSelectedStr() {
        return dateSelectedStr;
    }

    public void setDateSelectedStr(String dateSelectedStr) {
        this.dateSelectedStr = dateSelectedStr;
    }

    public String getTimeSelectedStr() {
        return timeSelectedStr;
    }

    public void setTimeSelectedStr(String timeSelectedStr) {
        this.timeSelectedStr = timeSelectedStr;
    }

    public String getPersonCountSelectedStr() {
        return personCountSelectedStr;
    }

    public void setPersonCountSelectedStr(String personCountSelectedStr) {
        this.personCountSelectedStr = personCountSelectedStr;
    }

    /**
     * Party-size adapter built once in initWheelData; it is null before init.
     */
    public ArrayWheelAdapter<Object> getPersonCountAdapter() {
        return personCountAdapter;
    }

    /**
     * Returns whichever time adapter is current, built either in initWheelData or by the last
     * finished date scroll.
     */
    public ArrayWheelAdapter<Object> getTimeAdapter() {
        return timeAdapter;
    }
}
