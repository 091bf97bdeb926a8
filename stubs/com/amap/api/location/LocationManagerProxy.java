/* Stand-in for the AMap SDK class LocationManagerProxy: hands location requests on to android's
   LocationManager and reports each fix as an AMapLocation; see README. */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

	private final LocationManager locationManager;
	private final Map<AMapLocationListener, LocationListener> bridges = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		Context app = context.getApplicationContext();
		locationManager = (LocationManager) (app != null ? app : context).getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * "lbs" (LocationProviderProxy.AMapNetwork) maps to android's network provider; other names are
	 * passed as they are. A provider the device lacks, or a missing permission, gives no fixes.
	 */
	public void requestLocationUpdates(String provider, long minTimeMs, float minDistanceM,
			final AMapLocationListener listener) {
		if (locationManager == null || listener == null) {
			return;
		}
		String androidProvider = LocationProviderProxy.AMapNetwork.equals(provider)
				? LocationManager.NETWORK_PROVIDER : provider;
		LocationListener bridge = bridges.get(listener);
		if (bridge == null) {
			bridge = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					listener.onLocationChanged(new AMapLocation(location));
				}

				@Override
				public void onStatusChanged(String name, int status, Bundle extras) {
					listener.onStatusChanged(name, status, extras);
				}

				@Override
				public void onProviderEnabled(String name) {
					listener.onProviderEnabled(name);
				}

				@Override
				public void onProviderDisabled(String name) {
					listener.onProviderDisabled(name);
				}
			};
			bridges.put(listener, bridge);
		}
		try {
			locationManager.requestLocationUpdates(androidProvider, minTimeMs, minDistanceM, bridge,
					Looper.getMainLooper());
		} catch (IllegalArgumentException | SecurityException e) {
			// no such provider on this device, or no permission: no fixes
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener bridge = bridges.remove(listener);
		if (bridge != null && locationManager != null) {
			locationManager.removeUpdates(bridge);
		}
	}

	/** Stops every request this proxy made. */
	public void destory() {
		if (locationManager != null) {
			for (LocationListener bridge : bridges.values()) {
				locationManager.removeUpdates(bridge);
			}
		}
		bridges.clear();
	}
}
