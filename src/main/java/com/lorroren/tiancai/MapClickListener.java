/*
 * A tap anywhere on the map hides every open info window, both on the member markers in markerList
 * and on the separate target marker.
 */
package com.lorroren.tiancai;

import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.List;

class MapClickListener implements OnMapClickListener {

	final MainActivity activity;
	MapClickListener(final MainActivity act) {
		this.activity = act;
	}
	
	public void onMapClick(LatLng latLng) {
		for (Marker marker : (List<Marker>) MainActivity.markerList){
			if(marker.isInfoWindowShown()){
				marker.hideInfoWindow();
			}
		}
		// The target marker can be null, so it is checked before use.
		if(MainActivity.targetMarker != null){
			if(MainActivity.targetMarker.isInfoWindowShown()){
				MainActivity.targetMarker.hideInfoWindow();
			}
		}
	}

}
