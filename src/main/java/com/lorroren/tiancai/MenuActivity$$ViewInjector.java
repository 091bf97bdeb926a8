/*
 * Binds MenuActivity's avatar, name and message-center views from the layout by id, and reset sets
 * those fields back to null.
 */
package com.lorroren.tiancai;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class MenuActivity$$ViewInjector {
    public static void inject(Finder finder, final MenuActivity target, Object source) {
        View view;
        // The field name is passed as text so ButterKnife can name the view when it is missing.
        // Each cast assumes the layout declares that id with the matching view type.
        view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
        target.avatarImage = (ImageView) view;
        view = finder.findRequiredView(source, R.id.txtName, "field 'txtName'");
        target.nameText = (TextView) view;
        view = finder.findRequiredView(source, R.id.imgMsgCenter, "field 'imgMsgCenter'");
        target.msgCenterImage = (ImageView) view;
    }

    public static void reset(MenuActivity target) {
        target.avatarImage = null;
        target.nameText = null;
        target.msgCenterImage = null;
    }
}
