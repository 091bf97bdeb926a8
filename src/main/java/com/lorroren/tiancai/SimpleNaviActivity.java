package com.lorroren.tiancai;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.lorroren.tiancai.ui.TopBannerActivity;

/**
 * Shows the route AMapNavi last computed: its travel time and its end on the map. Opened after
 * calculateDriveRoute succeeds (extras activityindex, isemulator); back finishes.
 */
public class SimpleNaviActivity extends TopBannerActivity {

	private MapView mapView;
	/** The caller's index (2) and whether navigation would be simulated; the plain screen only shows the route. */
	int activityIndex;
	boolean isEmulator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_simple_navi, R.string.screen_simple_navi);
		super.onCreate(savedInstanceState);
		activityIndex = getIntent().getIntExtra("activityindex", 0);
		isEmulator = getIntent().getBooleanExtra("isemulator", false);
		showLeftButton();
		setLeftButtonImage(R.drawable.topbanner_back_white);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mapView = (MapView) findViewById(R.id.simplenavimap);
		mapView.onCreate(savedInstanceState);

		AMapNaviPath path = AMapNavi.getInstance(this).getNaviPath();
		TextView info = (TextView) findViewById(R.id.txt_navi_info);
		if (path == null) {
			info.setText(R.string.rout_plan_failed);
			return;
		}
		// Like MainActivity's estimate: whole minutes under an hour, else hours and minutes.
		int seconds = path.getAllTime();
		if (seconds >= 3600) {
			info.setText(seconds / 3600 + getString(R.string.hour) + seconds % 3600 / 60 + getString(R.string.minute));
		} else {
			info.setText(seconds / 60 + getString(R.string.minute));
		}
		LatLng end = new LatLng(path.getEndPoint().getLatitude(), path.getEndPoint().getLongitude());
		mapView.getMap().addMarker(new MarkerOptions().position(end));
		mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(end, 15));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
