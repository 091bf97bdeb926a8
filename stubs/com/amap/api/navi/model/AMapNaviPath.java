/* Stand-in for the AMap SDK class AMapNaviPath: a plain computed route (end point, total time); see README. */
package com.amap.api.navi.model;

public class AMapNaviPath {

	private final NaviLatLng endPoint;
	private final int allTime;

	public AMapNaviPath(NaviLatLng endPoint, int allTimeSeconds) {
		this.endPoint = endPoint;
		this.allTime = allTimeSeconds;
	}

	public NaviLatLng getEndPoint() {
		return endPoint;
	}

	/** Seconds. */
	public int getAllTime() {
		return allTime;
	}
}
