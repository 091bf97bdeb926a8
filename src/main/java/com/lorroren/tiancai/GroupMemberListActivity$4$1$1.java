/*
 * Handles the server's reply to the delete-member request. On success, it removes the member row,
 * also removing that row's header if the section is now empty, and updates the cache. On state 1,
 * it shows the server's message, or logs the user out when the code is 100.
 */
package com.lorroren.tiancai;

import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Response;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.ui.TopBannerActivity;

class GroupMemberListActivity$4$1$1 implements Response.Listener<APIResult> {
	final GroupMemberListActivity$4$1 clickListener;

	GroupMemberListActivity$4$1$1(GroupMemberListActivity$4$1 clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public void onResponse(final APIResult response) {
        // A null reply is shown as the unknown-error popup, and the list is left unchanged.
        if (response == null){
        	clickListener.menuListener.activity.showInfoPopup(clickListener.menuListener.activity.getString(R.string.unknow_err), null);
        	return;
        }
        // Both state 0 and state 2 count as success.
        if (response.state == 0 || response.state==2) {
            SafeCloudApp.toast(response.message);
        	GroupMemberListActivity.memberList.remove(clickListener.position);
        	// This removes the header when the entry above the deleted row is a header, which has
        	// an empty id, and the entry now at the deleted position is either past the end or
        	// another header. For example, deleting m1 from [hA, m1, hB, m2] leaves [hA, hB, m2],
        	// so hA is removed too.
        	if(TextUtils.isEmpty(((CacheUserInfo)GroupMemberListActivity.memberList.get(clickListener.position-1)).getId()) && 
        		(clickListener.position>=GroupMemberListActivity.memberList.size() ||
                TextUtils.isEmpty(((CacheUserInfo)GroupMemberListActivity.memberList.get(clickListener.position)).getId())
                )) {
        		GroupMemberListActivity.memberList.remove(clickListener.position-1);
        	}
            // The cached member list is updated by user id, using the selectedUserId that the menu
            // click stored.
            SafeCloudApp.getmCache().deleteGroupMemberListItem(GroupMemberListActivity.groupId, clickListener.menuListener.activity.selectedUserId);
    		clickListener.menuListener.activity.adapter.notifyDataSetInvalidated();
        }
        else if(response.state==1) {
            // State 1 is reported only when the last request was made after this login; otherwise
            // the reply is dropped silently.
            if(TopBannerActivity.lastRequestTime>TopBannerActivity.getMyLoginTime()) {
	            //服务器返回用户身份校验失败
	            if(response.code==100) {
                	clickListener.menuListener.activity.showInfoPopup(clickListener.menuListener.activity.getString(R.string.login_relogin), null);
                	new Handler().postDelayed(new GroupMemberListActivity$4$1$1$1(this), 2000L);
	            }
	            else {
	            	clickListener.menuListener.activity.showInfoPopup(response.message, null);
	            }
            }
        }
        else {
        	clickListener.menuListener.activity.showInfoPopup(clickListener.menuListener.activity.getString(R.string.unknow_err), null);
        }
    }
}
