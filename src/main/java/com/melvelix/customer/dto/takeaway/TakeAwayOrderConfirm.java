/*
 * Read-only takeaway checkout data: contact, address, district, date and total strings, plus lists
 * of stores, delivery types and time ranges. Because the class is Serializable, Java serialization
 * fails with NotSerializableException unless every element in these lists is also Serializable.
 * TakeAwayShippingType and Tags are.
 */
package com.melvelix.customer.dto.takeaway;

import java.io.Serializable;
import java.util.List;

/**
 * 外卖订单确认
 */
public class TakeAwayOrderConfirm implements Serializable {
	private static final long serialVersionUID = 1L;

	private String username;
	private String telephone;
	private String address;
	private String district_id;
	private String use_date;
	private String total;
	private List<TakeAwayStore> storeList;
	private List<TakeAwayShippingType> shipping_method;
	private List<Tags> time_range;

	public String getUsername() {
		return username;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getAddress() {
		return address;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public String getUse_date() {
		return use_date;
	}

	public String getTotal() {
		return total;
	}

	public List<TakeAwayStore> getStoreList() {
		return storeList;
	}

	public List<TakeAwayShippingType> getShipping_method() {
		return shipping_method;
	}

	public List<Tags> getTime_range() {
		return time_range;
	}
}
