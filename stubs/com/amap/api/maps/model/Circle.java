/* Stand-in for the AMap SDK class Circle: a plain circle kept in its map's overlay list; see README. */
package com.amap.api.maps.model;

public class Circle {

	private final LatLng center;
	private final double radius;

	/** Made by AMap.addCircle. */
	public Circle(CircleOptions options) {
		this.center = options.center;
		this.radius = options.radius;
	}
}
