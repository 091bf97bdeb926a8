/*
 * Binds the nine views of a message row into a holder. inject asks the ButterKnife finder for each
 * required view by id in the source, casts it to its widget type and stores it in the matching
 * holder field. reset sets all nine fields back to null.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MessageListAdapter$ContactListViewHolder$$ViewInjector
{
    /**
     * Every lookup is required, so the row layout must contain each id; the description string
     * names the field when a view cannot be found.
     */
    public static void inject(final ButterKnife.Finder finder, final MessageListAdapter$ContactListViewHolder target, Object source)
    {
        View view;
        view = (View) finder.findRequiredView(source, 2131362564, "field 'mImgMsgType'");
        target.typeIcon = (ImageView) view;
        view = (View) finder.findRequiredView(source, 2131362561, "field 'mTxtMsgTitle'");
        target.title = (TextView) view;
        view = (View) finder.findRequiredView(source, 2131362284, "field 'mTxtDate'");
        target.dateText = (TextView) view;
        view = (View) finder.findRequiredView(source, 2131362563, "field 'mRlMsgItem'");
        target.itemLayout = (RelativeLayout) view;
        view = (View) finder.findRequiredView(source, 2131362565, "field 'mTxtMsgTime'");
        target.timeText = (TextView) view;
        view = (View) finder.findRequiredView(source, 2131362566, "field 'mTxtMsgContent'");
        target.contentText = (TextView) view;
        view = (View) finder.findRequiredView(source, 2131362567, "field 'mImgMsgRead'");
        target.readIcon = (ImageView) view;
        view = (View) finder.findRequiredView(source, 2131362287, "field 'mRlVoice'");
        target.voiceLayout = (RelativeLayout) view;
        view = (View) finder.findRequiredView(source, 2131362289, "field 'mImgVoice'");
        target.voiceIcon = (ImageView) view;
    }

    /**
     * Clears every field that inject set, so the holder no longer refers to the row's views.
     */
    public static void reset(MessageListAdapter$ContactListViewHolder target)
    {
        target.typeIcon = null;
        target.title = null;
        target.dateText = null;
        target.itemLayout = null;
        target.timeText = null;
        target.contentText = null;
        target.readIcon = null;
        target.voiceLayout = null;
        target.voiceIcon = null;
    }
}
