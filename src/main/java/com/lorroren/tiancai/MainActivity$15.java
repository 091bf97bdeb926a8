package com.lorroren.tiancai;

import com.amap.api.maps.model.LatLng;
import com.android.volley.Response;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.GroupListItem;

import java.util.ArrayList;
import java.util.List;

class MainActivity$15
    implements Response.Listener<APIResult>
{

    final MainActivity mainActivity;

    final String name;
    final LatLng latLng;
    final String address;
    final LatLng newPosition;

    MainActivity$15(final MainActivity mainActivity, final String name, final LatLng latLng, final String address, final LatLng newPosition)
    {
        this.mainActivity = mainActivity;
        this.name = name;
        this.latLng = latLng;
        this.address = address;
        this.newPosition = newPosition;
    }

    @Override
    public void onResponse(APIResult response)
    {

        // Progress is hidden first on every path, including the null reply.
        mainActivity.hideProgressPopup();

        if (response == null) {

            mainActivity.showInfoPopup(mainActivity.getString(R.string.warn_set_destination_failure), null);
            return;

        } else if (response.state == 0  || response.state == 2) {

            // States 0 and 2 both count as success. Name, position and address are applied only
            // here.
            SafeCloudApp.toast(response.message);
            MainActivity.currentGroup.setTargetName(name);
            MainActivity.currentGroup.setILat(latLng.latitude);
            MainActivity.currentGroup.setILon(latLng.longitude);
            MainActivity.currentGroup.setCTargetAddress(address);

            // Only an existing, visible marker is moved, so a hidden one keeps its old place. Its
            // info window is closed before the title and snippet change.
            if (MainActivity.targetMarker != null && MainActivity.targetMarker.isVisible())
            {
                if (MainActivity.targetMarker.isInfoWindowShown())
                    MainActivity.targetMarker.hideInfoWindow();
                MainActivity.targetMarker.setPosition(newPosition);
                MainActivity.targetMarker.setTitle(name);
                MainActivity.targetMarker.setSnippet(address);
            }

            // Rebuilds the cache with the same items. The group whose id equals currentGroupId
            // takes latLng, while the marker moved to newPosition.
            List<GroupListItem> tempGroupList = new ArrayList<GroupListItem>();
            for (GroupListItem group : (List<GroupListItem>) FileCache.getCacheGroupList()) {
                if (group.getId().equals(MainActivity.currentGroupId)) {
                    group.setILat(latLng.latitude);
                    group.setILon(latLng.longitude);
                    group.setTargetName(name);
                    group.setCTargetAddress(address);
                }
                tempGroupList.add(group);
            }

            FileCache.setCacheGroupList(tempGroupList);

        } else if (response.state == 1) {

            mainActivity.showInfoPopup(response.message, null);

        } else {

            mainActivity.showInfoPopup(mainActivity.getString(R.string.warn_set_destination_failure), null);

        }
    }
}
