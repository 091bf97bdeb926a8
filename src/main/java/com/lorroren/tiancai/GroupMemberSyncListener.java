/*
 * After the cache initializer succeeds for a group, rebuilds the static member id list from that
 * group's cached members. It then asks the app cache for member details, and
 * GroupMemberInfoCallback handles the result.
 */
package com.lorroren.tiancai;

import com.lorroren.tiancai.cache.CacheInitializer.InitialListener;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.model.CacheGroupMemberListItem;

import java.util.List;

class GroupMemberSyncListener implements InitialListener<String> {

	final MainActivity activity;
	final String groupId;
	
	GroupMemberSyncListener(final MainActivity act, String id) {
		this.activity = act;
		this.groupId = id;
	}
	
	public void onInitialFailed(String reason) {
		
	}
	
	public void onInitialSucceed(String message) {
		List<CacheGroupMemberListItem> groupMembers = FileCache.getCacheGroupMemberList(groupId);
		// groupMemberIds must be filled before the detail request, because GroupMemberInfoCallback
		// checks its size.
		MainActivity.groupMemberIds.clear();
		for (CacheGroupMemberListItem m : groupMembers) {
			MainActivity.groupMemberIds.add(m.getId());
		}
		SafeCloudApp.getmCache().getGroupMemberDetailList(activity, groupId, 2, new GroupMemberInfoCallback(this));

	}

}
