/*
 * Declares search calls; searchProducts returns a raw List directly, while getPopularWords and
 * search return void.
 */
package com.melvelix.customer.service;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索：热词与商品/门店搜索。
 * 结果经回调接口的 onSuccess / onFailure 返回，以方法名作标记。
 */
public interface ISearchService extends IAppService {
	public List searchProducts(String productName, int type);
	/**
	 * Takes an Android Context, the only parameter of that type in these service interfaces.
	 */
	public void getPopularWords(Context context);
	public void search(String type, String keyword, String category_id, String store_code, String manufacturer_id, List<HashMap<String, String>> attribute_datas, String start, String limit, String sort, String order, String upc, String category_store_id);
}
