/*
 * Groups a listing's hot words and products with a time-limit value held as text. Each list is
 * kept by reference and reads back as null until its setter runs.
 */
package com.melvelix.customer.dto.product;

import java.util.List;

public class ProductList {
	private List<KeyWord> hot_word_datas; // 热词列表；
	private List<Product> product_datas; // 产品列表；

	/**
	 * No format is enforced; the string is returned exactly as set, or null when never set.
	 */
	private String time_limit;

	public String getTime_limit() {
		return time_limit;
	}

	public void setTime_limit(String time_limit) {
		this.time_limit = time_limit;
	}

	public List<KeyWord> getHot_word_datas() {
		return hot_word_datas;
	}

	public void setHot_word_datas(List<KeyWord> hot_word_datas) {
		this.hot_word_datas = hot_word_datas;
	}

	public List<Product> getProduct_datas() {
		return product_datas;
	}

	public void setProduct_datas(List<Product> product_datas) {
		this.product_datas = product_datas;
	}

}
