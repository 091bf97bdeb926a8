/*
 * Screen that scans for devices whose Bluetooth name contains the prefix, lists them, and returns
 * the tapped device's remaining name to the caller. onCreate registers the receiver for found and
 * finished events and shows progress until the first match. onResume restarts the scan and onPause
 * cancels it. onStart either asks to enable Bluetooth or creates the viewer service once. The
 * receiver and the item handler reach the devices list, adapter and flag declared here directly.
 */
package com.lorroren.tiancai;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.lorroren.tiancai.adapter.BluetoothSelectAdapter;
import com.lorroren.tiancai.bluetooth.BluetoothViewerService;
import com.lorroren.tiancai.ui.TopBannerActivity;

import java.util.ArrayList;
import java.util.List;

public class BluetoothSignActivity extends TopBannerActivity {
    private ListView deviceListView;

    private BluetoothAdapter bluetoothAdapter = null;
    private BluetoothViewerService viewerService = null;
    BluetoothSelectAdapter deviceAdapter;
    /**
     * Holds BluetoothDevice objects and is shared with deviceAdapter. Only the receiver adds to
     * it, never the same device twice, and nothing here clears it, so devices from earlier scans
     * stay listed.
     */
    List devices = new ArrayList();
    /**
     * Never reset in this class. Once one device is found, later finished scans neither show the
     * toast nor close the screen.
     */
    boolean hasFoundDevices = false;

    // Request flags
    private boolean pendingRequestEnable = false;

    /**
     * Passed to BluetoothViewerService in onStart.
     */
    private final Handler handler = new BluetoothSignActivity$3(this);

    private final BroadcastReceiver discoveryReceiver = new BluetoothSignActivity$4(this);

    /**
     * Binds the list to the adapter and the item handler, and sets up a back button that finishes
     * the activity. It also shows a right-hand text that is not clickable.
     */
    private void showEmergencyPopup(){
        deviceListView = (ListView) findViewById(R.id.lv_bluetooth);
        deviceAdapter = new BluetoothSelectAdapter(this, devices);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(new BluetoothSignActivity$1(this));
        showLeftButton();
        setLeftButtonImage(R.drawable.common_back);
        setLeftClick(new BluetoothSignActivity$2(this));
        showRightText();
        setRightText(R.string.common_bg_smsNotice, R.color.WHITE);
        setRightClickable(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Request code 2 is the enable request from onStart; a cancelled result closes the screen.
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
    protected void onCreate(Bundle savedInstanceState){
        super.setActivityView(R.layout.activity_bluetooth_sign, R.string.bluetooth_sign_name);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pendingRequestEnable = savedInstanceState.getBoolean("PENDING_REQUEST_ENABLE_BT");
        }

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Only found and finished actions are registered, with no discovery-started event.
        // Progress is therefore shown once here rather than on each scan, and the first matching
        // device hides it.
        registerReceiver(discoveryReceiver, intentFilter);
        showProgressPopup();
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
    protected void onResume()
    {
        super.onResume();

        // Cancelling and then starting makes each resume begin a new scan; results from earlier
        // scans stay in the list.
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

        // With Bluetooth on, or an enable request already made, the viewer service is created once
        // per instance. Otherwise the enable request goes out with code 2, which onActivityResult
        // checks; the pending flag blocks a second request, including after recreation.
        if(bluetoothAdapter.isEnabled() || pendingRequestEnable){
            if(viewerService == null){
                viewerService = new BluetoothViewerService(handler);
            }
        }else{
            pendingRequestEnable = true;
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 2);
        }

    }

    @Override
    protected void onStop(){
        super.onStop();
    }
}
