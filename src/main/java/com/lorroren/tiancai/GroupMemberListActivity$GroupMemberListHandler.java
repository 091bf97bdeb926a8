/*
 * Handles messages from the rename popup on the activity's behalf. For message 0, it checks the
 * entered nickname, builds the rename request for the member at the given row, and sends it with
 * the listeners that apply the result.
 */
package com.lorroren.tiancai;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.CacheUserInfo;

import java.lang.ref.WeakReference;

class GroupMemberListActivity$GroupMemberListHandler extends Handler {
    /**
     * The activity is held weakly, so a queued message does not keep a destroyed activity alive;
     * if the activity is gone, the message is dropped.
     */
    private WeakReference activityRef;
    
    public GroupMemberListActivity$GroupMemberListHandler(WeakReference activityRef) {
        this.activityRef=activityRef;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        
        GroupMemberListActivity act = (GroupMemberListActivity)activityRef.get();
          if (act != null) {
              // Any other pending message 0 is discarded, so only the message being handled now
              // triggers a request.
              if(act.messageHandler.hasMessages(0)) {
                  act.messageHandler.removeMessages(0);
              }
              switch (msg.what) {
              case 0:
                  String nickname = msg.getData().getString("edittext");
                  // An empty nickname shows a parameter-error popup and sends nothing.
                  if(TextUtils.isEmpty(nickname)) {
                      act.showInfoPopup(act.getString(R.string.parameter_err_1), null);
                      return;
                  }
                  // Bundle.getInt returns 0 when "position" is missing, which would select the
                  // first row.
                  final int position = msg.getData().getInt("position");
                  
                  final ApiParams params = new ApiParams();
                  params.put("groupId", GroupMemberListActivity.groupId);
                  params.put("id", ((CacheUserInfo)GroupMemberListActivity.memberList.get(position)).getId());
                  params.put("nickname", nickname);

                  // The progress popup opened here is closed by whichever listener receives the
                  // result.
                  act.showProgressPopup();
                  act.executeRequest("friendgroup/modifyGroupNickname.action", params, 0,
                          new GroupMemberListActivity$GroupMemberListHandler$1(this, act, position, nickname),
                          new GroupMemberListActivity$GroupMemberListHandler$2(this, act));

                  break;
              default:
                  break;
              }
          }
    }
}
