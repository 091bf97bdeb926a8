/* Stand-in for the AMap SDK class GeocodeResult: a plain forward-geocode answer; the code asks for none, so it is never sent; see README. */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
