/*
 * A named product spec with its list of OptionValue choices. Both classes are Serializable with
 * fixed ids, so they can be serialized together as long as the list implementation is
 * serializable.
 */
package com.melvelix.customer.dto.product;

import java.io.Serializable;
import java.util.List;

/**
 * 商品规格
 */
public class ProductOption implements Serializable {
	private static final long serialVersionUID = 1L;

	private String option_name;
	private List<OptionValue> option_value_map;

	public String getOption_name() {
		return option_name;
	}

	public List<OptionValue> getOption_value_map() {
		return option_value_map;
	}
}
