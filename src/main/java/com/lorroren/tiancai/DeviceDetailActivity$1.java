package com.lorroren.tiancai;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.lorroren.tiancai.utils.PrefsUtils;

class DeviceDetailActivity$1 implements BluetoothAdapter.LeScanCallback {
    final DeviceDetailActivity owner;

    DeviceDetailActivity$1(DeviceDetailActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (device.getName() != null && device.getName().contains("backey://")) {
            if (device.getName().substring("backey://".length()).equals(this.owner.user.getCMd5())) {
                this.owner.mScanning = true;
                // deviceMac receives that name suffix, while device.getAddress() is what the block
                // below hands to the lost monitor and to PrefsUtils.
                this.owner.deviceMac = device.getName().substring("backey://".length());
                this.owner.bleHandler.sendEmptyMessage(1);
                // Only while bluetoothStatus equals 2 is the address registered and stored under
                // the user's getCMd5() key; otherwise the device is only reported to the handler.
                if (this.owner.bluetoothStatus == 2) {
                    SafeCloudApp.addLostMonitor(device.getAddress());
                    PrefsUtils.refresh(this.owner.user.getCMd5(), device.getAddress());
                }
            }
        }
    }
}
