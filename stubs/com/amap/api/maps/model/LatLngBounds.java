/* Stand-in for the AMap SDK class LatLngBounds: a plain south-west/north-east box; see README. */
package com.amap.api.maps.model;

public class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}
}
