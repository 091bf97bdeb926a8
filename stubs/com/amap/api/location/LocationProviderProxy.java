/* Stand-in for the AMap SDK class LocationProviderProxy: the provider names LocationManagerProxy takes; see README. */
package com.amap.api.location;

public class LocationProviderProxy {

	/** AMap's network positioning; handed on to android's network provider. */
	public static final String AMapNetwork = "lbs";
}
