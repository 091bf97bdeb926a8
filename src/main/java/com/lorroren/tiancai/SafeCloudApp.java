/*
 * Application subclass that also serves as a process-wide static store. Most getters and setters
 * wrap PrefsUtils keys, some with fallbacks. Login info and login time are cached in static
 * fields, loaded from preferences on first read and written through on set. The lost-monitor keys
 * and the last BLE device list live in static lists, and the former is persisted as JSON. toast
 * suppresses repeats within five seconds, and onCreate sets up the request layer, size helper,
 * photo directory, crash screens and the HX helper, publishing this instance through context,
 * appContext and instance.
 */
package com.lorroren.tiancai;

import android.app.Application;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.http.RequestManager;
import com.lorroren.tiancai.location.LocationService;
import com.lorroren.tiancai.model.BLEDeviceInfo;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.model.LoginResponse;
import com.lorroren.tiancai.model.LostMonitor;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Size;
import com.lorroren.tiancai.utils.Utils;
import com.easemob.EMCallBack;
import com.easemob.applib.model.SafeCloudHXSDKHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SafeCloudApp extends Application {
    public static Context appContext;
    private static SafeCloudApp instance;
    private static String myLoginInfoJson;
    /**
     * Long.MAX_VALUE means not loaded yet; getMyLoginTime reads ak_time from preferences only
     * while the field holds it.
     */
    private static long myLoginTime = Long.MAX_VALUE;
    public static String defaultText = "";
    private static FileCache fileCache = new FileCache();
    private PendingIntent collectSender;
    private static SafeCloudApp context = null;

    public static String emerStateCheckedKey = "com.snowball.sshome.emer_state_checked";

    public static boolean statusFlag = false;
    /** Whether the emergency state is on: it shows the share entries and the emergency menu item. */
    public static boolean emerStateChecked = false;
    public static boolean debugMode = false;
    public static boolean extraStatusFlag = false;

    /**
     * State for toast's five-second repeat filter: the last resource id and text shown, and the
     * time each was shown.
     */
    private static long lastToastResTime;
    private static long lastToastTextTime;
    private static int lastToastResId;
    private static String lastToastText;

    private static ArrayList<BLEDeviceInfo> lastDeviceList = new ArrayList<BLEDeviceInfo>();

    /**
     * Adds cKey only when it is absent, so [a, b] plus b stays [a, b]. After adding, it persists
     * the whole list through setLostMonitor.
     */
    public static void addLostMonitor(String cKey) {
        boolean b = true;
        for (String s : getLostMonitor()) {
            if (s.equals(cKey)) {
                b = false;
                break;
            }
        }

        if (b) {
            getLostMonitor().add(cKey);
            setLostMonitor(getLostMonitor());
        }
    }

    /**
     * Stores an empty login JSON and puts the Long.MAX_VALUE sentinel back, both in memory and
     * under my_info and ak_time.
     */
    public static void clearMyLoginInfo() {
        setMyLoginInfo("");
        setMyLoginTime(Long.MAX_VALUE);
    }

    /**
     * Collects only the first match, but removeAll then drops every entry equal to it, so [a, b,
     * a] minus a leaves [b]. The list is then persisted.
     */
    public static void delLostMonitor(String cKey) {
        List list = new ArrayList<>();
        for (String s : getLostMonitor()) {
            if (s.equals(cKey)) {
                list.add(s);
                break;
            }
        }
        getLostMonitor().removeAll(list);
        setLostMonitor(getLostMonitor());
    }

    public static int getBaseFlushTime() {
        return PrefsUtils.get("base_flush_time", 60);
    }

    public static int getBaseUpdateTime() {
        return PrefsUtils.get("base_update_time", 300);
    }

    public static SafeCloudApp getContext() {
        return context;
    }

    public static String getEmergencyContent() {
        return PrefsUtils.load("emergency_content","");
    }
    public static String getExigencyAlarm() {
        return PrefsUtils.get("emergency_alarm", "");
    }
    public static int getFlushTime() {
        return PrefsUtils.get("flush_time", 15);
    }

    /**
     * A stored 0 or a missing key (default 0) yields 50, so 0 can never be kept as a real limit.
     */
    public static int getGroupMaxMember() {
        int size = PrefsUtils.get("max_group_member", 0);
        if (size == 0){
            size = 50;
        }
        return size;
    }

    public static SafeCloudApp getInstance() {
        return instance;
    }

    /**
     * Linear search of lastDeviceList by device address; returns null when nothing matches.
     */
    public static BluetoothDevice getLastDevice(String cMaterial) {
        BluetoothDevice localBluetoothDevice = null;

        for (BLEDeviceInfo localBLEDeviceInfo : getLastDeviceList()) {
            if (localBLEDeviceInfo.getDevice().getAddress().equals(cMaterial)) {
                localBluetoothDevice = localBLEDeviceInfo.getDevice();
                break;
            }
        }

        return localBluetoothDevice;
    }

    public static ArrayList<BLEDeviceInfo> getLastDeviceList() {
        return lastDeviceList;
    }

    /**
     * Filled lazily on first use. An empty lost_monitor value gives a new empty list; otherwise
     * the JSON is parsed into LostMonitor and its list is kept. Callers get the cached list
     * itself, so add and delete change it in place before persisting.
     */
    public static ArrayList<String> getLostMonitor(){
        if (lostMonitor == null) {
            String strings = PrefsUtils.load("lost_monitor", "");
            if (TextUtils.isEmpty(strings)) {
                lostMonitor = new ArrayList<String>();
            } else {
                lostMonitor = JSONObject.parseObject(strings, LostMonitor.class).getLostMonitor();
            }
        }
        return lostMonitor;
    }

    public static int getLoveTelsMaxNum() {
        return 30;
    }

    /**
     * Never returns null. With no login info or no cached entry for its id, it logs an error and
     * returns a new empty CacheUserInfo.
     */
    public static CacheUserInfo getMyInfo() {
        CacheUserInfo localCacheUserInfo = null;
        if (getMyLoginInfo() != null) {
            localCacheUserInfo = FileCache.getCacheUserInfo(getMyLoginInfo().getId());
        }

        if (localCacheUserInfo == null) {
            localCacheUserInfo = new CacheUserInfo();
            L.e("TopBannerActivity Lost MyUserInfo");
        }

        return localCacheUserInfo;
    }

    /**
     * Double-checked load: preferences are read only while the cached JSON is empty. Each call
     * parses the JSON into a new LoginResponse, or returns null if the JSON is still empty.
     */
    public static LoginResponse getMyLoginInfo() {
        if (TextUtils.isEmpty(myLoginInfoJson))
            synchronized (SafeCloudApp.class) {
                if (TextUtils.isEmpty(myLoginInfoJson)) {
                    myLoginInfoJson = PrefsUtils.get("my_info", "");
                }
            }
        String userInfos = myLoginInfoJson;
        if (TextUtils.isEmpty(userInfos)) {
            return null;
        }
        return JSONObject.parseObject(userInfos, LoginResponse.class);
    }

    public static long getMyLoginTime() {
        if (myLoginTime == Long.MAX_VALUE)
            synchronized (SafeCloudApp.class) {
                if (myLoginTime == Long.MAX_VALUE) {
                    myLoginTime = PrefsUtils.get("ak_time", 0L);
                }
            }

        return myLoginTime;
    }

    public static int getRemoteRecordingTimeOut() {
        return PrefsUtils.get("REMOTE_RECORDING_TIME_OUT", 60);
    }

    public static int getUpdateTime() {
        return PrefsUtils.get("update_time", 15);
    }

    public static String getVolunteerAvatar() {
        return PrefsUtils.get("volunteer_avatar", "");
    }

    /**
     * As with group size, a 0 falls back to 180.
     */
    public static int getWaitingForHelpTime() {
        int timeOut = PrefsUtils.get("waiting_for_help_time", 0);
        if (timeOut == 0) {
            timeOut = 180;
        }
        return timeOut;
    }

    public static int getWhitelistMaxNum() {
        return 3;
    }

    public static FileCache getmCache() {
        return fileCache;
    }
    public static boolean isLostHintSilent() {
        return PrefsUtils.loadBoolean("lost_hint_silent", false);
    }

    public static boolean isLostMonitor(String cKey) {
        boolean b = false;
        for (String s : getLostMonitor()) {
            if (s.equals(cKey)) {
                b = true;
                break;
            }
        }
        return b;
    }

    public static void setBaseFlushTime(int second) {
        PrefsUtils.put("base_flush_time", second);
    }

    public static void setBaseUpdateTime(int second) {
        PrefsUtils.put("base_update_time", second);
    }

    public static void setEmergencyContent(String content) {
        PrefsUtils.refresh("emergency_content", content);
    }

    public static void setExigencyAlarm(String time){
        PrefsUtils.put("emergency_alarm", time);
    }

    public static void setFlushTime(int second) {
        PrefsUtils.put("flush_time", second);
    }

    public static void setGroupMaxMember(int number) {
        PrefsUtils.put("max_group_member", number);
    }

    /**
     * Clears the list and copies deviceList in order, skipping any entry whose address is already
     * present. Addresses A, B, A leave A, B, with the first A kept.
     */
    public static void setLastDeviceList(ArrayList<BLEDeviceInfo> deviceList) {
        lastDeviceList.clear();
        for (BLEDeviceInfo localBLEDeviceInfo : deviceList) {
            boolean b = false;
            for (BLEDeviceInfo bleDeviceInfo1 : lastDeviceList) {
                if (bleDeviceInfo1.getDevice().getAddress()
                        .equals(localBLEDeviceInfo.getDevice().getAddress())) {
                    b = true;
                    break;
                }
            }

            if (b) {
                continue;
            }

            lastDeviceList.add(localBLEDeviceInfo);
        }
    }

    public static void setLostHintSilent(boolean silent) {
        PrefsUtils.refreshBoolean("lost_hint_silent", silent);
    }

    /**
     * A non-null list becomes the cache itself and is stored as LostMonitor JSON. Null resets the
     * cache to an empty list and stores an empty string, which getLostMonitor later reads back as
     * empty.
     */
    public static void setLostMonitor(ArrayList<String> strings){
        if(strings!=null){
            LostMonitor lostMonitor = new LostMonitor();
            lostMonitor.setLostMonitor(strings);
            SafeCloudApp.lostMonitor = strings;
            PrefsUtils.refresh("lost_monitor", JSON.toJSONString(lostMonitor));
        }else{
            lostMonitor = new ArrayList<String>();
            PrefsUtils.refresh("lost_monitor", "");
        }
    }

    public static void setLoveTelsMaxNum(int number) {
        PrefsUtils.put("LOVETELS_MAX_NUM", number);
    }

    /**
     * Updates the cache and the preference together, so getMyLoginInfo sees the new JSON without
     * rereading.
     */
    public static void setMyLoginInfo(String myInfo) {
        myLoginInfoJson = myInfo;
        PrefsUtils.put("my_info", myInfo);
    }

    public static void setMyLoginTime(long time) {
        myLoginTime = time;
        PrefsUtils.put("ak_time", time);
    }

    public static void setRemoteRecordingTimeOut(int time) {
        PrefsUtils.put("REMOTE_RECORDING_TIME_OUT", time);
    }

    public static void setUpdateTime(int second) {
        PrefsUtils.put("update_time", second);
    }

    public static void setVolunteerAvatar(String avatar) {
        PrefsUtils.put("volunteer_avatar", avatar);
    }

    public static void setWaitingForHelpTime(int time) {
        PrefsUtils.put("waiting_for_help_time", time);
    }

    public static void setWhitelistMaxNum(int number) {
        PrefsUtils.put("WHITELIST_MAX_NUM", number);
    }

    public static void toast(int resId) {
        toast(resId, null, 0);
    }

    /**
     * Shows a toast unless it repeats the last one within 5000 ms. A positive resId takes
     * precedence over text, and a resId of 0 with null text shows nothing. For example, the same
     * id shows at 0 ms, is dropped at 3000 ms and shows again at 6000 ms, while a different id
     * shows at once. The third argument goes to Toast.makeText as the duration, where 0 is
     * LENGTH_SHORT.
     */
    public static void toast(int resId, String text, int gravity) {
        long now = System.currentTimeMillis();
        if (resId > 0) {
            if (resId != lastToastResId
                    || (now > (lastToastResTime + 5000L))) {
                // getContext returns the instance stored in onCreate, so toasts need the
                // application to have been created.
                Toast.makeText(getContext(), resId, gravity).show();
                lastToastResId = resId;
                lastToastResTime = System.currentTimeMillis();
            }
        } else if (text != null) {
            if (lastToastText == null
                    || !text.equals(lastToastText)
                    || (now > (lastToastTextTime + 5000L))) {
                Toast.makeText(getContext(), text, gravity).show();
                lastToastText = text;
                lastToastTextTime = System.currentTimeMillis();
            }
        }
    }

    public static void toast(String text) {
        toast(0, text, 0);
    }

    /**
     * Created once per instance and reused: a service PendingIntent that starts LocationService
     * with request code 0.
     */
    public PendingIntent getCollectSender() {
        if (collectSender == null) {
            collectSender = PendingIntent.getService(getApplicationContext(),
                    0, new Intent(getApplicationContext(), LocationService.class), 0);
        }

        return collectSender;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the rest of setup, so any code reached from here that calls getContext finds
        // this instance.
        context = this;
        RequestManager.init(this);
        Size.$().activate(this);
        File newDir = new File(Utils.photoCacheDir);
        if (!newDir.exists()) {
            newDir.mkdirs();
        }

        // Configures the restart and error screens for uncaught crashes, then installs the
        // handler.
        CustomActivityOnCrash.setRestartActivityClass(StartActivity.class);
        CustomActivityOnCrash.setShowErrorDetails(true);
        CustomActivityOnCrash.setErrorActivityClass(CustomErrorActivity.class);
        CustomActivityOnCrash.install(this);

        appContext = this;
        instance = this;

        // Runs last and is passed appContext, which must already be assigned above.
        hxHelper.onInit(appContext);
    }


    /**
     * Cache for getLostMonitor; null until the first read.
     */
    private static ArrayList<String> lostMonitor;


    public Map getContactList() {
        return hxHelper.getContactList();
    }

    /**
     * Shared helper for the HX SDK; the instance methods below only delegate to it.
     */
    public static SafeCloudHXSDKHelper hxHelper = new SafeCloudHXSDKHelper();



    public String getPassword() {
        return hxHelper.getPassword();
    }

    public String getUserName() {
        return hxHelper.getHXId();
    }

    public void logout(EMCallBack callback) {
        hxHelper.logout(callback);
    }

    public void setContactList(Map contactList) {
        hxHelper.setContactList(contactList);
    }

    public void setPassword(String pwd) {
        hxHelper.setPassword(pwd);
    }

    public void setUserName(String username) {
        hxHelper.setHXId(username);
    }

}
