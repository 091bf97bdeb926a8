/*
 * Mutable state holder for one Bluetooth Low Energy peripheral. It keeps the BluetoothDevice, its
 * BluetoothGatt handle and four progress flags: connected, written, services discovered and secret
 * checked. The empty constructor leaves every flag false. The flags change only through their
 * setters, so any order among them is kept by callers and not here.
 */
package com.lorroren.tiancai.model;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

public class BLEDeviceInfo {
	private BluetoothDevice device;
	/**
	 * The handle is stored exactly as given. This class never opens, disconnects or closes it.
	 */
	private BluetoothGatt gatt;
	private boolean isConnected;
	private boolean isWrited;
	private boolean isServiceDiscovered;
	private boolean isSecretChecked;

	public BLEDeviceInfo() {
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public BluetoothGatt getGatt() {
		return gatt;
	}

	public boolean isConnected() {
		return isConnected;
	}

	public boolean isSecretChecked() {
		return isSecretChecked;
	}

	public boolean isServiceDiscovered() {
		return isServiceDiscovered;
	}

	public boolean isWrited() {
		return isWrited;
	}

	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}

	public void setGatt(BluetoothGatt gatt) {
		this.gatt = gatt;
	}

	public void setIsConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}

	public void setIsSecretChecked(boolean isSecretChecked) {
		this.isSecretChecked = isSecretChecked;
	}

	public void setIsServiceDiscovered(boolean isServiceDiscovered) {
		this.isServiceDiscovered = isServiceDiscovered;
	}

	public void setIsWrited(boolean isWrited) {
		this.isWrited = isWrited;
	}
}
