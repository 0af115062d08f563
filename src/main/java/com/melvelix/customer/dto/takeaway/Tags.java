/*
 * A name/value pair, used for example as the time-range entries in TakeAwayOrderConfirm. It is
 * Serializable with a fixed id.
 */
package com.melvelix.customer.dto.takeaway;

import java.io.Serializable;

/**
 * 标签
 */
public class Tags implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
