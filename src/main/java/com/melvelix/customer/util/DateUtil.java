/*
 * Converts between Date and text, creating a new SimpleDateFormat on each call, and builds the
 * date lists, time-slot lists and time checks used when ordering. Most methods parse their input
 * through str2date, which returns null on a bad string, so a malformed argument usually shows up
 * later as a NullPointerException rather than a ParseException. Times of day are parsed from
 * "HH:mm" text onto the epoch day and compared as full instants. The 0 to 6 index from
 * getWeekOfDate, with 0 for Sunday, matches the weekday arrays in getLastDay and getTextForWeed.
 */
package com.melvelix.customer.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtil {
	
	public static List<String> getLastDay(int delay){
		String[] s = new String[]{"周日","周一","周二", "周三", "周四", "周五", "周六" };
		List<String> lst= new ArrayList<String>();	
		// A new Calendar on each pass keeps the offsets from adding up. Setting DATE to day+i
		// relies on the lenient Calendar rolling past the end of a month, so the last day of a
		// month plus one becomes the first of the next. A delay of zero or less returns an empty
		// list; otherwise the list holds "yyyy-MM-dd" strings with today first.
		for(int i=0; i<delay; i++){
			Calendar c = Calendar.getInstance();
			int day = c.get(Calendar.DATE);
			c.set(Calendar.DATE, day+i);
			String date = DateUtil.date2str(c.getTime(), "yyyy-MM-dd");
			System.out.println(DateUtil.getWeekOfDate(c.getTime()));
			String s1 = s[DateUtil.getWeekOfDate(c.getTime())];
			lst.add(date);
		}
		return lst;
	}
	
	/**
	 * week must be 0 to 6, with 0 for Sunday; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getTextForWeed(int week){
		String[] s = new String[]{"星期日","星期一","星期二", "星期三", "星期四", "星期五", "星期六" };
		return s[week];
	}
	
	public static String getWeekText(String time){
	    int week = getWeekOfDate(DateUtil.str2date(time, "yyyy-MM-dd"));
	    return getTextForWeed(week);
	}

	
	/**
	 * 获得日期是周几
	 */
	public static int getWeekOfDate(Date date) {   	
	    Calendar cal = Calendar.getInstance();   
	    cal.setTime(date);   
	    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives the 0 to
	    // 6 index used by the weekday arrays.
	    return cal.get(Calendar.DAY_OF_WEEK) - 1;   
	  }  
	
	public static String date2str(Date d, String format){
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(d);
	}
	
	/**
	 * Uses the default locale and time zone; an unparsable string is logged and null is returned.
	 */
	public static Date str2date(String s, String format){
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = null;
		try {		
			date = sdf.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	public static String getCountdownTime(String limitTime){
		String countTime=null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(str2date(limitTime, "yyyy-MM-dd HH:mm:ss"));
		String s=cal.getTimeInMillis()+"";
		long finalTime=Long.parseLong(s);
		// The string round trip leaves the value unchanged, so remainTime is the number of
		// milliseconds from now until limitTime.
		long remainTime = (finalTime-System.currentTimeMillis());
		if(0<remainTime){
			// Splits the whole seconds into days, hours, minutes and seconds; for example,
			// 90061000 ms is 90061 s, which gives 1 day, 1 h, 1 min and 1 s.
			long day = remainTime / 1000 / 86400;
			long h = (remainTime / 1000 - day*86400) / 3600;
			long m = (remainTime / 1000 - day*86400 - h*3600) / 60;
			long se = remainTime / 1000 - day*86400 - h*3600 - m*60;
			// The result is the raw milliseconds, a semicolon, then zero-padded fields that each
			// end in a colon, such as "90061000;01:01:01:01:"; a day count of 100 or more prints
			// wider than two digits.
			countTime = remainTime+";"+(day<10?("0"+day):day) + ":" +(h<10?("0"+h):h) + ":" +(m<10?("0"+m):m) +":"+(se<10?("0"+se):se)+":";
			return countTime;
		}
		// Stays null when the limit is now or already past.
		return countTime;
	}
	
	/**
	 * 结束时间是否晚于开始时间
	 * @param start
	 * @param end
	 */
	public static boolean isEndDateAfterStartDate(String start, String end){
		Date startD = DateUtil.str2date(start, "yyyy-MM-dd HH:mm");
		Date endD = DateUtil.str2date(end, "yyyy-MM-dd HH:mm");
		// The end must be strictly later, so two equal minutes give false.
		return endD.after(startD);
	}
	
	/**
	 * 判断时间是否晚于当前时间
	 * @param date
	 * @return true:晚于当前时间 false:不晚于当前时间
	 */
	public static boolean checkLateToNow(String date){
		Date select = DateUtil.str2date(date, "yyyy-MM-dd HH:mm:ss");
		Calendar cal=Calendar.getInstance();
		cal.setTime(select);
		
		Calendar calNow=Calendar.getInstance();
		Date now= new Date();
		calNow.setTime(now);
		
		if(cal.getTimeInMillis()>calNow.getTimeInMillis()){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 判断当前时刻是否早于营业结束时间
	 * @param timeRange
	 */
	public static boolean checkTimeRangeToNow(String timeRange){
		// Expects "HH:mm-HH:mm"; text without a hyphen makes index 1 throw
		// ArrayIndexOutOfBoundsException.
		String start = timeRange.split("-")[0];
		String end = timeRange.split("-")[1];
		Date starts=DateUtil.str2date(start, "HH:mm");
		Date ends=DateUtil.str2date(end, "HH:mm");
		
		Calendar calendarNow=Calendar.getInstance();
		// set keeps the current time of day. Month index 12 rolls over to January of the next
		// year, which is the epoch day that "HH:mm" strings parse to, so only times of day are
		// compared.
		calendarNow.set(1969, 12, 1);
		Calendar calendarStart=Calendar.getInstance();
		calendarStart.setTime(starts);
		Calendar calendarEnd=Calendar.getInstance();
		calendarEnd.setTime(ends);
		
		// For example, the range "09:00-21:30" gives true at 20:15 and false from 21:30 on. An end
		// past midnight, such as "18:00-02:00", is not moved to the next day, so it gives false
		// for any time after 02:00.
		if(calendarNow.getTimeInMillis()<calendarEnd.getTimeInMillis()){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 获取30分钟倍数的营业时间list
	 * @param timeRange
	 */
	public static List<String> getTimeRangeList(String timeRange){
		List<String> list=new ArrayList<String>();
		String [] times=timeRange.split("-");
		Date startDate=DateUtil.str2date(times[0], "HH:mm");
		Date endDate=DateUtil.str2date(times[1], "HH:mm");
		
		Calendar calendarStart=Calendar.getInstance();
		calendarStart.setTime(startDate);
		Calendar calendarEnd=Calendar.getInstance();
		calendarEnd.setTime(endDate);
		
		// The first slot ends 30 minutes after the start, and each later slot starts where the
		// previous one ended.
		calendarStart.add(Calendar.MINUTE, 30);
		
		String start=times[0];
		String end=times[1];
		String range;
		// Tracing "09:00-10:40": 09:30, 10:00 and 10:30 are each before 10:40, which adds
		// "09:00-09:30", "09:30-10:00" and "10:00-10:30", and then 11:00 stops the loop.
		while(calendarStart.before(calendarEnd)){
			range=DateUtil.date2str(calendarStart.getTime(), "HH:mm");
			list.add(start+"-"+range);
			start=range;
			calendarStart.add(Calendar.MINUTE, 30);
		}
		// The last slot always ends at the given end text, for example "10:30-10:40". A range
		// shorter than 30 minutes yields only the original "start-end".
		list.add(start+"-"+end);
		return list;
	}
	
	
	//获取下单时的选择营业时间的有效天数
	public static List<String> getOrderShippingDateList(){
		List<String> list=new ArrayList<String>();
		Calendar calendar=Calendar.getInstance();
		Date curDate=calendar.getTime();
		calendar.set(Calendar.MINUTE,0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 17);
		Date startDate=calendar.getTime();
		calendar.set(Calendar.HOUR_OF_DAY, 23);
	    calendar.set(Calendar.MINUTE, 59);
		Date endDate=calendar.getTime();
		
		// Strictly between 17:00:00 and 23:59 today, today is dropped and six dates starting
		// tomorrow remain; at any other time there are seven dates starting with today.
		if(curDate.after(startDate) && curDate.before(endDate)){
			list=DateUtil.getLastDay(7);
			list.remove(0);
			return list;
		}else{
			list=DateUtil.getLastDay(7);
			return list;
		}
	}
	
	//获取下单时选择营业时间的有效时段	
	public static List<String> getOrderShippingTimeRangeList(String selectedDate){
		String r1="8:00-12:00";
		String r2="12:00-18:00";
		String r3="18:00-22:00";
		Calendar calendar=Calendar.getInstance();
		// curDate is captured before calendar is changed below, because getTime returns a separate
		// Date.
		Date curDate=calendar.getTime();
		List<String> list = new ArrayList<String>();
		
		if(selectedDate!=null){
			Date selectedDate2 = DateUtil.str2date(selectedDate, "yyyy-MM-dd");
			// The selected date parses to midnight, so only tomorrow or later counts as after now
			// and gets all three ranges; today falls through to the clock check below.
			if(selectedDate2.after(curDate)){
				list.add(r1);
				list.add(r2);
				list.add(r3);
				return list;
			}
		}
		
		calendar.set(Calendar.MINUTE,0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);

		Date range1=calendar.getTime();
		calendar.set(Calendar.HOUR_OF_DAY, 12);
	    Date 	range2=calendar.getTime();
	    calendar.set(Calendar.HOUR_OF_DAY, 17);
	    Date 	range3=calendar.getTime();
	    calendar.set(Calendar.HOUR_OF_DAY, 0);
	    calendar.add(Calendar.DATE, 1);
	    Date 	range4=calendar.getTime();
		
	    // Before noon the two later ranges are offered, between 12:00 and 17:00 only the evening
	    // range, and from 17:00 to midnight all three. An instant exactly on a boundary matches no
	    // branch and leaves the list empty.
	    if(curDate.after(range1) && curDate.before(range2)){
	    	list.add(r2);	    	
	    	list.add(r3);
	    }else if(curDate.after(range2) && curDate.before(range3)){
	    	list.add(r3);	    
	    }else if(curDate.after(range3) && curDate.before(range4)){
	    	list.add(r1);
	    	list.add(r2);
	    	list.add(r3);
	    }
	    return list;
	}
	
	
	public static int getTwoDateRangeYears(String userDate){
		Calendar curC=Calendar.getInstance();
		
		Calendar userC=Calendar.getInstance();
		Date userD=DateUtil.str2date(userDate, "yyyy-MM-dd");
		userC.setTime(userD);
		
		int curY=curC.get(Calendar.YEAR);
		int userY=userC.get(Calendar.YEAR);
		// Only calendar years are subtracted, so a date late in the previous year gives 1 even
		// when only a few days have passed.
		return curY-userY;
	}
	
	private final String  FORMAT = "yyyy-MM-dd";
	private Context mContext;
 
}
