/*
 * Declares catalogue, favourite, filter, detail, rating, SKU and promotion lookups, all returning
 * void and taking every value as text.
 */
package com.melvelix.customer.service;

/**
 * 商品：分类、收藏、筛选、详情、评价、规格、促销。
 * 结果经回调接口的 onSuccess / onFailure 返回，以方法名作标记。
 */
public interface IProdcutService extends IAppService {
	public void getAllCategories();
	/**
	 * addFavorite alone takes a token, and it comes last rather than first.
	 */
	public void addFavorite(String product_id, String store_code, String type, String token);
	public void filter(String keyword, String category_id, String manufacturer_id);
	public void info(String product_base_id);
	public void reviews(String product_id, String start, String limit);
	public void getProductIdBySku(String product_base_id, String sku_data);
	public void getPromotions(String subject, String start, String limit);
	public void getProductBaseId(String store_code, String product_code);
}
