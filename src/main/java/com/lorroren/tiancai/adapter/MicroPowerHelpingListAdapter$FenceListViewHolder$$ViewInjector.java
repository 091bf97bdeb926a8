/*
 * Binds the four views of a help row (avatar, name, date and comment state) into a holder. inject
 * asks the ButterKnife finder for each required view by id in the source and casts it to its
 * widget type. reset clears the fields again.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MicroPowerHelpingListAdapter$FenceListViewHolder$$ViewInjector
{
    public static void inject(final ButterKnife.Finder finder, final MicroPowerHelpingListAdapter$FenceListViewHolder target, Object source)
    {
        View view;
        view = (View) finder.findRequiredView(source, 2131361969, "field 'imgAvatar'");
        target.avatar = (ImageView) view;
        view = (View) finder.findRequiredView(source, 2131361988, "field 'txtName'");
        target.name = (TextView) view;
        view = (View) finder.findRequiredView(source, 2131362284, "field 'txtDate'");
        target.date = (TextView) view;
        view = (View) finder.findRequiredView(source, 2131362294, "field 'txtComment'");
        target.comment = (TextView) view;
    }

    /**
     * Drops the view references set by inject.
     */
    public static void reset(MicroPowerHelpingListAdapter$FenceListViewHolder target)
    {
        target.avatar = null;
        target.name = null;
        target.date = null;
        target.comment = null;
    }
}
