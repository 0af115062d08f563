/*
 * One takeaway delivery option, given as a code and a display name. It is Serializable with a
 * fixed id.
 */
package com.melvelix.customer.dto.takeaway;

import java.io.Serializable;

/**
 * 外卖配送方式
 */
public class TakeAwayShippingType implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
