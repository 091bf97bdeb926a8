/* Stand-in for the AMap SDK class AMap: a plain map kept in memory (markers, overlays, camera, listeners,
   my-location settings) that answers from that state and calls the listeners set on it; see README. */
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the map as plain state in memory and draws nothing; a camera move takes its new place at
 * once, even an animated one, while AMap renders tiles and eases the camera over the given time.
 */
public class AMap {

	public static final int LOCATION_TYPE_LOCATE = 1;

	private static final float MIN_ZOOM = 3f;
	private static final float MAX_ZOOM = 20f;

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Object> overlays = new ArrayList<Object>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
	private boolean loaded;
	private OnMapLoadedListener mapLoadedListener;
	/**
	 * The marker-click, map-click and info-window handlers are only stored, and this stub never
	 * calls them, while AMap calls them when the user taps a marker or the map, or when an info
	 * window opens.
	 */
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;
	private OnCameraChangeListener cameraChangeListener;
	private InfoWindowAdapter infoWindowAdapter;
	private CancelableCallback pendingCallback;
	private Runnable pendingFinish;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	/**
	 * The style and rotate angle are only stored, because no location dot is drawn here, unlike
	 * AMap.
	 */
	private MyLocationStyle myLocationStyle;
	private int myLocationType = LOCATION_TYPE_LOCATE;
	private float myLocationRotateAngle;
	private Location myLocation;

	AMap(MapView view) {
		this.view = view;
	}

	/** Called by the MapView once it is attached: the map counts as loaded from then on. */
	void onViewLoaded() {
		if (loaded) {
			return;
		}
		loaded = true;
		if (mapLoadedListener != null) {
			mapLoadedListener.onMapLoaded();
		}
	}

	void setCamera(CameraPosition position) {
		camera = position;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options, overlays);
		overlays.add(polyline);
		return polyline;
	}

	public Polygon addPolygon(PolygonOptions options) {
		Polygon polygon = new Polygon(options);
		overlays.add(polygon);
		return polygon;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options);
		overlays.add(circle);
		return circle;
	}

	/** Removes every marker and overlay. */
	public void clear() {
		for (Marker marker : new ArrayList<Marker>(markers)) {
			marker.remove();
		}
		overlays.clear();
	}

	/** The markers whose position falls inside the view at the current camera. */
	public List<Marker> getMapScreenMarkers() {
		List<Marker> result = new ArrayList<Marker>();
		// The test ignores bearing, tilt and icon size: a marker counts as on screen when its
		// point lies within half the view's width and height of the camera target, whereas AMap
		// uses its real screen projection.
		double scale = Math.pow(2, camera.zoom);
		double cx = worldX(camera.target.longitude) * scale;
		double cy = worldY(camera.target.latitude) * scale;
		for (Marker marker : markers) {
			LatLng p = marker.getPosition();
			if (p != null && marker.isVisible()
					&& Math.abs(worldX(p.longitude) * scale - cx) <= view.mapWidth() / 2.0
					&& Math.abs(worldY(p.latitude) * scale - cy) <= view.mapHeight() / 2.0) {
				result.add(marker);
			}
		}
		return result;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public float getMinZoomLevel() {
		return MIN_ZOOM;
	}

	public void moveCamera(CameraUpdate update) {
		changeCamera(update, 0, null);
	}

	public void animateCamera(CameraUpdate update) {
		changeCamera(update, 250, null);
	}

	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		changeCamera(update, durationMs, callback);
	}

	/** The camera takes its new place at once; listeners and the callback hear of it once the move's time is up. */
	private void changeCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
		if (pendingFinish != null) {
			handler.removeCallbacks(pendingFinish);
			pendingFinish = null;
			CancelableCallback cancelled = pendingCallback;
			pendingCallback = null;
			if (cancelled != null) {
				cancelled.onCancel();
			}
		}
		camera = update.apply(camera, view.mapWidth(), view.mapHeight(), MIN_ZOOM, MAX_ZOOM);
		final CameraPosition position = camera;
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(position);
		}
		pendingCallback = callback;
		pendingFinish = new Runnable() {
			@Override
			public void run() {
				pendingFinish = null;
				pendingCallback = null;
				if (cameraChangeListener != null) {
					cameraChangeListener.onCameraChangeFinish(position);
				}
				if (callback != null) {
					callback.onFinish();
				}
			}
		};
		handler.postDelayed(pendingFinish, durationMs);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setLocationSource(LocationSource source) {
		if (myLocationEnabled && locationSource != null) {
			locationSource.deactivate();
		}
		locationSource = source;
		if (myLocationEnabled && locationSource != null) {
			locationSource.activate(locationChangedListener);
		}
	}

	/** Turning the layer on activates the location source; turning it off deactivates it. */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (locationSource == null) {
			return;
		}
		if (enabled) {
			locationSource.activate(locationChangedListener);
		} else {
			locationSource.deactivate();
		}
	}

	void stopMyLocation() {
		setMyLocationEnabled(false);
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	public void setMyLocationRotateAngle(float angle) {
		myLocationRotateAngle = angle;
	}

	/** The last fix the location source reported, or null before the first one. */
	public Location getMyLocation() {
		return myLocation;
	}

	private final LocationSource.OnLocationChangedListener locationChangedListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (!myLocationEnabled || location == null) {
				return;
			}
			boolean first = myLocation == null;
			myLocation = location;
			// LOCATE centres the camera on the first fix.
			if (first && myLocationType == LOCATION_TYPE_LOCATE) {
				moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(location.getLatitude(), location.getLongitude()), camera.zoom));
			}
		}
	};

	/** Web Mercator x of a longitude at zoom 0, in 256-pixel world units. */
	static double worldX(double longitude) {
		return (longitude + 180.0) / 360.0 * 256.0;
	}

	/** Web Mercator y of a latitude at zoom 0, in 256-pixel world units. */
	static double worldY(double latitude) {
		double lat = Math.max(-85.0511, Math.min(85.0511, latitude));
		double sin = Math.sin(Math.toRadians(lat));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256.0;
	}

	static double latitudeOf(double worldY) {
		double n = Math.PI - 2.0 * Math.PI * worldY / 256.0;
		return Math.toDegrees(Math.atan(Math.sinh(n)));
	}
}
