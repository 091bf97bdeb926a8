/* Stand-in for the AMap SDK interface AMapLocationListener: an android LocationListener that also hears AMapLocation fixes; see README. */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
