/*
 * Handles the server reply to a request that changes this group's target location. The constructor
 * captures the chosen target name, coordinates and address so the callback can apply them once the
 * reply arrives. On success it updates the in-memory group detail, the shown target name and the
 * file-cached group list; otherwise it shows a popup. The progress popup is hidden first on every
 * path.
 */
package com.lorroren.tiancai;

import com.amap.api.maps.model.LatLng;
import com.android.volley.Response;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.GroupListItem;

import java.util.ArrayList;
import java.util.List;

class GroupDetailActivity$23 implements Response.Listener<APIResult> {
	final GroupDetailActivity activity;
	final String targetName;
	final LatLng latLng;
	final String targetAddress;

	GroupDetailActivity$23(GroupDetailActivity activity, String targetName,LatLng latLng,String targetAddress) {
		this.activity = activity;
		this.targetName = targetName;
		this.latLng =  latLng;
		this.targetAddress = targetAddress;
	}

	public void onResponse(APIResult result) {
		activity.hideProgressPopup();    
		// A null result gets the same generic error popup as an unrecognised state.
		if(result==null){
			activity.showInfoPopup(this.activity.getString(R.string.err_with_text),
					null);
			return ;
		}
		// State 2 is success: the server message is shown as a toast and the new target is applied
		// locally. State 0 is the server's refusal.
		if (result.state == 2)
		{
			SafeCloudApp.toast(result.message);
			
			activity.groupDetail.setTargetName(this.targetName);
			activity.groupDetail.setILat(latLng.latitude);
			activity.groupDetail.setILon(latLng.longitude);
			activity.txtGroupId.setText(activity.groupDetail.getTargetName()) ;
			List<GroupListItem> cacheGroupList = FileCache.getCacheGroupList();
			// Every cached entry is copied in its original order, and only the entry whose id
			// matches is changed. That entry alone also receives the address, which the group
			// detail is not given here.
			List<GroupListItem> groupList = new ArrayList<GroupListItem>();
			// Update the cached entry of this group with the new target location
			for(GroupListItem group :cacheGroupList){
				if(group.getId().equals(activity.groupDetail.getId())){
					group.setILat(latLng.latitude);
					group.setILon(latLng.longitude);
					group.setTargetName(targetName);
					group.setCTargetAddress(targetAddress);
				}
				groupList.add(group);
			}
			FileCache.setCacheGroupList(groupList);
		}else if ((result.state == 0)||(result.state == 1))
		{
			// State 1 is handled like state 0, showing the server's own message.
			activity.showInfoPopup(result.message, null);
		}
		else
		{
			// Any other state shows the generic error text.
			activity.showInfoPopup(this.activity.getString(R.string.err_with_text),
					null);
		}
	}
}
