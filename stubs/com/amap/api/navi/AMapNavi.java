/* Stand-in for the AMap SDK class AMapNavi: a plain route planner that takes the straight line between
   start and end (no road data) at 40 km/h, keeps the path and tells its listeners on the main looper; see README. */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

	public static final int DrivingDefault = 0;

	/** Error code sent when start or end is missing. */
	private static final int ERROR_NO_POINTS = 3;
	private static final double DRIVE_METRES_PER_SECOND = 40000.0 / 3600.0;

	private static AMapNavi instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
	private AMapNaviPath naviPath;

	private AMapNavi() {
	}

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi();
		}
		return instance;
	}

	public void setAMapNaviListener(AMapNaviListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeAMapNaviListener(AMapNaviListener listener) {
		listeners.remove(listener);
	}

	/** The last route computed, or null. */
	public AMapNaviPath getNaviPath() {
		return naviPath;
	}

	/**
	 * Plans from the first start to the last end through the way points; the listeners registered
	 * when the answer is delivered hear of it.
	 */
	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
			int strategy) {
		if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
			deliver(false);
			return false;
		}
		List<NaviLatLng> points = new ArrayList<NaviLatLng>();
		points.add(from.get(0));
		if (wayPoints != null) {
			points.addAll(wayPoints);
		}
		points.add(to.get(to.size() - 1));
		double metres = 0;
		for (int i = 1; i < points.size(); i++) {
			metres += AMapUtils.calculateLineDistance(latLng(points.get(i - 1)), latLng(points.get(i)));
		}
		naviPath = new AMapNaviPath(points.get(points.size() - 1), (int) Math.round(metres / DRIVE_METRES_PER_SECOND));
		deliver(true);
		return true;
	}

	/** Forgets the route and the listeners. */
	public void destroy() {
		listeners.clear();
		naviPath = null;
		synchronized (AMapNavi.class) {
			instance = null;
		}
	}

	private void deliver(final boolean success) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
					if (success) {
						listener.onCalculateRouteSuccess();
					} else {
						listener.onCalculateRouteFailure(ERROR_NO_POINTS);
					}
				}
			}
		});
	}

	private static LatLng latLng(NaviLatLng point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
}
