/*
 * Holds the two store lists of the dinner home screen, fix_data and slide_data, each a list of
 * RecommendStore that stays null until set.
 */
package com.melvelix.customer.dto.dinner;

import java.util.List;

public class DinnerHome {
	private List<RecommendStore> fix_data;
	private List<RecommendStore> slide_data;
	public List<RecommendStore> getFix_data() {
		return fix_data;
	}
	public void setFix_data(List<RecommendStore> fix_data) {
		this.fix_data = fix_data;
	}
	public List<RecommendStore> getSlide_data() {
		return slide_data;
	}
	public void setSlide_data(List<RecommendStore> slide_data) {
		this.slide_data = slide_data;
	}

}
