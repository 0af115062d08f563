/*
 * Groups what a dining room detail needs: a list of hot products, the store info as a
 * DinnerRoomMsg and the store reviews as a DinnerRoomEvalute. Only getters and setters, and each
 * field is null until its setter runs.
 */
package com.melvelix.customer.dto.dinner;

import java.util.List;

public class DinnerRoomDetail {

	private List<DinnerRoomHotProduct> store_hot_product;
	private DinnerRoomMsg store_info_data;
	private DinnerRoomEvalute store_review;
	public List<DinnerRoomHotProduct> getStore_hot_product() {
		return store_hot_product;
	}
	public void setStore_hot_product(List<DinnerRoomHotProduct> store_hot_product) {
		this.store_hot_product = store_hot_product;
	}

	public DinnerRoomEvalute getStore_review() {
		return store_review;
	}
	public void setStore_review(DinnerRoomEvalute store_review) {
		this.store_review = store_review;
	}
	public DinnerRoomMsg getStore_info_data() {
		return store_info_data;
	}
	public void setStore_info_data(DinnerRoomMsg store_info_data) {
		this.store_info_data = store_info_data;
	}
	
}
