/*
 * GATT callback for a monitored device from the activity's myDevices list. When the connection
 * reports the disconnected state, it removes the device's address from the app's lost monitors and
 * posts a notification with sound that names the device. The discovery receiver creates one per
 * device when a scan finishes, and the callback reaches the activity through that receiver.
 */
package com.lorroren.tiancai;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.orhanobut.logger.Logger;

class BTDevicesSearchActivity$2$1 extends BluetoothGattCallback {
    final BTDevicesSearchActivity$2 receiver;
    final BluetoothDevice device;
    final CacheUserInfo info;

    BTDevicesSearchActivity$2$1(BTDevicesSearchActivity$2 receiver, BluetoothDevice device, CacheUserInfo info)
    {
        this.receiver = receiver;
        this.device = device;
        this.info = info;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
    {
        super.onConnectionStateChange(gatt, status, newState);
        Logger.i("newState = " + newState);
        // Other state changes are only logged, so connecting or connected states post nothing.
        if (newState == BluetoothProfile.STATE_DISCONNECTED)
        {
            // Disconnected: stop monitoring this device and notify the user
            SafeCloudApp.delLostMonitor(device.getAddress());
            NotificationManager notificationManager = (NotificationManager)this.receiver.activity.activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            String title = device.getName();
            // The title is the Bluetooth name by default. With user info, it is the friend
            // nickname, or the CName when the nickname is null or empty. Example: nickname "" and
            // CName "Y" give "Y", whatever the device name is.
            if (info != null)
            {
                if (TextUtils.isEmpty(info.getFriendNickname())) {
                    title = info.getCName();
                } else {
                    title = info.getFriendNickname();
                }
            }
            Intent intent = new Intent(this.receiver.activity.activity.getApplicationContext(), BTDevicesSearchActivity.class);
            // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent (request code 0, same
            // target) before creating this one, so taps on earlier notifications no longer launch
            // it.
            PendingIntent pendingIntent = PendingIntent.getActivity(this.receiver.activity.activity.getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            Notification notification = new NotificationCompat.Builder(this.receiver.activity.activity.getApplicationContext()).setContentTitle(this.receiver.activity.getString(R.string.title_activity_lost_audio)).setContentText(this.receiver.activity.getString(R.string.has_lost, title)).setSmallIcon(R.drawable.ic_notify_bt_lost).setContentIntent(pendingIntent).build();
            notification.defaults |= Notification.DEFAULT_SOUND;
            // This is assignment, not OR. Any flags the builder set are replaced, leaving only
            // auto-cancel, so a tap dismisses the notification.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // The stored counter plus one becomes the notification id, so each disconnect gets a
            // new id rather than replacing the previous notification. Example: a stored 4 posts id
            // 5 and saves 5. The newmessage flag is then set to 1.
            int messageNum = (int)((Long)PrefsUtils.load("messageNum", 0L)).longValue() + 1;
            notificationManager.notify(messageNum, notification);
            PrefsUtils.refresh("messageNum", messageNum);
            PrefsUtils.refresh("newmessage", 1L);
        }
    }
}
