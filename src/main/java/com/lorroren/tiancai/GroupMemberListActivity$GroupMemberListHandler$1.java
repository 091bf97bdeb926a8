/*
 * Handles the server's reply to a rename request. On success, it writes the new nickname into the
 * list row and the cache. On state 1, it shows the server's message or logs the user out. Other
 * replies show the network-error popup.
 */
package com.lorroren.tiancai;

import android.os.Handler;

import com.android.volley.Response;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.ui.TopBannerActivity;

class GroupMemberListActivity$GroupMemberListHandler$1 implements Response.Listener<APIResult> {
	final GroupMemberListActivity$GroupMemberListHandler handler;
	final GroupMemberListActivity activity;
	final int position;
	final String nickname;

	GroupMemberListActivity$GroupMemberListHandler$1(GroupMemberListActivity$GroupMemberListHandler handler,
			GroupMemberListActivity activity, int position, String nickname) {
		this.handler = handler;
		this.activity = activity;
		this.position = position;
		this.nickname = nickname;
	}
	
    @Override
    public void onResponse(APIResult response) {
        // The progress popup that the rename request opened is hidden before the reply is
        // inspected, so it closes on every path.
        activity.hideProgressPopup();

        if (response == null) {
            activity.showInfoPopup(activity.getString(R.string.net_err), null);
            return;
        }
        // Both state 0 and state 2 count as success.
        if (response.state == 0 || response.state == 2) {
            SafeCloudApp.toast(response.message);
            ((CacheUserInfo)GroupMemberListActivity.memberList.get(position)).setGroupNickname(nickname);
            // The renamed member keeps its current row; the list is neither re-sorted nor
            // re-sectioned until the next load.
            SafeCloudApp.getmCache().renameGroupMemberListItem(GroupMemberListActivity.groupId, ((CacheUserInfo)GroupMemberListActivity.memberList.get(position)).getId(), nickname);
            activity.adapter.notifyDataSetInvalidated();
        } else if(response.state==1) {
            // State 1 is reported only when the last request was made after this login; otherwise
            // nothing but the progress popup changes.
            if(TopBannerActivity.lastRequestTime>TopBannerActivity.getMyLoginTime()) {
                //服务器返回用户身份校验失败
                if(response.code==100) {
                	activity.showInfoPopup(activity.getString(R.string.login_relogin), null);
                	new Handler().postDelayed(new GroupMemberListActivity$GroupMemberListHandler$1$1(this), 2000L);
                }
                else {
                    activity.showInfoPopup(response.message, null);
                }
            }
        } else {
            activity.showInfoPopup(activity.getString(R.string.net_err), null);
        }
    }

}
