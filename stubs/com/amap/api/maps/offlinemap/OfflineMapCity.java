/* Stand-in for the AMap SDK class OfflineMapCity: a plain city entry of the offline map list (name, size, state, progress); see README. */
package com.amap.api.maps.offlinemap;

public class OfflineMapCity {

	private final String city;
	private final long size;
	int state = OfflineMapManager.NOT_DOWNLOADED;
	int completeCode;

	OfflineMapCity(String city, long size) {
		this.city = city;
		this.size = size;
	}

	public String getCity() {
		return city;
	}

	public long getSize() {
		return size;
	}

	public int getState() {
		return state;
	}

	public int getcompleteCode() {
		return completeCode;
	}
}
