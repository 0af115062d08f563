/*
 * Carries one promoted product: ids, name, description, image, activity start and end, two prices,
 * a rebate, a presale flag and a meta description. Each field is a string that its getter and
 * setter pair stores or returns unchanged. It implements Serializable, and every field is a
 * String, so instances can be written with Java object serialization.
 */
package com.melvelix.customer.dto.product;

import java.io.Serializable;

public class HDPromotion implements Serializable {
    private String product_id;           //商品ID
    private String product_base_id;           //  商品base_id
    private String product_name;           //  商品名称
    private String detail_title;           //  描述
    private String product_image;           //  商品图片
    /**
     * Start and end times are kept as text with no format enforced, so comparing them means the
     * caller must parse both first.
     */
    private String date_start;           //  活动开始时间
    private String date_end;           //  活动结束时间
    /**
     * Sale price and VIP price are strings, so any difference or sum between them must be parsed
     * first; null or non-numeric text is passed through untouched.
     */
    private String product_saleprice;           //  原价
    private String product_vipprice;           //  VIP 价
    /**
     * Also text, so a rebate amount is stored exactly as received and never checked against either
     * price.
     */
    private String rebate;           //  返利
    /**
     * Stored as a string rather than a boolean, so whatever flag text the source sends is kept as
     * is.
     */
    private String bepresell;           //  预售中

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_base_id() {
		return product_base_id;
	}

	public void setProduct_base_id(String product_base_id) {
		this.product_base_id = product_base_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getDetail_title() {
		return detail_title;
	}

	public void setDetail_title(String detail_title) {
		this.detail_title = detail_title;
	}

	public String getProduct_image() {
		return product_image;
	}

	public void setProduct_image(String product_image) {
		this.product_image = product_image;
	}

	public String getDate_start() {
		return date_start;
	}

	public void setDate_start(String date_start) {
		this.date_start = date_start;
	}

	public String getDate_end() {
		return date_end;
	}

	public void setDate_end(String date_end) {
		this.date_end = date_end;
	}

	public String getProduct_saleprice() {
		return product_saleprice;
	}

	public void setProduct_saleprice(String product_saleprice) {
		this.product_saleprice = product_saleprice;
	}

	public String getProduct_vipprice() {
		return product_vipprice;
	}

	public void setProduct_vipprice(String product_vipprice) {
		this.product_vipprice = product_vipprice;
	}

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	public String getBepresell() {
		return bepresell;
	}

	public void setBepresell(String bepresell) {
		this.bepresell = bepresell;
	}

	public String getMeta_description() {
		return meta_description;
	}

	public void setMeta_description(String meta_description) {
		this.meta_description = meta_description;
	}

	/**
	 * Declared below its accessors but otherwise an ordinary instance field; its place in the
	 * source does not change how the accessors behave.
	 */
	private String meta_description;

}
