/*
 * Receives cached details of a tapped group member who is neither a friend nor the current user,
 * and opens FriendConfirmActivity for them.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.utils.L;

class GroupMemberListActivity$6$1 implements FileCache.UserInfoListener<CacheUserInfo> {
	final GroupMemberListActivity$6 itemListener;

	GroupMemberListActivity$6$1(GroupMemberListActivity$6 itemListener) {
		this.itemListener = itemListener;
	}
	
	@Override
    public void onResponse(CacheUserInfo userinfo) {
        // Only a user with a non-empty id opens the confirm screen. The user is passed as a
        // fastjson string under "userInfo", with type "confirmInfo".
        if (null!=userinfo&&!TextUtils.isEmpty(userinfo.getId())) {
            Intent intent = new Intent(itemListener.activity.activity,FriendConfirmActivity.class);
            intent.putExtra("userInfo", JSON.toJSONString(userinfo));
            intent.putExtra("type","confirmInfo");
            itemListener.activity.startActivity(intent);
        }else{
            // A null user or one without an id is logged and reported only with a generic error
            // toast.
            L.i(itemListener.activity.getString(R.string
                    .get_user_info_failed));
            SafeCloudApp.toast(itemListener.activity.getString(R.string.str_err));
        }
    }
}
