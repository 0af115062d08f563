/*
 * Date, time and text helpers for booking and ordering screens: weekday labels, half-hour slot
 * lists filtered by open hours and the current time, a week of dates, cart totals, distances and
 * small string formats. The time helpers lean on getTimeMillionsByString, which places an "H:mm"
 * string on today's date, so every comparison is against the present day.
 */
package com.melvelix.customer.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.dinner.Dish;
import com.melvelix.customer.dto.takeaway.WeekDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHandleUtil {

	/**
	 * Calendar counts Sunday as 1 through Saturday as 7; the remap makes Monday 1 and Sunday 7,
	 * e.g. a Wednesday (4) becomes 3.
	 */
	public static String dayForWeek(Context context , long values){
		 Calendar c = Calendar.getInstance();   
		  String dayStr ="";
		  c.setTime(new Date(values));   
		  int flag = 0 ;
		  if (c.get(Calendar.DAY_OF_WEEK) == 1) {   
		        flag = 7 ;  
		  }else{
			   flag = c.get(Calendar.DAY_OF_WEEK)-1;
		  }
		  switch(flag){
			  case 1 :
				  dayStr = context.getString(R.string.bookdinner_popular_monday);
		      break;
		      case 2 :
		    	  dayStr = context.getString(R.string.bookdinner_popular_tuesday);
		      break;
		      case 3 :
		    	  dayStr = context.getString(R.string.bookdinner_popular_wedesday);
		      break;
		      case 4 :
		    	  dayStr = context.getString(R.string.bookdinner_popular_thursday);
		      break;
		      case 5 :
		    	  dayStr = context.getString(R.string.bookdinner_popular_friday);
		      break;
		      case 6 :
		    	  dayStr = context.getString(R.string.bookdinner_popular_saturday);
		      break;
		      case 7 :
		    	  dayStr = context.getString(R.string.bookdinner_popular_sunday);
		      break;
		      default:
		      break;
		  }
		return dayStr;
		
	}
	
	/**
	 * Returns 2 while today's closing time is still ahead or when no closing time is given, and 1
	 * once it has passed; e.g. "09:00-21:00" gives 2 at 20:00 and 1 at 21:30.
	 */
	public static int judgeOpenHoursIsEffect(String openHours){
		// The -1 limit keeps a trailing empty part, so "09:00-" still yields two elements; text
		// without '-' has no second element and throws.
		String[] times = openHours.split("-", -1);
		Calendar calendar = Calendar.getInstance();
		if(!TextUtils.isEmpty(times[1])){
			if(calendar.getTimeInMillis()
					< getTimeMillionsByString(times[1], "hhmm")){
					return 2;
				}else{
					return 1;
				}
		}else{
			return 2;
		}
	}
	
	/**
	 * True when now falls in [start, end) on today's date; either end empty gives false, while no
	 * open hours at all counts as always open.
	 */
	public static boolean judgeCurrentTimeIsInOpenHours(String openHours){
		boolean result = false;
		if(!TextUtils.isEmpty(openHours)){
			String[] times = openHours.split("-");
			Calendar calendar = Calendar.getInstance();
			if(!TextUtils.isEmpty(times[0]) && !TextUtils.isEmpty(times[1])){
				if(calendar.getTimeInMillis()>=getTimeMillionsByString(times[0], "hhmm")
						&&calendar.getTimeInMillis()< getTimeMillionsByString(times[1], "hhmm")){
					result = true;
				}else{
					result = false;
				}
			}else{
				result = false;
			}
		}else{
			result = true;
		}
		return result;
	}

	/**
	 * Without a range, returns all 48 padded slots or, with a non-null flag, only those later than
	 * now. With a "start-end" range, flag null lists unpadded slots inside it by hour and minute,
	 * while a flag keeps only future slots inside it, compared in millis.
	 */
	public static List<String> dayForHours(String time , String flag){
		List<String> list = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		if(TextUtils.isEmpty(time)){
			for(int i = 0 ;i < 24 ; i++){
				if(flag == null){
					if(i<10){
							list.add("0"+i+":00");
							list.add("0"+i+":30");
					}else{
							list.add(i+":00");
							list.add(i+":30");
					}
				}else{
					// When the hour mark has passed but its half hour has not, only the :30 slot
					// is kept, e.g. at 14:10 the list starts 14:30, 15:00.
					if(getTimeMillionsByString(i+":00", "hhmm") > calendar.getTimeInMillis()){
						if(i<10){
								list.add("0"+i+":00");
								list.add("0"+i+":30");
						}else{
								list.add(i+":00");
								list.add(i+":30");
						}
						
					}else if(getTimeMillionsByString(i+":30", "hhmm") > calendar.getTimeInMillis()){
							if(i<10){
								list.add("0"+i+":30");
							}else{
								list.add(i+":30");
							}
						
					}
					
				}
			 }
			
				return list;
		}else{
			String[] times = time.split("-", -1);
			if(flag != null && TextUtils.isEmpty(times[1])){
				// An open end becomes 24:00, which a lenient Calendar rolls to the next midnight,
				// so the range runs to the end of today.
				times[1] = "24:00";
			}
			for(int i = 0 ;i < 24 ;i++){
				if(flag == null){
					if(TextUtils.isEmpty(times[0])){
						String[] endValues  = times[1].split(":");
						if(!TextUtils.isEmpty(endValues[0]) && !TextUtils.isEmpty(endValues[1])){
							// Only an end is given: earlier hours get both slots, and the end hour
							// gets :00 plus :30 when its minutes are 30 or more.
							if(i < Integer.parseInt(endValues[0])){
								list.add(i+":00");
								list.add(i+":30");
							}else if(i ==  Integer.parseInt(endValues[0])){
								list.add(i+":00");
								if(Integer.parseInt(endValues[1])>=30){
									list.add(i+":30");
								}
							}
						}
					}else if(TextUtils.isEmpty(times[1])){
						String[] startValues =times[0].split(":");
						if(!TextUtils.isEmpty(startValues[0]) && !TextUtils.isEmpty(startValues[1])){
							if(i > Integer.parseInt(startValues[0])){
								list.add(i+":00");
								list.add(i+":30");
							}else if(i == Integer.parseInt(startValues[0])){
								 // At the start hour both slots are added only when the start
								 // minute is at most 30, so 09:45 skips hour 9 entirely.
								 if(Integer.parseInt(startValues[1])<=30){
										list.add(i+":00");
										list.add(i+":30");
								 }
							}
						}
						
					}else{
						 String[] startValues =times[0].split(":");
						 String[] endValues  = times[1].split(":");
						if(!TextUtils.isEmpty(endValues[0]) && !TextUtils.isEmpty(endValues[1])
								&& !TextUtils.isEmpty(startValues[0]) && !TextUtils.isEmpty(startValues[1])){
										// Example "09:15-11:40": hour 9 matches the start hour, 10
										// lies between, 11 is the end hour with minute 40, giving
										// 9:00, 9:30, 10:00, 10:30, 11:00, 11:30.
										if(i > Integer.parseInt(startValues[0])&&i < Integer.parseInt(endValues[0])){
											list.add(i+":00");
											list.add(i+":30");
										}else if(i ==  Integer.parseInt(endValues[0])){
											list.add(i+":00");
											if(Integer.parseInt(endValues[1])>=30){
												list.add(i+":30");
											}
										}else if(i == Integer.parseInt(startValues[0])){
											 if(Integer.parseInt(startValues[1])<=30){
													list.add(i+":00");
													list.add(i+":30");
											 }
										}
						}
					}
				}else{
					// With a flag set, both range ends must parse as "H:mm", since they go
					// straight to getTimeMillionsByString; an empty end was set to 24:00 above.
					if(getTimeMillionsByString(i+":00", "hhmm") > calendar.getTimeInMillis()){
						// A future slot is kept only if it lies between both ends inclusive; that
						// hour's :30 is added only if it does not pass the end.
						if(getTimeMillionsByString(i+":00", "hhmm") >= getTimeMillionsByString(times[0], "hhmm") &&
							getTimeMillionsByString(i+":00", "hhmm") <= getTimeMillionsByString(times[1], "hhmm") ){
							if(i<10){
								list.add("0"+i+":00");
								if(getTimeMillionsByString(i+":30", "hhmm") <= getTimeMillionsByString(times[1], "hhmm")){
									list.add("0"+i+":30");
								}
							}else{
								list.add(i+":00");
								if(getTimeMillionsByString(i+":30", "hhmm") <= getTimeMillionsByString(times[1], "hhmm")){
									list.add(i+":30");
								}
							}
						}else if(getTimeMillionsByString(i+":30", "hhmm") >= getTimeMillionsByString(times[0], "hhmm") &&
								getTimeMillionsByString(i+":30", "hhmm") <= getTimeMillionsByString(times[1], "hhmm") ){
							if(i<10){
								list.add("0"+i+":30");
							}else{
								list.add(i+":30");
							}
						}
					}else if(getTimeMillionsByString(i+":30", "hhmm") > calendar.getTimeInMillis()){
						if(getTimeMillionsByString(i+":30", "hhmm") >= getTimeMillionsByString(times[0], "hhmm") &&
								getTimeMillionsByString(i+":30", "hhmm") <= getTimeMillionsByString(times[1], "hhmm") ){
							if(i<10){
								list.add("0"+i+":30");
							}else{
								list.add(i+":30");
							}
						}
					}
					
				}
			}
		}
		return list;
	}
	
	public static List<Object> dayForHoursByObject(){
		List<Object> list = new ArrayList<Object>();
		
			for(int i = 0 ;i < 24 ; i++){
				if(i<10){
					list.add("0"+i+":00");
					list.add("0"+i+":30");
				}else{
					list.add(i+":00");
					list.add(i+":30");
				}
			 }
		return list;
	}
	
	/**
	 * Picks the entry whose time today lies from now up to, not including, 30 minutes ahead; the
	 * last match wins, and 0 is returned when none match. E.g. at 12:10, ["12:00","12:30","13:00"]
	 * gives 1.
	 */
	public static int getCurrentTimeIndexForHoursPoint(List<String> hoursList){
		int index = 0 ;
		Calendar calendar = Calendar.getInstance();
		long maxMillis = 0l;
		long currentMillis = calendar.getTimeInMillis();
		for(int i = 0 ; i < hoursList.size() ; i++){
			maxMillis = getTimeMillionsByString(hoursList.get(i), "hhmm");
			if((maxMillis-currentMillis)>=0 && ((maxMillis-currentMillis)< 1000*60*30)){
				index = i;
			}
		}
		return index;
	}
	
	/**
	 * Seven WeekDate entries from today's midnight, one per 24 hours, each holding its millis and
	 * a "yyyy-MM-dd" date followed by the weekday label.
	 */
	public static List<Object> getAWeekDateStr(Context context){
		List<Object> list = new ArrayList<Object>();
		long aWeek = 1000 * 60 * 60 *24*7;
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 00);
		calendar.set(Calendar.MINUTE, 00);
		calendar.set(Calendar.SECOND, 00);
		calendar.set(Calendar.MILLISECOND, 00);
		long maxValues = calendar.getTimeInMillis()+aWeek;
		Calendar MaxDateCalendar = Calendar.getInstance();
		MaxDateCalendar.setTimeInMillis(maxValues);
		while(calendar.getTime().before(MaxDateCalendar.getTime())){
			WeekDate weekDate = new WeekDate();
			weekDate.setWeekDateValues(calendar.getTimeInMillis());
			weekDate.setWeekDateStr(getStringByPattern(calendar.getTime(), "yyyy-MM-dd")+dayForWeek(context,(calendar.getTimeInMillis())));
			
			
			list.add(weekDate);
			calendar.setTimeInMillis(calendar.getTimeInMillis()+1000*60*60*24);
		}
		
		return list;
		
	}
	
	/**
	 * Ten labels, 1 to 10 joined to the people tip resource, then one fixed literal entry.
	 */
	public static List<String> getPersonCountList(Context c){
		List<String> list = new ArrayList<String>();
		for(int i = 1 ; i <= 10 ; i++){
			list.add(i+c.getString(R.string.bookdinner_recently_search_people_tip));
		}
		list.add("10人以上");
		
		return list;
	}
	
	
	public static String getStringByPattern(Date date ,String pattern){
        SimpleDateFormat format = new SimpleDateFormat(pattern); 
        return format.format(date);
	}
	
	/**
	 * Only the text is parsed: "9:30" sets hour 9 and minute 30 on the current moment, keeping
	 * today's date and the current seconds and millis. Non-numeric parts throw
	 * NumberFormatException, and a string without ':' throws ArrayIndexOutOfBoundsException.
	 */
	public static long getTimeMillionsByString(String time , String pattern){
		String[] times = time.split(":");
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
		calendar.set(Calendar.MINUTE, Integer.parseInt(times[1]));
		return calendar.getTimeInMillis();
	}
	
	public static String getStringFormatByDate(){
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmmss");
		return format.format(calendar.getTime());
	}
	
	public static String getTimeStringByMillis(long times ,String patern){
		Date date = new Date(times);
		SimpleDateFormat format = new SimpleDateFormat(patern);
		return format.format(date);
	}
	
	/**
	 * Ceiling division: 25 items at 10 per page gives 3, 20 gives 2; number 0 throws
	 * ArithmeticException.
	 */
	public static int getPagesCountByList(int dinnerCount,int number){
		
		return dinnerCount%number!=0?dinnerCount/number+1:dinnerCount/number;

	}
	
	  private static  double rad(double d)  
      {  
        return d * Math.PI / 180.0;  
      }  
	
	  //计算距离
	  public static  double getShortestDistanceBetweenTowCandidates(double Lat1,double Lon1, double Lat2,double Lon2){  
		  // Haversine formula on a sphere of radius 6378.137 km with degree inputs, returned in
		  // metres; points one degree of latitude apart give about 111,319.
		  final double EARTH_RADIUS = 6378.137;  
	        double radLat1 = rad(Lat1);  
	        double radLat2 = rad(Lat2);  
	        double a = radLat1 - radLat2;  
	        double b = rad(Lon1) - rad(Lon2);  
	        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a/2),2) +  
	         Math.cos(radLat1)*Math.cos(radLat2)*Math.pow(Math.sin(b/2),2)));  
	        s = s * EARTH_RADIUS;  
	        s = s * 1000 ;
	        return s;  
	    } 
	  
	  /**
	   * Sums vip price times cart count over Dish values and skips any other value, e.g. 12.5 x 2
	   * plus 3 x 1 gives 28.0; a non-numeric price or count throws.
	   */
	  public static double getTotalMoneyByDishMap(Map<String, Object> dishMap){
			double sum = 0;  
			Set<String> keySet = dishMap.keySet();  
			for (String string : keySet) {  
						if(dishMap.get(string) instanceof Dish){
								Dish dish =	(Dish) dishMap.get(string);
								sum = sum + (Double.parseDouble(dish.getVip_price())* Integer.parseInt(dish.getCart_count()));
						}
			}  
			
			return sum;
	  }
	  
	  /**
	   * Casts every value to Dish, so a non-Dish value throws ClassCastException here, unlike
	   * getTotalMoneyByDishMap.
	   */
	  public  static int getDishesCount(Map<String, Object> dishMap) {  
		    int sum = 0;  
		    Set<String> keySet = dishMap.keySet();  
		    for (String string : keySet) {  
		        sum = sum + Integer.parseInt(((Dish) dishMap.get(string)).getCart_count());  
		    }  

		    return sum;  
		}  
	  
	  /**
	   * Null text is shown as "0.0"; e.g. ("5", "#ff0000") gives <font color="#ff0000">5</font>.
	   */
	  public static String getColorText(String values,String color){
		  values = values==null?"0.0":values;
		  return "<font color=\""+color+"\">"+values+"</font>";
	  }
	  
	  /**
	   * In each run of three or more word characters, keeps the first and last and puts exactly
	   * four asterisks between: "abcdef" becomes "a****f", while "ab" is unchanged.
	   */
	  public static String getReplacedStr(String str) {  
		  String pattern = "(\\w{1})(\\w+)(\\w{1})";  
		  return str.replaceAll(pattern, "$1****$3");  
		 }  
	  
	  /**
	   * For text shaped "Y.M.D rest", the first '.' becomes 年, the next '.' becomes 月 and the
	   * first space becomes 日; a missing dot or space gives index -1 and deleteCharAt throws.
	   */
	  public static String getFormatDate(String  dateStr){
		Log.d("ccc", "value:"+dateStr);
		  StringBuilder sb = new StringBuilder("");
		  sb.append(dateStr);
		  
		  int index =sb.toString().indexOf(".");
		  sb.deleteCharAt(index);
		  sb.insert(index, "年");
		  
		   index = sb.toString().indexOf(".");
		  sb.deleteCharAt(index);
		  sb.insert(index, "月");
		  
		   index = sb.toString().indexOf(" ");
		  sb.deleteCharAt(index);
		  sb.insert(index, "日");
		  return sb.toString();
		  
	  }
	  
	  /**
	   * Deletes every character from U+4E00 to U+9FA5, leaving digits, Latin letters and all else.
	   */
	  public static String removeChineseCharacters(String str){
			String regEx="[\\u4e00-\\u9fa5]";
			Pattern p =Pattern.compile(regEx);
			Matcher m = p.matcher(str);
			return m.replaceAll("");
	  }
	  
	  /**
	   * Mean of the three scores; if any fails to parse, including null, the sum and so the mean
	   * are 0. E.g. 4, 4.5 and 5 give 4.5 before CommonUtils.getDecimal is applied.
	   */
	  public static String getAvarageScore(String tasteScore , String environmentScore , String serviceScore){
		  float sum = 0 ;
		  try {
			   sum = Float.parseFloat(tasteScore)
					+ Float.parseFloat(environmentScore)
					+ Float.parseFloat(serviceScore);
			} catch (Exception e) {

				sum = 0 ;
			}
		  return CommonUtils.getDecimal(String.valueOf(sum/3), 1);
		
	  }
	  
	  //获取有效的电话号码
	  public static String getEffectiveTelNumber(String phone){
			// Strips whitespace and hyphens, then keeps the last 11 characters when at least 11
			// remain, so a 13-digit string loses its first two digits.
			phone = phone.replaceAll("\\s*", "");
			phone = phone.replaceAll("-", "");
			if(phone.length() >= 11) {
				phone = phone.substring(phone.length() - 11, phone.length());
			}
			
			return phone;
	  }
	  
	  /**
	   * Adds a viewport meta tag and a style capping images at 100% width, so wide images scale
	   * down to the screen.
	   */
	  public static String getHtmlData(String bodyHTML) {  
		    String head = "<head>"  
		        + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"  
		        + " <style>img{max-width: 100%; width:auto; height:auto;}</style>" + "</head>";  
		    return "<html>" + head + "<body>" + bodyHTML + "</body></html>";  
		} 
	  
	  
}
