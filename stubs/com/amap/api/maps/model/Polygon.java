/* Stand-in for the AMap SDK class Polygon: a plain polygon kept in its map's overlay list; see README. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polygon {

	private final List<LatLng> points;

	/** Made by AMap.addPolygon. */
	public Polygon(PolygonOptions options) {
		this.points = new ArrayList<LatLng>(options.points);
	}
}
