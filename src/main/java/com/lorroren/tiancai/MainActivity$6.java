/*
 * Handles long presses on the group member list by opening a chat when possible. Position 0 stands
 * for the whole group. It opens a group chat once the group has at least two members and its chat
 * group is known locally. Any other position is looked up in MainActivity.memberList and may open
 * a one-to-one chat with that member's guardian. Whenever the chat client is not connected, it
 * calls loadEasemobUsers instead of opening anything.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorroren.tiancai.model.GroupMemberListItem;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.Utils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import it.sephiroth.android.library.widget.AdapterView;

class MainActivity$6 implements AdapterView.OnItemLongClickListener
{
    final MainActivity activity;

    MainActivity$6(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        // Only a non-null adapter item is handled; a null item returns false, so the long press is
        // not consumed.
        Object obj = adapterview.getAdapter().getItem(i);
        boolean handled;
        if(obj != null)
        {
            String guardianId;
            if(i == 0)
            {
                if(EMChatManager.getInstance().isConnected())
                {
                    // Member counts 0 and 1 each get their own prompt; a group chat needs two or
                    // more members.
                    if(MainActivity.currentGroup.getMemberNum() == 0)
                        activity.showInfoPopup(activity.getString(R.string.pls_add_group), null);
                    else
                    if(MainActivity.currentGroup.getMemberNum() == 1)
                        activity.showInfoPopup(activity.getString(R.string.pls_add_group_member_before_chat), null);
                    else
                    if(MainActivity.getHXGroupId(MainActivity.currentGroupId) == null || EMGroupManager.getInstance().getGroup(MainActivity.getHXGroupId(MainActivity.currentGroupId)) == null)
                    {
                        activity.showInfoPopup(activity.getString(R.string.hx_room_not_ready), null);
                        activity.loadEasemobGroups();
                    } else
                    {
                        Intent intent = new Intent(activity.activity, EaseChatActivity.class);
                        intent.putExtra("chatType", 2);
                        intent.putExtra("groupId", MainActivity.getHXGroupId(MainActivity.currentGroupId));
                        activity.startActivity(intent);
                    }
                } else
                {
                    activity.loadEasemobUsers();
                }
                handled = true;
            } else
            {
                // The row index is reused to read MainActivity.memberList, so that list must stay
                // aligned with the adapter's items.
                GroupMemberListItem groupmemberlistitem = (GroupMemberListItem)MainActivity.memberList.get(i);
                guardianId = groupmemberlistitem.getCGuardianId();
                if(TextUtils.isEmpty(guardianId) || guardianId.equals(TopBannerActivity.getMyInfo().getId()) || groupmemberlistitem.getIRegType() != 5)
                {
                    // This branch is reached with an empty or own guardian id, or with a reg type
                    // other than 5. Only a non-empty, foreign guardian with a reg type other than
                    // 5 that Utils.isFriendDevice accepts gets a chat; all other cases return
                    // false.
                    if(TextUtils.isEmpty(guardianId) || guardianId.equals(TopBannerActivity.getMyInfo().getId()) || groupmemberlistitem.getIRegType() == 5 || !Utils.isFriendDevice(guardianId))
                        handled = false;
                    else
                    if(EMChatManager.getInstance().isConnected())
                    {
                        Intent intent2 = new Intent(activity.activity, EaseChatActivity.class);
                        intent2.putExtra("chatType", 1);
                        // The chat user id is "hxid" plus the lower-cased guardian id, e.g.
                        // guardian "AB12" gives "hxidab12".
                        intent2.putExtra("userId", (new StringBuilder("hxid")).append(guardianId.toLowerCase()).toString());
                        activity.startActivity(intent2);
                        handled = true;
                    } else
                    {
                        activity.loadEasemobUsers();
                        handled = true;
                    }
                } else
                if(EMChatManager.getInstance().isConnected())
                {
                    // A guardian with reg type 5 that is not the current user opens
                    // EaseChatActivity with chatType 1.
                    Intent intent1 = new Intent(activity.activity, EaseChatActivity.class);
                    intent1.putExtra("chatType", 1);
                    intent1.putExtra("userId", (new StringBuilder("hxid")).append(guardianId.toLowerCase()).toString());
                    activity.startActivity(intent1);
                    handled = true;
                } else
                {
                    activity.loadEasemobUsers();
                    handled = true;
                }
            }
        } else
        {
            handled = false;
        }
        return handled;
    }
}
