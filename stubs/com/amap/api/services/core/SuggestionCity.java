/* Stand-in for the AMap SDK class SuggestionCity: a plain city name PoiSearch suggests when the asked city has no match; see README. */
package com.amap.api.services.core;

public class SuggestionCity {

	private final String cityName;

	public SuggestionCity(String cityName) {
		this.cityName = cityName;
	}

	public String getCityName() {
		return cityName;
	}
}
