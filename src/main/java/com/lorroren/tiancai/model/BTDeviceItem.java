/*
 * Mutable list entry for a Bluetooth device, holding name and address strings, the BluetoothDevice
 * object and an ifLost flag that starts false. Name and address are stored apart from the device,
 * and setting the device does not update them.
 */
package com.lorroren.tiancai.model;

import android.bluetooth.BluetoothDevice;

public class BTDeviceItem {

	private String name;
	private String address;
	private boolean ifLost;
	private BluetoothDevice device;

	public String getAddress() {
		return address;
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public String getName() {
		return name;
	}

	public boolean isIfLost() {
		return ifLost;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}

	public void setIfLost(boolean ifLost) {
		this.ifLost = ifLost;
	}

	public void setName(String name) {
		this.name = name;
	}

}
