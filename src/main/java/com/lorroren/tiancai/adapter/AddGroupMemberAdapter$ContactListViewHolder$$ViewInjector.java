/*
 * Copies seven views out of an inflated contact row into the matching fields of an
 * AddGroupMemberAdapter.ContactListViewHolder, and clears them again. inject finds each view by
 * its resource id through the ButterKnife Finder and casts it to the field's widget type. reset
 * sets the same seven fields back to null, so the holder no longer refers to the row's views.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorroren.tiancai.R;

import butterknife.ButterKnife.Finder;

public class AddGroupMemberAdapter$ContactListViewHolder$$ViewInjector {

  /**
   * findRequiredView fails at once if the layout lacks one of these ids, so a field is not left
   * null. The quoted text only names the field in that failure.
   */
  public static void inject(Finder finder, final AddGroupMemberAdapter.ContactListViewHolder target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.checkbox, "field 'mCheckbox'");
        target.checkBox = (CheckBox) view;

        view = finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar'");
        target.avatarImage = (ImageView) view;

        view = finder.findRequiredView(source, R.id.txt_name, "field 'mTxtName'");
        target.nameText = (TextView) view;

        view = finder.findRequiredView(source, R.id.txt_alpha, "field 'mTxtAlpha'");
        target.alphaText = (TextView) view;

        view = finder.findRequiredView(source, R.id.rl_frienditem, "field 'mRlFriendItem'");
        target.friendItemLayout = (RelativeLayout) view;

        view = finder.findRequiredView(source, R.id.img_device_indicator, "field 'imgDeviceIndicator'");
        target.deviceIndicator = (ImageView) view;

        view = finder.findRequiredView(source, R.id.txt_mine, "field 'mTxtMine'");
        target.mineText = (TextView) view;

      }

  public static void reset(AddGroupMemberAdapter.ContactListViewHolder target) {
        target.checkBox = null;
        target.avatarImage= null;
        target.nameText= null;
        target.alphaText= null;
        target.friendItemLayout= null;
        target.deviceIndicator= null;
        target.mineText= null;
      }
}
