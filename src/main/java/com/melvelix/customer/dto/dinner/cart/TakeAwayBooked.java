/*
 * Takeaway cart summary: a list of TakeAwayStore entries with count, quantity and total as
 * Strings; the list is returned as held and may be null.
 */
package com.melvelix.customer.dto.dinner.cart;

import com.melvelix.customer.dto.takeaway.TakeAwayStore;

import java.util.List;

/**
 * 外卖购物车
 */
public class TakeAwayBooked {
	private List<TakeAwayStore> storeList;
	private String count;
	private String quantity;
	private String total;

	public List<TakeAwayStore> getStoreList() {
		return storeList;
	}

	public String getCount() {
		return count;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getTotal() {
		return total;
	}
}
