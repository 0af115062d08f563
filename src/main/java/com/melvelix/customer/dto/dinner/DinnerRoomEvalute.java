/*
 * Holds a review count kept as a String, together with the list of UserEvalute entries. Both stay
 * null until set.
 */
package com.melvelix.customer.dto.dinner;

import java.util.List;

public class DinnerRoomEvalute {

	private String count;
	private List<UserEvalute> review_list;
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public List<UserEvalute> getReview_list() {
		return review_list;
	}
	public void setReview_list(List<UserEvalute> review_list) {
		this.review_list = review_list;
	}
	
	
}
