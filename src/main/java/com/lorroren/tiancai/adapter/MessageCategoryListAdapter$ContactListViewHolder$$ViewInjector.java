/*
 * Binds the category row's views to a holder: inject asks the ButterKnife finder for each view by
 * id in the source and stores it, cast to its widget type, in the holder's fields, and reset
 * clears those fields again.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MessageCategoryListAdapter$ContactListViewHolder$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final MessageCategoryListAdapter$ContactListViewHolder target, Object source)
    {
        View view;
        view = (View) finder.findRequiredView(source, 2131362561, "field 'mTxtMsgTitle'");
        target.title = (TextView) view;
        view = (View) finder.findRequiredView(source, 2131362562, "field 'mImgNewMsg'");
        target.newMsgImage = (ImageView) view;
    }

    /**
     * Drops both view references set by inject, so the holder no longer points at the row's views.
     */
    public static void reset(MessageCategoryListAdapter$ContactListViewHolder target)
    {
        target.title = null;
        target.newMsgImage = null;
    }
}
