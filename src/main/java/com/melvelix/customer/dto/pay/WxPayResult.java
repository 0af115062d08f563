package com.melvelix.customer.dto.pay;

/**
 * 微信支付参数
 */
public class WxPayResult {
	/**
	 * Payment parameters made up of an app id and a partner id, both read-only strings.
	 */
	private String appid;
	private String partnerid;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}
}
