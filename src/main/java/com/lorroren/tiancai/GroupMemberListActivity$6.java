/*
 * Handles a tap on a member row. Strangers are routed through a cache lookup to the friend
 * confirmation screen. Friends and the current user open a detail screen chosen by registration
 * type.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.Utils;

class GroupMemberListActivity$6 implements AdapterView.OnItemClickListener {
	final GroupMemberListActivity activity;

	GroupMemberListActivity$6(GroupMemberListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The null check uses the adapter's item, while the id and type are read from memberList
		// at the same index.
		if (arg0.getAdapter().getItem(arg2) != null) {
			final String userId = ((CacheUserInfo) GroupMemberListActivity.memberList.get(arg2)).getId();
			final int regType = ((CacheUserInfo) GroupMemberListActivity.memberList.get(arg2)).getIRegType();
			// Header rows have no id, so taps on them do nothing.
			if (!TextUtils.isEmpty(userId)) {
				if (!Utils.isFriend(userId)&&!userId.equals(TopBannerActivity.getMyInfo().getId())) {
					// Neither a friend nor the current user, so the user's info is fetched first
					// and GroupMemberListActivity$6$1 opens the confirmation screen.
					SafeCloudApp.getmCache().getCacheUserInfo(activity.activity,userId, -1, new GroupMemberListActivity$6$1(this));
				} else {
					// Registration type 5 opens AppDetailActivity. Every other type opens
					// DeviceDetailActivity, which also receives regType.
					if (((CacheUserInfo) GroupMemberListActivity.memberList.get(arg2))
							.getIRegType() == 5) {
						Intent in = new Intent(
								activity,
								AppDetailActivity.class);
						in.putExtra("friendId", userId);
						activity.startActivity(in);
					} else {
						Intent in = new Intent(activity,DeviceDetailActivity.class);
						in.putExtra("regType", regType);
						in.putExtra("friendId", userId);
						activity.startActivity(in);
					}
				}
			}
		}
	}
}
