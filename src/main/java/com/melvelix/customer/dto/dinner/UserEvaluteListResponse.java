/*
 * Response subclass whose getData overrides the base method to return the UserEvalute list set
 * through setData.
 */
package com.melvelix.customer.dto.dinner;

import com.melvelix.customer.dto.Response;

import java.util.List;

public class UserEvaluteListResponse extends Response {

	private List<UserEvalute> data;

	@Override
	public List<UserEvalute> getData() {
		return data;
	}

	public void setData(List<UserEvalute> data) {
		this.data = data;
	}
	
	

}
