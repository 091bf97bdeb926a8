/* Stand-in for the AMap SDK class RegeocodeAddress: a plain address taken from the stand-in's table of places; see README. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.Places;

public class RegeocodeAddress {

	private final String[] place;

	RegeocodeAddress(String[] place) {
		this.place = place;
	}

	public String getFormatAddress() {
		return place[Places.PROVINCE] + (place[Places.PROVINCE].equals(place[Places.CITY]) ? "" : place[Places.CITY])
				+ place[Places.DISTRICT] + place[Places.TOWNSHIP] + place[Places.STREET] + place[Places.NUMBER]
				+ place[Places.NAME];
	}

	public String getProvince() {
		return place[Places.PROVINCE];
	}

	public String getCity() {
		return place[Places.CITY];
	}

	public String getDistrict() {
		return place[Places.DISTRICT];
	}

	public String getTownship() {
		return place[Places.TOWNSHIP];
	}

	public String getNeighborhood() {
		return place[Places.NEIGHBORHOOD];
	}

	public StreetNumber getStreetNumber() {
		return new StreetNumber(place[Places.STREET], place[Places.NUMBER]);
	}
}
