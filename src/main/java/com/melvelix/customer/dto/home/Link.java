/*
 * Serializable link entry whose link_type and link_value can be rewritten, so a caller may
 * retarget a link in place; sort_order stays a String, so ordering by it needs parsing, e.g. "10"
 * sorts before "9" as text.
 */
package com.melvelix.customer.dto.home;

import java.io.Serializable;

/**
 * 首页的链接(图片及跳转)
 */
public class Link implements Serializable {
	private static final long serialVersionUID = 1L;

	private String image;
	private String link_type;
	private String link_value;
	private String sort_order;

	public String getImage() {
		return image;
	}

	public String getLink_type() {
		return link_type;
	}

	public void setLink_type(String link_type) {
		this.link_type = link_type;
	}

	public String getLink_value() {
		return link_value;
	}

	public void setLink_value(String link_value) {
		this.link_value = link_value;
	}

	public String getSort_order() {
		return sort_order;
	}
}
