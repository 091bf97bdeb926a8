/*
 * Binds MyQRCodeActivity's avatar, name and gender views from the layout through ButterKnife's
 * finder and nulls them again in reset.
 */
package com.lorroren.tiancai;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MyQRCodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorroren.tiancai.MyQRCodeActivity target, Object source) {
    // Layout ids differ from the field names; the quoted text names the id in the failure message
    // when a view is missing.
    target.avatarView = (ImageView) finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
    target.nameView = (TextView) finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
    target.genderView = (ImageView) finder.findRequiredView(source, R.id.imgGender, "field 'imgGender'");
  }

  public static void reset(com.lorroren.tiancai.MyQRCodeActivity target) {
    target.avatarView = null;
    target.nameView = null;
    target.genderView = null;
  }
}
