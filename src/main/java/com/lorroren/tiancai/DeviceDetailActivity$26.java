package com.lorroren.tiancai;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lorroren.tiancai.model.FunctionButton;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.Utils;

import java.util.Date;

/**
 * Dispatches taps by each button's own index rather than its grid position, so reordering the grid
 * keeps the actions intact.
 */
class DeviceDetailActivity$26 implements AdapterView.OnItemClickListener {
    final DeviceDetailActivity activity;

    DeviceDetailActivity$26(DeviceDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions whose item is null are ignored.
        if(parent.getAdapter().getItem(position) != null) {
            switch(((FunctionButton)parent.getAdapter().getItem(position)).getIndex()) {
                case 0: 
                    L.i(new StringBuilder("id===").append(activity.friendId).toString());
                    Intent trackIntent = new Intent(activity, TrackMapActivity.class);
                    trackIntent.putExtra("id", activity.friendId);
                    // The friend nickname wins over the device name whenever it is non-empty.
                    trackIntent.putExtra("name", TextUtils.isEmpty(activity.user.getFriendNickname())?activity.user.getCName():activity.user.getFriendNickname());
                    // The track screen receives the current moment formatted as yyyy-MM-dd
                    // HH:mm:ss.
                    trackIntent.putExtra("date", Utils.getStringDate("yyyy-MM-dd HH:mm:ss", new Date()));
                    activity.startActivity(trackIntent);
                    break;
                case 1: 
                    // viewType is "1" only when userInfo exists and the device is editable; this
                    // is the only case that checks userInfo for null.
                    String isOwn = "0";
                    if(activity.user != null && Utils.isDeviceEditable(activity.user.getId())) {
                        isOwn = "1";
                    }
                    Intent smartFence = new Intent(activity, SmartFenceListActivity.class);
                    smartFence.putExtra("id", activity.friendId);
                    smartFence.putExtra("viewType", isOwn);
                    activity.startActivity(smartFence);
                    break;
                case 2: 
                    activity.showInfoTwoBtnPopup(activity.getString(R.string.accurate_locating_intro), activity.getString(R.string.accurate_locating),
                            new DeviceDetailActivity$26$1(this));
                    break;
                case 3: 
                    Intent positioning = new Intent(activity, ChooseLocatingFrequent.class);
                    positioning.putExtra("id", activity.friendId);
                    positioning.putExtra("cTel", activity.user.getCTel());
                    activity.startActivity(positioning);
                    break;
                // Indexes 4 and 5 open the same chat; the peer id is "hxid" plus the lower-cased
                // device id, so "AB12" becomes "hxidab12".
                case 5: 
                case 4: 
                    Intent chatNormal = new Intent(activity.context, EaseChatActivity.class);
                    chatNormal.putExtra("bSendVoice", activity.hasSensor7);
                    chatNormal.putExtra("chatType", 1);
                    chatNormal.putExtra("userId", new StringBuilder("hxid").append(activity.user.getId().toLowerCase()).toString());
                    activity.startActivity(chatNormal);
                    break;
                case 6: 
                    // Without a phone number the tap does nothing.
                    if(!TextUtils.isEmpty(activity.user.getCTel())) {
                        activity.showInfoTwoBtnPopup(activity.getString(R.string.pls_confirm_call), null, new DeviceDetailActivity$26$2(this));
                    }
                    break;
                case 7: 
                    // BluetoothManager and BLE need API 18, so older systems only get a message.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        SafeCloudApp.toast(R.string.your_android_dont_support_BLE);
                    } else {
                        BluetoothAdapter mBluetoothAdapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
                        if(mBluetoothAdapter == null || !activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                            SafeCloudApp.toast(R.string.your_mobile_dont_support_BLE);
                        } else if(!mBluetoothAdapter.isEnabled() && !activity.mScanFinished) {
                            activity.mScanFinished = true;
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            // Request code 11 here and 12 below let the result handler tell the
                            // two items apart.
                            activity.startActivityForResult(enableBtIntent, 11);
                        } else {
                            activity.initBluetooth();
                            activity.bluetoothStatus = 1;
                        }
                    }
                    break;
                case 8: 
                    // When monitoring is already on, the tap offers to stop it instead of starting
                    // it.
                    if(!activity.isInLostMonitor()) {
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            SafeCloudApp.toast(R.string.your_android_dont_support_BLE);
                        } else {
                            BluetoothAdapter mBluetoothAdapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
                            if(mBluetoothAdapter == null || !activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                                SafeCloudApp.toast(R.string.your_mobile_dont_support_BLE);
                            } else if(!mBluetoothAdapter.isEnabled() && !activity.mScanFinished) {
                                activity.mScanFinished = true;
                                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                activity.startActivityForResult(enableBtIntent, 12);
                            } else {
                                activity.showInfoTwoBtnPopup(activity.getString(R.string.pls_confirm_open_lost_alarm), null,
                                        new DeviceDetailActivity$26$3(this), new DeviceDetailActivity$26$4(this), true);
                            }
                        }
                    } else {
                        activity.showInfoTwoBtnPopup(activity.getString(R.string.pls_confirm_close_lost_alarm), null,
                                new DeviceDetailActivity$26$5(this), new DeviceDetailActivity$26$6(this), true);
                    }
                    break;
                case 9: 
                    activity.showInfoTwoBtnPopup(activity.getString(R.string.pop_remote_listen), null,
                            new DeviceDetailActivity$26$11(this), new DeviceDetailActivity$26$12(this), true);
                    break;
                case 10: 
                    Intent alarmIntent = new Intent(activity, AlarmClockActivity.class).putExtra("id", activity.friendId).putExtra("cTel", activity.user.getCTel());
                    activity.startActivity(alarmIntent);
                    break;
                case 11: 
                    Intent silenceTimeIntent = new Intent(activity, SetSilenceTimeActivity.class).putExtra("id", activity.friendId).putExtra("cTel", activity.user.getCTel());
                    activity.startActivity(silenceTimeIntent);
                    break;
                case 12: 
                    // Editable devices open the vibrate settings; others confirm and then vibrate
                    // directly.
                    if(Utils.isDeviceEditable(activity.user.getId())) {
                        Intent vibrateIntent = new Intent(activity, RemoteVibrateActivity.class).putExtra("id", activity.friendId).putExtra("cTel", activity.user.getCTel());
                        activity.startActivity(vibrateIntent);
                    } else {
                        activity.showInfoTwoBtnPopup(activity.getString(R.string.pop_remote_vibrate), null,
                                new DeviceDetailActivity$26$9(this), new DeviceDetailActivity$26$10(this), true);
                    }
                    break;
                // Shutdown always asks for confirmation first.
                case 13: 
                    activity.showInfoTwoBtnPopup(activity.getString(R.string.pop_shutdown), null,
                            new DeviceDetailActivity$26$7(this), new DeviceDetailActivity$26$8(this), true);
                    break;
                // Unknown indexes are ignored.
                default: 
                    break;
            }
        }
    }
}
