/* Stand-in for the AMap SDK class UiSettings: plain switches for the map's controls and gestures, kept in memory; see README. */
package com.amap.api.maps;

public class UiSettings {

	private boolean myLocationButtonEnabled;
	private boolean zoomControlsEnabled = true;
	private boolean scaleControlsEnabled;
	private boolean rotateGesturesEnabled = true;
	private boolean otherGesturesEnabled = true;
	private int zoomPosition;

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControlsEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}

	public void setAllGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
		otherGesturesEnabled = enabled;
	}

	public void setZoomPosition(int position) {
		zoomPosition = position;
	}
}
