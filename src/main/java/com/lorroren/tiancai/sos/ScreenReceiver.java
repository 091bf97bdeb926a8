/*
 * Counts screen on and off broadcasts. When five of them arrive within five seconds outside a
 * call, it uploads the last known location as an SOS and opens SOSActivity. onReceive keeps the
 * last four toggle times in pressTimestamps. Any other broadcast reads the telephony call state
 * into the static inCall flag, which pauses the counter while the phone is ringing or off-hook.
 */
package com.lorroren.tiancai.sos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.amap.api.maps.model.LatLng;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class ScreenReceiver extends BroadcastReceiver {
	/**
	 * Oldest first: slot 0 holds the fourth-latest toggle time, and 0 means empty, so a fresh or
	 * reset array can never fall inside the five-second window.
	 */
	long[] pressTimestamps = new long[4];

	private static boolean inCall = false;

	private void sendSos(Context context) {
		L.i("sendsms");
		// Without a stored location nothing is uploaded, but SOSActivity still opens.
		if (PrefsUtils.getMyLastLocation() != null) {
			RequestParams par = new RequestParams();
			LatLng wgs = Utils.gcj02ToWgs84(PrefsUtils.getMyLastLocation());
			par.put("lon", wgs.longitude + "");
			par.put("lat", wgs.latitude + "");
			par.put("road", PrefsUtils.get("road", ""));
			par.put("sos", "1");
			HomeClient.doPost("track/uploadClientPositioning.action", par, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

				}
			});
		}
		Intent i = new Intent(context, SOSActivity.class);
		// Required because the receiver's Context is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	@Override
	public synchronized void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action) || Intent.ACTION_SCREEN_ON.equals(action)) {
			if (inCall) {
				return;
			}
			long now = System.currentTimeMillis();
			// Example: toggles at 0, 1, 2 and 3 s fill the slots, so a fifth toggle at 4.5 s gives
			// 4500 ms and fires; all slots then return to 0.
			long duringPress = now - pressTimestamps[0];

			// Five screen toggles within five seconds trigger the SOS
			if (duringPress < 5000) {
				sendSos(context);
				for (int i = 0; i < 4; i++) {
					pressTimestamps[i] = 0;
				}
			} else {
				// Shift press timestamps down and replace last.
				for (int i = 1; i < pressTimestamps.length; i++) {
					pressTimestamps[i - 1] = pressTimestamps[i];
				}
				pressTimestamps[pressTimestamps.length - 1] = now;
			}

		} else {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			switch (tm.getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				inCall = true;
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				inCall = true;
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				inCall = false;
				break;
			default:
				break;

			}
		}
	}
}
