/*
 * Wraps one Bluetooth device and, once connected over GATT, writes the location returned by
 * PrefsUtils.getMyLastLocation() to it as a text command. connect() takes one of two paths. It
 * either reuses the held gatt and writes at once from that handle's service list, or opens a new
 * connection whose callback starts discovery and calls displayGattServices when discovery
 * succeeds. The gatt field is the shared state: connect() sets it, disconnect() closes and clears
 * it, and the disconnect callback clears it only while it still matches. The other fields are
 * flags and data owned by the caller.
 */
package com.lorroren.tiancai.model;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.PrefsUtils;

import java.util.List;

/**
 * TargetApi(18) only tells lint that the GATT calls need API 18. It does not stop this code from
 * running on older versions.
 */
@TargetApi(18) 
public class BTDeviceSearchResult {
	BluetoothDevice device=null;
	Context context;
	/**
	 * Current connection handle. While it is non-null, connect() reuses it instead of opening a
	 * new connection.
	 */
	BluetoothGatt gatt;
	boolean isMonitorLost;
	boolean ifOther;
	boolean beRefreshed;
	/**
	 * User data attached by the caller; this class only stores it.
	 */
	CacheUserInfo userInfo=null;
	boolean isbonded=false;

	/**
	 * Looks for one fixed service UUID and, inside that service, one fixed characteristic UUID.
	 * For each match it enables notification, loads the location text as bytes and writes it. A
	 * null list returns at once, and services or characteristics that don't match are skipped.
	 */
	@TargetApi(18)
	final void displayGattServices(BluetoothGatt mCurrentGatt,
			List<BluetoothGattService> list) {
		if (list == null) {
			return;
		}
		for (BluetoothGattService gattService : list) {
			String serviceUuid = gattService.getUuid().toString();
			if (serviceUuid.equals("0000a100-0000-1000-8000-00805f9b34fb")) {
				List<BluetoothGattCharacteristic> gattCharacteristics = gattService
						.getCharacteristics();
				for (final BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
					String characteristicUuid = gattCharacteristic.getUuid()
							.toString();
					if (characteristicUuid.equals("0000a101-0000-1000-8000-00805f9b34fb")) { // write
						// getBytes() uses the platform default charset. The digits, '*', '#', '.'
						// and '-' that locToStr produces take one byte each.
						byte[] bytes=locToStr(PrefsUtils.getMyLastLocation()).getBytes();
						// Turns on local notification delivery for this characteristic before
						// writing, so any change the device reports reaches
						// onCharacteristicChanged.
						mCurrentGatt.setCharacteristicNotification(
								gattCharacteristic, true);
						gattCharacteristic.setValue(bytes);
						
						// The write is queued, and its result arrives later in
						// onCharacteristicWrite.
						mCurrentGatt.writeCharacteristic(gattCharacteristic);
						L.i("ffei", "writeCharacteristic");
					}
				}

			}
		}
	}
	/**
	 * Latitude goes first, then longitude, each formatted with Java's double-to-string conversion.
	 * Example: LatLng(31.2, 121.5) gives "*LOC#31.2#121.5#", and a whole value such as 31.0 prints
	 * as "31.0".
	 */
	public String locToStr(LatLng latlng){
		return "*LOC#" + latlng.latitude + "#" + latlng.longitude + "#";
	}

	/**
	 * Both device and context must be set first, because a null device throws NullPointerException
	 * at connectGatt. On the reuse path, getServices() comes back empty before discovery has
	 * finished, and then nothing is written. autoConnect is false, so the new connection is a
	 * single direct attempt.
	 */
	public void connect() {
		if (gatt != null) {
			displayGattServices(gatt, gatt.getServices());
		} else {
			gatt = device.connectGatt(context, false,
					new BluetoothGattCallback() {

						@Override
						public void onCharacteristicChanged(
								BluetoothGatt gatt,
								BluetoothGattCharacteristic characteristic) {
							String value = characteristic.getValue().toString();
							Log.i("ffei", value + "2222");
							super.onCharacteristicChanged(gatt, characteristic);
						}

						@Override
						public void onCharacteristicRead(BluetoothGatt gatt,
								BluetoothGattCharacteristic characteristic,
								int status) {

							String value = characteristic.getValue().toString();
							Log.i("ffei", value + "1111");
							super.onCharacteristicRead(gatt, characteristic,
									status);
						}

						@Override
						public void onCharacteristicWrite(BluetoothGatt gatt,
								BluetoothGattCharacteristic characteristic,
								int status) {

							String value = characteristic.getValue().toString();
							Log.i("ffei", "onCharacteristicWrite" + value);
							super.onCharacteristicWrite(gatt, characteristic,
									status);
						}

						@Override
						public void onConnectionStateChange(
								BluetoothGatt gatt,
								int status, int newState) {

							super.onConnectionStateChange(gatt, status,
									newState);
							// Any new state other than STATE_DISCONNECTED is treated as connected
							// and starts discovery. The results come back in onServicesDiscovered.
							if (newState != BluetoothProfile.STATE_DISCONNECTED) {
								Log.i("ffei", "connected");
								gatt.discoverServices();
							} else {
								// The handle is closed first. The field is cleared only when it
								// still points at this handle, so a newer handle from a later
								// connect() is left in place.
								gatt.close();
								if (BTDeviceSearchResult.this.gatt == gatt) {
									BTDeviceSearchResult.this.gatt = null;
								}
							}
						}

						@Override
						public void onServicesDiscovered(BluetoothGatt gatt,
								int status) {
							// If discovery fails, nothing is written and the connection stays
							// open.
							if (status == BluetoothGatt.GATT_SUCCESS
									&& gatt != null) {
								List<BluetoothGattService> services = gatt
										.getServices();
								displayGattServices(gatt, services);

							}
							super.onServicesDiscovered(gatt, status);
						}

					});
		}
	}

	/**
	 * Disconnects, closes and clears the held handle so the next connect() opens a fresh
	 * connection. Does nothing when no handle is held. If the disconnect callback still runs
	 * afterwards, its identity check finds the field null and leaves it alone.
	 */
	public void disconnect() {
		if (gatt != null) {
			gatt.disconnect();
			gatt.close();
			gatt = null;
		}
	}

	public Context getContext() {
		return context;
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public BluetoothGatt getGatt() {
		return gatt;
	}

	public CacheUserInfo getUserInfo() {
		return userInfo;
	}

	public boolean isBeRefreshed() {
		return beRefreshed;
	}

	public boolean isIfOther() {
		return ifOther;
	}

	public boolean isMonitorLost() {
		return isMonitorLost;
	}

	public boolean isbonded() {
		return isbonded;
	}

	public void setBeRefreshed(boolean beRefreshed) {
		this.beRefreshed = beRefreshed;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}

	/**
	 * A handle set here makes connect() take the reuse path instead of connecting.
	 */
	public void setGatt(BluetoothGatt gatt) {
		this.gatt = gatt;
	}

	public void setIfOther(boolean ifOther) {
		this.ifOther = ifOther;
	}

	public void setIsMonitorLost(boolean isMonitorLost) {
		this.isMonitorLost = isMonitorLost;
	}

	public void setIsbonded(boolean isbonded) {
		this.isbonded = isbonded;
	}

	public void setUserInfo(CacheUserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
