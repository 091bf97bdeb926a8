/*
 * Wraps the device's Bluetooth adapter for one context. The constructor looks the adapter up once,
 * and the other methods check for Bluetooth LE support, report whether the radio is on, or ask the
 * user to turn it on.
 */
package com.lorroren.tiancai.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

@TargetApi( Build.VERSION_CODES.JELLY_BEAN_MR2 )
public final class BluetoothUtils {
    private final BluetoothAdapter bluetoothAdapter;
    private final Context context;

    public BluetoothUtils(Context context){
        this.context = context;
        // The adapter can be null on hardware without Bluetooth, so the checks below test for null
        // before using it.
        bluetoothAdapter = ((BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public void askUserToEnableBluetoothIfNeeded(){

        if (isBluetoothLeSupported()
                && (bluetoothAdapter== null
                || !bluetoothAdapter.isEnabled())) {

        	Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// The enable prompt is shown only for an Activity context, and its result comes back
			// to that activity's onActivityResult with request code 2001.
			if (context instanceof Activity) {
				((Activity) context).startActivityForResult(enableBtIntent, 2001);
			}
        }
    }

    public BluetoothAdapter getBluetoothAdapter() {

        return bluetoothAdapter;
    }

    public boolean isBluetoothLeSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBluetoothOn(){
        if(bluetoothAdapter == null)
            return false;
        else
            return bluetoothAdapter.isEnabled();
    }
}
