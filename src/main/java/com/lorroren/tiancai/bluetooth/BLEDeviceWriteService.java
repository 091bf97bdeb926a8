/*
 * Declares a service that does no work of its own; binding to it throws
 * UnsupportedOperationException.
 */
package com.lorroren.tiancai.bluetooth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BLEDeviceWriteService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

}
