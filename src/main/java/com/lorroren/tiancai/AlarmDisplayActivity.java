/*
 * Shows one alarm on an AMap map: the position from a history track record as a marker and, when
 * the intent carries a fence id, that fence drawn as a polygon or circle, with the camera then
 * framed around both. onResume requests the track and, if fenceId is set, the fence.
 * TrackResponseListener and FenceResponseListener draw the replies and post messages to
 * messageHandler, which uses the trackLoaded and hasNoFence flags so that whichever successful
 * reply arrives second triggers the camera fit. Camera moves and the zoom buttons wait on
 * mapLoaded, and the orientation sensor turns the my-location icon while the activity is resumed.
 */
package com.lorroren.tiancai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.HistoryTrackItem;
import com.lorroren.tiancai.ui.AvatarTransformer;
import com.lorroren.tiancai.ui.GetMarkerIcon;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.AMapUtil;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

// 显示告警位置及其围栏的地图页面
public class AlarmDisplayActivity extends TopBannerActivity implements
        SensorEventListener, AMapLocationListener, InfoWindowAdapter,
        OnMarkerClickListener, LocationSource {
    /**
     * Bound by ButterKnife.inject in onCreate; ZoomStateListener enables and disables both buttons
     * at the zoom limits.
     */
    @InjectView(R.id.img_zoomin)
    ImageView imgZoomIn ;
    @InjectView(R.id.img_zoomout)
    ImageView imgZoomOut ;


    MapView mapView = null;
    private Context context3;
    TextView contentText;
    TextView timeText;

    /**
     * Minimum gap between applied sensor updates; lastSensorTime advances only when a rotation is
     * actually applied, so readings within 20 ms after an applied update are dropped.
     */
    private final int sensorIntervalMs = 20;
    private long lastSensorTime = 0;

    // 标记图标资源
    protected int[] markerIconIds = new int[]{R.drawable.ic_battery_0, R.drawable.ic_battery_10, R.drawable.ic_battery_20, R.drawable.ic_battery_30, R.drawable.ic_battery_40,
            R.drawable.ic_battery_50, R.drawable.ic_battery_60, R.drawable.ic_battery_70, R.drawable.ic_battery_80, R.drawable.ic_battery_90, R.drawable.ic_battery_100};

    private SensorManager sensorManager; // 传感器管理器
    private Sensor rotationSensor; // 方向传感器
    private float currentRotation; // 当前的旋转角度

    private LocationManagerProxy locationManager; // 定位管理器代理
    AMap aMap;
    private OnLocationChangedListener locationChangedListener; // 定位监听器

    /**
     * The single alarm marker, null until the first successful track reply; fitBoundsToMarker and
     * MapLoadedCallback read its position and only run after that reply.
     */
    Marker alarmMarker;
    String userId;
    String fenceId;
    String alarmType;
    String alarmContent;
    String messageId;
    String targetId;
    String alarmTitle;

    /**
     * Fence bounding box, created by FenceResponseListener and widened by fitBoundsToMarker to
     * contain the marker; null until a fence reply with points arrives.
     */
    LatLonPoint southWestPoint;
    LatLonPoint northEastPoint;

    /**
     * Flags read by messageHandler: hasNoFence is true when there is no fence to wait for (no
     * fenceId, or the fence reply has been handled), and trackLoaded is set once the track message
     * has been handled.
     */
    boolean hasNoFence;
    boolean trackLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.activity_emergency, R.string.title_emergency);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        // Extras are read once; onResume reuses userId and fenceId on every resume to request the
        // track and fence again.
        userId = getIntent().getStringExtra("userId");
        fenceId = getIntent().getStringExtra("fenceId");
        alarmType = getIntent().getStringExtra("alarmType");
        alarmContent = getIntent().getStringExtra("alarmContent");
        messageId = getIntent().getStringExtra("messageId");
        targetId = getIntent().getStringExtra("targetId");
        alarmTitle=getIntent().getStringExtra("alarmTitle");
        context3 = this;

        // The map must exist before any reply arrives because the response listeners draw onto
        // aMap; the requests themselves start only in onResume.
        initMap(savedInstanceState);
        showEmergencyPopup();

        // 获得SensorManager对象
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 获取方向传感器
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        trackLoaded = false;
    }

    private void showEmergencyPopup() {

        showLeftButton();
        setLeftButtonImage(R.drawable.back);
        setLeftClick(new FinishOnClickListener(this));

        contentText = (TextView) findViewById(R.id.emergency_text_content);
        timeText = (TextView) findViewById(R.id.emergency_text_time);
        contentText.setText(alarmContent);
        // Falls back to the generic detail title when alarmTitle is null or empty.
        setTitle(TextUtils.isEmpty(alarmTitle)?getString(R.string.detail):alarmTitle);
    }

    private void initMap(Bundle savedInstanceState) {
        // 地图初始化
        mapView = (MapView) findViewById(R.id.emergency_map);
        mapView.onCreate(savedInstanceState);
        // aMap is null only on the first call, so listeners and the location style are configured
        // once per activity instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);

            aMap.setOnMarkerClickListener(this);
            aMap.setInfoWindowAdapter(this);

            aMap.setOnMapClickListener(new MapClickHandler(this));
            // This first map-loaded listener moves to the last saved location; fitBoundsToMarker
            // and messageHandler install their own listener instead if the map is still loading
            // when they run.
            aMap.setOnMapLoadedListener(new MyLocationOnMapLoaded(this));

            // 当设置地图状态变化监听器时，相机视区发生变化的开始、过程中、结束会有回调
            aMap.setOnCameraChangeListener(new ZoomStateListener(this));

            // 设置初次定位的蓝点效果
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle
                    .myLocationIcon(BitmapDescriptorFactory
                            .fromResource(R.drawable.map_position_2));

            myLocationStyle.strokeColor(getResources().getColor(
                    R.color.primary_light));
            myLocationStyle.radiusFillColor(getResources().getColor(
                    R.color.map_accuracy_circle));
            myLocationStyle.strokeWidth(1.0f);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setLocationSource(this);// 设置定位监听
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setMyLocationEnabled(false); // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
            aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        }
    }

    // Shows the alarm's track position as a marker on the map
    void showTrackMarker(HistoryTrackItem trackItem) {

        Drawable mos;
        // getIRegType() of 5 selects markone; otherwise a GPS flag of "A" selects marktwo and any
        // other flag markthree.
        if(trackItem.getIRegType()==5){
            mos=getResources().getDrawable(R.drawable.markone);
        }else{
            if (trackItem.getCGpsFlag().equals("A")) {
                mos=getResources().getDrawable(R.drawable.marktwo);
            } else {
                mos=getResources().getDrawable(R.drawable.markthree);
            }
        }
        int width = mos.getIntrinsicWidth();
        int height = mos.getIntrinsicHeight();
        // Drawable.getIntrinsicWidth and getIntrinsicHeight return -1 when there is no intrinsic
        // size, and Bitmap.createBitmap rejects sizes below 1, so both are clamped to at least 1.
        width = width > 0 ? width : 1;
        height = height > 0 ? height : 1;

        // The track is requested again on every resume, so the previous marker is removed first to
        // keep exactly one alarm marker on the map.
        if (alarmMarker != null) {
            if (alarmMarker.isInfoWindowShown()) {
                alarmMarker.hideInfoWindow();
            }

            alarmMarker.remove();
            alarmMarker = null;
        }

        // The drawable is rasterised into a bitmap because the marker icon is built from a Bitmap
        // descriptor.
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        mos.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        mos.draw(canvas);

        // Track coordinates are converted from WGS-84 to the GCJ-02 system AMap displays, the same
        // conversion FenceResponseListener applies to fence points, so the marker and the fence
        // line up.
        LatLng pos = Utils.wgs84ToGcj02(new LatLng(trackItem.getILat(), trackItem.getILon()));
        // Anchor (0.5, 1) places the bottom centre of the icon on the position; the title and
        // snippet feed getInfoWindow.
        MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 1).position(pos).icon(BitmapDescriptorFactory.fromBitmap(bm)).perspective(true).draggable(false).title(trackItem.getCName()).snippet(Utils.getLocation(trackItem.getCRoad(), pos));
        alarmMarker = aMap.addMarker(markerOptions);
        // Message 0 tells messageHandler that the marker exists; the bundle carries the
        // unconverted track coordinates.
        Message m = new Message();
        m.what = 0;
        Bundle b = new Bundle();
        b.putDouble("markerLat", trackItem.getILat());
        b.putDouble("markerLng", trackItem.getILon());
        m.setData(b);
        messageHandler.sendMessage(m);


        // When the record has an avatar, Picasso loads it asynchronously and delivers the result
        // to GetMarkerIcon, which holds the record id and this marker.
        if (!TextUtils.isEmpty(trackItem.getCAvatar())) {
            int regType = trackItem.getIRegType();
            String gpsFlag = trackItem.getCGpsFlag();
            Picasso.with(AlarmDisplayActivity.this)
                    .load(HomeClient.getImageUrl()
                            + Utils.addLitSuffix(trackItem.getCAvatar(), width, width))
                    .transform(new AvatarTransformer(
                            AlarmDisplayActivity.this, regType,
                            gpsFlag))
                    .into(new GetMarkerIcon(trackItem.getId(), alarmMarker));
        }
        timeText.setText(trackItem.getDRcvTime());
    }

    /**
     * Requests the history track record whose id is userie, sending nothing when it is empty;
     * targetId and messageId are added only when present, and the reply goes to
     * TrackResponseListener.
     */
    private void shareTo(String userie) {
        if (!TextUtils.isEmpty(userie)) {
            ApiParams params = new ApiParams();
            params.put("historyId", userie);
            if (!TextUtils.isEmpty(targetId)) {
                params.put("targetId", targetId);
            }
            if (!TextUtils.isEmpty(messageId)) {
                params.put("messageId", messageId);
            }

            String jiekouTongji = "track/findHistoryTrack.action";
            executeRequest(jiekouTongji, params, -1,
                    new TrackResponseListener(this));
        }

    }

    /**
     * Requests the fence identified by fenceId, with historyId sent as id; FenceResponseListener
     * draws it and posts message 1.
     */
    private void loadFence(String historyId, String fenceId) {
        ApiParams params = new ApiParams();
        params.put("id", historyId);
        params.put("fenceId", fenceId);
        String test = "fence/findHistoryFence.action";
        executeRequest(test, params, -1,
                new FenceResponseListener(this));

    }

    /**
     * Maps Display.getRotation() to degrees: ROTATION_0 gives 0, ROTATION_90 gives 90,
     * ROTATION_180 gives 180, ROTATION_270 gives -90, and any other value gives 0.
     */
    public static int getScreenRotationOnPhone(Context context) {
        int degree;
        switch (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
            case 0:
                degree = 0;
                break;
            case 1:
                degree = 90;
                break;
            case 2:
                degree = 180;
                break;
            case 3:
                degree = -90;
                break;
            default:
                degree = 0;
                break;
        }
        return degree;
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.img_zoomin:
                // Zooms in by one level, clamped to the map's maximum: 18.6 with a maximum of 19
                // animates to 19 rather than 19.6. Clicks are ignored until the map has loaded.
                if (mapLoaded) {
                    float maxZoom = aMap.getMaxZoomLevel();
                    float currentZoom = aMap.getCameraPosition().zoom;
                    float newZoom = currentZoom + 1;
                    if (newZoom > maxZoom)
                        newZoom = maxZoom;
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            aMap.getCameraPosition().target, newZoom));
                }
                break;
            case R.id.img_zoomout:
                // Same step outward, clamped to the minimum: 3.4 with a minimum of 3 goes to 3.
                if (mapLoaded) {
                    float minZoom = aMap.getMinZoomLevel();
                    float currentZoom = aMap.getCameraPosition().zoom;
                    float newZoom = currentZoom - 1;
                    if (newZoom < minZoom)
                        newZoom = minZoom;
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            aMap.getCameraPosition().target, newZoom));
                }
                break;
        }
    }

    /**
     * Receives message 0 from showTrackMarker and message 1 from FenceResponseListener; it is
     * created while the activity is constructed on the main thread, so messages are handled there.
     */
    Handler messageHandler = new MessageHandler(this);

    /**
     * Set by whichever map-loaded listener runs; until then camera changes are deferred to a
     * map-loaded listener or skipped.
     */
    boolean mapLoaded = false;

// The Map fits to bound(emergency marker with fence) if fence exist, or located at emergency marker
    final void fitBoundsToMarker() {

        // Needs both the fence box and the marker. The box is widened in place to include the
        // marker: fence SW (30.10, 120.10) and NE (30.30, 120.20) with the marker at (30.40,
        // 120.15) give NE (30.40, 120.20).
        LatLng markerPos = alarmMarker.getPosition();
        southWestPoint.setLatitude(Math.min(
                southWestPoint.getLatitude(),
                markerPos.latitude));
        southWestPoint.setLongitude(Math.min(
                southWestPoint.getLongitude(),
                markerPos.longitude));
        northEastPoint.setLatitude(Math.max(
                northEastPoint.getLatitude(),
                markerPos.latitude));
        northEastPoint.setLongitude(Math.max(
                northEastPoint.getLongitude(),
                markerPos.longitude));
        LatLng southWest = AMapUtil.convertToLatLng(southWestPoint);
        LatLng northEast = AMapUtil.convertToLatLng(northEastPoint);
        // 200 is the padding in pixels around the bounds; if the map is still loading,
        // FitBoundsOnMapLoaded performs the same fit once it loads.
        if (mapLoaded) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(
                    new LatLngBounds(southWest, northEast),
                    200));
        } else {
            aMap.setOnMapLoadedListener(new FitBoundsOnMapLoaded(this
                    ,southWest
                    ,northEast));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Builds the whole info window from the marker's title, the track name, and its snippet,
        // the road text; because this returns a view, getInfoContents is not needed and returns
        // null.
        View infoWindow = LayoutInflater.from(SafeCloudApp.getContext()).inflate(
                R.layout.custom_infowindow2, null);
        ((TextView) infoWindow.findViewById(R.id.txt_user_name)).setText(marker.getTitle());
        ((TextView) infoWindow.findViewById(R.id.txt_track_road_name)).setText(marker.getSnippet());
        return infoWindow;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map's default click handling show the info window.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates stop together with the map; deactivate also releases the location
        // manager, so activate creates a new one.
        if (mapView != null) {
            mapView.onPause();
            deactivate();
        }
        unRegisterSensorListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            // 在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
            mapView.onResume();
        }
        // Sensor and data requests restart on every resume; hasNoFence is reset so that, when
        // there is a fenceId, messageHandler waits for the fence reply before fitting the camera.
        registerSensorListener();
        shareTo(userId);
        if (!TextUtils.isEmpty(fenceId)) {
            hasNoFence = false;
            loadFence(userId, fenceId);
        } else {
            hasNoFence = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // A location manager is created only when none exists, so repeated activate calls just
        // replace the map's listener.
        locationChangedListener = onLocationChangedListener;
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
            // 第一个参数是定位provider，第二个参数时间最短是2000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
            locationManager.requestLocationUpdates(
                    "lbs", 2000, 10, this);
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener makes any late fix a no-op in onLocationChanged.
        locationChangedListener = null;
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (locationChangedListener != null && amapLocation != null) {
            locationChangedListener.onLocationChanged(amapLocation);
            // After each fix, the my-location icon is turned to the current camera bearing.
            float markerRotation = aMap.getCameraPosition().bearing;
            aMap.setMyLocationRotateAngle(markerRotation);
        }
    }

    /*
     * 当传感器的值改变的时候回调该方法，使定位图标跟随设备方向旋转
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings within sensorIntervalMs of the last applied rotation are dropped.
        if ((System.currentTimeMillis() - lastSensorTime) < sensorIntervalMs) {
            return;
        }
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ORIENTATION:
                float deviceDegree = event.values[0];
                // 手机屏幕旋转与地图旋转的方向时反着的
                deviceDegree = getScreenRotationOnPhone(this)
                        + deviceDegree;
                // Brings the heading into the range -180 to 180: a reading of 350 with screen
                // rotation 90 sums to 440 and becomes 80, and a reading of 200 with rotation 0
                // becomes -160.
                deviceDegree = deviceDegree % 360;
                if (deviceDegree > 180) {
                    deviceDegree -= 360;
                } else if (deviceDegree < -180) {
                    deviceDegree += 360;
                }

                // 角度变化太小时不更新
                if (Math.abs(currentRotation - deviceDegree) < 3) {
                    break;
                }
                // Changes under 3 degrees are skipped without advancing lastSensorTime: with a
                // current value of 78, a new 80 is ignored, while 82 is applied as map angle -82.
                currentRotation = deviceDegree;
                aMap.setMyLocationRotateAngle(-currentRotation);
                lastSensorTime = System.currentTimeMillis();
                break;
        }
    }

    @Override
    public void onProviderDisabled(String arg0) {
    }

    @Override
    public void onProviderEnabled(String arg0) {
    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
    }

    /**
     * Registered in onResume and removed in onPause, so heading updates arrive only while the
     * activity is in the foreground.
     */
    public void registerSensorListener() {
        // 注册监听函数
        sensorManager.registerListener(this, rotationSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unRegisterSensorListener() {
        sensorManager.unregisterListener(this, rotationSensor);
    }

}
