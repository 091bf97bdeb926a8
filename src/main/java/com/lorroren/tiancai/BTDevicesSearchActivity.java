/*
 * Search screen that scans for Bluetooth devices and shows them in two lists: devices whose name
 * resolves to cached user info, and all others. onCreate injects the views, registers the
 * discovery receiver and binds the adapters. onResume starts a fresh scan, onPause cancels it, and
 * onStart asks for Bluetooth to be enabled when it is off. The receiver directly changes the lists
 * and the flag declared here, which is why they are package-private.
 */
package com.lorroren.tiancai;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.lorroren.tiancai.adapter.BluetoothMyDeviceAdapter;
import com.lorroren.tiancai.adapter.BluetoothOtherDeviceAdapter;
import com.lorroren.tiancai.ui.MyListView;
import com.lorroren.tiancai.ui.TopBannerActivity;

import java.util.ArrayList;
import java.util.List;

public class BTDevicesSearchActivity extends TopBannerActivity {
	MyListView myDeviceList;
	MyListView otherDeviceList;
	
	BluetoothAdapter bluetoothAdapter = null;
	BluetoothMyDeviceAdapter myDeviceAdapter;
	BluetoothOtherDeviceAdapter otherDeviceAdapter;
	/**
	 * Untyped lists of BTDeviceSearchResult, shared by reference with the adapters built in
	 * showEmergencyPopup. The receiver adds and clears entries and then notifies the adapters.
	 */
	List myDevices = new ArrayList();
	List otherDevices = new ArrayList();
	/**
	 * Reset when discovery starts and set for each found device. It is read when discovery
	 * finishes to decide whether to show the not-found toast.
	 */
	boolean hasFoundDevices = false;

	// Request flags
	private boolean pendingRequestEnable = false;

	private final BroadcastReceiver discoveryReceiver = new BTDevicesSearchActivity$2(this);

	/**
	 * Dereferences the injected list views, so it must run after ButterKnife.inject in onCreate.
	 * The adapters wrap the same lists the receiver fills.
	 */
	private void showEmergencyPopup(){
		myDeviceAdapter = new BluetoothMyDeviceAdapter(this, myDevices);
		myDeviceList.setAdapter(myDeviceAdapter);
		otherDeviceAdapter = new BluetoothOtherDeviceAdapter(this, otherDevices);
		otherDeviceList.setAdapter(otherDeviceAdapter);
		showLeftButton();
		setLeftButtonImage(R.drawable.common_back);
		setLeftClick(new BTDevicesSearchActivity$1(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Request code 2 is the enable-Bluetooth request from onStart; a cancelled result closes
		// the screen instead of scanning.
		if(requestCode == 2 && resultCode == RESULT_CANCELED)
		{
			finish();
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The base class handles the click first. Only the linear_more view adds behavior here, by
		// opening LostAudioActivity.
		switch (v.getId()) {
			case R.id.linear_more:
				Intent more = new Intent(activity, LostAudioActivity.class);
				startActivity(more);
				break;

			default:
				break;
		}
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	protected void onCreate(Bundle savedInstanceState){
		super.setActivityView(R.layout.activity_bluetooth_more, R.string.bluetooth_more_name);
		super.onCreate(savedInstanceState);
		// Fills myDeviceList and otherDeviceList through the view injector. It must come before
		// showEmergencyPopup, which calls setAdapter on both.
		ButterKnife.inject(this);
		if (savedInstanceState != null) {
			pendingRequestEnable = savedInstanceState.getBoolean("PENDING_REQUEST_ENABLE_BT");
		}
		
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);		
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		// The receiver is registered in onCreate and unregistered in onDestroy, so scan events
		// also arrive while the activity is paused. All three actions must be in the filter for
		// each of the receiver's branches to run.
		registerReceiver(discoveryReceiver, intentFilter);
		showEmergencyPopup();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();

		unregisterReceiver(discoveryReceiver);
	}

	@Override
	protected void onPause(){
		super.onPause();

		if(bluetoothAdapter.isDiscovering())
			bluetoothAdapter.cancelDiscovery();
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void onResume()
	{
		super.onResume();
		
		// Cancelling first restarts any scan already running. Each resume then starts a new scan,
		// whose discovery-started broadcast clears the lists and closes earlier connections.
		if(bluetoothAdapter.isDiscovering())
			bluetoothAdapter.cancelDiscovery();
		bluetoothAdapter.startDiscovery();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putBoolean("PENDING_REQUEST_ENABLE_BT", pendingRequestEnable);
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		
		// pendingRequestEnable is never cleared in this class and survives recreation through
		// onSaveInstanceState. The enable prompt is therefore shown at most once per activity and
		// its recreations.
		if(bluetoothAdapter.isEnabled() || pendingRequestEnable)
			return;
		
		pendingRequestEnable = true;
		Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(enableBtIntent, 2);
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}
}
