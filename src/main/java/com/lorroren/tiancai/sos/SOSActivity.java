/*
 * Opens the SOS screen: it shows its layout, starts LocationService with the isSOS extra set to
 * true, sets the user info show flag to 1 and saves the cached user info, and lets the window show
 * over the lock screen and dismiss it.
 */
package com.lorroren.tiancai.sos;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.location.LocationService;
import com.lorroren.tiancai.ui.TopBannerActivity;

public class SOSActivity extends TopBannerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sos);
		super.onCreate(savedInstanceState);
		startService(new Intent(this, LocationService.class).putExtra("isSOS", true));
		getMyInfo().setIShowFlag(1);
		SafeCloudApp.getmCache().saveCacheUserInfo();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
