/* Stand-in for the AMap SDK class CameraUpdate: a plain description of a camera move (a target and zoom
   (NaN keeps the zoom), or a box to fit with padding); see README. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {

	private final LatLng target;
	private final float zoom;
	private final LatLngBounds bounds;
	private final int padding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}

	/** The camera after this move, for a map of the given size in pixels. */
	CameraPosition apply(CameraPosition from, int width, int height, float minZoom, float maxZoom) {
		if (bounds == null) {
			float newZoom = Float.isNaN(zoom) ? from.zoom : zoom;
			return new CameraPosition(target, Math.max(minZoom, Math.min(maxZoom, newZoom)), from.tilt, from.bearing);
		}
		double x1 = AMap.worldX(bounds.southwest.longitude);
		double x2 = AMap.worldX(bounds.northeast.longitude);
		double y1 = AMap.worldY(bounds.southwest.latitude);
		double y2 = AMap.worldY(bounds.northeast.latitude);
		double spanX = Math.abs(x2 - x1);
		double spanY = Math.abs(y2 - y1);
		double fitW = Math.max(1, width - 2 * padding);
		double fitH = Math.max(1, height - 2 * padding);
		float fitZoom = maxZoom;
		if (spanX > 0 || spanY > 0) {
			double scale = Math.min(spanX > 0 ? fitW / spanX : Double.MAX_VALUE,
					spanY > 0 ? fitH / spanY : Double.MAX_VALUE);
			fitZoom = (float) (Math.log(scale) / Math.log(2));
		}
		fitZoom = Math.max(minZoom, Math.min(maxZoom, fitZoom));
		LatLng centre = new LatLng(AMap.latitudeOf((y1 + y2) / 2),
				(bounds.southwest.longitude + bounds.northeast.longitude) / 2);
		return new CameraPosition(centre, fitZoom, from.tilt, from.bearing);
	}
}
