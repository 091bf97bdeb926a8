package com.lorroren.tiancai.sos;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps a ScreenReceiver registered for screen on/off, which only reach receivers registered at
 * run time, so that five quick power-button presses raise an SOS.
 */
public class SOSService extends Service {

	private ScreenReceiver screenReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// MainActivity starts this on every create; one receiver is enough
		if (screenReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			screenReceiver = new ScreenReceiver();
			registerReceiver(screenReceiver, filter);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
			screenReceiver = null;
		}
		super.onDestroy();
	}
}
