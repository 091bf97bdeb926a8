/*
 * Receives the group's members from the file cache and rebuilds the shared memberList from them.
 * It sorts the members with GroupMemberPinyinComparator and inserts a header entry at each change
 * of pinyin key. It then refreshes the adapter and asks AlarmRefresher to update the members'
 * alarm states. Last, it rebuilds letterIndex and sectionLetters, which the side letter bar uses
 * to jump through the list.
 */
package com.lorroren.tiancai;

import android.view.View;

import com.lorroren.tiancai.cache.AlarmRefresher;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.utils.GroupMemberPinyinComparator;
import com.lorroren.tiancai.utils.PingYinUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

class GroupMemberListActivity$1 implements FileCache.UserInfoListener<ArrayList<CacheUserInfo>> {
	final GroupMemberListActivity activity;

	GroupMemberListActivity$1(GroupMemberListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(ArrayList<CacheUserInfo> infos) {
		activity.hideProgressPopup();
		
		// An empty result only hides the progress popup, so memberList, the add row and the letter
		// index keep their previous contents.
		if(infos.size()>0) {
			CacheUserInfo []tempuser=new CacheUserInfo[infos.size()];
			for(int i=0;i<infos.size();i++){
				tempuser[i]=(CacheUserInfo)infos.get(i);
			}
			
			Arrays.sort(tempuser, new GroupMemberPinyinComparator());
			
            // The add-member row stays visible only while the member count is below
            // SafeCloudApp.getGroupMaxMember().
            if (infos.size() < SafeCloudApp.getGroupMaxMember()) {
            	activity.addFriendLayout.setVisibility(View.VISIBLE);
            }
            else {
            	activity.addFriendLayout.setVisibility(View.GONE);
            }
            GroupMemberListActivity.memberList.clear();
            // a header entry is inserted whenever the first letter changes
			for(int i=0; i<tempuser.length; i++){
			    String cur = PingYinUtil.getAlpha(PingYinUtil.getPingyinName(tempuser[i].getGroupNickname()));
			    // pre starts as a single space, so the first member opens a section unless its own
			    // key is a space.
			    String pre=" ";
			    if(i-1>=0) {
			        pre = PingYinUtil.getAlpha(PingYinUtil.getPingyinName(tempuser[i-1].getGroupNickname()));
			    }
			    
			    if(!pre.equals(cur)) {
			        // A header is a bare CacheUserInfo whose group nickname is the key; it has no
			        // id, and other handlers use that empty id to tell headers apart from members.
			        CacheUserInfo sectionUser=new CacheUserInfo();
			        sectionUser.setGroupNickname(cur);
			        GroupMemberListActivity.memberList.add(sectionUser);
			    }
			    GroupMemberListActivity.memberList.add(tempuser[i]);
			}
			activity.adapter.notifyDataSetInvalidated();
			// 刷新成员的报警状态
			ArrayList<String> ids = new ArrayList<String>();
			// Ids are taken from infos rather than memberList, so header entries are not sent to
			// AlarmRefresher.
			for(CacheUserInfo o : infos) {
			    ids.add(o.getId());
			}
			new AlarmRefresher().refreshAlarmStatus(activity.activity, ids);

            // For example, if the sorted keys are A, A, B, memberList becomes [hA, m1, m2, hB,
            // m3]; if each header's key equals its members' key, letterIndex is {A:0, B:3} and
            // sectionLetters holds A at 0 and B at 3, with null everywhere else.
            activity.letterIndex=new HashMap();
            activity.sectionLetters = new String[GroupMemberListActivity.memberList.size()];
    		for(int i=0; i<GroupMemberListActivity.memberList.size(); i++){
                String cur = PingYinUtil.getAlpha(PingYinUtil.getPingyinName(((CacheUserInfo)GroupMemberListActivity.memberList.get(i)).getGroupNickname()));
                String pre=" ";
                if(i-1>=0) {
                    pre = PingYinUtil.getAlpha(PingYinUtil.getPingyinName(((CacheUserInfo)GroupMemberListActivity.memberList.get(i-1)).getGroupNickname()));
                }
                
                if(!pre.equals(cur)) {
                	String letter = PingYinUtil.getAlpha(PingYinUtil.getPingyinName(((CacheUserInfo)GroupMemberListActivity.memberList.get(i)).getGroupNickname()));
                    activity.letterIndex.put(letter, i);
                    activity.sectionLetters[i] = letter;
                }
            }
		}
	}
}
