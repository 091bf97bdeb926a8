/*
 * Sets the type icon, group name and member count fields of a GroupListViewHolder to views found
 * by id in the source, and nulls all three in reset. Each lookup uses findRequiredView, so a
 * missing view stops injection instead of leaving a field null.
 */
package com.lorroren.tiancai.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class DeviceGroupListAdapter$GroupListViewHolder$$ViewInjector {
	public static void inject(Finder finder, DeviceGroupListAdapter.GroupListViewHolder target, Object source) {
		target.groupTypeIcon = (ImageView) finder.findRequiredView(source, 2131362155, "field 'imgGroupType'");
		target.groupName = (TextView) finder.findRequiredView(source, 2131362555, "field 'txtGroupName'");
		target.memberCount = (TextView) finder.findRequiredView(source, 2131362556, "field 'txtGroupMember'");
	}

	public static void reset(DeviceGroupListAdapter.GroupListViewHolder target) {
		target.groupTypeIcon = null;
		target.groupName = null;
		target.memberCount = null;
	}
}
