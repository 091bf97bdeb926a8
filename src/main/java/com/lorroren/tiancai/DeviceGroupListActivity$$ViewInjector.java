/*
 * Binds DeviceGroupListActivity's group list and empty-state image to their layout views, and
 * clears both again. inject goes through findRequiredView, so a layout missing either id fails
 * there rather than leaving a null field.
 */
package com.lorroren.tiancai;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class DeviceGroupListActivity$$ViewInjector {

    public static void inject(ButterKnife.Finder finder, final DeviceGroupListActivity target, Object source) {
        target.groupListView = (SwipeMenuListView)finder.findRequiredView(source, R.id.lvGroup, "field \'lvGroup\'");
        target.emptyImage = (ImageView)finder.findRequiredView(source, R.id.imgNull, "field \'imgNull\'");
    }

    public static void reset(DeviceGroupListActivity target) {
        target.groupListView = null;
        target.emptyImage = null;
    }
}
