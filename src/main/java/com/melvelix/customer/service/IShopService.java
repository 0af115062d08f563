/*
 * home and storeCategory take a store_code, while the four shopNew calls take a shop_code; none
 * takes a token.
 */
package com.melvelix.customer.service;

/**
 * 门店：主页、分类与新版门店页。
 * 结果经回调接口的 onSuccess / onFailure 返回，以方法名作标记。
 */
public interface IShopService extends IAppService {
	public void home(String store_code);
	public void storeCategory(String store_code);
	public void shopNewPromotion(String shop_code);
	public void shopNewHot(String shop_code);
	public void shopNewIndex(String shop_code);
	public void shopNewCategory(String shop_code);
}
