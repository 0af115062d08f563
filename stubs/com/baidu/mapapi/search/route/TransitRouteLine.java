// Stand-in for the Baidu Map SDK transit route (com.baidu.mapapi.search.route).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

	TransitRouteLine(List<RouteNode> nodes, List<TransitStep> steps) {
		super(nodes.get(0), nodes.get(nodes.size() - 1), steps);
	}

	public static class TransitStep extends RouteStep {
		TransitStep(String instructions) {
			super(instructions);
		}
	}
}
