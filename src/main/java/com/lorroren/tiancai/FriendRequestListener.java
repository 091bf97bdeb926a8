/*
 * Handles the server's answer to an add-friend request sent from a contact row. On success it
 * refreshes the cached friend list and marks the row as a friend, then restores the scroll
 * position captured at tap time. On an expired session it sends the user to the login screen after
 * a delay.
 */
package com.lorroren.tiancai;

import android.os.Handler;

import com.android.volley.Response;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.ContactListItem;
import com.lorroren.tiancai.ui.TopBannerActivity;

class FriendRequestListener  implements  Response.Listener<APIResult>{
	final ContactListHandler handler;
	final int position;
	final int visiblePosition;

	FriendRequestListener(ContactListHandler handler,int position,int visiblePosition){
		this.handler = handler;
		this.position = position;
		this.visiblePosition = visiblePosition;
	}

	public void onResponse(APIResult result) {
		if(result == null){
			handler.activity.showInfoPopup(handler.activity.getString(R.string.result_error), null);
			return;
		}

		if(result.state == 0 || result.state == 2){
			SafeCloudApp.toast(result.message);
			//更新缓存数据
			SafeCloudApp.getmCache().refreshFriendList(1, null);
			//更新列表数据
			((ContactListItem)handler.activity.items.get(position)).setState( 1);
			handler.activity.adapter.notifyDataSetInvalidated();
			handler.activity.listView.setSelection(visiblePosition);
		}else if(result.state == 1){
			// State 1 is reported only if the last request came after the current login; otherwise
			// nothing is shown. Code 100 gives the session-expired popup, and any other code shows
			// the server's message.
			if( (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime())){
				if(result.code == 100 ){
					//重新登陆
					handler.activity.showInfoPopup(handler.activity.getString(R.string.session_expired), null);

					//2s后重新跳转到登陆页面
					Handler h = new Handler();
					// Redirects to the login screen 2000 ms after the popup is shown.
					h.postDelayed(new LoginRedirectRunnable(this), 2000);
				}else{
					handler.activity.showInfoPopup(result.message, null);
				}
			}
		}else{
			handler.activity.showInfoPopup(handler.activity.getString(R.string.result_error), null);
		}

	}
}
