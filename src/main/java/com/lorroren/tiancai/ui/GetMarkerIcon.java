/*
 * Picasso Target that, once an image loads, caches it under iconKey and makes it the icon of one
 * map marker. Picasso holds targets weakly, so the caller must keep a reference until loading
 * ends.
 */
package com.lorroren.tiancai.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;
import java.util.Map;

public class GetMarkerIcon implements Target {
	String iconKey;
	Marker marker;
	/**
	 * This cache is static and shared by every instance, keyed by iconKey. It keeps the loaded
	 * bitmap, while the marker gets markerBitmap.
	 */
	public static  Map bitmapCache=new HashMap();
	public GetMarkerIcon(String iconKey,Marker marker){
		this.iconKey=iconKey;
		this.marker=marker;
	}
	@Override
	public void onBitmapFailed(Drawable arg0) {
		
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {
		Bitmap markerBitmap = Bitmap.createBitmap(bitmap);  
		// A repeated iconKey replaces the bitmap cached earlier.
		bitmapCache.put(iconKey, bitmap);
		marker.setIcon(BitmapDescriptorFactory.fromBitmap(markerBitmap));  
		// A non-null marker object must be a Bundle; it is marked isAvatarLoaded.
		if(marker.getObject()!=null){
			Bundle bd=(Bundle) marker.getObject();
			bd.putBoolean("isAvatarLoaded", true);
			marker.setObject(bd);
		}
		// Hidden markers stay hidden; visible ones are hidden and shown again after the icon
		// changes.
		if(marker.isVisible()){
			marker.setVisible(false);
			marker.setVisible(true);
		}
		
	}

	@Override
	public void onPrepareLoad(Drawable arg0) {
		
	}

}
