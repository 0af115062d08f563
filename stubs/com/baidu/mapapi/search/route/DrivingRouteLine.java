// Stand-in for the Baidu Map SDK driving route (com.baidu.mapapi.search.route).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

	private final List<RouteNode> wayPoints;

	DrivingRouteLine(List<RouteNode> nodes, List<DrivingStep> steps) {
		super(nodes.get(0), nodes.get(nodes.size() - 1), steps);
		wayPoints = nodes.subList(1, nodes.size() - 1);
	}

	public List<RouteNode> getWayPoints() {
		return wayPoints;
	}

	public static class DrivingStep extends RouteStep {
		DrivingStep(String instructions) {
			super(instructions);
		}
	}
}
