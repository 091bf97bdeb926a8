/*
 * Once the map finishes loading, flags it as loaded and animates the camera to fit the box between
 * the two stored corners.
 */
package com.lorroren.tiancai;

import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

class BoundsMapLoadedListener implements OnMapLoadedListener {

	final MainActivity activity;
	final LatLng corner1, corner2;
	
	/**
	 * sw must be the south-west corner and ne the north-east one, as LatLngBounds expects them in
	 * that order.
	 */
	BoundsMapLoadedListener(final MainActivity act, LatLng sw, LatLng ne) {
		this.activity = act;
		this.corner1 = sw;
		this.corner2 = ne;
	}
	public void onMapLoaded() {
		activity.mapLoaded = true;
		//调整地图显示区域
		activity.aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(corner1, corner2), 100));
	}

}
