package com.lorroren.tiancai.model;

/**
 * The last location the location service broadcast.
 */
public class MyLocation {
	private float bearing;
	private float radius;
	private double lat;
	private double lng;

	public void setBearing(float bearing) {
		this.bearing = bearing;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
