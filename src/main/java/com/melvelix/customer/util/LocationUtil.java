/*
 * Process-wide holder for the last Baidu location fix and the values chosen for dinner booking and
 * takeaway, so one screen can set a value and another read it back. Callers reach the single
 * instance through getInstance and use plain getters and setters. Nothing is persisted, so values
 * last only while the class stays loaded.
 */
package com.melvelix.customer.util;

import com.baidu.location.BDLocation;

public class LocationUtil {
	
	/**
	 * Created on the first getInstance call and kept for the life of the class.
	 */
	private static LocationUtil locationUtil ;
	
	/**
	 * Null until setMyBdLocation is called, so readers must handle null.
	 */
	private BDLocation myBdLocation;
	
	/**
	 * The booking and takeaway strings start null and hold whatever text the caller set; no format
	 * is checked here.
	 */
	private String bookDinnerDate ;
	private String bookDinnerTime ;
	private String bookDinnerPersonNum ;
	private String bookDinnerLatLng ;
	private String bookDinnerEditAddress ;

	private String takeAwayProvinceAndCity;
	private String takeAwayDistrict;
	private String takeAwayStreet;
	private String takeAwayDate;
	private String takeAwayTime;
	
	//记录数据
	private int bookDinnerDateItem  ;
	/**
	 * These ints default to 0 until set, so 0 cannot be told apart from never set.
	 */
	private int bookDinnerTimeItem ;
	private int bookDinnerPersonNumItem ;
	
	/**
	 * Private so that instances come only from getInstance.
	 */
	private LocationUtil(){}
	
	/**
	 * Synchronized on the class so two threads calling at once cannot each create an instance; the
	 * getters and setters carry no such locking.
	 */
	public static synchronized LocationUtil getInstance(){
		if(null == locationUtil){
			
			locationUtil = new LocationUtil();
		}
		
		return locationUtil;
	}

	public BDLocation getMyBdLocation() {
		return myBdLocation;
	}

	public void setMyBdLocation(BDLocation myBdLocation) {
		this.myBdLocation = myBdLocation;
	}
	
	public String getBookDinnerDate() {
		return bookDinnerDate;
	}

	public void setBookDinnerDate(String bookDinnerDate) {
		this.bookDinnerDate = bookDinnerDate;
	}

	public String getBookDinnerTime() {
		return bookDinnerTime;
	}

	public void setBookDinnerTime(String bookDinnerTime) {
		this.bookDinnerTime = bookDinnerTime;
	}

	public String getBookDinnerPersonNum() {
		return bookDinnerPersonNum;
	}

	public void setBookDinnerPersonNum(String bookDinnerPersonNum) {
		this.bookDinnerPersonNum = bookDinnerPersonNum;
	}

	public int getBookDinnerDateItem() {
		return bookDinnerDateItem;
	}

	public void setBookDinnerDateItem(int bookDinnerDateItem) {
		this.bookDinnerDateItem = bookDinnerDateItem;
	}

	public int getBookDinnerTimeItem() {
		return bookDinnerTimeItem;
	}

	public void setBookDinnerTimeItem(int bookDinnerTimeItem) {
		this.bookDinnerTimeItem = bookDinnerTimeItem;
	}

	public int getBookDinnerPersonNumItem() {
		return bookDinnerPersonNumItem;
	}

	public void setBookDinnerPersonNumItem(int bookDinnerPersonNumItem) {
		this.bookDinnerPersonNumItem = bookDinnerPersonNumItem;
	}

	public String getTakeAwayProvinceAndCity() {
		return takeAwayProvinceAndCity;
	}

	public void setTakeAwayProvinceAndCity(String takeAwayProvinceAndCity) {
		this.takeAwayProvinceAndCity = takeAwayProvinceAndCity;
	}

	public String getTakeAwayDistrict() {
		return takeAwayDistrict;
	}

	public void setTakeAwayDistrict(String takeAwayDistrict) {
		this.takeAwayDistrict = takeAwayDistrict;
	}

	public String getTakeAwayStreet() {
		return takeAwayStreet;
	}

	public void setTakeAwayStreet(String takeAwayStreet) {
		this.takeAwayStreet = takeAwayStreet;
	}

	public String getTakeAwayDate() {
		return takeAwayDate;
	}

	public void setTakeAwayDate(String takeAwayDate) {
		this.takeAwayDate = takeAwayDate;
	}

	public String getTakeAwayTime() {
		return takeAwayTime;
	}

	public void setTakeAwayTime(String takeAwayTime) {
		this.takeAwayTime = takeAwayTime;
	}

	public String getBookDinnerLatLng() {
		return bookDinnerLatLng;
	}

	public void setBookDinnerLatLng(String bookDinnerLatLng) {
		this.bookDinnerLatLng = bookDinnerLatLng;
	}

	public String getBookDinnerEditAddress() {
		return bookDinnerEditAddress;
	}

	public void setBookDinnerEditAddress(String bookDinnerEditAddress) {
		this.bookDinnerEditAddress = bookDinnerEditAddress;
	}
	
	
}
