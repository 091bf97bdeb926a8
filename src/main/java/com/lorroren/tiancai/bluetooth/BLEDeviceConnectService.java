/*
 * Connects to, authenticates with and sends a location to every BLE device in SafeCloudApp's last
 * device list whose address is in the lost-monitor set. Only one GATT operation runs at a time:
 * each step starts the request for the first device that still needs it and returns, and
 * ConnectGattCallback calls the same step again when that request completes. The chain runs
 * connect for all devices, then service discovery for all, then the writes: one secret write
 * followed by one location write per device. Progress is kept in each BLEDeviceInfo's connected,
 * discovered, secret-checked and written flags.
 */
package com.lorroren.tiancai.bluetooth;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.lorroren.tiancai.BTDevicesSearchActivity;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.model.BLEDeviceInfo;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.MD5;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;

import java.text.SimpleDateFormat;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BLEDeviceConnectService extends Service {
	
	/**
	 * Starts at most one connection per call, for the first monitored device not yet connected.
	 * When ConnectGattCallback sees the device connect, it calls this method again. Once no
	 * monitored device is left unconnected, the chain moves on to service discovery.
	 */
	final void connectDevices(){
		for (BLEDeviceInfo deviceInfo : SafeCloudApp.getLastDeviceList()) {
			if(!deviceInfo.isConnected() && SafeCloudApp.isLostMonitor(deviceInfo.getDevice().getAddress())){
				// autoConnect is false, so this is a direct attempt. Each device gets its own
				// callback bound to its info, which is how the callback knows which flags to set.
				deviceInfo.getDevice().connectGatt(this, false, new ConnectGattCallback(this, deviceInfo));
				L.i("ffei", "connect");
				return;
			}
		}
		
		discoverNextServices();
	}
	
	
	void showNotification(BluetoothDevice device) {
		String deviceName;
		if (device.getName() != null && device.getName().startsWith("backey://")) {
			CacheUserInfo user = Utils.getUserInfoByMd5(device.getName().substring(
					"backey://".length()));
			if (user == null) {
				deviceName = device.getName();
			} else if (!TextUtils.isEmpty(user.getFriendNickname())) {
				deviceName = user.getFriendNickname();
			} else {
				deviceName = user.getCName();
			}
		} else {
			deviceName = device.getName();
		}
		NotificationManager notificationManager = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(getApplicationContext(),
				BTDevicesSearchActivity.class);
		// FLAG_CANCEL_CURRENT replaces any pending intent left by an earlier notification, so
		// tapping always opens the search screen with this intent.
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		Notification notification = new NotificationCompat.Builder(getApplicationContext())
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.did_in_monitor, deviceName))
				.setSmallIcon(R.drawable.icon_top)
				.setContentIntent(contentIntent).build();
		notification.defaults |= Notification.DEFAULT_SOUND;
		// Plain assignment: any flags the builder set are replaced by auto-cancel alone.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// The stored counter is a long and is bumped on each call to serve as the notification id,
		// so each alert stacks instead of replacing the last. For example, a stored 4 gives id 5,
		// and 5 is saved back.
		int messageNum = (int) PrefsUtils.load("messageNum", 0l);
		messageNum++;
		notificationManager.notify(messageNum, notification);
		PrefsUtils.refresh("messageNum", messageNum);
		PrefsUtils.refresh("newmessage", 1l);
	}
	
	
	// Authenticates with the device first, then sends the last known location
	private void handleCharacteristics(BLEDeviceInfo deviceInfo){
		L.i("ffei", "displayServices");
		BluetoothGatt gatt = deviceInfo.getGatt();
		// A gatt with no services list ends the call without writing, and the chain stops here for
		// this round.
		if (gatt.getServices() == null) {
			return;
		}
		for (BluetoothGattService gattService : gatt.getServices()) {
			if (gattService.getUuid().toString()
					.equals("0000a100-0000-1000-8000-00805f9b34fb")) {
				for (BluetoothGattCharacteristic charac : gattService
						.getCharacteristics()) {
					// The secret-checked flag selects the characteristic: a103 until the secret is
					// written, then a101 for the location. Each matching service gets at most one
					// write, because break leaves the characteristic loop.
					if(!deviceInfo.isSecretChecked()){
						if (charac.getUuid().toString()
								.equals("0000a103-0000-1000-8000-00805f9b34fb"))
						{
							// The digest input is the key text followed by today's date in
							// yyyy_MM_dd form, taken in the default time zone, so the written
							// value changes every day.
							final String Sec = "YOUR_BT_KEY" + new SimpleDateFormat("yyyy-MM-dd").format(System
									.currentTimeMillis()).replace("-", "_");
				            charac.setValue(MD5.GetMD5Code(Sec));
				            // marked before the write: its callback asks for the next write
				            deviceInfo.setIsSecretChecked(true);
				            gatt.writeCharacteristic(charac);
				            L.i("ffei", "writeCharacteristic_sec");
				            break;
						}
					}else{
						if (charac.getUuid().toString()
								.equals("0000a101-0000-1000-8000-00805f9b34fb")) {
							// Notifications on a101 are enabled before the location is written.
							// The written flag makes writeNextCharacteristic skip this device
							// after this write.
							gatt.setCharacteristicNotification(charac, true);
							charac.setValue(buildLocationString());
							deviceInfo.setIsWrited(true);
							gatt.writeCharacteristic(charac);
							L.i("ffei",
									"writeCharacteristic_loc");
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Follows the same one-device-per-call pattern as connectDevices. onServicesDiscovered sets
	 * the flag and calls back here, and once every monitored device is discovered the writes
	 * begin. It relies on the gatt that ConnectGattCallback stored on connection.
	 */
	final void discoverNextServices(){
		for (BLEDeviceInfo deviceInfo : SafeCloudApp.getLastDeviceList()) {
			if(!deviceInfo.isServiceDiscovered() && SafeCloudApp.isLostMonitor(deviceInfo.getDevice().getAddress())){
				deviceInfo.getGatt().discoverServices();
				return;
			}
		}
		
		writeNextCharacteristic();
	}
	
	/**
	 * Picks the first monitored device that still lacks either the secret write or the location
	 * write. onCharacteristicWrite calls this method again after each write, so a fresh device
	 * gets the secret write and then the location write. When no device qualifies, the chain ends
	 * quietly.
	 */
	final void writeNextCharacteristic() {
		for (BLEDeviceInfo deviceInfo : SafeCloudApp.getLastDeviceList()) {
			if((!deviceInfo.isWrited() || !deviceInfo.isSecretChecked()) && SafeCloudApp.isLostMonitor(deviceInfo.getDevice().getAddress())){
				handleCharacteristics(deviceInfo);
				break;
			}
		}
	}
	
	/**
	 * Produces "*LOC#lat#lon". For example, latitude 31.2 and longitude 121.5 give
	 * "*LOC#31.2#121.5".
	 */
	private String buildLocationString() {
		String lLocation = "*LOC";
		lLocation += "#" + PrefsUtils.getMyLastLocation().latitude;
        lLocation += "#" + PrefsUtils.getMyLastLocation().longitude;
		return lLocation;
	}
	
	/**
	 * The service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		// Below API 18 the BLE calls are unavailable, so the start does nothing.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return super.onStartCommand(intent, flags, startId);
		} else {
			// Only the written and discovered flags are reset. Each start therefore rediscovers
			// services and resends the location, while already connected or already authenticated
			// devices skip those steps.
			if(SafeCloudApp.getLastDeviceList() != null && SafeCloudApp.getLastDeviceList().size() > 0){
				for (BLEDeviceInfo deviceInfo : SafeCloudApp.getLastDeviceList()) {
					deviceInfo.setIsWrited(false);
					deviceInfo.setIsServiceDiscovered(false);
				}
				connectDevices();
			}
			
			return super.onStartCommand(intent, flags, startId);
		}
	}
}
