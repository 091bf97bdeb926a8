package com.lorroren.tiancai;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class SmartFenceListActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, SmartFenceListActivity target, Object source) {
        target.lvFence = (SwipeMenuListView) finder.findRequiredView(source, R.id.lvFence, "field 'lvFence'");
        target.imgNull = (ImageView) finder.findRequiredView(source, R.id.imgNull, "field 'imgNull'");
    }

    public static void reset(SmartFenceListActivity target) {
        target.lvFence = null;
        target.imgNull = null;
    }
}
