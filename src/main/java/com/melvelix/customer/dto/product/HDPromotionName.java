/*
 * Wraps a single promotion name string behind a getter and setter, with no validation of the
 * value.
 */
package com.melvelix.customer.dto.product;

public class HDPromotionName {
	 private String promotion_name;

	public String getPromotion_name() {
		return promotion_name;
	}

	public void setPromotion_name(String promotion_name) {
		this.promotion_name = promotion_name;
	}
}
