/*
 * Read-only consumption code record: product name, scan_data and scan_image, status, and expiry
 * and use dates kept as unparsed Strings. The dates are not compared or checked here.
 */
package com.melvelix.customer.dto.dinner.pay;

/**
 * 订餐消费码
 */
public class BookCode {
	private String product_name;
	private String scan_data;
	private String scan_image;
	private String status;
	private String expired_date;
	private String used_date;

	public String getProduct_name() {
		return product_name;
	}

	public String getScan_data() {
		return scan_data;
	}

	public String getScan_image() {
		return scan_image;
	}

	public String getStatus() {
		return status;
	}

	public String getExpired_date() {
		return expired_date;
	}

	public String getUsed_date() {
		return used_date;
	}
}
