/*
 * Holds the app's fixed string and int values, grouped into nested classes that only serve as
 * namespaces, so they are read as Constants.Type.PRODUCT and similar. Some values repeat across
 * groups: "sale_count" is both ProductSortType.SALE_COUNT and CookSortType.POP_GRADE.
 * HistoryManager reads HISTORY_COUNT as the cap on each stored history list.
 */
package com.melvelix.customer.util;

public abstract class Constants {
	
	/**
	 * These are non-static inner classes, but their static final String fields are compile-time
	 * constants, so they are read through the class name without any instance.
	 */
	public class Type {
		public static final String PRODUCT = "1";
		public static final String SHOP = "2";
	}
	
	public class ProductSortType {
		public static final String VIP_PRICE = "product_vipprice";
		public static final String SALE_COUNT = "sale_count";
		public static final String RATING = "rating";
	}
	public class ProductOrderType {
		public static final String ASC = "ASC";
		public static final String DESC = "DESC";
	}
	
	public class CookSortType {
		public static final String SERVICE_GRADE = "service_grade";
		public static final String RATING_GRADE = "perprice";
		public static final String POP_GRADE = "sale_count";
		public static final String FINAL_GRADE = "final_grade";
		public static final String DISTANCE = "distance";
	}
	
	/**
	 * The upper-case and lower-case sets differ only in case for some entries, such as SEARCHNEW
	 * "SEARCH" and SEARCH "search", so equals() never matches one against the other.
	 */
	public class LinkType {
		public static final String PRODUCTNEW = "PACK";
		public static final String STORENEW = "SHOP";
		public static final String SEARCHNEW = "SEARCH";
		public static final String HTTPNEW = "IMAGE";
		public static final String VOUCHER = "VOUCHER";
		public static final String CHEST = "CHEST";
		public static final String URL = "URL";
		public static final String COUPON = "COUPON";
		public static final String PROMOTION = "PROMOTION";
		public static final String ORDER = "ORDER";
		public static final String STORE = "store";
		public static final String PRODUCT = "product";
		public static final String HTTP = "http";
		public static final String SEARCH = "search";
	}
	
	public static final int TOUCH_MOVING = 20;
	public static final int CHECKING = 1;
	public static final int SETTING_OK = 0;
	/**
	 * HistoryManager.addItem keeps at most this many entries per list; once the cap is reached, a
	 * new entry pushes out the oldest.
	 */
	public static final int HISTORY_COUNT = 15;
	public static final String TYPE_PRODUCT_TEXT = "商品";
	public static final String TYPE_SHOP_TEXT = "店铺";
	/**
	 * Held as a String rather than an int, so callers that need a number must parse it.
	 */
	public static final String ONE_PAGE_COUNT = "10";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String PROVINCEANDCITY = "proAndCity";
	public static final String DISTRICT = "district";
	public static final String STREET = "street";
	public static final String RESTAURANT_BROWSE="restaurant_browse";
	
	/**
	 * <标志餐厅的状态>
	 */
	public class DinnerTakeTypeId {
		public static final String Dinner = "1";//订餐
		public static final String TakeAway = "2";//外卖
	}
	
	/**
	 * <默认的经纬度> 
	 */
	public class DefaultLatLng{		
		/**
		 * Kept as strings like the rest of the file; callers that need numbers must parse them.
		 */
		public static final String  LATITUDE = "36.07";
		public static final String  LONGITUDE = "120.33";
	}
	
	//订餐座位信息是否选择标记
	public static final String DINNRSEAT="selectedSeatFlag";
	public static final String TAKEAWAY = "takeaway";
	public static final String BOOKDINNER= "bookdinner";//订餐
	public static final String TAKEAWAY_DATE= "deliveryDate";//预定取餐时间-日期
	public static final String TAKEAWAY_TIME= "deliveryTime";//预定取餐时间-时间段
}
