// Stand-in for the AMap search SDK's route result: the routes found from start to target.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RouteResult<P extends Path> {
	private final LatLonPoint start, target;
	private final List<P> paths;

	RouteResult(LatLonPoint start, LatLonPoint target, List<P> paths) {
		this.start = start;
		this.target = target;
		this.paths = paths;
	}

	public List<P> getPaths() {
		return paths;
	}

	public LatLonPoint getStartPos() {
		return start;
	}

	public LatLonPoint getTargetPos() {
		return target;
	}
}
