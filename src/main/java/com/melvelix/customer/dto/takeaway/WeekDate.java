/*
 * Pairs a display string for a day with a long value for it, serializable under a fixed version
 * id.
 */
package com.melvelix.customer.dto.takeaway;

import java.io.Serializable;

public class WeekDate implements Serializable {

	/**
	 * Fixed at 1L so the stream version id does not change by itself when the class is edited
	 * compatibly.
	 */
	private static final long serialVersionUID = 1L;

	private String weekDateStr;
	private long weekDateValues;

	public String getWeekDateStr() {
		return weekDateStr;
	}

	public void setWeekDateStr(String weekDateStr) {
		this.weekDateStr = weekDateStr;
	}

	public long getWeekDateValues() {
		return weekDateValues;
	}

	public void setWeekDateValues(long weekDateValues) {
		this.weekDateValues = weekDateValues;
	}
}
