/* Stand-in for the AMap SDK class Polyline: a plain line kept in its map's overlay list; see README. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {

	private final List<Object> owner;
	private final List<LatLng> points;
	private final float zIndex;
	private boolean visible = true;

	/** Made by AMap.addPolyline; owner is the map's overlay list. */
	public Polyline(PolylineOptions options, List<Object> owner) {
		this.owner = owner;
		this.points = new ArrayList<LatLng>(options.points);
		this.zIndex = options.zIndex;
	}

	public float getZIndex() {
		return zIndex;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void remove() {
		owner.remove(this);
	}
}
