/*
 * First step of adding a device: obtains a 16-character serial by typing, a QR scan or a Bluetooth
 * screen, then asks the server about it with checkDevice. onCreate injects the views and runs
 * showEmergencyPopup, which wires the top bar and the length watcher and fills in any serial
 * preset through the "deviceId" extra. onClick starts the scan screen (request 0) or the Bluetooth
 * screen (request 1), and onActivityResult puts their results into the field. On success
 * checkDevice opens AddDeviceInfoActivity with request 88, and this screen finishes once that
 * returns RESULT_OK.
 */
package com.lorroren.tiancai;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.BackeyScanResult;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.model.ChangeSim;
import com.lorroren.tiancai.model.HasBondResponse;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;

public class AddDeviceMd5Activity extends TopBannerActivity implements OnClickListener {

    @InjectView(R.id.edtDeviceNum)
    EditText deviceNumEdit;

    @InjectView(R.id.aadd_Scan)
    LinearLayout scanLayout;

    @InjectView(R.id.aadd_BlueTooth)
    LinearLayout bluetoothLayout;

    @InjectView(R.id.txtMd5Hint)
    TextView md5HintText;

    /**
     * Wires the top bar, the hint and the watcher; it uses injected views, so it runs after
     * ButterKnife.inject.
     */
    private void showEmergencyPopup() {
        showLeftButton();
        setLeftButtonImage(R.drawable.tc_back);
        setLeftClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AddDeviceMd5Activity.this.finish();
            }
        });
        showRightText();
        setRightText(R.string.AddDevice, R.color.text_disabled);
        setRightClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                    // An empty field shows a prompt and disables the button. Otherwise the button
                    // stays disabled until checkDevice's reply re-enables it.
                    if (TextUtils.isEmpty(deviceNumEdit.getText().toString().trim())) {
                        showInfoPopup(getString(R.string.NullDeviceMd5), null);
                        setRightClickable(false);
                    } else {
                        setRightClickable(false);
                        checkDevice();
                    }
            }
        });

        // Colours characters 3 to 5 of InputTip (the span end 6 is exclusive) and uses the result
        // as the hint. InputTip needs at least six characters, or setSpan throws.
        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.InputTip));
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(getResources().getColor(R.color.divier_color));//指定部分文字颜色
        ssb.setSpan(fcsRed, 3, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        md5HintText.setHint(ssb);

        deviceNumEdit.addTextChangedListener(textWatcher);

        // The preset serial is set after the watcher is attached, so setText runs the watcher, and
        // a 16-character value lights the button at once.
        String md5 = getIntent().getStringExtra("deviceId");
        if (!TextUtils.isEmpty(md5)) {
            deviceNumEdit.setText(md5);
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Only a trimmed length of exactly 16 enables the button; 15 or 17 characters leave it
            // grey. Letter case is not checked here, because checkDevice uppercases the serial.
            if (deviceNumEdit.getText().toString().trim().length() == 16) {
                setRightClickable(true);
                setRightText(R.string.AddDevice, R.color.top_title_color);
            } else {
                setRightClickable(false);
                setRightText(R.string.AddDevice, R.color.text_disabled);
            }
        }
    };

    /**
     * Sends the trimmed, uppercased serial as "sn". For example, " ab12cd34ef56ab78 " becomes
     * "AB12CD34EF56AB78", and the same normalized form is passed on as "md5".
     */
    final void checkDevice() {
        executeRequest("device/checkDevice.action",
                new ApiParams().with("sn", deviceNumEdit.getText().toString().trim().toUpperCase()),
                0, new Response.Listener<APIResult>() {

                    @Override
                    public void onResponse(APIResult response) {
                        setRightClickable(true);
                        if (response == null) {
                            showInfoPopup(getString(R.string.Excp_Service), null);
                        } else if (response.state == 0 || (response.state == 2 && !TextUtils.isEmpty(response.result))) {
                            ChangeSim changeSim = JSONObject.parseObject(response.result, ChangeSim.class);
                            // putExtras(getIntent()) forwards this screen's extras, such as
                            // needToSelectGroup, to the info screen.
                            Intent addgroupinfoIntent = new Intent(activity, AddDeviceInfoActivity.class).putExtras(
                                    getIntent());
                            addgroupinfoIntent.putExtra("md5", deviceNumEdit.getText().toString().trim().toUpperCase());
                            // showTel is true only when a ChangeSim was parsed and its IChangeSim
                            // equals 2. Otherwise the info screen hides the tel row.
                            addgroupinfoIntent.putExtra("showTel", changeSim != null && changeSim.getIChangeSim()==2);
                            // Request 88 is matched in onActivityResult, which closes this screen
                            // when registration succeeded.
                            startActivityForResult(addgroupinfoIntent, 88);
                        } else if (response.state == 1) {
                            // As with registration, state 1 errors are shown only for requests
                            // sent after the last login.
                            if (lastRequestTime > getMyLoginTime()) {
                                if (response.code == 100) {
                                    showInfoPopup(getString(R.string.Excp_Tip_App_Locked), null);
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            MainActivity.clearLoginInfo();
                                            Intent i = new Intent(getApplication(), LoginActivity.class);
                                            startActivity(i);
                                            finish();
                                        }
                                    }, 2000);

                                } else if (response.code == 302) {
                                    SafeCloudApp.toast(response.message);
                                    HasBondResponse userResponse = JSONObject.parseObject(response.result, HasBondResponse.class);
                                    SafeCloudApp.getmCache().getCacheUserInfo(activity, userResponse.getId(), 1, new FileCache.UserInfoListener<CacheUserInfo>() {
                                        @Override
                                        public void onResponse(CacheUserInfo userInfo) {
                                            if (userInfo != null) {
                                                Intent sendfriendIntent = new Intent(activity, FriendConfirmActivity.class);
                                                String infoJson = JSON.toJSONString(userInfo);
                                                sendfriendIntent.putExtra("userInfo", infoJson);
                                                sendfriendIntent.putExtra("type", "adddirectly");
                                                startActivity(sendfriendIntent);
                                            }

                                        }
                                    });
                                } else {
                                    SafeCloudApp.toast(response.message);
                                }
                            }
                        } else {
                            showInfoPopup(getString(R.string.Excp_Service), null);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        L.handleException(error);
                        SafeCloudApp.toast(R.string.Excp_NetworkError);
                        setRightClickable(true);
                    }
                });
    }


    /**
     * Handles three request codes: 0 for the QR scanner, 1 for the Bluetooth screen and 88 for the
     * info screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // Scanned text carrying any of the four listed scheme prefixes is split at
                    // "://". Any other text must contain HomeClient.getQRHeader(), or it only gets
                    // a toast.
                    String userId = data.getStringExtra("userId");
                    if (!userId.contains("backey://") && !userId.contains("Backey://") && !userId.contains("BACKEY://") && !userId.contains("BACKEY-ID://")) {
                        if (userId.contains(HomeClient.getQRHeader())) {
                            BackeyScanResult backey = BackeyScanResult.parse(userId);
                            // An md5 in the parsed code takes priority and fills the field.
                            // Without one, type "1" calls addApp with the id, type "2" calls
                            // addGroup with the token, and any other type is ignored.
                            if (!TextUtils.isEmpty(backey.getMd5())) {
                                deviceNumEdit.setText(backey.getMd5());
                            } else {
                                if (!TextUtils.isEmpty(backey.getType()) && backey.getType().equals("1")) {
                                    addApp(backey.getId());
                                } else if (!TextUtils.isEmpty(backey.getType()) && backey.getType().equals("2")) {
                                    addGroup(backey.getToken());
                                }
                            }
                        } else {
                            SafeCloudApp.toast(R.string.QRCodeTip);
                        }
                    } else {
                        String[] parts = userId.split("://", -1);
                        String groupPrefix = "GROUP-";
                        if (parts[1].contains(groupPrefix)) {
                            addGroup(parts[1].substring(groupPrefix.length()));

                        } else if (parts[0].equals("BACKEY-ID")) {
                            addApp(parts[1]);
                        } else if (parts[0].equalsIgnoreCase("backey")) {
                            deviceNumEdit.setText(parts[1]);
                        }
                    }
                } else {
                    // A cancelled scan or one with no result shows the QR tip.
                    SafeCloudApp.toast(R.string.QRCodeTip);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    // The Bluetooth screen returns the serial in "deviceMd5". setText runs the
                    // watcher, which enables the button if the serial has 16 characters.
                    String deviceMd5 = data.getStringExtra("deviceMd5");
                    deviceNumEdit.setText(deviceMd5);
                }
                break;
            case 88:
                // Registration succeeded on the info screen, so this screen closes as well.
                if (resultCode == RESULT_OK) {
                    finish();
                }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_scan:
                // add device from scan
                Intent deviceAddScan = new Intent(AddDeviceMd5Activity.this, ScanActivity.class);
                startActivityForResult(deviceAddScan, 0);
                break;
            case R.id.ll_blue_tooth:
                // BluetoothManager needs API 18 (JELLY_BEAN_MR2). On newer systems the device also
                // needs an adapter and the BLE feature before the Bluetooth screen opens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    BluetoothManager bm = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                    BluetoothAdapter adapter = bm.getAdapter();
                    if (adapter != null && getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                        startActivityForResult(new Intent(AddDeviceMd5Activity.this, BluetoothSignActivity.class), 1);
                    } else {
                        SafeCloudApp.toast(R.string.Error_Ble_Not_Supported);
                    }
                } else {
                    SafeCloudApp.toast(R.string.Error_System_Ble_Not_Supported);
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.activity_add_device_md5, R.string.AddDeviceTitle);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        // Runs after inject, because showEmergencyPopup reads and writes the injected views.
        showEmergencyPopup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /*扫描二维码添加*/
        scanLayout.setOnClickListener(this);
        // The listeners are registered again on every resume, and each call replaces the previous
        // listener.
        bluetoothLayout.setOnClickListener(this);
    }
}
