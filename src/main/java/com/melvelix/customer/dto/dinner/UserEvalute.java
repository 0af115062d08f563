/*
 * Serializable review record: author, comment text, date_added, and taste, environment and service
 * scores as Strings, plus a list of review image addresses.
 */
package com.melvelix.customer.dto.dinner;

import java.io.Serializable;
import java.util.List;

/**
 * 用户对餐厅的评价
 */
public class UserEvalute implements Serializable {
	private static final long serialVersionUID = 1L;

	private String author;
	private String comment;
	private String date_added;
	private String taste;
	private String environment;
	private String service;
	/**
	 * Written out with the review, so the list implementation must be serializable; it may be
	 * null.
	 */
	private List<String> review_images;

	public String getAuthor() {
		return author;
	}

	public String getComment() {
		return comment;
	}

	public String getDate_added() {
		return date_added;
	}

	public String getTaste() {
		return taste;
	}

	public String getEnvironment() {
		return environment;
	}

	public String getService() {
		return service;
	}

	public List<String> getReview_images() {
		return review_images;
	}
}
