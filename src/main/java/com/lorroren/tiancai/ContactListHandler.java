/*
 * Runs the row actions of the contact list. Message 2 adds the row's user as a friend, or prompts
 * a visitor, and message 3 sends an SMS invite. The row index arrives in the message data under
 * "pos" and indexes the activity's items. Request results come back later in FriendRequestListener
 * or FriendRequestErrorListener, which are given this handler to reach the activity.
 */
package com.lorroren.tiancai;

import android.os.Handler;
import android.os.Message;

import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.ContactListItem;
import com.lorroren.tiancai.ui.TopBannerActivity;

import java.lang.ref.WeakReference;

public class ContactListHandler extends Handler{
	final ContactListActivity activity;
	private WeakReference activityRef;
	public ContactListHandler(ContactListActivity activity,WeakReference activityRef ){
		this.activity = activity;
		this.activityRef = activityRef;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Stops once the weakly held activity has been collected.
		final ContactListActivity current =(ContactListActivity)activityRef.get();
		//过滤掉已被回收的Activity
		if(current == null){
			return;
		}

		//清除排队中的同类消息
		if(current.handler.hasMessages(2)){
			current.handler.removeMessages(2);
		}
		if(current.handler.hasMessages(3)){
			current.handler.removeMessages(3);
		}

		//获取点击的index
		final int position = msg.getData().getInt("pos");

		//获取之前的firstVisiblePosition
		final int firstVisiblePosition = activity.listView.getFirstVisiblePosition();

		// firstVisiblePosition is read before the list is invalidated, so the scroll position can
		// be restored afterwards with setSelection.
		switch(msg.what){
		case 2:
			if(TopBannerActivity.isVisitor()){
				//访客模式
				activity.showInfoTwoBtnPopup(activity.getString(R.string.visitor_other), null, new VisitorClickListener(this,current));
			}else{
				//加好友
				activity.executeRequest("friendship/sendFriendRequest.action", 
						new ApiParams().with("friendId", ((ContactListItem)activity.items.get(position)).getId()).with("addType", 3), 
						0,
						new FriendRequestListener(this,position, firstVisiblePosition),
						new FriendRequestErrorListener(this)
				);

			}
			break;
		case 3:
			//发短信邀约
			activity.sendInviteSms(((ContactListItem)activity.items.get(position)).getCTel(), position);
			//更新状态
			((ContactListItem)activity.items.get(position)).setState( 4);
			activity.adapter.notifyDataSetInvalidated();
			activity.listView.setSelection(firstVisiblePosition);
			break;
		}

	}


}
