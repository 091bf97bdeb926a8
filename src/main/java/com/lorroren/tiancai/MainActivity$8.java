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

/**
 * Handles a tap on the member list. Row 0 fits all markers; other rows focus the map on that
 * member.
 */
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
                // A state of "0" shows only a notice: a resource string, the nickname, then
                // another resource string.
                if(((GroupMemberListItem) (groupmemberlistitem)).getIState() != null && ((GroupMemberListItem) (groupmemberlistitem)).getIState().equals("0"))
                {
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
                    // The camera centre is taken before any move. It is the second corner of the
                    // bounds built below.
                    com.amap.api.maps.model.LatLng latlng = activity.aMap.getCameraPosition().target;
                    // Every info window is hidden first, so at the end only the chosen marker
                    // shows one.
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
                        Iterator iterator1 = MainActivity.markerList.iterator();
                        do
                        {
                            if(!iterator1.hasNext())
                            {
                                SafeCloudApp.toast(R.string.no_data_yet);
                                return;
                            }
                            Marker marker = (Marker)iterator1.next();
                            // Each marker carries a Bundle whose "id" must match the guardian id.
                            // If no marker matches, a toast is shown.
                            if(((Bundle)marker.getObject()).getString("id").equals(guardianId))
                            {
                                com.amap.api.maps.model.LatLng latlng1 = marker.getPosition();
                                // A componentwise min/max keeps south-west below north-east. For
                                // example, (30.1,120.3) and (30.2,120.1) give SW (30.1,120.1) and
                                // NE (30.2,120.3).
                                com.amap.api.maps.model.LatLng latlng3 = new com.amap.api.maps.model.LatLng(Math.min(latlng1.latitude, latlng.latitude), Math.min(latlng1.longitude, latlng.longitude));
                                com.amap.api.maps.model.LatLng latlng4 = new com.amap.api.maps.model.LatLng(Math.max(latlng1.latitude, latlng.latitude), Math.max(latlng1.longitude, latlng.longitude));
                                // If the map is not ready, nothing moves, but the method still
                                // returns here.
                                if(activity.mapLoaded)
                                    if(activity.aMap.getMapScreenMarkers().contains(marker))
                                    {
                                        activity.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng1, activity.aMap.getCameraPosition().zoom), 300L, new MainActivity$8$4(this, latlng1, marker));
                                    } else
                                    {
                                        // The marker is off screen: fit it and the current centre
                                        // with padding 100 over 700 ms, then zoom in.
                                        activity.aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(latlng3, latlng4), 100), 700L, new MainActivity$8$3(this, latlng1, marker));
                                }
                                return;
                            }
                        } while(true);
                    }
                    // The current user has no marker, so the map's own location is used instead.
                    if(activity.aMap.getMyLocation() == null)
                        return;
                    com.amap.api.maps.model.LatLng latlng2 = new com.amap.api.maps.model.LatLng(activity.aMap.getMyLocation().getLatitude(), activity.aMap.getMyLocation().getLongitude());
                    com.amap.api.maps.model.LatLng latlng5 = new com.amap.api.maps.model.LatLng(Math.min(latlng2.latitude, latlng.latitude), Math.min(latlng2.longitude, latlng.longitude));
                    com.amap.api.maps.model.LatLng latlng6 = new com.amap.api.maps.model.LatLng(Math.max(latlng2.latitude, latlng.latitude), Math.max(latlng2.longitude, latlng.longitude));
                    if(activity.mapLoaded)
                        // farther than 1 km: fit both points first, then zoom in
                        if(AMapUtils.calculateLineDistance(latlng2, latlng) > 1000F)
                        {
                            activity.aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(latlng5, latlng6), 100), 700L, new MainActivity$8$1(this, latlng2));
                        } else
                        {
                            activity.aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng2, activity.aMap.getCameraPosition().zoom), 300L, new MainActivity$8$2(this, latlng2));
                        }
                }
            }
    }
}
