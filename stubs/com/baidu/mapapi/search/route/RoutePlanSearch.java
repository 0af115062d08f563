// Stand-in for the Baidu Map SDK route planner (com.baidu.mapapi.search.route): no road data, so
// each leg is the straight line between consecutive points, with its compass direction and
// great-circle length; results go to the listener on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutePlanSearch {

	private static final String[] DIRECTIONS = { "东", "东北", "北", "西北", "西", "西南", "南", "东南" };

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/**
	 * This always returns true and gives at most one route line, whereas Baidu's server may return
	 * several; a point without coordinates gives RESULT_NOT_FOUND and an empty line list.
	 */
	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult r = new DrivingRouteResult();
		List<PlanNode> pts = new ArrayList<PlanNode>();
		pts.add(option.from);
		pts.addAll(option.passBy);
		pts.add(option.to);
		List<RouteNode> nodes = nodes(pts, r);
		if (nodes != null) {
			List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
			for (int i = 1; i < nodes.size(); i++) {
				steps.add(new DrivingRouteLine.DrivingStep(leg(nodes.get(i - 1), nodes.get(i), "驾车行驶")));
			}
			r.lines.add(new DrivingRouteLine(nodes, steps));
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(r);
				}
			}
		});
		return true;
	}

	/**
	 * The city set on the option is ignored here, whereas Baidu's transit search plans the route
	 * within that city.
	 */
	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult r = new TransitRouteResult();
		List<RouteNode> nodes = nodes(Arrays.asList(option.from, option.to), r);
		if (nodes != null) {
			List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
			steps.add(new TransitRouteLine.TransitStep(leg(nodes.get(0), nodes.get(1), "乘公交")));
			r.lines.add(new TransitRouteLine(nodes, steps));
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(r);
				}
			}
		});
		return true;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult r = new WalkingRouteResult();
		List<RouteNode> nodes = nodes(Arrays.asList(option.from, option.to), r);
		if (nodes != null) {
			List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
			steps.add(new WalkingRouteLine.WalkingStep(leg(nodes.get(0), nodes.get(1), "步行")));
			r.lines.add(new WalkingRouteLine(nodes, steps));
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(r);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}

	/** 起点、途经点1..n、终点；缺少坐标时结果为 RESULT_NOT_FOUND */
	private static List<RouteNode> nodes(List<PlanNode> pts, SearchResult r) {
		List<RouteNode> nodes = new ArrayList<RouteNode>();
		for (int i = 0; i < pts.size(); i++) {
			if (pts.get(i) == null || pts.get(i).location == null) {
				r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				return null;
			}
			String title = i == 0 ? "起点" : i == pts.size() - 1 ? "终点" : "途经点" + i;
			nodes.add(RouteNode.titleAndLocation(title, pts.get(i).location));
		}
		return nodes;
	}

	private static String leg(RouteNode a, RouteNode b, String verb) {
		LatLng p = a.getLocation(), q = b.getLocation();
		double dx = (q.longitude - p.longitude) * Math.cos(Math.toRadians(p.latitude));
		double angle = Math.toDegrees(Math.atan2(q.latitude - p.latitude, dx));
		String dir = DIRECTIONS[(int) Math.round((angle + 360) % 360 / 45) % 8];
		int m = meters(a, b);
		String dist = m < 1000 ? m + "米" : String.format("%.1f公里", m / 1000.0);
		return "从" + a.getTitle() + "向" + dir + verb + dist + "到达" + b.getTitle();
	}

	private static int meters(RouteNode a, RouteNode b) {
		LatLng p = a.getLocation(), q = b.getLocation();
		double dLat = Math.toRadians(q.latitude - p.latitude), dLng = Math.toRadians(q.longitude - p.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(p.latitude))
				* Math.cos(Math.toRadians(q.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}
}
