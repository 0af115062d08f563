/*
 * Read-only bill for in-store payment: order number, total, cp_total, cw_total and discount as
 * Strings, plus one CookPaySeat per entry in seat_products.
 */
package com.melvelix.customer.dto.dinner.pay;

import java.util.List;

/**
 * 到店付款的账单
 */
public class CookPay {
	private String order_no;
	private String total;
	private String cp_total;
	private String cw_total;
	private String discount;
	/**
	 * May be null; nothing here checks that seat totals add up to total.
	 */
	private List<CookPaySeat> seat_products;

	public String getOrder_no() {
		return order_no;
	}

	public String getTotal() {
		return total;
	}

	public String getCp_total() {
		return cp_total;
	}

	public String getCw_total() {
		return cw_total;
	}

	public String getDiscount() {
		return discount;
	}

	public List<CookPaySeat> getSeat_products() {
		return seat_products;
	}
}
