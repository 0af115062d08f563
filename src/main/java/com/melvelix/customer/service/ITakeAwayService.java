/*
 * Declares the takeaway lookups, all returning void; productsearch is the only one taking a token,
 * and takeAwayFilter and takeAwayHomeInfo take nothing.
 */
package com.melvelix.customer.service;

import java.util.List;

/**
 * 外卖：餐厅搜索、筛选、菜品列表、首页。
 * 结果经回调接口的 onSuccess / onFailure 返回，以方法名作标记。
 */
public interface ITakeAwayService extends IAppService {
	public void takeAwaySearch(String keyword, String district, List<String> attribute_datas, String type, String latitude, String longitude, String start, String limit);
	public void takeAwayFilter();
	public void productsearch(String token, String store_id, String category_id, String start, String limit, String type_id);
	public void takeAwayHomeInfo();
}
