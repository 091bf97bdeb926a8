/*
 * Picasso Target that, once an image loads, caches it under iconKey in its own static map, apart
 * from GetMarkerIcon's, and sets it as the icon of every marker in the list. As with any Picasso
 * target, the caller must hold a reference while the image loads.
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
import java.util.List;
import java.util.Map;

public class GetMarkersIcon implements Target {
	String iconKey;
	/**
	 * Raw list in which each element is cast to Marker; with an empty list only the caching step
	 * runs.
	 */
	List markers;
	public static  Map bitmapCache=new HashMap();
	public GetMarkersIcon(String iconKey,List markers){
		this.iconKey=iconKey;
		this.markers=markers;
	}
	@Override
	public void onBitmapFailed(Drawable arg0) {
		
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {
		Bitmap markerBitmap = Bitmap.createBitmap(bitmap);  
		bitmapCache.put(iconKey, bitmap);
		for(int i=0;i<markers.size();i++){
			Marker marker=(Marker) markers.get(i);
			// Each marker gets its own descriptor built from the same markerBitmap.
			marker.setIcon(BitmapDescriptorFactory.fromBitmap(markerBitmap)); 
			if(marker.getObject()!=null){
				Bundle bd=(Bundle) marker.getObject();
				bd.putBoolean("isAvatarLoaded", true);
				marker.setObject(bd);
			}
			if(marker.isVisible()){
				marker.setVisible(false);
				marker.setVisible(true);
			}
		}
		
		
		
	}

	@Override
	public void onPrepareLoad(Drawable arg0) {
		
	}

}
