/* Stand-in for the AMap SDK class AMapException: a plain checked exception with an error message; see README. */
package com.amap.api.maps;

public class AMapException extends Exception {

	public AMapException(String message) {
		super(message);
	}
}
