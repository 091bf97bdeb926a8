/*
 * Applies the reply to a new target place chosen in PickAddrActivity. It carries the name,
 * converted coordinates and address that onActivityResult sent, and does not read these from the
 * reply. State 2 writes the name and coordinates to groupInfo and the row, and all four values
 * into the matching cached group entry. States 0 and 1 show the server message, with no relogin
 * path.
 */
package com.lorroren.tiancai.deprecated;

import com.amap.api.maps.model.LatLng;
import com.android.volley.Response;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.GroupListItem;

import java.util.ArrayList;
import java.util.List;

class GroupDetailActivityDeprecate$22
  implements Response.Listener<APIResult>
{
  final GroupDetailActivityDeprecate activity;
  final String name;
  final LatLng latLng;
  final String address;

  GroupDetailActivityDeprecate$22(GroupDetailActivityDeprecate activity, String name, LatLng latLng, String address)
  {
    this.activity = activity;
    this.name = name;
    this.latLng = latLng;
    this.address = address;
  }

  @Override
  public void onResponse(APIResult result)
  {
    this.activity.hideProgressPopup();
    if (result == null)
    {
      this.activity.showInfoPopup(this.activity.getString(R.string.server_failed), null);
    }
    else if (result.state == 2)
    {
      SafeCloudApp.toast(result.message);
      this.activity.groupInfo.setTargetName(this.name);
      // latLng has already gone through Utils.gcj02ToWgs84, so these are the values that
      // GroupDetailActivityDeprecate$17 converts back before opening the picker again.
      this.activity.groupInfo.setILat(this.latLng.latitude);
      this.activity.groupInfo.setILon(this.latLng.longitude);
      this.activity.targetNameText.setText(this.activity.groupInfo.getTargetName());
      List<GroupListItem> newGroupList = new ArrayList<GroupListItem>();
      for(GroupListItem item : (List<GroupListItem>)FileCache.getCacheGroupList())
      {
        if (item.getId().equals(this.activity.groupInfo.getId()))
        {
          item.setILat(this.latLng.latitude);
          item.setILon(this.latLng.longitude);
          item.setTargetName(this.name);
          // The address is kept only in the cached entry; groupInfo receives no address here.
          item.setCTargetAddress(this.address);
        }
        newGroupList.add(item);
      }
      FileCache.setCacheGroupList(newGroupList);
    }
    else if ((result.state == 0) || (result.state == 1))
    {
      this.activity.showInfoPopup(result.message, null);
    }
    else
    {
      this.activity.showInfoPopup(this.activity.getString(R.string.server_failed), null);
    }
  }
}
