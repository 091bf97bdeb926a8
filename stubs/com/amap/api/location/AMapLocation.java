/* Stand-in for the AMap SDK class AMapLocation: a plain android Location handed on from android's
   LocationManager (no address lookup, so address fields are empty); see README. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}
}
