/* Stand-in for the AMap SDK class AMapLocation: an android Location handed on from android's
   LocationManager, its WGS-84 fix shifted to GCJ-02 as AMap reports it (no address lookup, so
   address fields are empty); see README. */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.lorroren.tiancai.utils.Utils;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
		// the same shift that the app's Utils.gcj02ToWgs84 undoes before it uploads a position
		LatLng gcj = Utils.wgs84ToGcj02(new LatLng(location.getLatitude(), location.getLongitude()));
		setLatitude(gcj.latitude);
		setLongitude(gcj.longitude);
	}
}
