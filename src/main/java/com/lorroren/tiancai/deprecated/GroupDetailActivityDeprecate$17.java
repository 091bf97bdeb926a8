/*
 * A tap on the target row lets the host pick a new target place in PickAddrActivity, started with
 * request code 0, which onActivityResult handles. Taps by non-hosts do nothing.
 */
package com.lorroren.tiancai.deprecated;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.lorroren.tiancai.PickAddrActivity;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;

class GroupDetailActivityDeprecate$17
  implements View.OnClickListener
{
  final GroupDetailActivityDeprecate activity;

  GroupDetailActivityDeprecate$17(GroupDetailActivityDeprecate activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    if (this.activity.isHost)
    {
      Intent intent = new Intent(this.activity, PickAddrActivity.class);
      // A stored target is used only when both coordinates are non-zero. For example, lat 30.5
      // with lon 0.0 falls back to the last known location from PrefsUtils.
      if ((this.activity.groupInfo != null) && (this.activity.groupInfo.getILon() != 0.0D) && (this.activity.groupInfo.getILat() != 0.0D))
      {
        // Stored coordinates go through Utils.wgs84ToGcj02 on the way out, the mirror of the
        // gcj02ToWgs84 call that onActivityResult makes on the way back.
        LatLng targetLatLng = Utils.wgs84ToGcj02(new LatLng(this.activity.groupInfo.getILat(), this.activity.groupInfo.getILon()));
        intent.putExtra("lon", targetLatLng.longitude);
        intent.putExtra("lat", targetLatLng.latitude);
      }
      else
      {
        LatLng lastLocation = PrefsUtils.getMyLastLocation();
        intent.putExtra("lon", lastLocation.longitude);
        intent.putExtra("lat", lastLocation.latitude);
      }
      if ((this.activity.groupInfo == null) || (TextUtils.isEmpty(this.activity.groupInfo.getTargetName())))
        intent.putExtra("targetName", "");
      else {
        intent.putExtra("targetName", this.activity.groupInfo.getTargetName());
      }
      this.activity.startActivityForResult(intent, 0);
    }
  }
}
