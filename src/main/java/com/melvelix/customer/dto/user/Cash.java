/*
 * Cash voucher with id, amount, description, date and two status strings for activation and
 * giving. All fields are read-only, so a status change cannot be recorded on this object.
 */
package com.melvelix.customer.dto.user;

/**
 * 现金券
 */
public class Cash {
	private String customer_voucher_id;
	private String amount;
	private String description;
	private String date_added;
	private String active_status;
	private String give_status;

	public String getCustomer_voucher_id() {
		return customer_voucher_id;
	}

	public String getAmount() {
		return amount;
	}

	public String getDescription() {
		return description;
	}

	public String getDate_added() {
		return date_added;
	}

	public String getActive_status() {
		return active_status;
	}

	public String getGive_status() {
		return give_status;
	}
}
