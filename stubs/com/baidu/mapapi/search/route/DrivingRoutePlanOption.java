// Stand-in for the Baidu Map SDK driving route request (com.baidu.mapapi.search.route).
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

/**
 * Lacks the Baidu SDK's policy and currentCity settings.
 */
public class DrivingRoutePlanOption {

	PlanNode from, to;
	List<PlanNode> passBy = new ArrayList<PlanNode>();

	public DrivingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}

	public DrivingRoutePlanOption passBy(List<PlanNode> passBy) {
		this.passBy = passBy != null ? passBy : new ArrayList<PlanNode>();
		return this;
	}
}
