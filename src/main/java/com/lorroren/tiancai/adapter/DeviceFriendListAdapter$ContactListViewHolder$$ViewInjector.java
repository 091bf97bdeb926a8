/*
 * Sets the avatar and name fields of a ContactListViewHolder to views found by id in the source
 * through ButterKnife's Finder, and clears both references in reset.
 */
package com.lorroren.tiancai.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class DeviceFriendListAdapter$ContactListViewHolder$$ViewInjector {
	public static void inject(Finder finder, DeviceFriendListAdapter.ContactListViewHolder target, Object source) {
		target.avatar = (ImageView) finder.findRequiredView(source, 2131362518, "field 'mImgAvatar'");
		target.name = (TextView) finder.findRequiredView(source, 2131362520, "field 'mTxtName'");
	}

	public static void reset(DeviceFriendListAdapter.ContactListViewHolder target) {
		target.avatar = null;
		target.name = null;
	}
}
