/*
 * Shows one fence as a shaded polygon on an AMap view, with its address and creation time, and
 * lets the user switch to another fence from a drop-down list. onCreate reads the record id, fence
 * id, name, creation time and address from the launching intent, sets up the map, fills the banner
 * and text views, then requests the fence's points from the server. A successful reply is parsed
 * into points and drawn as a polygon, and the camera is fitted to their bounding box, deferred
 * until the map has loaded if needed. The mapLoaded flag is shared by the zoom buttons, the load
 * listener and that camera fit, while skipKeyUp links the popup's back-key handler to onKeyUp. The
 * MapView's lifecycle is forwarded from the activity's own callbacks.
 */
package com.lorroren.tiancai;

import android.graphics.drawable.PaintDrawable;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.android.volley.Response;
import com.lorroren.tiancai.adapter.FenceListPopAdapter;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.FenceListItem;
import com.lorroren.tiancai.model.WeilanPoint;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.AMapUtil;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SmartFenceMapActivity extends TopBannerActivity {

    @InjectView(R.id.txtAddress)
    TextView addressView;
    @InjectView(R.id.txtFenceCreateTime)
    TextView fenceCreateTimeView;
    @InjectView(R.id.mMapView)
    MapView mapView;
    @InjectView(R.id.imgZoomIn)
    ImageView zoomInView;
    @InjectView(R.id.imgZoomOut)
    ImageView zoomOutView;

    /**
     * Fence details taken from the intent; recordId stays fixed for the activity's life, while the
     * other four are replaced when a fence is picked from the popup list.
     */
    String recordId, fenceId, fenceName, createTime, address;
    private FenceListPopAdapter fenceListAdapter;

    AMap aMap;

    PopupWindow popupWindow;

    /**
     * Set when the popup's key listener consumes a back press, so that the matching key-up
     * reaching the activity is swallowed once instead of going to super.onKeyUp.
     */
    boolean skipKeyUp;

    /**
     * True once the map has reported loading; zoom clicks do nothing before that, and shareTo uses
     * it to choose between fitting the camera now or in a load listener.
     */
    boolean mapLoaded;

    /**
     * Sets the banner to the fence name with a back button that finishes the activity, shows the
     * address and creation time, then starts the detail request; it needs the injected views and
     * the intent fields that onCreate has already set.
     */
    private void showEmergencyPopup() {
        setTitle(fenceName);
        showLeftButton();
        setLeftButtonImage(R.drawable.icon_back_normal);
        setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addressView.setText(Utils.getLocation(address));
        fenceCreateTimeView.setText(getString(R.string.model_SmartFenceListItem_createTime) + createTime);

        //load fence detail
        loadFenceDetail(recordId, fenceId);
    }

    /**
     * mapView.onCreate has to run before getMap is used; the built-in zoom controls are turned off
     * because zooming goes through zoomInView and zoomOutView in onClick.
     */
    private void initMap(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);

        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                mapLoaded = true;
                // 设置当前地图显示为当前位置
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(PrefsUtils.getMyLastLocation(), aMap.getMaxZoomLevel()));
            }
        });

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Zoom buttons are enabled by comparing the final zoom with the exact max and min
                // levels, e.g. at the max level zoom-in is disabled and zoom-out enabled; the
                // clamping in onClick sets the zoom to exactly these limits, so equality holds
                // there.
                if (cameraPosition.zoom == aMap.getMaxZoomLevel()) {
                    zoomInView.setEnabled(false);
                    zoomOutView.setEnabled(true);
                } else if (cameraPosition.zoom == aMap.getMinZoomLevel()) {
                    zoomInView.setEnabled(true);
                    zoomOutView.setEnabled(false);
                } else {
                    zoomInView.setEnabled(true);
                    zoomOutView.setEnabled(true);
                }
            }
        });
    }

    /**
     * Parses the JSON point array, passes each point through Utils.wgs84ToGcj02, and tracks the
     * smallest and largest latitude and longitude as the south-west corner (lp1) and the
     * north-east corner (lp2). Example: points (30.1, 120.2) and (30.3, 120.0) give lp1 = (30.1,
     * 120.0) and lp2 = (30.3, 120.2).
     */
    private void shareTo(String array) {
        List<WeilanPoint> points = JSONArray.parseArray(array, WeilanPoint.class);
        List<LatLng> latLngs = new ArrayList<>();
        LatLonPoint lp1 = new LatLonPoint(0, 0);
        LatLonPoint lp2 = new LatLonPoint(0, 0);
        for (WeilanPoint p : points) {
            LatLng latLng = Utils.wgs84ToGcj02(new LatLng(p.getLatitude(), p.getLongitude()));
            latLngs.add(latLng);

            // A longitude of 0 on lp1 marks that no point has been taken yet, so the first point
            // seeds both corners and each later point can only widen them.
            if (lp1.getLongitude() == 0) {
                lp1 = AMapUtil.convertToLatLonPoint(latLng);
                lp2 = AMapUtil.convertToLatLonPoint(latLng);
            } else {
                lp1.setLatitude(Math.min(lp1.getLatitude(), latLng.latitude));
                lp1.setLongitude(Math.min(lp1.getLongitude(), latLng.longitude));
                lp2.setLatitude(Math.max(lp2.getLatitude(), latLng.latitude));
                lp2.setLongitude(Math.max(lp2.getLongitude(), latLng.longitude));
            }
        }

        // Removes the previous fence's polygon, along with any other overlays, before the new one
        // is drawn.
        aMap.clear();
        // Colours are ARGB ints; the fill's alpha byte 0x43 leaves the polygon translucent over
        // the map.
        PolygonOptions polygon = new PolygonOptions()
                .addAll(latLngs)
                .strokeWidth(3)
                .strokeColor(0xFF009966)
                .fillColor(0x4300FF99);
        aMap.addPolygon(polygon);

        final LatLng southWest = AMapUtil.convertToLatLng(lp1);
        final LatLng northEast = AMapUtil.convertToLatLng(lp2);
        // The bounds fit is applied at once only if the map has loaded; otherwise a new load
        // listener applies it and sets mapLoaded. The 10 is the padding around the box.
        if (mapLoaded) {
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(southWest, northEast), 10));
        } else {
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    mapLoaded = true;
                    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(southWest, northEast), 10));
                }
            });
        }
    }

    /**
     * 请求加载围栏详细
     */
    private void loadFenceDetail(final String recordId, final String fenceId) {
        // Posts the record and fence ids to the detail action and branches on result.state: a null
        // result, state 0 or an unknown state shows a generic message; state 1 is an error; state
        // 2 with a non-empty result draws the fence through shareTo, and with an empty result it
        // shows the generic message.
        ApiParams params = new ApiParams();
        params.put("id", recordId);
        params.put("fenceId", fenceId);

        executeRequest("fence/findDetailFenceById.action", params, -1, new Response.Listener<APIResult>() {
            @Override
            public void onResponse(APIResult result) {
                if (result == null) {
                    showInfoPopup(getString(R.string.myLabel_003), null);
                } else {
                    if (result.state == 0) {
                        showInfoPopup(getString(R.string.myLabel_003), null);
                    } else if (result.state == 1) {
                        // Only when lastRequestTime is later than getMyLoginTime is anything
                        // shown; otherwise an error reply is dropped without any feedback.
                        if (lastRequestTime > getMyLoginTime()) {
                            if (result.code == 100) {
                                showInfoPopup(getString(R.string.myLabel_036), null);
                                // The message stays up for 2000 ms before the login data are
                                // cleared and this activity is replaced by LoginActivity.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MainActivity.clearLoginInfo();
                                        Intent intent = new Intent(getApplication(), LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, 2000);
                            } else {
                                showInfoPopup(result.message, null);
                            }
                        }
                    } else if (result.state == 2) {
                        if (!TextUtils.isEmpty(result.result)) {
                            SafeCloudApp.toast(result.message);
                            shareTo(result.result);
                        } else {
                            showInfoPopup(getString(R.string.myLabel_003), null);
                        }
                    } else {
                        showInfoPopup(getString(R.string.myLabel_003), null);
                    }
                }
            }
        });
    }

    /**
     * Builds a drop-down list under the banner title from the static
     * SmartFenceListActivity.fenceList, marks the current fence as selected, and on a pick updates
     * the fence fields, title and text views, then reloads the detail with the unchanged recordId.
     */
    private void showFenceListPopup() {
        View popupView = View.inflate(this, R.layout.smart_fence_map_list_popup, null);
        ListView listView = (ListView) popupView.findViewById(R.id.listView);
        fenceListAdapter = new FenceListPopAdapter(this, SmartFenceListActivity.fenceList);
        listView.setAdapter(fenceListAdapter);
        listView.setDividerHeight(0);

        // Searches linearly for the entry whose id equals fenceId; if none matches, no item is
        // preselected.
        for (int i = 0; i < SmartFenceListActivity.fenceList.size(); i++) {
            if (SmartFenceListActivity.fenceList.get(i).getId().equals(fenceId)) {
                fenceListAdapter.setSeleted(i);
                break;
            }
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                FenceListItem item = (FenceListItem) parent.getAdapter().getItem(position);
                if (item != null) {
                    // The old polygon is cleared as soon as a pick is made, so if the new request
                    // fails the map is left without a fence.
                    aMap.clear();
                    fenceId = item.getId();
                    fenceName = item.getCName();
                    createTime = item.getCreateTime();
                    address = item.getAddress();
                    setTitle(fenceName);
                    addressView.setText(Utils.getLocation(address));
                    fenceCreateTimeView.setText(getString(R.string.model_SmartFenceListItem_createTime) + createTime);

                    loadFenceDetail(recordId, fenceId);
                }
            }
        });

        // A tap on the popup's root view outside the list closes it.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The container is made focusable in touch mode so it receives key events; a back press
        // dismisses the popup and sets skipKeyUp, and any other key is left unhandled.
        View contentView = popupView.findViewById(R.id.container);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = true;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    skipKeyUp = true;
                } else {
                    handled = false;
                }
                return handled;
            }
        });
        // A new focusable, full-width popup is built each time the list is opened, replacing the
        // previous instance in popupWindow.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimPopupDownAlpha);
        popupWindow.setBackgroundDrawable(new PaintDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);

        popupWindow.showAsDropDown(findViewById(R.id.banner_title));
        popupWindow.update();

        // The triangle points down while the list is open and is set back to pointing up by the
        // dismiss listener.
        showTriangle(R.drawable.ic_btn_triangle_down);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showTriangle(R.drawable.ic_btn_triangle_up);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the switch below handles this screen's own ids.
        super.onClick(v);

        switch (v.getId()) {

            case R.id.imgZoomIn:
                if (mapLoaded) {
                    // Zooms in one level around the current target, clamped to the max level: with
                    // max 20 and zoom 19.5, 20.5 becomes 20. Zooming out clamps to the min level
                    // in the same way.
                    float value = aMap.getCameraPosition().zoom + 1.0f;
                    if (value > aMap.getMaxZoomLevel()) {
                        value = aMap.getMaxZoomLevel();
                    }
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(aMap.getCameraPosition().target, value));
                }
                break;

            case R.id.imgZoomOut:
                if (mapLoaded) {
                    float value = aMap.getCameraPosition().zoom - 1.0f;
                    if (value < aMap.getMinZoomLevel()) {
                        value = aMap.getMinZoomLevel();
                    }
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(aMap.getCameraPosition().target, value));
                }
                break;

            case R.id.onlycloud_layout:
                // Toggles the fence list: dismisses it when it is showing, otherwise builds and
                // shows a new one.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showFenceListPopup();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.smart_fence_map_activity, R.string.myLabel_098);
        super.onCreate(savedInstanceState);
        // ButterKnife.inject runs after super.onCreate, and initMap and showEmergencyPopup below
        // both need the injected views.
        ButterKnife.inject(this);

        recordId = getIntent().getStringExtra("id");
        fenceId = getIntent().getStringExtra("fenceId");
        fenceName = getIntent().getStringExtra("fenceName");
        createTime = getIntent().getStringExtra("createTime");
        address = getIntent().getStringExtra("address");

        // initMap runs first so that aMap is set before the detail request started by
        // showEmergencyPopup can reach shareTo.
        initMap(savedInstanceState);
        showEmergencyPopup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (skipKeyUp) {
            // Clears the flag, so only one key-up is swallowed for each back press consumed by the
            // popup.
            skipKeyUp = !skipKeyUp;
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state goes into the same bundle that initMap later passes to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Saves the map state into outState, just as the single-bundle overload does.
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
