/*
 * Pairs a list of promoted products with the name object of their promotion; both are stored and
 * returned by reference, so callers share the same instances.
 */
package com.melvelix.customer.dto.product;

import java.util.List;

public class HDPromotionResult {

	private List<HDPromotion> product;

	private HDPromotionName promotion;

	public List<HDPromotion> getProduct() {
		return product;
	}

	public void setProduct(List<HDPromotion> product) {
		this.product = product;
	}

	public HDPromotionName getPromotion() {
		return promotion;
	}

	public void setPromotion(HDPromotionName promotion) {
		this.promotion = promotion;
	}

}
