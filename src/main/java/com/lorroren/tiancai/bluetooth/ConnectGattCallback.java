/*
 * Acts as the per-device GATT callback that keeps BLEDeviceConnectService's chain moving. Each
 * completed connection, discovery or write updates this device's info and calls the service back
 * to start the next pending request.
 */
package com.lorroren.tiancai.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.model.BLEDeviceInfo;
import com.lorroren.tiancai.utils.L;

class ConnectGattCallback extends BluetoothGattCallback {
	final BLEDeviceConnectService service;
	final BLEDeviceInfo info;

	ConnectGattCallback(BLEDeviceConnectService service, BLEDeviceInfo info) {
		this.service = service;
		this.info = info;
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		L.i("ffei", "onCharacteristicWrite");
		super.onCharacteristicWrite(gatt, characteristic, status);
		// Runs on every write completion, whatever its status, so a failed write still advances
		// the chain.
		service.writeNextCharacteristic();
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {
		L.i("ffei", "onConnectionStateChange_" + (newState == BluetoothProfile.STATE_CONNECTED ? "connected" : "disconnected"));
		super.onConnectionStateChange(gatt, status, newState);

		if (newState == BluetoothProfile.STATE_CONNECTED) {
			info.setIsConnected(true);
			// Stored so the later discovery and write steps can reach this device's connection.
			info.setGatt(gatt);
			service.connectDevices();
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			info.setIsConnected(false);

			// A monitored device notifies once and is then removed from monitoring. Dropping it
			// from the list also stops connectDevices from trying it again.
			if (SafeCloudApp.isLostMonitor(info.getDevice().getAddress())) {
				service.showNotification(info.getDevice());
				SafeCloudApp.delLostMonitor(info.getDevice().getAddress());
			}
			SafeCloudApp.getLastDeviceList().remove(info);

			service.connectDevices();
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		L.i("ffei", "onServicesDiscovered");
		super.onServicesDiscovered(gatt, status);
		// The flag is set whatever the status, so a failed discovery still lets the chain move on.
		info.setIsServiceDiscovered(true);
		service.discoverNextServices();
	}
}
