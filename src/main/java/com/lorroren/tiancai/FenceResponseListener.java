/*
 * Handles the fence reply for AlarmDisplayActivity. Errors and relogin requests become popups, and
 * a successful reply's point list is drawn on the activity's map, as a polygon for two or more
 * points or as a circle for one point. After drawing, it stores the fence's bounding box in the
 * activity's southWestPoint and northEastPoint and posts message 1 to messageHandler, which fits
 * the camera to the fence and marker once the track has also arrived. An empty point list draws
 * nothing and posts no message.
 */
package com.lorroren.tiancai;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.android.volley.Response;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.WeilanPoint;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.AMapUtil;
import com.lorroren.tiancai.utils.Utils;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class FenceResponseListener implements Response.Listener<APIResult> {
    final AlarmDisplayActivity activity;
    FenceResponseListener(AlarmDisplayActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(APIResult apiResult) {
        if (apiResult == null) {
            activity.showInfoPopup(activity.getString(R.string.text_server_error),null);
            return;
        }

        // State 0 carries a server message to show, 1 is the session case, 2 is success, and any
        // other state is a server error.
        if (apiResult.state == 0)
        {
            activity.showInfoPopup(apiResult.message,null);
        } else if (apiResult.state == 1) {

            // Same handling as for the track: state 1 is shown only when lastRequestTime exceeds the login
            // time, and code 100 sends the user to login after 2 seconds.
            if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()) {
                if (apiResult.code == 100) {
                    activity.showInfoPopup(activity.getString(R.string.text_relogin),null);
                    //延迟2秒登录
                    new Handler().postDelayed(new FenceLoginRedirect(this), 2000);
                } else {
                    activity.showInfoPopup(apiResult.message,null);
                }
            }
        } else if (apiResult.state == 2) {
            // A success reply with an empty result string is reported as a server error.
            if (!TextUtils.isEmpty(apiResult.result)) {
                SafeCloudApp.toast(apiResult.message);
                List<WeilanPoint> weilanPoints;

                // The result string is parsed as a JSON array of WeilanPoint objects.
                weilanPoints = JSONArray.parseArray(
                        apiResult.result, WeilanPoint.class);
                LatLng loadingFenceLatlng;
                // Both corners start at (0, 0) as a not-yet-set value; the polygon loop replaces
                // them with the first point, and the circle branch overwrites all four
                // coordinates.
                activity.southWestPoint = new LatLonPoint(0, 0);
                activity.northEastPoint = new LatLonPoint(0, 0);
                //if there are more than 1 point, then it is a polygon fence,
                //otherwise it is a circle
                if (weilanPoints != null && weilanPoints.size() > 1) {
                    List<LatLng> points = new ArrayList<LatLng>();
                    for (WeilanPoint point : weilanPoints) {
                        loadingFenceLatlng = Utils.wgs84ToGcj02(new LatLng(
                                point.getLatitude(), point.getLongitude()));
                        points.add(loadingFenceLatlng);
                        // A zero longitude means no point has been taken yet, so the first point
                        // sets both corners and later points widen them: (30.1, 120.2) then (30.3,
                        // 120.1) give SW (30.1, 120.1) and NE (30.3, 120.2).
                        if(activity.southWestPoint.getLongitude() == 0){
                            activity.southWestPoint = AMapUtil.convertToLatLonPoint(loadingFenceLatlng);
                            activity.northEastPoint = AMapUtil.convertToLatLonPoint(loadingFenceLatlng);
                        } else {
                            activity.southWestPoint.setLatitude(Math.min(
                                    activity.southWestPoint.getLatitude(),
                                    loadingFenceLatlng.latitude));
                            activity.southWestPoint.setLongitude(Math.min(
                                    activity.southWestPoint.getLongitude(),
                                    loadingFenceLatlng.longitude));
                            activity.northEastPoint.setLatitude(Math.max(
                                    activity.northEastPoint.getLatitude(),
                                    loadingFenceLatlng.latitude));
                            activity.northEastPoint.setLongitude(Math.max(
                                    activity.northEastPoint.getLongitude(),
                                    loadingFenceLatlng.longitude));
                        }
                    }

                    // Colours are ARGB, so the fill's 0x43 alpha leaves the map visible under the
                    // fence; the circle branch uses the same colours.
                    PolygonOptions polygonOptions = new PolygonOptions()
                            .addAll(points).strokeWidth(3.0f)
                            .strokeColor(0xff009966).fillColor(0x4300ff99);
                    activity.aMap.addPolygon(polygonOptions);
                    AMapUtil.convertToLatLng(activity.southWestPoint);
                    AMapUtil.convertToLatLng(activity.northEastPoint);
                    //Notify the handler that the fence is loaded
                    Message m = new Message();
                    // The bounds are also copied into the bundle, but fitBoundsToMarker reads the
                    // activity's fields, which were set above.
                    m.what = 1;
                    Bundle b = new Bundle();
                    b.putDouble("southwestLat", activity.southWestPoint.getLatitude());
                    b.putDouble("southwestLng", activity.southWestPoint.getLongitude());
                    b.putDouble("northeastLat", activity.northEastPoint.getLatitude());
                    b.putDouble("northeastLng", activity.northEastPoint.getLongitude());
                    m.setData(b);
                    activity.messageHandler.sendMessage(m);
                } else if (weilanPoints != null && !weilanPoints.isEmpty()) {
                    // A single point becomes a circle centred on it with the point's radius, which
                    // AMap measures in metres.
                    WeilanPoint weilanObj = weilanPoints.get(0);
                    loadingFenceLatlng = Utils.wgs84ToGcj02(new LatLng(
                            weilanObj.getLatitude(), weilanObj
                            .getLongitude()));
                    CircleOptions circleOptions = new CircleOptions()
                            .center(loadingFenceLatlng)
                            .radius(weilanObj.getIRadius()).strokeWidth(3.0f)
                            .strokeColor(0xff009966).fillColor(0x4300ff99);
                    activity.aMap.addCircle(circleOptions);
                    //Notify the handler that the fence is loaded

                    Message m = new Message();
                    m.what = 1;
                    Bundle b = new Bundle();
                    // The circle's box is its centre plus or minus 0.008 degrees on each axis,
                    // whatever the radius: centre (30.000, 120.000) gives SW (29.992, 119.992) and
                    // NE (30.008, 120.008).
                    activity.southWestPoint.setLatitude(
                            loadingFenceLatlng.latitude - 0.008);
                    activity.southWestPoint.setLongitude(
                            loadingFenceLatlng.longitude - 0.008);
                    activity.northEastPoint.setLatitude(
                            loadingFenceLatlng.latitude + 0.008);
                    activity.northEastPoint.setLongitude(
                            loadingFenceLatlng.longitude + 0.008);
                    b.putDouble("southwestLat", activity.southWestPoint.getLatitude());
                    b.putDouble("southwestLng", activity.southWestPoint.getLongitude());
                    b.putDouble("northeastLat", activity.northEastPoint.getLatitude());
                    b.putDouble("northeastLng", activity.northEastPoint.getLongitude());
                    m.setData(b);
                    activity.messageHandler.sendMessage(m);
                }
            } else {
                    activity.showInfoPopup(activity.getString(R.string.text_server_error),null);
            }
        } else {
            activity.showInfoPopup(activity.getString(R.string.text_server_error),null);
        }
    }
}
