/*
 * Receives cached member details for the current group, copies them into the activity's static
 * list and redraws the member list. With no member ids, it hides, removes and destroys every map
 * marker and then empties markerList. Otherwise it queries the alarm status for those members and
 * sends message 1 to the activity's refresh handler.
 */
package com.lorroren.tiancai;

import com.amap.api.maps.model.Marker;
import com.lorroren.tiancai.cache.AlarmRefresher;
import com.lorroren.tiancai.cache.FileCache.UserInfoListener;
import com.lorroren.tiancai.model.CacheUserInfo;

import java.util.ArrayList;
import java.util.List;

class GroupMemberInfoCallback implements UserInfoListener<ArrayList> {

	final GroupMemberSyncListener parent;
	
	GroupMemberInfoCallback(GroupMemberSyncListener o) {
		this.parent = o;
	}
	
	
	public void onResponse(ArrayList response) {
		// Clears the list first, so members of a group shown earlier do not linger.
		MainActivity.cacheUserInfoList.clear();
		for (CacheUserInfo u : (ArrayList<CacheUserInfo>) response) {
			MainActivity.cacheUserInfoList.add(u);
		}
		//重绘成员列表
		parent.activity.refreshMemberList();
		//群成员为空时清除地图标注
		if (MainActivity.groupMemberIds.size() == 0) {
			for (Marker marker : (List<Marker>) MainActivity.markerList) {
				if (marker.isInfoWindowShown()) marker.hideInfoWindow();
				marker.remove();
				marker.destroy();
			}
			MainActivity.markerList.clear();
		}else {
			//查询报警状态
			AlarmRefresher refresher = new AlarmRefresher();
			refresher.refreshAlarmStatus(parent.activity, MainActivity.groupMemberIds);
			((android.os.Handler) parent.activity.refreshHandler).sendEmptyMessage(1);
		}

	}

}
