/*
 * Calculates a driving route between two coordinates with the AMap navigation singleton, then
 * hands off to SimpleNaviActivity. onCreate reads start and end latitude and longitude from the
 * intent extras and starts the calculation; the activity is the navigation listener only while
 * resumed. Success opens the navigation screen and closes this one, failure shows a toast, and the
 * other callbacks do nothing.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.lorroren.tiancai.ui.TopBannerActivity;

import java.util.ArrayList;

public class NaviCalcActivity extends TopBannerActivity implements
		AMapNaviListener, AMapNaviViewListener {

	private NaviLatLng startPoint ;
	private NaviLatLng endPoint ;
	/**
	 * Each list holds the single point added in showEmergencyPopup, and both are reused for every
	 * recalculation.
	 */
	private ArrayList startList = new ArrayList();
	private ArrayList endList = new ArrayList();
	/**
	 * Set on pause so the next onResume knows the listener was off and a route result may have
	 * been missed.
	 */
	private boolean mPaused;

	private void showEmergencyPopup() {
		startList.add(startPoint);
		endList.add(endPoint);
		AMapNavi.getInstance(this).calculateDriveRoute(startList, endList, null, AMapNavi.DrivingDefault);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.naviview);
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		// Missing coordinate extras read as 0.0 through Bundle.getDouble.
		startPoint = new NaviLatLng(bundle.getDouble("startLat"), bundle.getDouble("startLng"));
		endPoint = new NaviLatLng(bundle.getDouble("endLat"), bundle.getDouble("endLng"));
		showEmergencyPopup();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// With the listener removed, a route result cannot start navigation while the activity is
		// in the background.
		AMapNavi.getInstance(this).removeAMapNaviListener(this);
		mPaused = true;
		hideProgressPopup();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showProgressPopup();
		AMapNavi.getInstance(this).setAMapNaviListener(this);
		// The first resume skips recalculating because onCreate already started it; resumes after
		// a pause repeat the request with the same lists.
		if (mPaused) {
			mPaused = false;
			AMapNavi.getInstance(this).calculateDriveRoute(startList, endList, null, AMapNavi.DrivingDefault);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onInitNaviFailure() {

	}

	@Override
	public void onInitNaviSuccess() {

	}

	@Override
	public void onStartNavi(int type) {

	}

	@Override
	public void onEndEmulatorNavi() {

	}

	@Override
	public void onArriveDestination() {

	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
		// The error code is ignored; every failure gives the same toast.
		SafeCloudApp.toast(R.string.rout_plan_failed);
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {

	}

	@Override
	public void onNaviSetting() {

	}

	@Override
	public void onNaviCancel() {

	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviinfo) {

	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {

	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {

	}

	@Override
	public void onReCalculateRouteForYaw() {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {

	}

	@Override
	public void onArrivedWayPoint(int wayID) {

	}

	@Override
	public void onGetNavigationText(int type, String text) {

	}

	@Override
	public void onNextRoadClick() {

	}

	@Override
	public void onScanViewButtonClick() {

	}

	@Override
	public void onLockMap(boolean isLock) {

	}

	@Override
	public void onNaviTurnClick() {

	}

	@Override
	public void onNaviMapMode(int i) {

	}

	@Override
	public void onCalculateRouteSuccess() {
		Intent intent = new Intent(NaviCalcActivity.this,
				SimpleNaviActivity.class);
		// Reorder-to-front brings an existing SimpleNaviActivity in the task forward instead of
		// stacking another.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		Bundle bundle = new Bundle();
		bundle.putInt("activityindex", 2);
		bundle.putBoolean("isemulator", false);
		intent.putExtras(bundle);
		startActivity(intent);
		// Finishing removes the calculation screen so Back does not return to it.
		finish();
	}

	@Override
	public void onTrafficStatusUpdate() {

	}

}
