/*
 * Serializable payment result holding a merge code, total, modification time and the all_pay flag.
 * The fixed serialVersionUID keeps stored forms readable after compatible edits.
 */
package com.melvelix.customer.dto.pay;

import java.io.Serializable;

/**
 * 支付结果
 */
public class PayResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	private String merge_code;
	private String total;
	private String date_modified;
	private String all_pay; // Y 全部付清, N 未付清

	public String getMerge_code() {
		return merge_code;
	}

	public String getTotal() {
		return total;
	}

	public String getDate_modified() {
		return date_modified;
	}

	public String getAll_pay() {
		return all_pay;
	}
}
