/* Stand-in for the AMap SDK class Marker: a plain marker kept in its map's list (position, title, object, icon, visibility); see README. */
package com.amap.api.maps.model;

import java.util.List;

public class Marker {

	private final List<Marker> owner;
	private LatLng position;
	private String title;
	private String snippet;
	private BitmapDescriptor icon;
	private Object object;
	private boolean visible = true;
	private boolean infoWindowShown;
	private float zIndex;
	private float rotateAngle;

	/** Made by AMap.addMarker; owner is the map's marker list. */
	public Marker(MarkerOptions options, List<Marker> owner) {
		this.owner = owner;
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setRotateAngle(float rotateAngle) {
		this.rotateAngle = rotateAngle;
	}

	/** Raises the marker above every other marker on its map. */
	public void setToTop() {
		for (Marker other : owner) {
			if (other != this && other.zIndex >= zIndex) {
				zIndex = other.zIndex + 1;
			}
		}
	}

	/** One info window at a time per map: showing this one hides the others. */
	public void showInfoWindow() {
		if (!visible || !owner.contains(this)) {
			return;
		}
		for (Marker other : owner) {
			other.infoWindowShown = false;
		}
		infoWindowShown = true;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	/** Takes the marker off its map. */
	public void remove() {
		infoWindowShown = false;
		owner.remove(this);
	}

	public void destroy() {
		remove();
		icon = null;
		object = null;
	}
}
