/*
 * Read-only recommended entry: store id, image, and a link_type with link_value that together
 * describe the link target.
 */
package com.melvelix.customer.dto.dinner;

/**
 * 订餐首页推荐的餐厅
 */
public class RecommendStore {
	private String store_id;
	private String image;
	private String link_type;
	private String link_value;

	public String getStore_id() {
		return store_id;
	}

	public String getImage() {
		return image;
	}

	public String getLink_type() {
		return link_type;
	}

	public String getLink_value() {
		return link_value;
	}
}
