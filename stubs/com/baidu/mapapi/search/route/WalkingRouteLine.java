// Stand-in for the Baidu Map SDK walking route (com.baidu.mapapi.search.route).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

	WalkingRouteLine(List<RouteNode> nodes, List<WalkingStep> steps) {
		super(nodes.get(0), nodes.get(nodes.size() - 1), steps);
	}

	public static class WalkingStep extends RouteStep {
		WalkingStep(String instructions) {
			super(instructions);
		}
	}
}
