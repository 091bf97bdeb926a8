/*
 * When the map loads, flags it as loaded and moves the camera straight to zoom 18 on the user's
 * last saved location.
 */
package com.lorroren.tiancai;

import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.lorroren.tiancai.utils.PrefsUtils;

class DefaultLocationMapLoadedListener implements OnMapLoadedListener {

	final MainActivity activity;
	DefaultLocationMapLoadedListener(final MainActivity act) {
		this.activity = act;
	}
	public void onMapLoaded() {
		activity.mapLoaded = true;
		if(PrefsUtils.getMyLastLocation() != null){
		activity.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(PrefsUtils.getMyLastLocation(), 18));
		}else{
		// With no saved location, a fixed fallback coordinate is used at the same zoom, so the
		// camera always gets a position.
		activity.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30.266582,120.162392), 18));
		}
	}

}
