/* Stand-in for the AMap SDK class StreetNumber: a plain street and house number of a reverse-geocoded address; see README. */
package com.amap.api.services.geocoder;

public class StreetNumber {

	private final String street;
	private final String number;

	StreetNumber(String street, String number) {
		this.street = street;
		this.number = number;
	}

	public String getStreet() {
		return street;
	}

	public String getNumber() {
		return number;
	}
}
