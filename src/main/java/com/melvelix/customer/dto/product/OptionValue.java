/*
 * One selectable value of a product spec: a display name plus its option_sku_key. It is
 * Serializable with a fixed id.
 */
package com.melvelix.customer.dto.product;

import java.io.Serializable;

/**
 * 商品规格值
 */
public class OptionValue implements Serializable {
	private static final long serialVersionUID = 1L;

	private String option_sku_key;
	private String option_value_name;

	public String getOption_sku_key() {
		return option_sku_key;
	}

	public String getOption_value_name() {
		return option_value_name;
	}
}
