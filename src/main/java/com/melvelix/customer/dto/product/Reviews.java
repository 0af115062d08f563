/*
 * One product review: id, author, text, date, and rating, service and delivery values, all
 * read-only strings. None is parsed here, so callers convert them before comparing or averaging.
 */
package com.melvelix.customer.dto.product;

/**
 * 商品评价
 */
public class Reviews {
	private String review_id;
	private String author;
	private String text;
	private String rating;
	private String service;
	private String delivery;
	private String date_added;

	public String getReview_id() {
		return review_id;
	}

	public String getAuthor() {
		return author;
	}

	public String getText() {
		return text;
	}

	public String getRating() {
		return rating;
	}

	public String getService() {
		return service;
	}

	public String getDelivery() {
		return delivery;
	}

	public String getDate_added() {
		return date_added;
	}
}
