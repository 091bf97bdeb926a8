/* Stand-in for the AMap SDK class BitmapDescriptor: a plain holder of a marker picture (a bitmap or a resource id); see README. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

	final Bitmap bitmap;
	final int resourceId;

	BitmapDescriptor(Bitmap bitmap, int resourceId) {
		this.bitmap = bitmap;
		this.resourceId = resourceId;
	}
}
