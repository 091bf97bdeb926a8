/*
 * Collects BLE scan results into the scan service's static deviceList. Only devices that report a
 * name are kept; a null device is just logged.
 */
package com.lorroren.tiancai.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.lorroren.tiancai.model.BLEDeviceInfo;
import com.lorroren.tiancai.model.BTDeviceSearchResult;
import com.lorroren.tiancai.utils.L;

class LeScanListener
  implements BluetoothAdapter.LeScanCallback
{
  LeScanListener(BLEDeviceScanService service)
  {
    this.service = service;
  }
  @Override
  public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord)
  {
    BLEDeviceInfo info=new BLEDeviceInfo();
    info.setDevice(device);
    
    if (device != null) {
      new BTDeviceSearchResult();
      if (device.getName() != null)
      {
        // Nothing is checked for repeats, so a device seen several times during one scan is added
        // once per sighting.
        this.service.deviceList.add(info);
        return;
      }
    }
    else
    {
      L.i("Could not get parcelable extra from device: android.bluetooth.device.extra.DEVICE");
      return;
    }
  }

  final BLEDeviceScanService service;
}
