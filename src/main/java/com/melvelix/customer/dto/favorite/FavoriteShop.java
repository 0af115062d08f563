/*
 * Read-only favourite-shop row: collect id, store id and code, name, logo, store_favourite and
 * industry_store_category_code. All seven values are Strings with getters only, so any may be null
 * and none is parsed or checked here.
 */
package com.melvelix.customer.dto.favorite;

/**
 * 收藏的店铺
 */
public class FavoriteShop {
	private String customer_collect_id;
	private String store_id;
	private String store_code;
	private String store_name;
	private String store_logo;
	private String store_favourite;
	private String industry_store_category_code;

	public String getCustomer_collect_id() {
		return customer_collect_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public String getStore_code() {
		return store_code;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getStore_logo() {
		return store_logo;
	}

	public String getStore_favourite() {
		return store_favourite;
	}

	public String getIndustry_store_category_code() {
		return industry_store_category_code;
	}
}
