/*
 * Binds DeviceQRCodeActivity's avatar, name and gender views to their layout ids, and clears them
 * in reset. inject uses findRequiredView for all three, so the layout must contain imgAvatar,
 * txtName and imgGender.
 */
package com.lorroren.tiancai;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class DeviceQRCodeActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final DeviceQRCodeActivity target, Object source) {
        target.avatarView = (ImageView)finder.findRequiredView(source, R.id.imgAvatar, "field \'imgAvatar\'");
        target.nameView = (TextView)finder.findRequiredView(source, R.id.txtName, "field \'txtName\'");
        target.genderView = (ImageView)finder.findRequiredView(source, R.id.imgGender, "field \'imgGender\'");
    }

    public static void reset(DeviceQRCodeActivity target) {
        target.avatarView = null;
        target.nameView = null;
        target.genderView = null;
    }
}
