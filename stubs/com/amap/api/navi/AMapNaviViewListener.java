/* Stand-in for the AMap SDK interface AMapNaviViewListener: the navigation-view events the code listens for; see README. */
package com.amap.api.navi;

public interface AMapNaviViewListener {

	void onNaviSetting();

	void onNaviCancel();

	void onNextRoadClick();

	void onScanViewButtonClick();

	void onLockMap(boolean isLock);

	void onNaviTurnClick();

	void onNaviMapMode(int mode);
}
