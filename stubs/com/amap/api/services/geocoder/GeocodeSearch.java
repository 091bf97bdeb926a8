/* Stand-in for the AMap SDK class GeocodeSearch: reverse geocoding against the stand-in's small table of
   places (com.amap.api.services.core.Places), answered on the main looper; see README. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.Places;

public class GeocodeSearch {

	public static final String AMAP = "autonavi";

	/** Result code of a search that went through. */
	private static final int CODE_OK = 0;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** Answers with the address of the table's place nearest to the query's point. */
	public void getFromLocationAsyn(RegeocodeQuery query) {
		final OnGeocodeSearchListener target = listener;
		if (target == null) {
			return;
		}
		LatLng point = new LatLng(query.point.getLatitude(), query.point.getLongitude());
		String[] nearest = null;
		float best = Float.MAX_VALUE;
		for (String[] place : Places.TABLE) {
			float distance = AMapUtils.calculateLineDistance(point, new LatLng(Places.lat(place), Places.lon(place)));
			if (distance < best) {
				best = distance;
				nearest = place;
			}
		}
		final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(nearest));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onRegeocodeSearched(result, CODE_OK);
			}
		});
	}
}
