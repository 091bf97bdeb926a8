/*
 * Binds MessageCategoryActivity's category list and empty-state image by id, and reset sets both
 * fields to null.
 */
package com.lorroren.tiancai;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;

public class MessageCategoryActivity$$ViewInjector {
    public static void inject(Finder finder, final MessageCategoryActivity target, Object source) {
        View view;
        // Both views are required. The casts assume the layout declares these ids as a ListView
        // and an ImageView.
        view = finder.findRequiredView(source, R.id.lvMsgCategory, "field 'lvMsgCategory'");
        target.categoryList = (ListView) view;
        view = finder.findRequiredView(source, R.id.imgNull, "field 'imgNull'");
        target.emptyImage = (ImageView) view;
    }

    public static void reset(MessageCategoryActivity target) {
        target.categoryList = null;
        target.emptyImage = null;
    }
}
