/* Stand-in for the AMap SDK class MapView: a plain FrameLayout holding one in-memory AMap; it draws no
   tiles. The map counts as loaded once the view is attached; see README. */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {

	private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";

	private final AMap map = new AMap(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	/** Restores the camera kept by onSaveInstanceState. */
	public void onCreate(Bundle savedInstanceState) {
		double[] saved = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
		if (saved != null && saved.length == 5) {
			map.setCamera(new CameraPosition(new LatLng(saved[0], saved[1]), (float) saved[2],
					(float) saved[3], (float) saved[4]));
		}
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.stopMyLocation();
	}

	public void onSaveInstanceState(Bundle outState) {
		CameraPosition camera = map.getCameraPosition();
		outState.putDoubleArray(KEY_CAMERA, new double[] {camera.target.latitude, camera.target.longitude,
				camera.zoom, camera.tilt, camera.bearing});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			@Override
			public void run() {
				map.onViewLoaded();
			}
		});
	}

	/** The map's width in pixels; the screen's before the view is laid out. */
	int mapWidth() {
		return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
	}

	int mapHeight() {
		return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
	}
}
