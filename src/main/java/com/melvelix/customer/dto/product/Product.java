/*
 * Read-only product detail. Prices, stock, flags, ratings and counts arrive as strings, images as
 * an array, and the brand, attributes, spec options and promotions as nested objects. There is no
 * setter, so every value comes from writing the private fields directly. Nothing here parses
 * numbers or interprets flags.
 */
package com.melvelix.customer.dto.product;

import java.util.List;

/**
 * 商品
 */
public class Product {
	private String product_id;
	private String product_base_id;
	private String product_name;
	private String product_image;
	private String product_saleprice;
	private String product_vipprice;
	private String product_unit;
	private String meta_description;
	private String description;
	/**
	 * getImages returns this same array rather than a copy, so a caller's edits to it change this
	 * object. The array is null when absent.
	 */
	private String[] images;
	private String format;
	/**
	 * is_merge, beintoinv, begift and bepresell are text flags, not booleans. Compare their text,
	 * and treat null as its own case.
	 */
	private String is_merge;
	private String beintoinv;
	private String begift;
	private String bepresell;
	private String date_end;
	private String rebate;
	private String discount_message;
	private String favourite_status;
	private String stock_status;
	private String sale_count;
	private String quantity;
	private String rating;
	private String reviews;
	private String service;
	private String store_code;
	private String store_name;
	private String store_logo;
	private String store_rating;
	/**
	 * Nested brand object; it stays null when the loaded data had none.
	 */
	private Manufacturer manufacturer;
	private List<Attribute> attribute;
	/**
	 * Each ProductOption groups its OptionValue entries, so the full set of choices is a two-level
	 * list.
	 */
	private List<ProductOption> option_sku;
	private List<Promotion> promotion;

	public String getProduct_id() {
		return product_id;
	}

	public String getProduct_base_id() {
		return product_base_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public String getProduct_image() {
		return product_image;
	}

	public String getProduct_saleprice() {
		return product_saleprice;
	}

	public String getProduct_vipprice() {
		return product_vipprice;
	}

	public String getProduct_unit() {
		return product_unit;
	}

	public String getMeta_description() {
		return meta_description;
	}

	public String getDescription() {
		return description;
	}

	public String[] getImages() {
		return images;
	}

	public String getFormat() {
		return format;
	}

	public String getIs_merge() {
		return is_merge;
	}

	public String getBeintoinv() {
		return beintoinv;
	}

	public String getBegift() {
		return begift;
	}

	public String getBepresell() {
		return bepresell;
	}

	public String getDate_end() {
		return date_end;
	}

	public String getRebate() {
		return rebate;
	}

	public String getDiscount_message() {
		return discount_message;
	}

	public String getFavourite_status() {
		return favourite_status;
	}

	public String getStock_status() {
		return stock_status;
	}

	public String getSale_count() {
		return sale_count;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getRating() {
		return rating;
	}

	public String getReviews() {
		return reviews;
	}

	public String getService() {
		return service;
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

	public String getStore_rating() {
		return store_rating;
	}

	public Manufacturer getManufacturer() {
		return manufacturer;
	}

	public List<Attribute> getAttribute() {
		return attribute;
	}

	public List<ProductOption> getOption_sku() {
		return option_sku;
	}

	public List<Promotion> getPromotion() {
		return promotion;
	}
}
