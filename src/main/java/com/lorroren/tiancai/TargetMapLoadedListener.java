/*
 * When the map loads, flags it as loaded and animates the camera to the given target point at zoom
 * 18.
 */
package com.lorroren.tiancai;

import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;

class TargetMapLoadedListener implements OnMapLoadedListener {

	final MainActivity activity;
	final LatLng target;
	
	TargetMapLoadedListener(final MainActivity act, LatLng t) {
		this.activity = act;
		this.target = t;
	}
	public void onMapLoaded() {
		activity.mapLoaded = true;
		//调整地图显示区域（地图中心点 zoom 分辨率）
		activity.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(target, 18));
	}

}
