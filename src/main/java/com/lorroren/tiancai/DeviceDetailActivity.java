/*
 * Shows and edits one tracked device's profile. The friendId extra picks a CacheUserInfo record,
 * which is read from FileCache in onCreate and again after each successful onResume refresh, then
 * written into the views by showUserInfo and bindUserInfo. That record is the baseline that
 * hasUnsavedChanges, saveUserInfo and saveNickname compare the views against, together with the
 * edit state held in maleCode, avatarUrl and adCode. bindFunctionButtons turns the sensor flag
 * string and the user's edit rights into a grid of function slots, whose clicks open other screens
 * or send commands through the inherited executeRequest. Location and alarm pushes arrive through
 * handleLocations and handleAlarms, and the lost monitor runs a Bluetooth LE scan that bleHandler
 * starts and relabels on the main thread.
 */
package com.lorroren.tiancai;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.lorroren.tiancai.adapter.FuncButtonAdapter;
import com.lorroren.tiancai.cache.CacheHandler;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.cache.LocationRefresher;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.alibaba.fastjson.JSON;
import com.lorroren.tiancai.model.TokenId;
import com.lorroren.tiancai.model.SmsContent;
import android.telephony.SmsManager;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.lorroren.tiancai.model.ALARM_INFO;
import com.lorroren.tiancai.model.ActiveTrackItem;
import com.lorroren.tiancai.model.BaseInfo;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.model.FunctionButton;
import com.lorroren.tiancai.ui.CircleTransformation;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Relies on TopBannerActivity for the title bar, the progress and info popups and the request
 * helpers it calls. It is also the click listener for many views, so onClick below receives those
 * clicks after the base class has seen them.
 */
public class DeviceDetailActivity extends TopBannerActivity {
    /**
     * Request codes that onActivityResult switches on, so each must stay distinct. PICK_AVATAR and
     * CROP_AVATAR form a chain: the picked image's path goes on to ImageCropActivity under
     * CROP_AVATAR, and only the cropped result is uploaded. PICK_ADDRESS brings back the area
     * picker's name and code list.
     */
    private static final int PICK_ADDRESS = 1;
    private static final int PICK_AVATAR = 0;
    /**
     * BT_ENABLE_REQUEST starts scanning when its result is OK. BT_OPEN_SYSTEM_SETTINGS is reused
     * by the settings intents started from its own result branch, so that result can come back
     * more than once.
     */
    private static final int BT_ENABLE_REQUEST = 11;
    private static final int BT_OPEN_SYSTEM_SETTINGS = 12;
    private final static int CROP_AVATAR = 5;

    @InjectView(R.id.avatar_view)
    ImageView avatarView;

    /**
     * Holds the friend nickname. Unlike most fields it gets changeWatcher in both branches of
     * setEditable, because saveNickname lets a user without edit rights change it too.
     */
    @InjectView(R.id.nickname_edit)
    EditText nicknameEdit;

    @InjectView(R.id.esort_days_view)
    TextView escortDaysView;

    /**
     * The first contact's name and phone are disabled in both branches of setEditable. Their text
     * is still compared by hasUnsavedChanges and sent by saveUserInfo as cFirstConName and
     * cFirstConTel.
     */
    @InjectView(R.id.contact_name_edit)
    EditText contactNameEdit;

    @InjectView(R.id.contact_tel_edit)
    EditText contactTelEdit;

    @InjectView(R.id.md5_text_view)
    TextView md5View;

    @InjectView(R.id.version_text_view)
    TextView versionView;

    /**
     * Free-text street address, compared with the cached value and saved as cAddr.
     */
    @InjectView(R.id.addr_edit)
    EditText addressEdit;

    /**
     * Shows the area name. A click opens AddrSpinActivity, and the picked name lands here while
     * its code goes to adCode, so the two change together.
     */
    @InjectView(R.id.addr_mc_text_view)
    TextView addressMcView;

    @InjectView(R.id.battery_text_view)
    TextView batteryView;

    @InjectView(R.id.relation_view)
    TextView relationView;

    /**
     * Shows mFuncButtons through mFuncAdapter. A click position indexes that filtered list, not
     * the slot arrays in bindFunctionButtons.
     */
    @InjectView(R.id.view_gv)
    GridView funcGrid;

    @InjectView(R.id.address_road_view)
    TextView addressRoadView;

    @InjectView(R.id.refresh_time_view)
    TextView refreshTimeView;

    /**
     * handleAlarms shows one of alarmEmptyLayout and alarmLayout. The filled layout appears only
     * when the newest alarm belongs to this device and has a type.
     */
    @InjectView(R.id.alarm_empty_layout)
    LinearLayout alarmEmptyLayout;

    @InjectView(R.id.alarm_layout)
    LinearLayout alarmLayout;

    @InjectView(R.id.alarm_info_view)
    TextView alarmInfoView;

    @InjectView(R.id.details_layout)
    LinearLayout detailsLayout;

    @InjectView(R.id.ui_sv)
    ScrollView scrollView;

    @InjectView(R.id.expand_arrow)
    ImageView expandArrow;

    @InjectView(R.id.expand_label)
    TextView expandLabel;

    /**
     * The lifecycle methods below forward onCreate, onResume, onPause, onSaveInstanceState and
     * onDestroy to the MapView, which needs each of them to manage its rendering state.
     */
    @InjectView(R.id.map_view)
    MapView mapView;

    @InjectView(R.id.reg_type_label)
    TextView regTypeLabel;

    /**
     * setupViews makes one registration-type group visible from the regType extra. Type 1 uses the
     * *_1 fields plus medical history, type 2 uses the *_2 fields, and type 3 has only a gender
     * group.
     */
    @InjectView(R.id.reg_type_1_panel)
    RelativeLayout regType1Panel;

    @InjectView(R.id.group_1_layout)
    LinearLayout group1Layout;

    @InjectView(R.id.reg_type_2_panel)
    RelativeLayout group2Panel;

    @InjectView(R.id.group_2_layout)
    LinearLayout group2Layout;

    @InjectView(R.id.reg_type_3_panel)
    LinearLayout group3Layout;

    @InjectView(R.id.guard_name_edit_1)
    EditText nameEdit1;

    @InjectView(R.id.gender_group_1)
    RadioGroup genderGroup1;

    @InjectView(R.id.male_radio_1)
    RadioButton maleRadio1;

    @InjectView(R.id.female_radio_1)
    RadioButton femaleRadio1;

    @InjectView(R.id.gender_label_1)
    TextView genderLabel1;

    @InjectView(R.id.birthday_view_1)
    TextView birthdayView1;

    @InjectView(R.id.blood_type_view_1)
    TextView bloodTypeView1;

    @InjectView(R.id.disease_edit_1)
    EditText medicalHistoryEdit;

    /**
     * Shown only when the device is a friend, cSensor character 13 is not "0", and the user may
     * edit the device.
     */
    @InjectView(R.id.sensor_13_panel)
    RelativeLayout sensor13Panel;

    @InjectView(R.id.guard_name_edit_2)
    EditText nameEdit2;

    @InjectView(R.id.gender_group_2)
    RadioGroup genderGroup2;

    @InjectView(R.id.male_radio_2)
    RadioButton maleRadio2;

    @InjectView(R.id.female_radio_2)
    RadioButton femaleRadio2;

    @InjectView(R.id.gender_label_2)
    TextView genderLabel2;

    @InjectView(R.id.birthday_view_2)
    TextView birthdayView2;

    @InjectView(R.id.blood_type_view_2)
    TextView bloodTypeView2;

    @InjectView(R.id.gender_group_3)
    RadioGroup genderGroup3;

    @InjectView(R.id.male_radio_3)
    RadioButton maleRadio3;

    @InjectView(R.id.female_radio_3)
    RadioButton femaleRadio3;

    @InjectView(R.id.gender_label_3)
    TextView genderLabel3;

    /**
     * Visible by default. showUserInfo hides it when getIChangeSim is "2" and shows it for any
     * other value.
     */
    @InjectView(R.id.edit_panel)
    RelativeLayout editPanel;

    @InjectView(R.id.relation_status_view)
    TextView relationStatusView;

    @InjectView(R.id.call_button)
    ImageView callButton;

    /**
     * Hidden when cSensor character 4 is "0" or the string is null. The same flag also removes
     * slots 7 and 8.
     */
    @InjectView(R.id.map_layout)
    RelativeLayout mapPanel;

    /**
     * Device phone number. It accepts input only when getIChangeSim is "2" and the user may edit
     * the device. It is compared and saved as tel.
     */
    @InjectView(R.id.tel_edit)
    EditText telEdit;

    @InjectView(R.id.white_list_layout)
    RelativeLayout whiteListPanel;

    @InjectView(R.id.love_tel_layout)
    RelativeLayout loveTelsPanel;

    @InjectView(R.id.sign_history_layout)
    RelativeLayout signHistoryPanel;

    @InjectView(R.id.group_layout)
    RelativeLayout groupPanel;

    @InjectView(R.id.valid_label)
    TextView validityLabel;

    @InjectView(R.id.valid_date_view)
    TextView validityView;

    @InjectView(R.id.edit_arrow)
    ImageView editArrow;

    /**
     * Hidden at the end of setupViews unless SafeCloudApp.debugMode is set.
     */
    @InjectView(R.id.debug_panel)
    RelativeLayout debugPanel;

    FuncButtonAdapter mFuncAdapter;
    /**
     * Holds only the enabled function slots, in slot order, each tagged with its slot index.
     * bindFunctionButtons clears and refills this list on every bind, and BleScanHandler walks it
     * to relabel slot 8.
     */
    List<FunctionButton> mFuncButtons = new ArrayList<FunctionButton>();
    /**
     * Filled only by initBluetooth. stopBluetoothScan reads mBtAdapter only while mScanning is
     * true, and only BleScanHandler sets mScanning to true, after it has checked mBtAdapter for
     * null.
     */
    private BluetoothManager mBtMgr;
    BluetoothAdapter mBtAdapter;
    /**
     * True from the moment BleScanHandler calls startLeScan until stopBluetoothScan ends the scan.
     * It keeps the stop call from acting on a scan that never started.
     */
    boolean mScanning = false;
    boolean mScanStarted = false;
    boolean mScanFinished = false;
    /**
     * Created with the activity on the main thread, so its messages are handled there. The scan
     * callback hands its UI update to this handler instead of touching views itself. The handler
     * reaches the page only through the weak reference and skips any message once that reference
     * is cleared.
     */
    public BleScanHandler bleHandler = new BleScanHandler(new WeakReference<DeviceDetailActivity>(this));
    /**
     * Set by the scan callback to the address of the advertiser whose name equals
     * user.getCTelTail(). mDeviceName records that matching name.
     */
    String deviceMac;
    /**
     * The device's id from the launching intent. It keys the cache lookup and is the id, friendId
     * or cGuardianId parameter of most requests.
     */
    String friendId;
    /**
     * Created on the first showMoreMenu call and reused afterwards. Only its content view is
     * replaced on later calls.
     */
    PopupWindow morePopup;
    AMap map;
    boolean hasSensor7;
    private UiSettings mMapUiSettings;
    /**
     * The avatar key the page currently shows or has just uploaded. bindUserInfo resets it from
     * user.getCAvatar, the upload completion replaces it, and the change checks compare it with
     * the cached value.
     */
    String avatarUrl;
    /**
     * Area code to save as cAd. It starts as user.getCAd in bindUserInfo and is replaced by the
     * deepest non-empty level the address picker returns.
     */
    private String adCode;
    /**
     * The birthday view that opened the date picker. onDateSet writes the chosen date into it, so
     * it must be set before the picker is shown.
     */
    private View pendingView;
    /**
     * Set by the map-loaded listener. When it is true, refreshLocation moves the camera at once;
     * otherwise refreshLocation installs a listener that moves the camera once the map loads.
     */
    boolean mapReady;
    boolean allowAddressPick2 = true;
    /**
     * Cached record for friendId and the baseline that every change check compares with. It stays
     * null until the cache or the onResume refresh supplies it. Most handlers dereference it
     * without a check, so they depend on one of those having run first.
     */
    CacheUserInfo user;
    /**
     * Gender being edited: "1" for male, "2" for female. The gender radio listeners set it, and
     * the change checks compare it with user.getGuaGender. A null cached gender always counts as
     * changed.
     */
    String maleCode = "1";
    /**
     * 0 is the default and the value after the monitor is closed. 1 is set when Bluetooth enabling
     * returns OK. 2 makes the scan callback record the watch for the lost monitor; only 2 makes
     * the callback do more than note the matching address.
     */
    int bluetoothStatus;
    /**
     * Built in onCreate only on API 18 or later, so it is null on older systems. BleScanHandler
     * applies the same version check before using it.
     */
    BluetoothAdapter.LeScanCallback deviceCallback;
    String mDeviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and title go to the base class before super.onCreate. ButterKnife.inject
        // comes after both, because it looks up views in the content view that has been set by
        // then.
        setActivityView(R.layout.activity_device_detail_main, R.string.device_detail_title);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        // friendId is expected in the intent. The cache lookup, the requests and the shortcut all
        // use it directly.
        friendId = getIntent().getStringExtra("friendId");
        // The progress popup shown here is hidden by the onResume refresh callbacks, and onResume
        // always follows onCreate.
        showProgressPopup();
        // initMap must run before the first refreshLocation, which uses map. It also hands
        // savedInstanceState to the MapView so the map's own state can be restored.
        initMap(savedInstanceState);
        // regType defaults to 1 when the extra is missing. Any value other than 1, 2 or 3 leaves
        // all three registration groups hidden.
        setupViews(getIntent().getIntExtra("regType", 1));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            deviceCallback = new BluetoothAdapter.LeScanCallback() {
                public void onLeScan(BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
                    // Called for every advertisement the scan sees, possibly many times for the
                    // same device. It reads user, so a record must be bound before any scan
                    // starts.
                    L.i("found...device.getName()==" + device.getName() + ": device.getAddress()==" + device.getAddress());
                    if (device.getName() != null && device.getName().equals(user.getCTelTail())) {
                        mDeviceName = device.getName();
                        L.i("rssi===" + rssi);
                        deviceMac = device.getAddress();
                    }
                    // while a lost monitor is being started, the watch's own advertisement is its address
                    if (bluetoothStatus == 2 && ("backey://" + user.getCMd5()).equals(device.getName())) {
                        // These steps repeat for each matching advertisement while bluetoothStatus
                        // stays 2. The address joins the app-wide lost-monitor list and is stored
                        // in prefs under the device's cMd5, so isInLostMonitor and the stop path
                        // can find it. Message 1 then relabels slot 8 on the main thread.
                        SafeCloudApp.addLostMonitor(device.getAddress());
                        PrefsUtils.refresh(user.getCMd5(), device.getAddress());
                        bleHandler.sendEmptyMessage(1);
                    }
                }
            };
        }
        // A cached record, if there is one, is shown at once, so the page is filled before the
        // network refresh in onResume completes.
        if (FileCache.getCacheUserInfo(friendId) != null) {
            user = FileCache.getCacheUserInfo(friendId);
            showUserInfo(user);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the map's state is saved in the bundle that initMap later passes back on
        // recreation.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded so the map pauses with the activity; onResume resumes it.
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every case checks resultCode, so cancelled results are ignored.
        switch (requestCode) {
            case BT_ENABLE_REQUEST:
                // Only an OK result starts scanning. Status 1 keeps the scan callback from adding
                // the watch to the lost monitor.
                if (resultCode == Activity.RESULT_OK) {
                    initBluetooth();
                    bluetoothStatus = 1;
                }
                break;
            // When settings return RESULT_OK, a Bluetooth permission warning is shown. Its right
            // button reopens this app's details page with the same request code, so every OK
            // return can show the warning again. The left button only closes the popup. The intent
            // depends on the API level: 21 and up use ACTION_APPLICATION_DETAILS_SETTINGS with a
            // "package:" URI, 9 to 20 use the same action with Uri.fromParts, and 8 and
            // below use an explicit settings component with the package name as an extra.
            case BT_OPEN_SYSTEM_SETTINGS:
                if (resultCode == Activity.RESULT_OK) {
                    showInfoTwoBtnPopup(getString(R.string.bluetooth_permission_warning), null, new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, BT_OPEN_SYSTEM_SETTINGS);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

                                Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                startActivityForResult(localIntent, BT_OPEN_SYSTEM_SETTINGS);
                            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                Intent localIntent = new Intent(Intent.ACTION_VIEW);
                                localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                                startActivityForResult(localIntent, BT_OPEN_SYSTEM_SETTINGS);
                            }
                        }
                    }, true);
                }
                break;
            case PICK_ADDRESS:
                // data must carry the extras "Area" and "areaid". areaid needs at least two
                // commas, or the read of index 2 throws.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    String address = bundle.getString("Area");
                    // keep trailing empty parts so that all three levels can be checked
                    String[] adCodes = bundle.getString("areaid").split(",", -1);
                    // adCode becomes the deepest non-empty level. With areaid "A,B," the split
                    // gives ["A","B",""]: index 2 is empty and index 1 is not, so adCode becomes
                    // "B". With "A,," it becomes "A".
                    if (TextUtils.isEmpty(adCodes[2])) {
                        if (TextUtils.isEmpty(adCodes[1])) {
                            adCode = adCodes[0];
                        } else {
                            adCode = adCodes[1];
                        }
                    } else {
                        adCode = adCodes[2];
                    }
                    // When the fields are editable, setting the name fires changeWatcher. adCode
                    // is already updated at that point, so the change check sees the new name and
                    // code together.
                    addressMcView.setText(address);
                }
                break;
            case CROP_AVATAR:
                // The crop screen returns a file path under "uri". It is turned into a file Uri,
                // whose path uploadAvatar then uploads.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String imagePath = data.getExtras().getString("uri");
                    File file = new File(imagePath);
                    Uri uri = Uri.fromFile(file);
                    uploadAvatar(uri);
                }
                break;
            case PICK_AVATAR:
                // The picked image's path is passed unchanged to ImageCropActivity. Only the
                // cropped result goes on to upload.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String savePath = data.getExtras().getString("uri");
                    Intent cropIntent = new Intent(mContext, ImageCropActivity.class);
                    cropIntent.putExtra("uri", savePath);
                    startActivityForResult(cropIntent, CROP_AVATAR);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded so the map releases its resources along with the page.
        if (mapView != null) {
            mapView.onDestroy();
        }
        // the page's scan ends with it, so a stop from a later visit stays stopped
        stopBluetoothScan();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // The menu key is consumed, so no options menu opens.
            case KeyEvent.KEYCODE_MENU:
                result = true;
                break;
            case KeyEvent.KEYCODE_BACK:
                // Back asks before leaving only when hasUnsavedChanges reports an edit. The left
                // button leaves without saving. The right button starts saveUserInfo and finishes
                // at once, without waiting for the server's reply.
                if (hasUnsavedChanges()) {
                    showInfoTwoBtnPopup(getString(R.string.save_prompt), null, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveUserInfo();
                            finish();
                        }
                    }, true);
                } else {
                    finish();
                }
                result = true;
                break;
            default:
                result = super.onKeyUp(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        // Each return to the page refreshes the friend list of kind 1 and rebinds from the cache,
        // so changes made on other screens show up here. bindUserInfo then overwrites any unsaved
        // text in the fields.
        showProgressPopup();
        SafeCloudApp.getmCache().refreshFriendList(1, new CacheHandler(this) {

            @Override
            protected void handleException(Exception e) {
                hideProgressPopup();
                showInfoPopup(e.getMessage(), null);
            }

            @Override
            protected void handleSuccess() {
                hideProgressPopup();
                // If the record is missing from the cache, user becomes null and showUserInfo
                // leaves the views as they were.
                user = FileCache.getCacheUserInfo(friendId);
                showUserInfo(user);
            }
        });
    }

    private void setupViews(int type) {
        // The title bar's back arrow leaves without the unsaved-changes prompt that the back key
        // shows.
        showLeftButton();
        setLeftButtonImage(R.drawable.back_selector);
        setLeftClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This view, and every other view given this as its listener, is routed to onClick below,
        // which switches on the view id.
        avatarView.setOnClickListener(this);
        addressRoadView.requestFocus();

        findViewById(R.id.status_layout).setOnClickListener(this);
        findViewById(R.id.add_into_contacts).setOnClickListener(this);
        editPanel.setOnClickListener(this);
        editPanel.setVisibility(View.VISIBLE);
        whiteListPanel.setOnClickListener(this);
        loveTelsPanel.setOnClickListener(this);
        signHistoryPanel.setOnClickListener(this);
        // The adapter keeps the same list object. That is why bindFunctionButtons refills
        // mFuncButtons in place and calls notifyDataSetChanged instead of building a new adapter.
        mFuncAdapter = new FuncButtonAdapter(mContext, mFuncButtons);
        funcGrid.setAdapter(mFuncAdapter);
        funcGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes mFuncButtons, which holds only the enabled slots, so the switch
                // must use getIndex() (the slot number set in bindFunctionButtons) and not
                // position. Example: if slots 2 and 3 are disabled, grid position 2 is slot 4
                // (shutdown). Slot 0 has no action here.
                FunctionButton func = mFuncButtons.get(position);
                // Slots 1 and 14 to 16 open settings screens for the device, passing its id and
                // phone number. The number comes from user, which is bound by the time any slot
                // exists.
                switch (func.getIndex()) {
                    case 0:
                        break;
                    case 1:
                        startActivity(new Intent(mContext, ChooseLocatingFrequent.class).putExtra("id", friendId).putExtra("cTel", user.getCTel()));
                        break;
                    case 14:
                        startActivity(new Intent(mContext, AlarmClockActivity.class).putExtra("id", friendId).putExtra("cTel", user.getCTel()));
                        break;
                    case 15:
                        startActivity(new Intent(mContext, SetSilenceTimeActivity.class).putExtra("id", friendId).putExtra("cTel", user.getCTel()));
                        break;
                    case 16:
                        startActivity(new Intent(mContext, RemoteVibrateActivity.class).putExtra("id", friendId).putExtra("cTel", user.getCTel()));
                        break;
                    case 17:
                        // Slot 17 first explains accurate locating. On confirmation it asks the
                        // server for an SMS text for this device, sends that text from the phone
                        // to the device's number, and then reports through updateModel.action with
                        // no callback.
                        showInfoTwoBtnPopup(getString(R.string.accurate_locating_intro), getString(R.string.accurate_locating), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideInfoTwoBtnPopup();
                                executeRequest("model/getSMSCode.action", new ApiParams().with("type", "1").with("deviceId", friendId), 0, new OnSuccessCallback() {
                                    @Override
                                    protected boolean onSuccess(BaseInfo baseInfo) {
                                        // The result must parse as SmsContent. SmsManager needs
                                        // the SEND_SMS permission, and the message goes out with
                                        // no sent or delivery intents, so its outcome is not
                                        // reported back here.
                                        SmsManager.getDefault().sendTextMessage(user.getCTel(), null, JSON.parseObject(baseInfo.result, SmsContent.class).getSMS(), null, null);
                                        executeRequest("model/updateModel.action", new ApiParams().with("type", "1").with("id", friendId), 0, null);
                                        return false;
                                    }
                                });
                            }
                        });
                        break;
                    case 2:
                        // Slots 2 to 4 send their commands at once, with no confirmation on this
                        // path. The more menu asks before it calls shutdownDevice.
                        listenDevice();
                        break;
                    case 3:
                        vibrateDevice();
                        break;
                    case 4:
                        shutdownDevice();
                        break;
                    case 5:
                        addShortcut();
                        break;
                    case 6:
                        showEmergencyPopup();
                        break;
                    case 7:
                        Intent intent = new Intent(mContext, TrackListActivity.class);
                        intent.putExtra("id", friendId);
                        intent.putExtra("name", user.getCName());
                        intent.putExtra("date", Utils.getStringDate("yyyy-MM-dd HH:mm:ss", new Date()));
                        startActivity(intent);
                        break;
                    case 8:
                        // Slot 8 toggles the lost monitor; isInLostMonitor decides which
                        // confirmation is shown.
                        if (isInLostMonitor()) {
                            showInfoTwoBtnPopup(getString(R.string.pls_confirm_close_lost_alarm), null, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The stored address is read for delLostMonitor before the
                                    // pref is cleared below. If the two steps were swapped, the
                                    // watch's address could no longer be found.
                                    SafeCloudApp.delLostMonitor(PrefsUtils.load(user.getCMd5(), ""));
                                    // the scan leaves lost-monitor mode, so the watch is not recorded again
                                    bluetoothStatus = 0;
                                    // Stops the scan only if this page started one. The label then
                                    // returns to the start text, and the grid is redrawn.
                                    stopBluetoothScan();
                                    hideInfoTwoBtnPopup();
                                    func.setText(R.string.lost_monitor);
                                    mFuncAdapter.notifyDataSetChanged();
                                    PrefsUtils.refresh(user.getCMd5(), "");
                                }
                            });
                        } else {
                            showInfoTwoBtnPopup(getString(R.string.pls_confirm_open_lost_alarm), null, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hideInfoTwoBtnPopup();
                                    // initBluetooth queues message 0 rather than scanning at once.
                                    // This click runs on the main thread, so status 2 is set
                                    // before the handler starts the scan, and even the first
                                    // advertisement is handled in monitor mode.
                                    initBluetooth();
                                    bluetoothStatus = 2;
                                }
                            });
                        }
                        break;
                    case 9:
                        // Slot 9 passes only today's date, while slot 7 passes the current date
                        // and time to the track list.
                        Intent track = new Intent(mContext, TrackMapActivity.class);
                        track.putExtra("date", Utils.getStringDate("yyyy-MM-dd", new Date()));
                        track.putExtra("id", friendId);
                        track.putExtra("name", user.getCName());
                        startActivity(track);
                        break;
                    case 10:
                        // Slot 10 opens the device's map screen, keyed by cFriendId and
                        // registration type.
                        Intent location = new Intent(mContext, FriendMapActivity.class);
                        location.putExtra("iRegType", user.getIRegType());
                        location.putExtra("cFriendId", friendId);
                        startActivity(location);
                        break;
                    case 11:
                        // Slots 11 to 13 open the same chart screen. Only titleRes tells it which
                        // chart to show.
                        Intent bloodPressure = new Intent(mContext, HealthChartActivity.class).putExtra("titleRes", R.string.sleep_chart);
                        bloodPressure.putExtra("cFriendId", friendId);
                        startActivity(bloodPressure);
                        break;
                    case 12:
                        Intent bloodOxygen = new Intent(mContext, HealthChartActivity.class).putExtra("titleRes", R.string.bloodoxygen);
                        bloodOxygen.putExtra("cFriendId", friendId);
                        startActivity(bloodOxygen);
                        break;
                    case 13:
                        Intent heartRate = new Intent(mContext, HealthChartActivity.class).putExtra("titleRes", R.string.heart_rate_chart);
                        heartRate.putExtra("cFriendId", friendId);
                        startActivity(heartRate);
                        break;
                }

            }
        });
        callButton.setOnClickListener(this);
        // Each gender group maps its two buttons to maleCode "1" or "2", and any other id leaves
        // maleCode unchanged. Only the group for the current registration type is visible.
        genderGroup1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_elder_male:
                        maleCode = "1";
                        break;
                    case R.id.radio_elder_female:
                        maleCode = "2";
                        break;
                }
            }
        });
        genderGroup2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_child_male:
                        maleCode = "1";
                        break;
                    case R.id.radio_child_female:
                        maleCode = "2";
                        break;
                }
            }
        });
        genderGroup3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_pet_male:
                        maleCode = "1";
                        break;
                    case R.id.radio_pet_female:
                        maleCode = "2";
                        break;
                }
            }
        });

        // These are plain TextViews. setEditable makes them clickable, and their clicks go to
        // onClick.
        birthdayView2.setOnClickListener(this);
        bloodTypeView2.setOnClickListener(this);
        birthdayView1.setOnClickListener(this);
        bloodTypeView1.setOnClickListener(this);

        addressMcView.setOnClickListener(this);
        // Shows the group for the registration type. For types 1 and 2 the male button starts
        // checked until bindFunctionButtons applies the stored gender.
        switch (type) {
            case 3:
                group3Layout.setVisibility(View.VISIBLE);
                break;
            case 1:
                group1Layout.setVisibility(View.VISIBLE);
                regType1Panel.setVisibility(View.VISIBLE);
                maleRadio1.setChecked(true);
                break;
            case 2:
                group2Layout.setVisibility(View.VISIBLE);
                group2Panel.setVisibility(View.VISIBLE);
                maleRadio2.setChecked(true);
                break;
        }
        if (!SafeCloudApp.debugMode)
            debugPanel.setVisibility(View.GONE);
    }

    final void showEmergencyPopup() {
        // Uses the phone's own last known location, not the device's. Without one, the user is
        // told that no location was found and nothing is sent.
        if (PrefsUtils.getMyLastLocation() != null) {
            showProgressPopup();
            // The stored point passes through Utils.gcj02ToWgs84 before upload, so the server
            // receives the converted coordinates. sos is sent as 3 and optId as this device's id.
            LatLng newLocation = Utils.gcj02ToWgs84(PrefsUtils.getMyLastLocation());
            executeRequest("track/uploadClientPositioning.action", new ApiParams().with(
                            "lon", newLocation.longitude).with("lat", newLocation.latitude)
                            .with("sos", 3).with("optId", friendId), 0,
                    new OnSuccessCallback() {
                        @Override
                        protected boolean onSuccess(BaseInfo baseInfo) {
                            hideProgressPopup();
                            return false;
                        }
                    });
        } else {
            showInfoPopup(getString(R.string.no_local_found), null);
        }
    }

    private void uploadAvatar(Uri uri) {
        // Uploads in two steps. getToken.action returns an upload token in baseInfo.result, then
        // UploadManager.put sends the file with a null key and no options. When a response
        // arrives, its "key" becomes avatarUrl, and saveUserInfo sends every changed field,
        // cAvatar included.
        final String path = uri.getPath();
        executeFileRequest("qnUpload/getToken.action", new ApiParams(),
                new OnSuccessCallback() {

                    @Override
                    protected boolean onSuccess(BaseInfo baseInfo) {
                        L.i("path==" + path);
                        new UploadManager().put(path, null, baseInfo.result, new UpCompletionHandler() {
                            public void complete(String key, ResponseInfo info, org.json.JSONObject response) {
                                // A null response ends the flow without touching avatarUrl, so the
                                // old avatar stays and nothing is saved.
                                if (response == null) {
                                    return;
                                }
                                avatarUrl = response.optString("key");
                                saveUserInfo();
                            }
                        }, null);
                        return false;
                    }
                });
    }

    private void initMap(Bundle savedInstanceState) {
        // MapView.onCreate must receive the bundle before getMap is used.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        // If the map has not loaded by the time refreshLocation runs, that method replaces this
        // listener with its own, which also sets mapReady.
        map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            public void onMapLoaded() {
                mapReady = true;
            }
        });
        mMapUiSettings = map.getUiSettings();
        // Zoom controls and all gestures are off, so the map is a fixed preview that only
        // refreshLocation moves.
        mMapUiSettings.setZoomControlsEnabled(false);
        mMapUiSettings.setAllGesturesEnabled(false);

    }

    void showUserInfo(CacheUserInfo data) {
        // A null record leaves the views as they are.
        if (data != null) {
            user = data;
            // When getIChangeSim is "2", the phone field accepts input for users who may edit the
            // device, and editPanel is hidden. Any other value, null included, locks the field in
            // grey and shows editPanel.
            if (user.getIChangeSim() != null
                    && user.getIChangeSim().equals("2")) {
                if (Utils.isDeviceEditable(user.getId()))
                    telEdit.setEnabled(true);
                else
                    telEdit.setEnabled(false);
                telEdit.setTextColor(getResources().getColor(R.color.text_black));
                editPanel.setVisibility(View.GONE);
            } else {
                telEdit.setEnabled(false);
                telEdit.setTextColor(getResources().getColor(R.color.text_sub));
                editPanel.setVisibility(View.VISIBLE);
            }
            // When getIState is "0", a notice is shown with the nickname, or with the name if the
            // nickname is empty. The rest of the page is still bound.
            if (user.getIState() != null && user.getIState().equals("0")) {
                String nickname = TextUtils.isEmpty(user.getFriendNickname()) ? user.getCName() : user
                        .getFriendNickname();

                showInfoPopup(
                        getString(R.string.prompt_message) + nickname + getString(R.string.disable),
                        null);
            }
            // Binding comes before the location request, so the fields and grid are in place when
            // the location status is refreshed.
            bindUserInfo();
            List<String> friendIds = new ArrayList<String>();
            friendIds.add(friendId);

            // Asks LocationRefresher for the status of this single device; the list holds only
            // friendId.
            new LocationRefresher().refreshLocationStatus(mContext, friendIds);
        }
    }

    private void setEditable(boolean editable) {
        // true is passed only for users who may edit the device (see bindFunctionButtons). In that
        // case the guarded person's fields accept input, the radio groups replace the gender
        // labels, and changeWatcher is attached to every field the change check reads.
        if (editable) {
            contactNameEdit.setEnabled(false);
            contactTelEdit.setEnabled(false);
            nameEdit1.setEnabled(true);
            nameEdit2.setEnabled(true);
            genderGroup2.setEnabled(true);
            genderGroup1.setEnabled(true);
            genderGroup3.setEnabled(true);
            femaleRadio2.setEnabled(true);
            maleRadio2.setEnabled(true);
            maleRadio1.setEnabled(true);
            femaleRadio1.setEnabled(true);
            femaleRadio3.setEnabled(true);
            maleRadio3.setEnabled(true);
            genderLabel1.setVisibility(View.GONE);
            genderLabel2.setVisibility(View.GONE);
            genderLabel3.setVisibility(View.GONE);
            genderGroup2.setVisibility(View.VISIBLE);
            genderGroup1.setVisibility(View.VISIBLE);
            genderGroup3.setVisibility(View.VISIBLE);
            birthdayView1.setClickable(true);
            birthdayView2.setClickable(true);
            bloodTypeView2.setClickable(true);
            bloodTypeView1.setClickable(true);

            medicalHistoryEdit.setEnabled(true);
            addressMcView.setClickable(true);
            addressEdit.setEnabled(true);
            // Attaching the watcher here is what drives the save button, through
            // hasUnsavedChanges, while the user types.
            nicknameEdit.addTextChangedListener(changeWatcher);
            contactNameEdit.addTextChangedListener(changeWatcher);
            contactTelEdit.addTextChangedListener(changeWatcher);
            nameEdit1.addTextChangedListener(changeWatcher);
            nameEdit2.addTextChangedListener(changeWatcher);
            birthdayView1.addTextChangedListener(changeWatcher);
            birthdayView2.addTextChangedListener(changeWatcher);
            bloodTypeView2.addTextChangedListener(changeWatcher);
            bloodTypeView1.addTextChangedListener(changeWatcher);
            medicalHistoryEdit.addTextChangedListener(changeWatcher);
            addressMcView.addTextChangedListener(changeWatcher);
            addressEdit.addTextChangedListener(changeWatcher);
            telEdit.addTextChangedListener(changeWatcher);
            callButton.setVisibility(View.VISIBLE);
            // The editor-only panels and the edit arrow appear in this branch; the read-only
            // branch hides them.
            editPanel.setClickable(true);
            whiteListPanel.setVisibility(View.VISIBLE);
            loveTelsPanel.setVisibility(View.VISIBLE);
            signHistoryPanel.setVisibility(View.VISIBLE);
            validityLabel.setTextColor(getResources().getColor(R.color.text_grey));
            validityView.setTextColor(getResources().getColor(R.color.text_grey));
            editArrow.setVisibility(View.VISIBLE);
            contactNameEdit.setTextColor(getResources().getColor(R.color.text_black));
            contactTelEdit.setTextColor(getResources().getColor(R.color.text_black));
            nameEdit1.setTextColor(getResources().getColor(R.color.text_black));
            nameEdit2.setTextColor(getResources().getColor(R.color.text_black));
            birthdayView1.setTextColor(getResources().getColor(R.color.text_black));
            birthdayView2.setTextColor(getResources().getColor(R.color.text_black));
            bloodTypeView2.setTextColor(getResources().getColor(R.color.text_black));
            bloodTypeView1.setTextColor(getResources().getColor(R.color.text_black));
            medicalHistoryEdit.setTextColor(getResources().getColor(R.color.text_black));
            addressMcView.setTextColor(getResources().getColor(R.color.text_black));
            addressEdit.setTextColor(getResources().getColor(R.color.text_black));
        } else {
            // Read-only mode disables the inputs and clears their hints, so empty fields show
            // nothing. Gender appears as a text label instead of radio buttons.
            contactNameEdit.setEnabled(false);
            contactNameEdit.setHint("");
            contactTelEdit.setEnabled(false);
            contactTelEdit.setHint("");
            nameEdit1.setEnabled(false);
            nameEdit1.setHint("");
            nameEdit2.setEnabled(false);
            nameEdit2.setHint("");
            genderGroup2.setEnabled(false);
            genderGroup1.setEnabled(false);
            genderGroup3.setEnabled(false);
            femaleRadio2.setEnabled(false);
            maleRadio2.setEnabled(false);
            maleRadio1.setEnabled(false);
            femaleRadio1.setEnabled(false);
            femaleRadio3.setEnabled(false);
            maleRadio3.setEnabled(false);
            genderLabel1.setVisibility(View.VISIBLE);
            genderLabel2.setVisibility(View.VISIBLE);
            genderLabel3.setVisibility(View.VISIBLE);
            genderGroup2.setVisibility(View.GONE);
            genderGroup1.setVisibility(View.GONE);
            genderGroup3.setVisibility(View.GONE);
            birthdayView1.setClickable(false);
            birthdayView1.setHint("");
            birthdayView2.setClickable(false);
            birthdayView2.setHint("");
            bloodTypeView2.setClickable(false);
            bloodTypeView2.setHint("");
            bloodTypeView1.setClickable(false);
            bloodTypeView1.setHint("");
            medicalHistoryEdit.setEnabled(false);

            addressMcView.setClickable(false);
            addressMcView.setHint("");
            addressEdit.setEnabled(false);
            addressEdit.setHint("");
            // Only the nickname is watched here, because saveNickname is the only save this mode
            // offers.
            nicknameEdit.addTextChangedListener(changeWatcher);
            // The dial button appears only when a first contact number exists, since its click
            // does nothing without one.
            if (TextUtils.isEmpty(user.getCFirstConTel())) {
                callButton.setVisibility(View.GONE);
            } else {
                callButton.setVisibility(View.VISIBLE);
            }
            editPanel.setClickable(false);
            whiteListPanel.setVisibility(View.GONE);
            loveTelsPanel.setVisibility(View.GONE);
            signHistoryPanel.setVisibility(View.GONE);
            // With no nickname set, the hint shows the device's name in its place.
            nicknameEdit.setHint(user.getCName());
            validityLabel.setTextColor(getResources().getColor(R.color.text_black));
            validityView.setTextColor(getResources().getColor(R.color.text_sub));
            editArrow.setVisibility(View.INVISIBLE);
            contactNameEdit.setTextColor(getResources().getColor(R.color.text_sub));
            contactTelEdit.setTextColor(getResources().getColor(R.color.text_sub));
            nameEdit1.setTextColor(getResources().getColor(R.color.text_sub));
            nameEdit2.setTextColor(getResources().getColor(R.color.text_sub));
            birthdayView1.setTextColor(getResources().getColor(R.color.text_sub));
            birthdayView2.setTextColor(getResources().getColor(R.color.text_sub));
            bloodTypeView2.setTextColor(getResources().getColor(R.color.text_sub));
            bloodTypeView1.setTextColor(getResources().getColor(R.color.text_sub));
            medicalHistoryEdit.setTextColor(getResources().getColor(R.color.text_sub));
            addressMcView.setTextColor(getResources().getColor(R.color.text_sub));
            addressEdit.setTextColor(getResources().getColor(R.color.text_sub));
        }
    }

    /**
     * Runs after each change to a watched field and recomputes hasUnsavedChanges from scratch, so
     * undoing an edit turns the save button off again.
     */
    TextWatcher changeWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            L.i("afterTextChanged===" + s);
            // A change makes the right button read save in blue and accept clicks. No change greys
            // it out with the submit text and blocks clicks.
            if (hasUnsavedChanges()) {
                setRightText(R.string.save, R.color.regular_blue);
                setRightClickable(true);
            } else {
                setRightText(R.string.ti_jiao, R.color.text_sub);
                setRightClickable(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

    };

    final void initBluetooth() {
        // BluetoothManager is an API 18 service. getAdapter may return null, and BleScanHandler
        // checks for that before scanning.
        mBtMgr = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBtAdapter = mBtMgr.getAdapter();
        // The scan starts from the queued handler message, not here, so callers can still set
        // bluetoothStatus after this call.
        bleHandler.sendEmptyMessage(0);
    }

    /** Stops the LE scan that bleHandler started for this page, if one runs. */
    final void stopBluetoothScan() {
        // mScanning is true only while a scan started by bleHandler runs, so mBtAdapter and
        // deviceCallback are both set whenever this branch runs.
        if (mScanning) {
            mBtAdapter.stopLeScan(deviceCallback);
            mScanning = false;
        }
    }

    private void refreshLocation() {
        // A missing receive time or road shows as empty text. The battery value is shown as it
        // comes, followed by a percent sign.
        refreshTimeView.setText(user.getDRcvTime() == null ? "" : user.getDRcvTime());
        batteryView.setText(user.getIBattery() + "%");
        // The stored coordinates pass through Utils.wgs84ToGcj02 for the map and the road label,
        // while outOfChina is given the unconverted ones.
        final LatLng ll = Utils.wgs84ToGcj02(new LatLng(user.getILat(), user.getILon()));
        addressRoadView.setText(user.getCRoad() == null ? "" : Utils.getLocation(user.getCRoad(), ll));
        // The camera moves to zoom 18 only when outOfChina returns false. If the map has not
        // loaded yet, a new load listener makes the same move and sets mapReady, replacing the
        // listener from initMap.
        if (mapReady) {
            if (!Utils
                    .outOfChina(new LatLng(user.getILat(), user.getILon())))
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 18));
        } else {
            map.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                public void onMapLoaded() {
                    mapReady = true;
                    if (!Utils.outOfChina(new LatLng(user.getILat(), user
                            .getILon())))
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 18));
                }
            });
        }
    }

    private void showAlarm() {

        // Swaps the empty placeholder for the alarm row and fills the row with the alarm text.
        alarmEmptyLayout.setVisibility(View.GONE);
        alarmLayout.setVisibility(View.VISIBLE);
        alarmInfoView.setText(user.getAlarmInfo());
        alarmLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, AlarmDisplayActivity.class);
                // getAlarmOptId is split on a literal bar, escaped because split takes a regex.
                // "u1|f2" gives userId "u1" and fenceId "f2", while "u1" alone gives fenceId null.
                // The value must not be null.
                String[] items = user.getAlarmOptId().split("\\|");
                i.putExtra("userId", items[0]);
                i.putExtra("fenceId", items.length > 1 ? items[1] : null);
                i.putExtra("alarmType", user.getAlarmType());
                i.putExtra("alarmContent", user.getAlarmInfo());
                i.putExtra("targetId", friendId);
                i.putExtra("messageId", user.getAlarmMessageId());
                startActivity(i);
            }
        });

    }

    private void bindUserInfo() {
        // The title is the nickname when one is set, otherwise the device name.
        setTitle(TextUtils.isEmpty(user.getFriendNickname()) ? user.getCName() : user
                .getFriendNickname());
        // avatarUrl and adCode are reset to the cached values here, so the change checks start
        // clean after every bind.
        avatarUrl = user.getCAvatar();
        adCode = user.getCAd();
        // The avatar is requested at 86 dp square, converted to pixels, drawn as a circle, and
        // shown with the default image while loading or on error. noFade shows it without an
        // animation.
        Picasso.with(this)
                .load(HomeClient.getImageUrl()
                        + Utils.addLitSuffix(user.getCAvatar(),
                        Utils.dp2px(this, 86), Utils.dp2px(this, 86)))
                .transform(new CircleTransformation())
                .placeholder(R.drawable.default_user_avatar)
                .error(R.drawable.default_user_avatar).noFade().into(avatarView);
        escortDaysView.setText("" + user.getIEscortDays());
        // Null text values are shown as empty strings rather than as the word null, which keeps
        // the change checks' isEmpty comparisons consistent.
        contactNameEdit.setText(user.getCFirstConName() == null ? "" : user
                .getCFirstConName());
        contactTelEdit.setText(user.getCFirstConTel() == null ? "" : user.getCFirstConTel());
        nicknameEdit.setText(TextUtils.isEmpty(user.getFriendNickname()) ? "" : user
                .getFriendNickname());
        md5View.setText(user.getCMd5() == null ? "" : user.getCMd5());
        versionView.setText(user.getCVer() == null ? "" : user.getCVer());
        telEdit.setText(user.getCTel() == null ? "" : user.getCTel());
        validityView.setText(user.getDValidity() == null ? "" : user.getDValidity());
        addressMcView.setText(user.getCAdMc() == null ? "" : user.getCAdMc());
        addressEdit.setText(user.getCAddr() == null ? "" : user.getCAddr());
        // bindFunctionButtons also calls setEditable, which decides which fields accept input and
        // which are watched.
        bindFunctionButtons();
        showRightText();
        // These calls come after every setText above, any of which may have fired changeWatcher,
        // so the save button always ends up disabled after a bind.
        setRightText(R.string.boh, R.color.text_sub);
        setRightClickable(false);
    }

    private void showMoreMenu(View view) {
        // The menu panel is inflated anew on each call, and one listener is shared by its items.
        View morePanel = View.inflate(this, R.layout.more_menu_layout, null);
        TextView friendsText = (TextView) morePanel.findViewById(R.id.friends_text);
        TextView groupText = (TextView) morePanel.findViewById(R.id.group_text);
        TextView shutdownText = (TextView) morePanel.findViewById(R.id.shutdown_text);
        TextView findWristText = (TextView) morePanel.findViewById(R.id.find_wrist_text);
        TextView deleteText = (TextView) morePanel.findViewById(R.id.delete_text);
        Button shareButton = (Button) morePanel.findViewById(R.id.share_button);
        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                switch (v.getId()) {
                    case R.id.friends_text:
                        Intent intent = new Intent(mContext, DeviceFriendListActivity.class);
                        intent.putExtra("id", user.getId());
                        startActivity(intent);
                        break;
                    case R.id.group_text:
                        Intent groupIntent = new Intent(mContext, DeviceGroupListActivity.class);
                        groupIntent.putExtra("id", user.getId());
                        startActivity(groupIntent);
                        break;
                    case R.id.shutdown_text:
                        // Shutdown from the menu asks first, and its left button does nothing.
                        showInfoTwoBtnPopup(getString(R.string.power_off_warning), null, new InfoTwoBtnCallback() {

                            @Override
                            protected void onLeftClick() {

                            }

                            @Override
                            protected void onRightClick() {
                                shutdownDevice();
                            }
                        });
                        break;
                    // The popup is dismissed before shareUser starts its request.
                    case R.id.share_button:
                        morePopup.dismiss();
                        shareUser();
                        break;
                }
            }
        };
        friendsText.setOnClickListener(l);
        groupText.setOnClickListener(l);
        shutdownText.setOnClickListener(l);
        findWristText.setOnClickListener(l);
        deleteText.setOnClickListener(l);
        shareButton.setOnClickListener(l);
        // A tap on the panel itself, outside its items, dismisses the popup.
        morePanel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (morePopup != null && morePopup.isShowing()) {
                    morePopup.dismiss();
                }
            }
        });
        // The popup fills the screen and is configured only once. The empty BitmapDrawable
        // background lets outside touches and back dismiss it on older platforms, where a popup
        // without a background ignores them.
        if (morePopup == null) {
            morePopup = new PopupWindow(this);
            morePopup.setAnimationStyle(R.style.menu_anim_style);
            morePopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            morePopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            morePopup.setBackgroundDrawable(new BitmapDrawable());
            morePopup.setFocusable(true);
            morePopup.setOutsideTouchable(true);
        }
        // The new content is shown at the bottom, anchored to activity_home_click.
        morePopup.setContentView(morePanel);
        morePopup.showAtLocation(findViewById(R.id.activity_home_click),
                Gravity.BOTTOM, 0, 0);
        morePopup.update();
    }

    private void bindFunctionButtons() {
        // The relation label appears only for friends. It reads guardian when the user may edit
        // the device and guarded otherwise.
        if (Utils.isFriend(user.getId())) {
            relationStatusView.setVisibility(View.VISIBLE);
            if (Utils.isDeviceEditable(user.getId())) {
                relationStatusView.setText(R.string.relation_guarder);
            } else {
                relationStatusView.setText(R.string.relation_guarded);
            }
        } else {
            relationStatusView.setVisibility(View.GONE);
        }
        // Fills the fields of the registration type's group. A getGuaGender other than "1", null
        // included, checks the female button.
        switch (user.getIRegType()) {
            case 3:
                regTypeLabel.setText(R.string.reg_type_3_label);

                if ("1".equals(user.getGuaGender())) {
                    maleRadio3.setChecked(true);
                    genderLabel3.setText(R.string.reg_type_3_male);
                } else {
                    femaleRadio3.setChecked(true);
                    genderLabel3.setText(R.string.reg_type_3_female);
                }
                break;
            case 1:
                regTypeLabel.setText(R.string.reg_type_1_label);
                nameEdit1.setText(user.getCName() == null ? "" : user.getCName());
                if ("1".equals(user.getGuaGender())) {
                    maleRadio1.setChecked(true);
                    genderLabel1.setText(R.string.male);
                } else {
                    femaleRadio1.setChecked(true);
                    genderLabel1.setText(R.string.female);
                }
                birthdayView1.setText(user.getDBirthday() == null ? "" : user
                        .getDBirthday());
                bloodTypeView1.setText(user.getCBloodType() == null ? "" : user
                        .getCBloodType());
                medicalHistoryEdit.setText(user.getCMedicalHistory() == null ? ""
                        : user.getCMedicalHistory());
                break;
            case 2:
                regTypeLabel.setText(R.string.reg_type_2_label);
                nameEdit2.setText(user.getCName() == null ? "" : user.getCName());

                if ("1".equals(user.getGuaGender())) {
                    maleRadio2.setChecked(true);
                    genderLabel2.setText(R.string.male);
                } else {
                    femaleRadio2.setChecked(true);
                    genderLabel2.setText(R.string.female);
                }
                birthdayView2.setText(user.getDBirthday() == null ? "" : user
                        .getDBirthday());
                bloodTypeView2.setText(user.getCBloodType() == null ? "" : user
                        .getCBloodType());
                break;
        }

        // relationView reads me when the device is the logged-in user. Otherwise it depends on the
        // type and gender, with friend_user for type 3.
        if (!user.getId().equals(getMyInfo().getId())) {
            if (user.getIRegType() == 3) {
                relationView.setText(R.string.friend_user);
            } else if ("1".equals(user.getGuaGender())) {
                relationView.setText(R.string.son);
            } else {
                relationView.setText(R.string.daughter);
            }
        } else {
            relationView.setText(R.string.me);
        }
        // resIds, nameTextIds and enableStatus are parallel arrays: entry i describes function
        // slot i. The same i is the value the grid click handler in setupViews switches on. All
        // three must keep the same length (18) and order. A new slot has to be added to all three
        // arrays and to that switch.
        int[] resIds = new int[]{R.drawable.device_detail_map,
                R.drawable.location_hint_icon, R.drawable.fun_btn_listen,
                R.drawable.fun_btn_vibrate, R.drawable.fun_btn_shutdown,
                R.drawable.fun_btn_view_add, R.drawable.fun_btn_emergency,
                R.drawable.reg_type_history_track, R.drawable.lost_monitor_icon,
                R.drawable.device_detail_track, R.drawable.watch_location_icon,
                R.drawable.sleep_icon, R.drawable.bloodoxygen_icon,
                R.drawable.heart_rate_icon, R.drawable.fun_btn_emergency, R.drawable.fun_btn_listen, R.drawable.fun_btn_vibrate, R.drawable.location_hint_icon};
        // Slot meanings, taken from the click handler: 1 locating frequency; 2 to 4 listen,
        // vibrate and shutdown commands; 5 shortcut; 6 emergency position; 7 and 9 track screens;
        // 8 lost monitor; 10 map; 11 to 13 charts; 14 to 16 alarm clock, silence and vibrate
        // screens; 17 locating by SMS.
        int[] nameTextIds = new int[]{R.string.view_map,
                R.string.gpslocation_btn, R.string.dwon_listen_btn,
                R.string.vibrate_watch_btn, R.string.shutdwon_btn,
                R.string.desktop_shortcut, R.string.one_key_alarm,
                R.string.reg_type_3_history_btn, R.string.lost_monitor,
                R.string.track_show_name, R.string.watch_location_text,
                R.string.sleep_chart, R.string.bloodoxygen,
                R.string.heart_rate_chart, R.string.txt_device_alarm, R.string.title_silence_setting, R.string.str_remote_vibrate, R.string.accurate_locating};
        // Slot 8 takes the stop text while the watch is in the lost monitor. BleScanHandler
        // applies the same label later, when monitoring starts on this page.
        if (isInLostMonitor()) {
            nameTextIds[8] = R.string.stop_monitor;
        }
        // Every slot starts enabled. Slot 0 is never turned off. For friends, slots 2 and
        // 3 are never turned off either, because no flag is read for them.
        boolean[] enableStatus = new boolean[]{true, true, true, true, true,
                true, true, true, true, true, true, true, true, true, true, true, true, true};
        // The watch settings (slots 1 and 14 to 17) are for its guardians only.
        enableStatus[1] = enableStatus[14] = enableStatus[15] = enableStatus[16] = enableStatus[17] = Utils.isDeviceEditable(user.getId());

        // For friends, each check below reads one character of cSensor: "0" turns the slot off,
        // and a null string turns them all off. The string must hold at least 16 characters, since
        // index 15 is read. Flag 3 controls slot 4, 7 controls 5, 8 controls 6, 4 controls slots 7
        // and 8, 14 controls 9, and 10 controls 12. Flags 9, 11 and 12 control slots 13, 11 and
        // 10, for editors only.
        if (Utils.isFriend(user.getId())) {
            L.i("userInfo.getCSensor()==" + user.getCSensor());
            L.i("isDeviceEditable" + Utils.isDeviceEditable(user.getId()));
            if (user.getCSensor() == null
                    || user.getCSensor().substring(3, 4).equals("0")) {
                enableStatus[4] = false;
            } else {
                enableStatus[4] = true;
            }
            if (user.getCSensor() == null
                    || user.getCSensor().substring(7, 8).equals("0")) {
                enableStatus[5] = false;
            } else {
                enableStatus[5] = true;
                hasSensor7 = true;
            }
            if (user.getCSensor() == null
                    || user.getCSensor().substring(8, 9).equals("0")) {
                enableStatus[6] = false;
            } else {
                enableStatus[6] = true;
            }
            // Example: cSensor "0001100000000000" sets only flags 3 and 4, so slots 4, 7 and 8
            // stay on and the map panel shows. With edit rights the grid then holds slots 0 to 4,
            // 7, 8 and 14 to 17, eleven buttons in all, and grid position 6 is slot 8.
            if (user.getCSensor() == null
                    || user.getCSensor().substring(4, 5).equals("0")) {
                enableStatus[7] = false;
                enableStatus[8] = false;
                mapPanel.setVisibility(View.GONE);
            } else {
                enableStatus[7] = true;
                enableStatus[8] = true;
                mapPanel.setVisibility(View.VISIBLE);
            }
            if (user.getCSensor() == null
                    || user.getCSensor().substring(9, 10).equals("0")) {
                enableStatus[13] = false;
            } else {
                if (Utils.isDeviceEditable(user.getId()))
                    enableStatus[13] = true;
                else
                    enableStatus[13] = false;
            }
            if (user.getCSensor() == null
                    || user.getCSensor().substring(10, 11).equals("0")) {
                enableStatus[12] = false;
            } else {
                enableStatus[12] = true;
            }
            if (user.getCSensor() == null
                    || user.getCSensor().substring(11, 12).equals("0")) {
                enableStatus[11] = false;
            } else {
                if (Utils.isDeviceEditable(user.getId()))
                    enableStatus[11] = true;
                else
                    enableStatus[11] = false;
            }
            if (user.getCSensor() == null
                    || user.getCSensor().substring(12, 13).equals("0")) {
                enableStatus[10] = false;
            } else {
                if (Utils.isDeviceEditable(user.getId()))
                    enableStatus[10] = true;
                else
                    enableStatus[10] = false;
            }
            if (user.getCSensor() == null
                    || user.getCSensor().substring(14, 15).equals("0")) {
                enableStatus[9] = false;
            } else {
                enableStatus[9] = true;
            }
            // Flags 15 and 13 drive the group and sensor13 panels rather than slots, and both
            // panels appear for editors only.
            if (user.getCSensor() == null
                    || user.getCSensor().substring(15, 16).equals("0")) {
                groupPanel.setVisibility(View.GONE);
            } else {
                if (Utils.isDeviceEditable(user.getId()))
                    groupPanel.setVisibility(View.VISIBLE);
                else {
                    groupPanel.setVisibility(View.GONE);
                }
            }
            if (user.getCSensor() == null
                    || user.getCSensor().substring(13, 14).equals("0")) {
                sensor13Panel.setVisibility(View.GONE);
            } else {
                if (Utils.isDeviceEditable(user.getId()))
                    sensor13Panel.setVisibility(View.VISIBLE);
                else
                    sensor13Panel.setVisibility(View.GONE);
            }
        } else {
            // Non-friends keep only slot 0 and the edit-right slots 1 and 14 to 17. The map, group
            // and sensor13 panels keep whatever visibility they already had.
            enableStatus[2] = false;
            enableStatus[3] = false;
            enableStatus[4] = false;
            enableStatus[5] = false;
            enableStatus[6] = false;
            enableStatus[7] = false;
            enableStatus[8] = false;
            enableStatus[9] = false;
            enableStatus[10] = false;
            enableStatus[11] = false;
            enableStatus[12] = false;
            enableStatus[13] = false;
        }
        // Builds the grid list from the enabled slots in order. Each button is stamped with its
        // slot index, so clicks and BleScanHandler can still find it after filtering.
        mFuncButtons.clear();
        for (int i = 0; i < enableStatus.length; i++) {
            if (enableStatus[i]) {
                FunctionButton fb = new FunctionButton();
                fb.setIndex(i);
                fb.setText(nameTextIds[i]);
                fb.setResId(resIds[i]);
                mFuncButtons.add(fb);
            }
        }
        L.i("mFuncButtons.size()===" + mFuncButtons.size());
        mFuncAdapter.notifyDataSetChanged();
        // Editors save the full profile; everyone else can save only the nickname. In both cases
        // the button is disabled right after the save call, and request errors enable it again
        // later through their callbacks.
        if (Utils.isDeviceEditable(user.getId())) {
            setRightClick(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    saveUserInfo();
                    setRightClickable(false);
                    setRightText(R.string.boh, R.color.text_sub);
                }
            });
            setEditable(true);
        } else {
            // In saveNickname's no-change branch the button is re-enabled inside the call, and the
            // next line then turns it off again.
            setRightClick(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    saveNickname();
                    setRightClickable(false);
                    setRightText(R.string.boh, R.color.text_sub);
                }
            });
            setEditable(false);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first. Ids not listed below fall through with no action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_avatar:
                // Editors pick a new avatar from the gallery, which leads on to crop and upload.
                // Others see the current image, or an empty viewer when there is none.
                if (user != null) {
                    if (Utils.isDeviceEditable(user.getId())) {
                        Intent intent = new Intent(this, ImageGalleryActivity.class);
                        startActivityForResult(intent, PICK_AVATAR);
                    } else {
                        Intent intent = new Intent(this, ImageViewActivity.class);
                        if (!TextUtils.isEmpty(user.getCAvatar())) {
                            intent.putExtra("imagePath", user.getCAvatar());
                        }
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    }
                }

                break;
            case R.id.txt_elder_blood_type:
            case R.id.txt_child_blood_type:
                showMoreMenu(v);
                break;
            case R.id.status_layout:
                // status_layout is disabled before sharing so repeated taps start no further
                // requests. shareUser's error callback enables it again.
                findViewById(R.id.status_layout).setClickable(false);
                shareUser();
                break;
            case R.id.add_into_contacts:
                // The shortcut is added only after confirmation, and the left button does nothing.
                showInfoTwoBtnPopup(getString(R.string.add_shortcut_confirm), null, new InfoTwoBtnCallback() {

                    @Override
                    protected void onLeftClick() {

                    }

                    @Override
                    protected void onRightClick() {
                        addShortcut();
                    }
                });
                break;
            case R.id.txt_province_city:
                // The current area name is passed as cAdMc when one is present. The picked result
                // comes back under PICK_ADDRESS.
                Intent addressIntent = new Intent(this, AddrSpinActivity.class);
                if (!TextUtils.isEmpty(addressMcView.getText().toString()))
                    addressIntent.putExtra("cAdMc", addressMcView.getText().toString());
                startActivityForResult(addressIntent, PICK_ADDRESS);
                // allowAddressPick2 is cleared once the picker has been opened.
                allowAddressPick2 = false;
                break;
            case R.id.img_contact_dial:
                // The dial asks first and then places the call with ACTION_CALL, which needs the
                // CALL_PHONE permission. Without a number, nothing happens.
                if (!TextUtils.isEmpty(user.getCFirstConTel())) {
                    showInfoTwoBtnPopup(getString(R.string.call_contant_tel_confirm),
                            null, new InfoTwoBtnCallback() {

                                @Override
                                protected void onLeftClick() {

                                }

                                @Override
                                protected void onRightClick() {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                            + user.getCFirstConTel()));
                                    startActivity(intent);

                                }
                            });
                }
                break;
            case R.id.second_call_button:
                if (!TextUtils.isEmpty(user.getCSecondConTel())) {
                    showInfoTwoBtnPopup(getString(R.string.call_contant_tel_confirm),
                            null, new InfoTwoBtnCallback() {

                                @Override
                                protected void onLeftClick() {

                                }

                                @Override
                                protected void onRightClick() {

                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                                            + user.getCSecondConTel()));
                                    startActivity(intent);

                                }
                            });
                }
                break;
            case R.id.expand_arrow:
                // Toggles the details section, swapping the arrow icon and the label.
                if (detailsLayout.getVisibility() == View.GONE) {
                    detailsLayout.setVisibility(View.VISIBLE);
                    expandArrow.setImageResource(R.drawable.icon_stretched);
                    // The scroll is posted so it runs after the layout pass that gives the newly
                    // shown section its height; it then moves down 100 pixels.
                    scrollView.post(new Runnable() {
                        public void run() {
                            scrollView.scrollBy(0, 100);
                        }
                    });
                    expandLabel.setText(R.string.merge);
                } else {
                    detailsLayout.setVisibility(View.GONE);
                    expandArrow.setImageResource(R.drawable.drop_down);
                    expandLabel.setText(R.string.stretch);
                }
                break;
            case R.id.txt_child_birthday:
                // isAdded keeps a second tap from showing the picker twice. If the field already
                // holds a date, a new picker starts on it; the text is parsed with a fixed
                // 01:01:01 time appended, so it must be a date Utils.getDate accepts. With an
                // empty field, the existing picker instance is reused as it is.
                if (!datePicker.isAdded()) {
                    pendingView = v;
                    String nowYear = new SimpleDateFormat(("yyyy"))
                            .format(new Date());
                    if (!TextUtils.isEmpty(birthdayView2.getText().toString())) {
                        Date date = Utils.getDate(birthdayView2.getText()
                                .toString()
                                + " "
                                + "01:01:01");
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        datePicker = DatePickerDialog.newInstance(
                                this,
                                calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH), true);
                    }
                    // Years run from 1904 up to the current year. onDateSet still refuses dates
                    // that are later than today.
                    datePicker.setYearRange(1904, Integer.parseInt(nowYear));
                    datePicker.show(getSupportFragmentManager(), "datepicker");
                }
                break;
            // Same as the txt_child_birthday case, but for birthdayView1 in the registration type 1
            // layout.
            case R.id.txt_elder_birthday:
                // Shares datePicker and pendingView with the type 2 birthday case, so only one
                // picker can be open at a time for either view.
                if (!datePicker.isAdded()) {
                    pendingView = v;
                    String nowYear = new SimpleDateFormat(("yyyy"))
                            .format(new Date());
                    if (!TextUtils.isEmpty(birthdayView1.getText().toString())) {
                        Date date = Utils.getDate(birthdayView1.getText()
                                .toString()
                                + " "
                                + "01:01:01");
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        datePicker = DatePickerDialog.newInstance(
                                this,
                                calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH),
                                calendar.get(Calendar.DAY_OF_MONTH), true);
                    }
                    datePicker.setYearRange(1904, Integer.parseInt(nowYear));
                    datePicker.show(getSupportFragmentManager(), "datepicker");
                }
                break;
            case R.id.white_list_layout:
                // The white-list, love-number and sign-history screens are reachable only for
                // editors, since setEditable(false) hides their panels.
                Intent whiteListIntent = new Intent(mContext, DeviceWhiteListActivity.class);
                whiteListIntent.putExtra("id", user.getId());
                whiteListIntent.putExtra("cTel", user.getCTel());
                startActivity(whiteListIntent);
                break;
            case R.id.love_tel_layout:
                Intent loveTelsIntent = new Intent(mContext, LoveTelsActivity.class);
                loveTelsIntent.putExtra("id", user.getId());
                loveTelsIntent.putExtra("cTel", user.getCTel());
                startActivity(loveTelsIntent);
                break;
            case R.id.sign_history_layout:
                Intent signHistoryIntent = new Intent(mContext, SignHistoryActivity.class);
                signHistoryIntent.putExtra("deviceId", friendId);
                startActivity(signHistoryIntent);
                break;
            case R.id.friend_list_layout:
                Intent friendIntent = new Intent(mContext, DeviceFriendListActivity.class);
                friendIntent.putExtra("id", user.getId());
                startActivity(friendIntent);
                break;
            case R.id.group_layout:
                Intent i = new Intent(mContext, DeviceGroupListActivity.class);
                i.putExtra("id", user.getId());
                startActivity(i);
                break;
            case R.id.recharge_layout:
                // The recharge screen receives the current validity date along with the device id.
                Intent rechargeIntent = new Intent(mContext, DeviceRechargeActivity.class);
                rechargeIntent.putExtra("id", user.getId());
                rechargeIntent.putExtra("valid", user.getDValidity());
                startActivity(rechargeIntent);
                break;
            case R.id.qrcode_layout:
                Intent qrCodeIntent = new Intent(mContext, DeviceQRCodeActivity.class);
                qrCodeIntent.putExtra("id", user.getId());
                qrCodeIntent.putExtra("name", TextUtils
                        .isEmpty(user.getFriendNickname())
                        ? user.getCName()
                        : user.getFriendNickname());
                qrCodeIntent.putExtra("avatar", user.getCAvatar());
                qrCodeIntent.putExtra("gender", user.getGuaGender());
                qrCodeIntent.putExtra("regType", user.getIRegType());
                startActivity(qrCodeIntent);
                overridePendingTransition(R.anim.slide_in_bottom,
                        R.anim.slide_out_bottom);
                break;
            // Editors see the device-deletion warning and others the friend-removal one. Both end
            // in deleteFriend.action, and success removes the item from the cached friend list and
            // closes the page.
            case R.id.delete_layout: {
                String name = TextUtils.isEmpty(user.getFriendNickname()) ? user.getCName()
                        : user.getFriendNickname();
                String warning = getString(R.string.delete_friend_warning);
                showInfoTwoBtnPopup((Utils.isDeviceEditable(user.getId())
                                ? getString(R.string.delete_device_warning) : warning) + name, null,
                        new InfoTwoBtnCallback() {

                            @Override
                            protected void onLeftClick() {

                            }

                            @Override
                            protected void onRightClick() {
                                executeRequest("friendship/deleteFriend.action", new ApiParams().with("friendId", user.getId()), 0, new OnSuccessCallback() {
                                    @Override
                                    protected boolean onSuccess(BaseInfo baseInfo) {
                                        SafeCloudApp.getmCache().deleteFriendListItem(user.getId());
                                        finish();
                                        return false;
                                    }
                                });
                            }
                        });
                break;
            }
        }
    }

    final void addShortcut() {
        // Asks the launcher, through the INSTALL_SHORTCUT broadcast, for a home icon named after
        // the nickname, or the name when there is no nickname.
        final Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra(
                Intent.EXTRA_SHORTCUT_NAME,
                TextUtils.isEmpty(user.getFriendNickname()) ? user.getCName() : user
                        .getFriendNickname());
        // duplicate false asks the launcher not to add a second icon with the same name.
        intent.putExtra("duplicate", false);
        // The icon's intent opens StartActivity with the device id and registration type.
        Intent addintent = new Intent(getApplicationContext(), StartActivity.class);
        addintent.putExtra("cFriendId", user.getId());
        addintent.putExtra("iRegType", user.getIRegType());
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, addintent);
        // The icon comes from the avatar view's current drawable, which must be a BitmapDrawable
        // for the cast to succeed.
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON,
                Utils.getShortCut(((BitmapDrawable) avatarView.getDrawable()).getBitmap()));
        sendBroadcast(intent);
        // Success is shown as soon as the broadcast is sent; the launcher's answer is not awaited.
        showInfoPopup(getString(R.string.create_shortcut_success), null);
    }

    private void shareUser() {
        showProgressPopup();
        ApiParams params = new ApiParams();
        params.put("userId", friendId);
        // userShare.action returns a tokenId that showShareMenu uses together with the avatar, a
        // title naming the device, and a message with the sender's name and today's date.
        executeRequest("friendship/userShare.action", params, 0,
                new OnSuccessCallback() {

                    @Override
                    protected boolean onSuccess(BaseInfo baseInfo) {
                        hideProgressPopup();
                        String cName = TextUtils.isEmpty(user.getFriendNickname()) ? user.getCName() : user.getFriendNickname();
                        showShareMenu(JSON.parseObject(baseInfo.result, TokenId.class).getTokenId(), user.getCAvatar(),
                                getString(R.string.family_share_title) + cName + getString(R.string.share_text_3),
                                getMyInfo().getCName() + getString(R.string.family_share_msg_0) + Utils.getStringDate("yyyy-MM-dd", new Date())
                                        + getString(R.string.family_share_text_1) + cName + getString(R.string.family_share_text_2));
                        return false;
                    }
                }, new OnErrorCallback() {
                    @Override
                    protected void onError() {
                        // Only the error path enables status_layout again.
                        findViewById(R.id.status_layout).setClickable(true);
                    }
                });
    }

    final boolean hasUnsavedChanges() {
        // Mirrors saveUserInfo field by field without sending anything. A field is compared only
        // if the cached value or the view is non-empty. Then a change from empty to filled, from
        // filled to empty, or to different text counts as a change, so null and an empty string
        // count as equal.
        boolean changedInfo = false;
        if (user != null) {
            if (user.getGuaGender() == null
                    || !user.getGuaGender().equals(maleCode)) {
                changedInfo = true;
            }
            // Example: a cached contact name "Ann" and an empty field take the second branch and
            // count as changed; both empty skip the block.
            if (!TextUtils.isEmpty(user.getCFirstConName())
                    || !TextUtils.isEmpty(contactNameEdit.getText()
                    .toString())) {
                if (TextUtils.isEmpty(user.getCFirstConName())
                        && !TextUtils.isEmpty(contactNameEdit.getText()
                        .toString())) {
                    changedInfo = true;
                } else if (!TextUtils.isEmpty(user.getCFirstConName())
                        && TextUtils.isEmpty(contactNameEdit.getText()
                        .toString())) {
                    changedInfo = true;
                } else if (!user.getCFirstConName().equals(
                        contactNameEdit.getText().toString())) {
                    changedInfo = true;
                }
            }
            if (!TextUtils.isEmpty(user.getCFirstConTel())
                    || !TextUtils.isEmpty(contactTelEdit.getText().toString())) {
                if (TextUtils.isEmpty(user.getCFirstConTel())
                        && !TextUtils.isEmpty(contactTelEdit.getText().toString())) {
                    changedInfo = true;
                } else if (!TextUtils.isEmpty(user.getCFirstConTel())
                        && TextUtils.isEmpty(contactTelEdit.getText().toString())) {
                    changedInfo = true;
                } else if (!user.getCFirstConTel().equals(
                        contactTelEdit.getText().toString())) {
                    changedInfo = true;
                }
            }
            if (!TextUtils.isEmpty(user.getCAvatar())
                    || !TextUtils.isEmpty(avatarUrl)) {
                if (TextUtils.isEmpty(user.getCAvatar())
                        && !TextUtils.isEmpty(avatarUrl)) {
                    changedInfo = true;
                } else if (!TextUtils.isEmpty(user.getCAvatar())
                        && TextUtils.isEmpty(avatarUrl)) {
                    changedInfo = true;
                } else if (!user.getCAvatar().equals(avatarUrl)) {
                    changedInfo = true;
                }
            }
            // Some states end the check at once with false, ignoring changes found earlier: an
            // empty nickname for type 3, a name field for type 1 or 2 that is emptied or empty on
            // both sides, and an emptied phone number. Example: for type 1, a new avatar with
            // nameEdit1 cleared returns false, and the save button stays off.
            if (user.getIRegType() == 3) {
                if (!TextUtils.isEmpty(nicknameEdit.getText()
                        .toString())) {
                    if (!nicknameEdit.getText()
                            .toString()
                            .equals(user.getFriendNickname())) {
                        changedInfo = true;
                    }
                } else {
                    return false;
                }

            } else if (user.getIRegType() == 1) {
                // Types 1 and 2 compare nickname, name, birthday and blood type; only type 1 also
                // compares medical history.
                if (!TextUtils.isEmpty(nicknameEdit.getText()
                        .toString())
                        || !TextUtils.isEmpty(user.getFriendNickname())) {
                    if (!TextUtils.isEmpty(nicknameEdit.getText()
                            .toString())
                            && TextUtils.isEmpty(user.getFriendNickname())) {
                        changedInfo = true;
                    } else if (TextUtils.isEmpty(nicknameEdit.getText()
                            .toString())
                            && !TextUtils.isEmpty(user.getFriendNickname())) {
                        changedInfo = true;
                    } else if (!user.getFriendNickname().equals(
                            nicknameEdit.getText().toString())) {
                        changedInfo = true;
                    }
                }
                if (!TextUtils.isEmpty(nameEdit1.getText().toString())
                        || !TextUtils.isEmpty(user.getCName())) {
                    if (!TextUtils.isEmpty(nameEdit1.getText().toString())
                            && TextUtils.isEmpty(user.getCName())) {
                        changedInfo = true;
                    } else if (TextUtils.isEmpty(nameEdit1.getText().toString())
                            && !TextUtils.isEmpty(user.getCName())) {
                        return false;
                    } else if (!user.getCName().equals(
                            nameEdit1.getText().toString())) {
                        changedInfo = true;
                    }
                } else {
                    return false;
                }
                if (!TextUtils.isEmpty(birthdayView1.getText().toString())
                        || !TextUtils.isEmpty(user.getDBirthday())) {
                    if (!TextUtils.isEmpty(birthdayView1.getText().toString())
                            && TextUtils.isEmpty(user.getDBirthday())) {
                        changedInfo = true;
                    } else if (TextUtils.isEmpty(birthdayView1.getText()
                            .toString())
                            && !TextUtils.isEmpty(user.getDBirthday())) {
                        changedInfo = true;
                    } else if (!user.getDBirthday().equals(
                            birthdayView1.getText().toString())) {
                        changedInfo = true;
                    }
                }
                if (!TextUtils.isEmpty(bloodTypeView1.getText().toString())
                        || !TextUtils.isEmpty(user.getCBloodType())) {
                    if (!TextUtils.isEmpty(bloodTypeView1.getText().toString())
                            && TextUtils.isEmpty(user.getCBloodType())) {
                        changedInfo = true;
                    } else if (TextUtils.isEmpty(bloodTypeView1.getText()
                            .toString())
                            && !TextUtils.isEmpty(user.getCBloodType())) {
                        changedInfo = true;
                    } else if (!user.getCBloodType().equals(
                            bloodTypeView1.getText().toString())) {
                        changedInfo = true;
                    }
                }
                if (!TextUtils.isEmpty(medicalHistoryEdit.getText().toString())
                        || !TextUtils.isEmpty(user.getCMedicalHistory())) {
                    if (!TextUtils.isEmpty(medicalHistoryEdit.getText().toString())
                            && TextUtils.isEmpty(user.getCMedicalHistory())) {
                        changedInfo = true;
                    } else if (TextUtils.isEmpty(medicalHistoryEdit.getText()
                            .toString())
                            && !TextUtils.isEmpty(user.getCMedicalHistory())) {
                        changedInfo = true;
                    } else if (!user.getCMedicalHistory().equals(
                            medicalHistoryEdit.getText().toString())) {
                        changedInfo = true;
                    }
                }

            } else if (user.getIRegType() == 2) {

                if (!TextUtils.isEmpty(nicknameEdit.getText()
                        .toString())
                        || !TextUtils.isEmpty(user.getFriendNickname())) {
                    if (!TextUtils.isEmpty(nicknameEdit.getText()
                            .toString())
                            && TextUtils.isEmpty(user.getFriendNickname())) {
                        changedInfo = true;
                    } else if (TextUtils.isEmpty(nicknameEdit.getText()
                            .toString())
                            && !TextUtils.isEmpty(user.getFriendNickname())) {
                        changedInfo = true;
                    } else if (!user.getFriendNickname().equals(
                            nicknameEdit.getText().toString())) {
                        changedInfo = true;
                    }
                }

                if (!TextUtils.isEmpty(nameEdit2.getText().toString())
                        || !TextUtils.isEmpty(user.getCName())) {
                    if (!TextUtils.isEmpty(nameEdit2.getText().toString())
                            && TextUtils.isEmpty(user.getCName())) {
                        changedInfo = true;
                    } else if (TextUtils.isEmpty(nameEdit2.getText().toString())
                            && !TextUtils.isEmpty(user.getCName())) {
                        return false;
                    } else if (!user.getCName().equals(
                            nameEdit2.getText().toString())) {
                        changedInfo = true;
                    }
                } else {
                    return false;
                }
                if (!TextUtils.isEmpty(birthdayView2.getText().toString())
                        || !TextUtils.isEmpty(user.getDBirthday())) {
                    if (!TextUtils.isEmpty(birthdayView2.getText().toString())
                            && TextUtils.isEmpty(user.getDBirthday())) {
                        changedInfo = true;
                    } else if (TextUtils.isEmpty(birthdayView2.getText()
                            .toString())
                            && !TextUtils.isEmpty(user.getDBirthday())) {
                        changedInfo = true;
                    } else if (!user.getDBirthday().equals(
                            birthdayView2.getText().toString())) {
                        changedInfo = true;
                    }
                }

                if (!TextUtils.isEmpty(bloodTypeView2.getText().toString())
                        || !TextUtils.isEmpty(user.getCBloodType())) {
                    if (!TextUtils.isEmpty(bloodTypeView2.getText().toString())
                            && TextUtils.isEmpty(user.getCBloodType())) {
                        changedInfo = true;
                    } else if (TextUtils.isEmpty(bloodTypeView2.getText()
                            .toString())
                            && !TextUtils.isEmpty(user.getCBloodType())) {
                        changedInfo = true;
                    } else if (!user.getCBloodType().equals(
                            bloodTypeView2.getText().toString())) {
                        changedInfo = true;
                    }
                }
            }
            // Address, area code and phone are compared for every registration type, type 3
            // included.
            if (!TextUtils.isEmpty(addressEdit.getText().toString())
                    || !TextUtils.isEmpty(user.getCAddr())) {
                if (!TextUtils.isEmpty(addressEdit.getText()
                        .toString())
                        && TextUtils.isEmpty(user.getCAddr())) {
                    changedInfo = true;
                } else if (TextUtils.isEmpty(addressEdit.getText()
                        .toString())
                        && !TextUtils.isEmpty(user.getCAddr())) {
                    changedInfo = true;
                } else if (!user.getCAddr().equals(
                        addressEdit.getText().toString())) {
                    changedInfo = true;
                }
            }
            if (!TextUtils.isEmpty(user.getCAd())
                    || !TextUtils.isEmpty(adCode)) {
                if (TextUtils.isEmpty(user.getCAd())
                        && !TextUtils.isEmpty(adCode)) {
                    changedInfo = true;
                } else if (!TextUtils.isEmpty(user.getCAd())
                        && TextUtils.isEmpty(adCode)) {
                    changedInfo = true;
                } else if (!user.getCAd().equals(adCode)) {
                    changedInfo = true;
                }
            }
            if (!TextUtils.isEmpty(user.getCTel()) || !TextUtils.isEmpty(telEdit.getText().toString())) {
                if (TextUtils.isEmpty(user.getCTel()) && !TextUtils.isEmpty(telEdit.getText().toString())) {
                    changedInfo = true;
                } else if (!TextUtils.isEmpty(user.getCTel()) && TextUtils.isEmpty(telEdit.getText().toString())) {
                    return false;
                } else if (!user.getCTel().equals(telEdit.getText().toString())) {
                    changedInfo = true;
                }
            }
        }

        return changedInfo;
    }

    final boolean isInLostMonitor() {
        // The device counts as monitored when any address in the app-wide list equals the one
        // stored in prefs under its cMd5. user must be bound, since its cMd5 is the key.
        for (String m : (ArrayList<String>) SafeCloudApp.getLostMonitor()) {
            if (m.equals(PrefsUtils.load(user.getCMd5(), ""))) {
                return true;
            }
        }
        return false;
    }

    final void saveNickname() {
        // Sends only the nickname, for users who may not edit the device. The request key here is
        // "nickname", and clearing sends an empty string.
        boolean changedInfo = false;
        ApiParams params = new ApiParams();
        String nickname = null;
        if (!TextUtils.isEmpty(nicknameEdit.getText().toString())
                || !TextUtils.isEmpty(user.getFriendNickname())) {
            if (!TextUtils.isEmpty(nicknameEdit.getText().toString())
                    && TextUtils.isEmpty(user.getFriendNickname())) {
                params.put("nickname", nicknameEdit.getText().toString());
                changedInfo = true;
                nickname = nicknameEdit.getText().toString();
            } else if (TextUtils.isEmpty(nicknameEdit.getText().toString())
                    && !TextUtils.isEmpty(user.getFriendNickname())) {
                params.put("nickname", "");
                changedInfo = true;
                nickname = nicknameEdit.getText().toString();
            } else if (!user.getFriendNickname().equals(
                    nicknameEdit.getText().toString())) {
                params.put("nickname", nicknameEdit.getText().toString());
                changedInfo = true;
                nickname = nicknameEdit.getText().toString();
            }
        }

        // On success, the cached record takes the new nickname and the title follows it. On error,
        // the save button is enabled again for another try.
        if (changedInfo) {
            params.put("friendId", friendId);
            final String newNickname = nickname;
            executeRequest("friendship/modifyNickname.action", params, 0,
                    new OnSuccessCallback() {

                        @Override
                        protected boolean onSuccess(BaseInfo baseInfo) {
                            hideProgressPopup();
                            user.setFriendNickname(newNickname);
                            showInfoPopup(getString(R.string.update_success), null);
                            setTitle(TextUtils
                                    .isEmpty(user.getFriendNickname())
                                    ? user.getCName()
                                    : user.getFriendNickname());
                            return false;
                        }
                    }, new OnErrorCallback() {
                        @Override
                        protected void onError() {
                            setRightClickable(true);
                        }
                    });
        } else {
            // Nothing changed: the button is enabled again here, before the caller's next line
            // disables it.
            showInfoPopup(getString(R.string.info_not_changed), null);
            setRightClickable(true);
        }
    }

    final void saveUserInfo() {
        // Collects only the changed fields into params, using the same empty, filled or different
        // rule as hasUnsavedChanges, and sends them with the device id to modifyUserInfo.action. A
        // validation failure shows a warning, re-enables the save button and returns without a
        // request.
        boolean changedInfo = false;
        ApiParams params = new ApiParams();
        String nickname = null;
        // Gender is sent whenever maleCode differs from the cached value, including when that
        // value is null.
        if (user.getGuaGender() == null
                || !user.getGuaGender().equals(maleCode)) {
            changedInfo = true;
            params.put("guaGender", "" + maleCode);
        }
        if (!TextUtils.isEmpty(user.getCFirstConName())
                || !TextUtils.isEmpty(contactNameEdit.getText()
                .toString())) {
            if (TextUtils.isEmpty(user.getCFirstConName())
                    && !TextUtils.isEmpty(contactNameEdit.getText()
                    .toString())) {
                params.put("cFirstConName", contactNameEdit.getText()
                        .toString());
                changedInfo = true;
            } else if (!TextUtils.isEmpty(user.getCFirstConName())
                    && TextUtils.isEmpty(contactNameEdit.getText()
                    .toString())) {
                params.put("cFirstConName", "");
                changedInfo = true;
            } else if (!user.getCFirstConName().equals(
                    contactNameEdit.getText().toString())) {
                params.put("cFirstConName", contactNameEdit.getText()
                        .toString());
                changedInfo = true;
            }
        }
        if (!TextUtils.isEmpty(user.getCFirstConTel())
                || !TextUtils.isEmpty(contactTelEdit.getText().toString())) {
            if (TextUtils.isEmpty(user.getCFirstConTel())
                    && !TextUtils.isEmpty(contactTelEdit.getText()
                    .toString())) {
                params.put("cFirstConTel", contactTelEdit.getText()
                        .toString());
                changedInfo = true;
            } else if (!TextUtils.isEmpty(user.getCFirstConTel())
                    && TextUtils.isEmpty(contactTelEdit.getText()
                    .toString())) {
                params.put("cFirstConTel", "");
                changedInfo = true;
            } else if (!user.getCFirstConTel().equals(
                    contactTelEdit.getText().toString())) {
                params.put("cFirstConTel", contactTelEdit.getText()
                        .toString());
                changedInfo = true;
            }
        }
        if (!TextUtils.isEmpty(user.getCAvatar())
                || !TextUtils.isEmpty(avatarUrl)) {
            if (TextUtils.isEmpty(user.getCAvatar())
                    && !TextUtils.isEmpty(avatarUrl)) {
                params.put("cAvatar", avatarUrl);
                changedInfo = true;
            } else if (!TextUtils.isEmpty(user.getCAvatar())
                    && TextUtils.isEmpty(avatarUrl)) {
                params.put("cAvatar", "");
                changedInfo = true;
            } else if (!user.getCAvatar().equals(avatarUrl)) {
                params.put("cAvatar", avatarUrl);
                changedInfo = true;
            }
        }
        // Type 3 has no separate name field. Its nickname is sent both as nickName and as cName,
        // and an empty nickname stops the save.
        if (user.getIRegType() == 3) {
            if (!TextUtils.isEmpty(nicknameEdit.getText()
                    .toString())) {
                if (!nicknameEdit.getText()
                        .toString()
                        .equals(user.getFriendNickname())) {
                    changedInfo = true;
                    params.put("nickName", nicknameEdit.getText()
                            .toString());
                    params.put("cName", nicknameEdit.getText()
                            .toString());
                    nickname = nicknameEdit.getText()
                            .toString();
                }
            } else {
                showInfoPopup(getString(R.string.empty_nickname_warning), null);
                setRightClickable(true);
                return;
            }

        } else if (user.getIRegType() == 1) {
            if (!TextUtils.isEmpty(nicknameEdit.getText()
                    .toString())
                    || !TextUtils.isEmpty(user.getFriendNickname())) {
                if (!TextUtils.isEmpty(nicknameEdit.getText()
                        .toString())
                        && TextUtils.isEmpty(user.getFriendNickname())) {
                    params.put("nickName", nicknameEdit.getText()
                            .toString());
                    changedInfo = true;
                    nickname = nicknameEdit.getText()
                            .toString();
                } else if (TextUtils.isEmpty(nicknameEdit.getText()
                        .toString())
                        && !TextUtils.isEmpty(user.getFriendNickname())) {
                    params.put("nickName", "");
                    changedInfo = true;
                    nickname = nicknameEdit.getText()
                            .toString();
                } else if (!user.getFriendNickname().equals(
                        nicknameEdit.getText().toString())) {
                    params.put("nickName", nicknameEdit.getText()
                            .toString());
                    changedInfo = true;
                    nickname = nicknameEdit.getText()
                            .toString();
                }
            }
            if (!TextUtils.isEmpty(nameEdit1.getText().toString())
                    || !TextUtils.isEmpty(user.getCName())) {
                if (!TextUtils.isEmpty(nameEdit1.getText().toString())
                        && TextUtils.isEmpty(user.getCName())) {
                    params.put("cName", nameEdit1.getText()
                            .toString());
                    changedInfo = true;
                } else if (TextUtils.isEmpty(nameEdit1.getText()
                        .toString())
                        && !TextUtils.isEmpty(user.getCName())) {
                    // Clearing a name that was set is refused, while a name that is empty on both
                    // sides is simply not sent.
                    showInfoPopup(getString(R.string.empty_guarder_name_warning), null);
                    setRightClickable(true);
                    return;
                } else if (!user.getCName().equals(
                        nameEdit1.getText().toString())) {
                    params.put("cName", nameEdit1.getText()
                            .toString());
                    changedInfo = true;
                }
            }
            if (!TextUtils.isEmpty(birthdayView1.getText().toString())
                    || !TextUtils.isEmpty(user.getDBirthday())) {
                if (!TextUtils.isEmpty(birthdayView1.getText()
                        .toString())
                        && TextUtils.isEmpty(user.getDBirthday())) {
                    params.put("dBirthday", birthdayView1.getText()
                            .toString());
                    changedInfo = true;
                } else if (TextUtils.isEmpty(birthdayView1.getText()
                        .toString())
                        && !TextUtils.isEmpty(user.getDBirthday())) {
                    params.put("dBirthday", "");
                    changedInfo = true;
                } else if (!user.getDBirthday().equals(
                        birthdayView1.getText().toString())) {
                    params.put("dBirthday", birthdayView1.getText()
                            .toString());
                    changedInfo = true;
                }
            }

            if (!TextUtils.isEmpty(bloodTypeView1.getText().toString())
                    || !TextUtils.isEmpty(user.getCBloodType())) {
                if (!TextUtils.isEmpty(bloodTypeView1.getText().toString())
                        && TextUtils.isEmpty(user.getCBloodType())) {
                    params.put("cBloodType", bloodTypeView1.getText()
                            .toString());
                    changedInfo = true;
                } else if (TextUtils.isEmpty(bloodTypeView1.getText()
                        .toString())
                        && !TextUtils.isEmpty(user.getCBloodType())) {
                    params.put("cBloodType", "");
                    changedInfo = true;
                } else if (!user.getCBloodType().equals(
                        bloodTypeView1.getText().toString())) {
                    params.put("cBloodType", bloodTypeView1.getText()
                            .toString());
                    changedInfo = true;
                }
            }
            if (!TextUtils.isEmpty(medicalHistoryEdit.getText().toString())
                    || !TextUtils.isEmpty(user.getCMedicalHistory())) {
                if (!TextUtils.isEmpty(medicalHistoryEdit.getText().toString())
                        && TextUtils.isEmpty(user.getCMedicalHistory())) {
                    params.put("cMedicalHistory", medicalHistoryEdit
                            .getText().toString());
                    changedInfo = true;
                } else if (TextUtils.isEmpty(medicalHistoryEdit.getText()
                        .toString())
                        && !TextUtils.isEmpty(user.getCMedicalHistory())) {
                    params.put("cMedicalHistory", "");
                    changedInfo = true;
                } else if (!user.getCMedicalHistory().equals(
                        medicalHistoryEdit.getText().toString())) {
                    params.put("cMedicalHistory", medicalHistoryEdit
                            .getText().toString());
                    changedInfo = true;
                }
            }
        } else if (user.getIRegType() == 2) {

            if (!TextUtils.isEmpty(nicknameEdit.getText()
                    .toString())
                    || !TextUtils.isEmpty(user.getFriendNickname())) {
                if (!TextUtils.isEmpty(nicknameEdit.getText()
                        .toString())
                        && TextUtils.isEmpty(user.getFriendNickname())) {
                    params.put("nickName", nicknameEdit.getText()
                            .toString());
                    changedInfo = true;
                    nickname = nicknameEdit.getText()
                            .toString();
                } else if (TextUtils.isEmpty(nicknameEdit.getText()
                        .toString())
                        && !TextUtils.isEmpty(user.getFriendNickname())) {
                    params.put("nickName", "");
                    changedInfo = true;
                    nickname = nicknameEdit.getText()
                            .toString();
                } else if (!user.getFriendNickname().equals(
                        nicknameEdit.getText().toString())) {
                    params.put("nickName", nicknameEdit.getText()
                            .toString());
                    changedInfo = true;
                    nickname = nicknameEdit.getText()
                            .toString();
                }
            }

            if (!TextUtils.isEmpty(nameEdit2.getText().toString())
                    || !TextUtils.isEmpty(user.getCName())) {
                if (!TextUtils.isEmpty(nameEdit2.getText().toString())
                        && TextUtils.isEmpty(user.getCName())) {
                    params.put("cName", nameEdit2.getText()
                            .toString());
                    changedInfo = true;
                } else if (TextUtils.isEmpty(nameEdit2.getText()
                        .toString())
                        && !TextUtils.isEmpty(user.getCName())) {
                    // Same refusal as for type 1, with the message for the guarded person's name.
                    showInfoPopup(getString(R.string.empty_guarded_name_warning), null);
                    setRightClickable(true);
                    return;
                } else if (!user.getCName().equals(
                        nameEdit2.getText().toString())) {
                    params.put("cName", nameEdit2.getText()
                            .toString());
                    changedInfo = true;
                }
            }
            if (!TextUtils.isEmpty(birthdayView2.getText().toString())
                    || !TextUtils.isEmpty(user.getDBirthday())) {
                if (!TextUtils.isEmpty(birthdayView2.getText()
                        .toString())
                        && TextUtils.isEmpty(user.getDBirthday())) {
                    params.put("dBirthday", birthdayView2.getText()
                            .toString());
                    changedInfo = true;
                } else if (TextUtils.isEmpty(birthdayView2.getText()
                        .toString())
                        && !TextUtils.isEmpty(user.getDBirthday())) {
                    params.put("dBirthday", "");
                    changedInfo = true;
                } else if (!user.getDBirthday().equals(
                        birthdayView2.getText().toString())) {
                    params.put("dBirthday", birthdayView2.getText()
                            .toString());
                    changedInfo = true;
                }
            }
            if (!TextUtils.isEmpty(bloodTypeView2.getText().toString())
                    || !TextUtils.isEmpty(user.getCBloodType())) {
                if (!TextUtils.isEmpty(bloodTypeView2.getText().toString())
                        && TextUtils.isEmpty(user.getCBloodType())) {
                    params.put("cBloodType", bloodTypeView2.getText()
                            .toString());
                    changedInfo = true;
                } else if (TextUtils.isEmpty(bloodTypeView2.getText()
                        .toString())
                        && !TextUtils.isEmpty(user.getCBloodType())) {
                    params.put("cBloodType", "");
                    changedInfo = true;
                } else if (!user.getCBloodType().equals(
                        bloodTypeView2.getText().toString())) {
                    params.put("cBloodType", bloodTypeView2.getText()
                            .toString());
                    changedInfo = true;
                }
            }
        }
        // Address, area code and phone are collected for every registration type, after the
        // type-specific fields.
        if (!TextUtils.isEmpty(addressEdit.getText().toString())
                || !TextUtils.isEmpty(user.getCAddr())) {
            if (!TextUtils.isEmpty(addressEdit.getText().toString())
                    && TextUtils.isEmpty(user.getCAddr())) {
                params.put("cAddr", addressEdit.getText().toString());
                changedInfo = true;
            } else if (TextUtils.isEmpty(addressEdit.getText().toString())
                    && !TextUtils.isEmpty(user.getCAddr())) {
                params.put("cAddr", "");
                changedInfo = true;
            } else if (!user.getCAddr().equals(
                    addressEdit.getText().toString())) {
                params.put("cAddr", addressEdit.getText().toString());
                changedInfo = true;
            }
        }
        if (!TextUtils.isEmpty(user.getCAd())
                || !TextUtils.isEmpty(adCode)) {
            if (TextUtils.isEmpty(user.getCAd())
                    && !TextUtils.isEmpty(adCode)) {
                params.put("cAd", adCode);
                changedInfo = true;
            } else if (!TextUtils.isEmpty(user.getCAd())
                    && TextUtils.isEmpty(adCode)) {
                params.put("cAd", "");
                changedInfo = true;
            } else if (!user.getCAd().equals(adCode)) {
                params.put("cAd", adCode);
                changedInfo = true;
            }
        }
        if (!TextUtils.isEmpty(user.getCTel()) || !TextUtils.isEmpty(telEdit.getText().toString())) {
            if (TextUtils.isEmpty(user.getCTel()) && !TextUtils.isEmpty(telEdit.getText().toString())) {
                params.put("tel", telEdit.getText().toString());
                changedInfo = true;
            } else if (!TextUtils.isEmpty(user.getCTel()) && TextUtils.isEmpty(telEdit.getText().toString())) {
                params.put("tel", "");
                changedInfo = true;
            } else if (!user.getCTel().equals(telEdit.getText().toString())) {
                params.put("tel", telEdit.getText().toString());
                changedInfo = true;
            }
        }

        if (changedInfo) {
            params.put("id", friendId);
            // Without a nickname edit, the cached nickname is kept, so the success handler does
            // not clear it.
            final String newNickname = nickname == null ? user.getFriendNickname() : nickname;
            executeRequest("user/modifyUserInfo.action", params, 0,
                    new OnSuccessCallback() {

                        @Override
                        protected boolean onSuccess(BaseInfo baseInfo) {
                            hideProgressPopup();
                            showInfoPopup(getString(R.string.update_success), null);
                            // On success every edited view value is copied into user, which
                            // becomes the new baseline, so hasUnsavedChanges returns false until
                            // the next edit. Only the fields of the current type's group are
                            // copied.
                            user.setFriendNickname(newNickname);
                            user.setCFirstConName(contactNameEdit.getText().toString());
                            user.setCFirstConTel(contactTelEdit.getText().toString());
                            user.setGuaGender(maleCode);
                            user.setCAvatar(avatarUrl);
                            user.setCAddr(addressEdit.getText().toString());
                            if (user.getIRegType() == 1) {
                                user.setCName(nameEdit1.getText().toString());
                                user.setDBirthday(birthdayView1.getText().toString());
                                user.setCBloodType(bloodTypeView1.getText().toString());
                                user.setCMedicalHistory(medicalHistoryEdit.getText().toString());
                            } else if (user.getIRegType() == 2) {
                                user.setCName(nameEdit2.getText().toString());
                                user.setDBirthday(birthdayView2.getText().toString());
                                user.setCBloodType(bloodTypeView2.getText().toString());
                            }
                            user.setCAd(adCode);
                            user.setCTel(telEdit.getText().toString());
                            setTitle(TextUtils
                                    .isEmpty(user.getFriendNickname())
                                    ? user.getCName()
                                    : user.getFriendNickname());
                            return false;
                        }
                    }, new OnErrorCallback() {
                        @Override
                        protected void onError() {
                            setRightClickable(true);
                        }
                    });
        } else {
            // With nothing to send, the save button returns to its disabled state with the boh
            // text.
            showInfoPopup(getString(R.string.info_not_changed), null);
            setRightClickable(false);
            setRightText(R.string.boh, R.color.text_sub);
        }
    }

    final void vibrateDevice() {
        // Vibrate, listen and shutdown follow one pattern: a progress popup, a command request
        // whose cGuardianId is this device's id, and a confirmation popup on success.
        showProgressPopup();
        executeRequest("cmds/vibrate.action",
                new ApiParams().with("cGuardianId", friendId), 0,
                new OnSuccessCallback() {

                    @Override
                    protected boolean onSuccess(BaseInfo baseInfo) {
                        hideProgressPopup();
                        showInfoPopup(getString(R.string.command_success), null);
                        return false;
                    }
                });
    }

    final void listenDevice() {
        showProgressPopup();
        executeRequest("cmds/listen.action",
                new ApiParams().with("cGuardianId", friendId), 0,
                new OnSuccessCallback() {

                    @Override
                    protected boolean onSuccess(BaseInfo baseInfo) {
                        hideProgressPopup();
                        showInfoPopup(
                                getString(R.string.take_listen_command_app),
                                null);
                        return false;
                    }
                });
    }

    final void shutdownDevice() {
        showProgressPopup();
        executeRequest("cmds/shutdown.action",
                new ApiParams().with("cGuardianId", friendId), 0,
                new OnSuccessCallback() {

                    @Override
                    protected boolean onSuccess(BaseInfo baseInfo) {
                        hideProgressPopup();
                        showInfoPopup(getString(R.string.shutdown_command_info), null);
                        return false;
                    }
                });
    }

    @Override
    protected void handleLocations(List locations) {
        // Only the first location in the list is used, and only when it belongs to this device and
        // has a receive time. In that case its position, battery, road and time are copied into
        // user and shown.
        super.handleLocations(locations);
        if (user != null && locations.size() > 0) {
            ActiveTrackItem lastLocation = (ActiveTrackItem) locations.get(0);

            if (lastLocation.getId().equals(user.getId())
                    && !TextUtils.isEmpty(lastLocation.getDRcvTime())) {
                user.setILon(lastLocation.getILon());
                user.setILat(lastLocation.getILat());
                user.setIBattery(lastLocation.getIBattery());
                // The road text is stored after passing through Utils.getLocation with the raw
                // coordinates.
                user.setCRoad(Utils.getLocation(lastLocation.getCRoad(), new LatLng(
                        lastLocation.getILat(), lastLocation.getILon())));
                user.setDRcvTime(lastLocation.getDRcvTime());
                refreshLocation();
            }
        }
    }

    @Override
    protected void handleAlarms(List alarms) {
        // Only the first alarm is checked. It is shown when it belongs to this device and has a
        // type; in every other case, an empty list included, the empty placeholder is shown.
        super.handleAlarms(alarms);
        if (user != null) {
            if (alarms.size() > 0) {
                ALARM_INFO alarm = (ALARM_INFO) alarms.get(0);
                if (alarm.getUserId().equals(user.getId())) {
                    if (!TextUtils.isEmpty(alarm.getAlarmType())) {
                        user.setAlarmType(alarm.getAlarmType());
                        user.setAlarmInfo(alarm.getInfo());
                        user.setAlarmMessageId(alarm.getMessageId());
                        user.setAlarmOptId(alarm.getOptId());
                        showAlarm();
                    } else {
                        alarmEmptyLayout.setVisibility(View.VISIBLE);
                        alarmLayout.setVisibility(View.GONE);
                    }
                } else {
                    alarmEmptyLayout.setVisibility(View.VISIBLE);
                    alarmLayout.setVisibility(View.GONE);
                }
            } else {
                alarmEmptyLayout.setVisibility(View.VISIBLE);
                alarmLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year,
                          int monthOfYear, int dayOfMonth) {
        super.onDateSet(datePickerDialog, year, monthOfYear, dayOfMonth);
        // monthOfYear is zero-based, as in Calendar, so one is added for the text and nothing for
        // calendar.set. For example, monthOfYear 0 is written as month 01.
        String date = String.format("%04d-%02d-%02d", year, monthOfYear + 1,
                dayOfMonth);
        // A date is refused only if its first second, 00:00:01, is still in the future. Today is
        // therefore accepted from that second on, and tomorrow is always refused.
        if (new Date().getTime() < Utils.getDate(date + " " + "00:00:01")
                .getTime()) {
            showInfoPopup(getString(R.string.chao_guo_xian_shi), null);
        } else {
            Calendar calendar = Calendar.getInstance();
            // The time is fixed at 01:01:01, the same time the birthday click handlers append when
            // they parse the field back.
            calendar.set(year, monthOfYear, dayOfMonth, 1, 1, 1);
            Date pickedDate = calendar.getTime();

            ((TextView) pendingView)
                    .setText(Utils.getStringDate("yyyy-MM-dd", pickedDate));
        }

    }

    /**
     * Message 0 starts the LE scan when running on API 18 or later and an adapter exists; message
     * 1, sent once the scan has recorded the watch for the lost monitor, turns slot 8 to "stop".
     */
    @SuppressWarnings("deprecation")
    public class BleScanHandler extends Handler {
        /**
         * Weak link to the page. Once the reference is cleared, every message is ignored.
         */
        private final WeakReference<DeviceDetailActivity> mActivity;

        public BleScanHandler(WeakReference<DeviceDetailActivity> mainActivity) {
            mActivity = mainActivity;
        }

        public void handleMessage(Message msg) {
            DeviceDetailActivity activity = mActivity.get();
            if (activity != null && msg.what == 0) {
                // starts the BLE scan once the adapter is available
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && activity.mBtAdapter != null) {
                    // mScanning is set before startLeScan, so stopBluetoothScan, which acts only
                    // when it is true, can stop this scan.
                    activity.mScanning = true;
                    activity.mBtAdapter.startLeScan(activity.deviceCallback);
                }
            } else if (activity != null && msg.what == 1) {
                // The slot 8 button is found by its index, because its grid position shifts with
                // the enabled slots. If slot 8 is disabled, nothing is relabelled.
                for (FunctionButton fb : activity.mFuncButtons) {
                    if (fb.getIndex() == 8) {
                        fb.setText(R.string.stop_monitor);
                    }
                }
                activity.mFuncAdapter.notifyDataSetChanged();
            }
        }
    }
}
