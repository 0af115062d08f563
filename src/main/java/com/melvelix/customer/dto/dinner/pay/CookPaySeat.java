/*
 * One line of a bill: name, total, back_total and back_rebate, all as Strings; nothing here
 * derives one from another.
 */
package com.melvelix.customer.dto.dinner.pay;

/**
 * 账单中的座位(包间)
 */
public class CookPaySeat {
	private String name;
	private String total;
	private String back_total;
	private String back_rebate;

	public String getName() {
		return name;
	}

	public String getTotal() {
		return total;
	}

	public String getBack_total() {
		return back_total;
	}

	public String getBack_rebate() {
		return back_rebate;
	}
}
