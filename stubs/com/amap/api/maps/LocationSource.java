/* Stand-in for the AMap SDK interface LocationSource: what the map calls to start and stop a location feed; see README. */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}

	void activate(OnLocationChangedListener listener);

	void deactivate();
}
