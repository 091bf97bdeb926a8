/*
 * Handles taps on the group member list by moving the map. Position 0 fits the map to all markers.
 * Other rows are read from MainActivity.memberList and do one of three things: warn about a device
 * whose state is "0", open ModifyGroupMemberActivity for a row with no guardian, or move the
 * camera. The camera goes to the guardian's marker or, for the user's own row, to the user's
 * location. Each camera move is a chain of animateCamera calls whose MainActivity$8$N callbacks
 * run the next step, ending at zoom level 20 unless cancelled.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.lorroren.tiancai.model.GroupMemberListItem;
import com.lorroren.tiancai.ui.TopBannerActivity;

import it.sephiroth.android.library.widget.AdapterView;

import java.util.Iterator;

class MainActivity$8
    implements AdapterView.OnItemClickListener
{

    final MainActivity activity;

    MainActivity$8(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Object groupmemberlistitem = adapterview.getAdapter().getItem(i);
        if(groupmemberlistitem != null)
            if(i == 0)
            {
                activity.fitMapToMarkers();
            } else
            {
                groupmemberlistitem = (GroupMemberListItem)MainActivity.memberList.get(i);
                String guardianId = ((GroupMemberListItem) (groupmemberlistitem)).getCGuardianId();
                // getIState is a string; only the exact value "0" shows the wrong-SIM alert, and
                // null or any other value falls through.
                if(((GroupMemberListItem) (groupmemberlistitem)).getIState() != null && ((GroupMemberListItem) (groupmemberlistitem)).getIState().equals("0"))
                {
                    // The message is the device label, the member's nickname and the alert text,
                    // joined in that order.
                    String message = (new StringBuilder(String.valueOf(activity.getString(R.string.device)))).append(((GroupMemberListItem) (groupmemberlistitem)).getCNickname()).append(activity.getString(R.string.wrong_sim_alert)).toString();
                    activity.showInfoPopup(message, null);
                } else
                if(TextUtils.isEmpty(guardianId))
                {
                    Intent intent = new Intent(activity, ModifyGroupMemberActivity.class);
                    intent.putExtra("groupId", MainActivity.currentGroup.getId());
                    activity.startActivity(intent);
                } else
                {
                    // The camera target is captured before any animation so it can serve as the
                    // second corner of the bounds below.
                    com.amap.api.maps.model.LatLng cameraTarget = activity.aMap.getCameraPosition().target;
                    // Closes every open info window, including targetMarker's, so no earlier
                    // window stays open while the camera moves.
                    for(Iterator iterator = MainActivity.markerList.iterator(); iterator.hasNext();)
                    {
                        Marker marker1 = (Marker)iterator.next();
                        if(marker1.isInfoWindowShown())
                            marker1.hideInfoWindow();
                    }

                    if(MainActivity.targetMarker != null && MainActivity.targetMarker.isInfoWindowShown())
                        MainActivity.targetMarker.hideInfoWindow();
                    if(!guardianId.equals(TopBannerActivity.getMyInfo().getId()))
                    {
                        // Searches for the first marker whose Bundle "id" matches the guardian id;
                        // running out of markers shows the no-data toast and returns.
                        Iterator iterator1 = MainActivity.markerList.iterator();
                        do
                        {
                            if(!iterator1.hasNext())
                            {
                                SafeCloudApp.toast(R.string.no_data_yet);
                                return;
                            }
                            Marker marker = (Marker)iterator1.next();
                            if(((Bundle)marker.getObject()).getString("id").equals(guardianId))
                            {
                                com.amap.api.maps.model.LatLng markerPosition = marker.getPosition();
                                // The two corners form the smallest box holding both the marker
                                // and the old camera target. For example, marker (30.2, 119.9) and
                                // target (30.0, 120.0) give south-west (30.0, 119.9) and
                                // north-east (30.2, 120.0).
                                com.amap.api.maps.model.LatLng southWest = new com.amap.api.maps.model.LatLng(Math.min(markerPosition.latitude, cameraTarget.latitude), Math.min(markerPosition.longitude, cameraTarget.longitude));
                                com.amap.api.maps.model.LatLng northEast = new com.amap.api.maps.model.LatLng(Math.max(markerPosition.latitude, cameraTarget.latitude), Math.max(markerPosition.longitude, cameraTarget.longitude));
                                // Before the map has loaded nothing is animated, but the method
                                // still returns once the marker is found.
                                if(activity.mapLoaded)
                                    if(activity.aMap.getMapScreenMarkers().contains(marker))
                                    {
                                        activity.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerPosition, activity.aMap.getCameraPosition().zoom), 300L, new MainActivity$8$4(this, markerPosition, marker));
                                    } else
                                    {
                                        activity.aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(southWest, northEast), 100), 700L, new MainActivity$8$3(this, markerPosition, marker));
                                }
                                return;
                            }
                        } while(true);
                    }
                    // The user's own row targets the map's my-location fix; without a fix, the tap
                    // does nothing.
                    if(activity.aMap.getMyLocation() == null)
                        return;
                    com.amap.api.maps.model.LatLng myPosition = new com.amap.api.maps.model.LatLng(activity.aMap.getMyLocation().getLatitude(), activity.aMap.getMyLocation().getLongitude());
                    com.amap.api.maps.model.LatLng southWest = new com.amap.api.maps.model.LatLng(Math.min(myPosition.latitude, cameraTarget.latitude), Math.min(myPosition.longitude, cameraTarget.longitude));
                    com.amap.api.maps.model.LatLng northEast = new com.amap.api.maps.model.LatLng(Math.max(myPosition.latitude, cameraTarget.latitude), Math.max(myPosition.longitude, cameraTarget.longitude));
                    if(activity.mapLoaded)
                        // farther than 1 km: fit both points first, then zoom in
                        if(AMapUtils.calculateLineDistance(myPosition, cameraTarget) > 1000F)
                        {
                            // calculateLineDistance gives metres. A 1500 m gap, for example, fits
                            // both points over 700 ms, and MainActivity$8$1 then re-centers and
                            // zooms to 20.
                            activity.aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(southWest, northEast), 100), 700L, new MainActivity$8$1(this, myPosition));
                        } else
                        {
                            // Within 1000 m, e.g. 800 m, the camera only re-centers at its current
                            // zoom before MainActivity$8$2 zooms to 20.
                            activity.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myPosition, activity.aMap.getCameraPosition().zoom), 300L, new MainActivity$8$2(this, myPosition));
                        }
                }
            }
    }
}
