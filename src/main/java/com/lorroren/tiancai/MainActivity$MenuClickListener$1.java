/*
 * Runs the action for one main-screen menu entry once the click delay has passed, chosen by the
 * index stored in the owning listener. Indices 0 to 5 open add-device, add-app, scan, check-in,
 * group detail and share, each through the same MainActivity, and any other index does nothing.
 * Cases 3 and 4 read MainActivity's static currentGroup and currentGroupId, so a group must have
 * been selected there first.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.PrefsUtils;

class MainActivity$MenuClickListener$1 implements Runnable {
    final MainActivity$MenuClickListener listener;

    MainActivity$MenuClickListener$1(MainActivity$MenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        switch (listener.index) {
            case 0:
                listener.activity.startActivity(new Intent(listener.activity.activity, AddDeviceMd5Activity.class)
                        .putExtra("needToSelectGroup", true));
                break;
            case 1:
                listener.activity.startActivity(new Intent(listener.activity.activity, AddAppActivity.class));
                break;
            case 2:
                // Started for a result with request code 1, so the scan outcome comes back to
                // MainActivity under that code.
                listener.activity.startActivityForResult(new Intent(listener.activity.activity, ScanActivity.class)
                        .putExtra("is_from_activity", true), 1);
                break;
            case 3:
                // Both fields are checked because the check-in below reads the id and the group
                // name from two separate static fields.
                if (TextUtils.isEmpty(MainActivity.currentGroupId) || MainActivity.currentGroup == null) {
                    listener.activity.showInfoPopup(listener.activity.getString(R.string.fencing_no_group), null);
                    return;
                }
                String userId = MainActivity.currentGroupId;
                String fencingName = MainActivity.currentGroup.getGroupName();
                // Uses the map's live position when it has one; until then it falls back to the
                // last location saved in preferences.
                LatLng location = (listener.activity.aMap.getMyLocation() == null) ? PrefsUtils.getMyLastLocation()
                        : new LatLng(listener.activity.aMap.getMyLocation().getLatitude(),
                                listener.activity.aMap.getMyLocation().getLongitude());
                String address = PrefsUtils.getAddress();
                listener.activity.startActivity(new Intent(listener.activity.activity, MicroPowerCheckInActivity.class)
                        .putExtra("userId", userId).putExtra("name", fencingName).putExtra("type", "2")
                        .putExtra("latitude", location.latitude).putExtra("longitude", location.longitude)
                        .putExtra("address", TextUtils.isEmpty(address) ? "" : address));
                break;
            case 4:
                // Visitors get a two-button prompt instead of the group detail, and its confirm
                // handler is MainActivity$MenuClickListener$1$1.
                if (!TopBannerActivity.isVisitor()) {
                    if (MainActivity.currentGroup == null) {
                        break;
                    }
                    listener.activity.startActivity(new Intent(listener.activity.activity, GroupDetailActivity.class)
                            .putExtra("groupId", MainActivity.currentGroup.getId()).putExtra("isGroupHost",
                                    MainActivity.currentGroup.getIsMine() == 1 ? true : false));
                } else {
                    listener.activity.showInfoTwoBtnPopup(listener.activity.getString(R.string.visitor_edit), null,
                            new MainActivity$MenuClickListener$1$1(this));
                }
                break;
            case 5:
                listener.activity.shareGroup();
                break;
        }
    }
}
