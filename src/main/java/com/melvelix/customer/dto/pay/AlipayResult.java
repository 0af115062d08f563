package com.melvelix.customer.dto.pay;

/**
 * 支付宝支付参数
 */
public class AlipayResult {
	/**
	 * Payment parameters: partner, seller and notify URL as read-only strings with no setters.
	 */
	private String partner;
	private String seller;
	private String notify_url;

	public String getPartner() {
		return partner;
	}

	public String getSeller() {
		return seller;
	}

	public String getNotify_url() {
		return notify_url;
	}
}
