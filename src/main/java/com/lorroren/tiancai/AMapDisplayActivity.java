package com.lorroren.tiancai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.ui.AvatarTransformer;
import com.lorroren.tiancai.ui.GetMarkerIcon;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

/**
 * Shows one user's reported position as a marker on an AMap map. The activity is its own
 * info-window adapter and marker-click listener.
 */
public class AMapDisplayActivity extends TopBannerActivity implements AMap.InfoWindowAdapter, AMap.OnMarkerClickListener{

	Marker selectedMarker;

	//AMap,高得地图应用
    AMap aMap = null;
    MapView mapView = null;
	String address;
	String userId;

	@InjectView(R.id.img_zoom_in)
	ImageView imgZoomIn;
	@InjectView(R.id.img_zoom_out)
	ImageView imgZoomOut;


	/**
	 * Set once by whichever onMapLoaded listener runs first. Zoom button clicks do nothing until
	 * it is true.
	 */
	boolean mapLoaded = false;

	private LatLng location;
	private Context context2;
    private void showEmergencyPopup() {
		showLeftButton();
		setLeftButtonImage(R.drawable.ic_back);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
    }

    private void initMap(Bundle savedInstanceState) {

		mapView = (MapView)findViewById(R.id.amap_view);
		mapView.onCreate(savedInstanceState);

		// The map is fetched and its listeners attached only once. Later calls only pass the
		// lifecycle call on to mapView.
		if(aMap == null) {
			aMap = mapView.getMap();

            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setOnMarkerClickListener(this);
            aMap.setInfoWindowAdapter(this);
            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng currentPosition) {
                    if(selectedMarker != null){
                        selectedMarker.hideInfoWindow();
                    }
                }
            });
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    // Guards against centering more than once if the load callback fires again.
                    if(!mapLoaded){
                        mapLoaded = true;
                        if(PrefsUtils.getMyLastLocation() != null)
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(PrefsUtils.getMyLastLocation(), 18));
                    }
                }
            });
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {

                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {

                    // Exact float comparison. onClick clamps its zoom to exactly the max or min
                    // level, so reaching a limit that way disables the matching button.
                    if(cameraPosition.zoom == aMap.getMaxZoomLevel()){
                        imgZoomIn.setEnabled(false);
                        imgZoomOut.setEnabled(true);
                    }else if(cameraPosition.zoom == aMap.getMinZoomLevel()){
                        imgZoomIn.setEnabled(true);
                        imgZoomOut.setEnabled(false);
                    }else{
                        imgZoomIn.setEnabled(true);
                        imgZoomOut.setEnabled(true);
                    }
                }
            });
		}
	}
    /**
     * Runs on every onResume. Any previous marker is removed first so markers do not pile up.
     */
    private void showUserMarker() {

        Drawable defaultHead = getResources().getDrawable(R.drawable.icon_phone_guard_head);
        // userId must be at least four characters long. The first four are dropped and the rest is
        // upper-cased to form the cache key.
        CacheUserInfo userInfo=FileCache.getCacheUserInfo(userId.substring(4).toUpperCase());

        // A drawable without an intrinsic size reports -1, and createBitmap rejects sizes of zero
        // or less, so both sizes are floored at 1.
        int width = defaultHead.getIntrinsicWidth();
        if (width <= 0) width = 1;
        int height = defaultHead.getIntrinsicHeight();
        if (height <= 0) height = 1;

        if(selectedMarker != null){
			if(selectedMarker.isInfoWindowShown()){
				selectedMarker.hideInfoWindow();
			}
            selectedMarker.remove();
            selectedMarker = null;
        }

        Bitmap drawableBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawableBitmap);
        defaultHead.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        defaultHead.draw(canvas);

        // The intent carries WGS-84 coordinates, while the marker is placed at the GCJ-02 position
        // the map uses.
        LatLng p = Utils.wgs84ToGcj02(location);

        // With no cached user info, no marker is added and the camera is not moved.
        if(userInfo!=null){
            MarkerOptions marker = new MarkerOptions().anchor(0.5f, 1f)
                    .position(p)
                    .title(userInfo.getCName())
					.snippet(address)
					.icon(BitmapDescriptorFactory.fromBitmap(drawableBitmap))
                    .perspective(true)
                    .draggable(false);

            selectedMarker = aMap.addMarker(marker);

            // If the map has not loaded yet, this replaces the listener set in initMap, so the
            // first load centers on the marker instead.
            if(mapLoaded){
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(p, 18));
            }else{
                aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                    @Override
                    public void onMapLoaded() {
                        if(!mapLoaded){
                            mapLoaded = true;
                            if(PrefsUtils.getMyLastLocation() != null)
                                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedMarker.getPosition(), 18));
                        }
                    }
                });
            }

            // The avatar loads asynchronously. GetMarkerIcon is handed the marker, and width is
            // used for both thumbnail dimensions.
            if(!TextUtils.isEmpty(userInfo.getCAvatar())){
                Picasso.with(this).
                        load(HomeClient.getImageUrl() + Utils.addLitSuffix(userInfo.getCAvatar(), width, width)).
                        transform(new AvatarTransformer(this, 5, "A")).
                        into(new GetMarkerIcon(userInfo.getId(), selectedMarker));
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_am_display, R.string.title_position);
        super.onCreate(savedInstanceState);
		ButterKnife.inject(this);

		userId=this.getIntent().getStringExtra("userId");
		address=this.getIntent().getStringExtra("address");
        // Missing extras default to latitude and longitude 0.
        location = new LatLng(this.getIntent().getDoubleExtra("latitude",0),this.getIntent().getDoubleExtra("longitude",0));
		context2 = this;

		initMap(savedInstanceState);
        showEmergencyPopup();
	}

    @Override
	public void onClick(View v) {
		super.onClick(v);
        switch(v.getId()){
            case R.id.img_zoom_in:
                if(mapLoaded){
                    float zoom = aMap.getCameraPosition().zoom;
                    // Clamped to the maximum, e.g. zoom 19.4 with max 20 gives 20 rather than
                    // 20.4.
                    zoom = zoom + 1 > aMap.getMaxZoomLevel() ? aMap.getMaxZoomLevel() : zoom + 1;
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(aMap.getCameraPosition().target, zoom));
                }
                break;
            case R.id.img_zoom_out:
                if(mapLoaded){
                    float zoom = aMap.getCameraPosition().zoom;
                    zoom = zoom - 1 < aMap.getMinZoomLevel() ? aMap.getMinZoomLevel() : zoom - 1;
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(aMap.getCameraPosition().target, zoom));
                }
                break;
        }
	}



	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the click unconsumed, so the map's default handling, including
		// showing the info window, still runs.
		return false;
	}

	@Override
	public View getInfoWindow(final Marker marker) {

		// Inflated with the application context and no parent. The map positions the returned view
		// itself.
		View infoWindow = LayoutInflater.from(SafeCloudApp.getContext()).inflate(R.layout.custom_info_window, null);

		TextView guardTitle = (TextView)infoWindow.findViewById(R.id.txt_guard_title);
		guardTitle.setText(marker.getTitle());

		TextView guardSnippet = (TextView)infoWindow.findViewById(R.id.txt_guard_snippet);
		guardSnippet.setText(marker.getSnippet());

		return infoWindow;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Because getInfoWindow always returns a view, this is not used.
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null != mapView){
			mapView.onDestroy();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(null != mapView){
			mapView.onResume();
		}

        // The marker is rebuilt on every resume, not only after onCreate.
        showUserMarker();
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(null != mapView){
			mapView.onPause();;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// mapView is set in onCreate, so it is non-null here.
		mapView.onSaveInstanceState(outState);
	}

}
