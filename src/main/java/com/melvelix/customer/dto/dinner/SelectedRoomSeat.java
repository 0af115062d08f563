/*
 * Serializable wrapper around one list of DinnerRoomSeat entries, which stays null until setData
 * is called.
 */
package com.melvelix.customer.dto.dinner;

import java.io.Serializable;
import java.util.List;

public class SelectedRoomSeat implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private List<DinnerRoomSeat> data;

	public List<DinnerRoomSeat> getData() {
		return data;
	}

	public void setData(List<DinnerRoomSeat> data) {
		this.data = data;
	}
	 
	
}
