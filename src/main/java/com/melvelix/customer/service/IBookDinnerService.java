/*
 * Declares the dinner-booking lookups and the rating submission, all returning void. Paging calls
 * take start and limit as text, and dinnerCategoryList is the only method here that takes a token.
 */
package com.melvelix.customer.service;

import com.melvelix.customer.dto.dinner.UploadPic;

import java.util.List;

/**
 * 订座：首页、餐厅搜索与筛选、餐厅主页、评价、热销菜、桌位、菜品详情、菜品分类、发表评价。
 * 结果经回调接口的 onSuccess / onFailure 返回，以方法名作标记。
 */
public interface IBookDinnerService extends IAppService {
	public void getBookDinnerHomeInfo();
	/**
	 * Filter values arrive as a list of attribute strings, while location, paging, date and party
	 * size are all passed as text.
	 */
	public void dinnerRoomFilterSearch(String keyword, String district, List<String> attribute_datas, String sort, String order, String latitude, String longitude, String start, String limit, String date, String num);
	public void dinnerRoomFilterInfo(String keyword);
	public void dinnerRoomHomeInfo(String roomId);
	public void dinnerRoomEvalute(String store_id, String start, String limit);
	public void dinnerRoomHotProduct(String store_id);
	public void dinnerTableList(String store_id, String start, String limit);
	public void dinnerDetailInfo(String product_id);
	public void dinnerCategoryList(String token, String store_id, String category_id, String start, String limit, String type_id);
	public void addDinnerRoomEvalute(String store_code, String taste, String environment, String service, String delivery, String avg_consume, String envir_type, String recommend, String author, String comment, String order_id, List<UploadPic> image_datas);
}
