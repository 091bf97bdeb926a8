/*
 * Binds the detail activity's view fields to views from a layout. inject looks up each view by
 * numeric id through the ButterKnife finder on the given source, casts it to its widget type and
 * stores it in the matching field of the target. reset sets the same twenty fields back to null.
 * inject must run after the layout is in place and before any code reads these fields; the
 * activity calls ButterKnife.inject(this) right after its base onCreate.
 */
package com.lorroren.tiancai;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MicroPowerHelpDetailActivity$$ViewInjector
{
    public MicroPowerHelpDetailActivity$$ViewInjector()
    {
    }

    /**
     * Each lookup goes through findRequiredView, which fails instead of returning null when a view
     * is missing and names it by the quoted description. Each cast must match the widget type in
     * the layout, or a ClassCastException stops injection partway.
     */
    public static void inject(final ButterKnife.Finder finder, final MicroPowerHelpDetailActivity target, Object source)
    {
        target.avatarImage = (ImageView)finder.findRequiredView(source, 2131361969, "field 'imgAvartar'");
        target.nameText = (TextView)finder.findRequiredView(source, 2131361988, "field 'txtName'");
        target.dateText = (TextView)finder.findRequiredView(source, 2131362284, "field 'txtDate'");
        target.tagText = (TextView)finder.findRequiredView(source, 2131362285, "field 'txtTag'");
        target.voiceLayout = (RelativeLayout)finder.findRequiredView(source, 2131362287, "field 'rlVoice'");
        target.voiceSecondsText = (TextView)finder.findRequiredView(source, 2131362288, "field 'txtSecond'");
        target.voiceImage = (ImageView)finder.findRequiredView(source, 2131362289, "field 'imgVoice'");
        target.contentText = (TextView)finder.findRequiredView(source, 2131362291, "field 'txtContent'");
        target.commentLayout = (RelativeLayout)finder.findRequiredView(source, 2131362292, "field 'rlComment'");
        target.commentText = (TextView)finder.findRequiredView(source, 2131362294, "field 'txtComment'");
        target.commentTitleText = (TextView)finder.findRequiredView(source, 2131362293, "field 'txtCommentTitle'");
        target.startCommentButton = (TextView)finder.findRequiredView(source, 2131362295, "field 'txtStartComment'");
        target.answerButton = (TextView)finder.findRequiredView(source, 2131362296, "field 'txtAnswer'");
        target.starsLayout = (LinearLayout)finder.findRequiredView(source, 2131362265, "field 'llStars'");
        target.firstStar = (ImageView)finder.findRequiredView(source, 2131362266, "field 'star1'");
        target.secondStar = (ImageView)finder.findRequiredView(source, 2131362267, "field 'star2'");
        target.thirdStar = (ImageView)finder.findRequiredView(source, 2131362268, "field 'star3'");
        target.fourthStar = (ImageView)finder.findRequiredView(source, 2131362269, "field 'star4'");
        target.fifthStar = (ImageView)finder.findRequiredView(source, 2131362270, "field 'star5'");
        target.complainText = (TextView)finder.findRequiredView(source, 2131362262, "field 'txtComplain'");
    }

    /**
     * Clears every field that inject assigns, so the activity stops holding its views; after this,
     * any code reading these fields gets null until inject runs again.
     */
    public static void reset(MicroPowerHelpDetailActivity target)
    {
        target.avatarImage = null;
        target.nameText = null;
        target.dateText = null;
        target.tagText = null;
        target.voiceLayout = null;
        target.voiceSecondsText = null;
        target.voiceImage = null;
        target.contentText = null;
        target.commentLayout = null;
        target.commentText = null;
        target.commentTitleText = null;
        target.startCommentButton = null;
        target.answerButton = null;
        target.starsLayout = null;
        target.firstStar = null;
        target.secondStar = null;
        target.thirdStar = null;
        target.fourthStar = null;
        target.fifthStar = null;
        target.complainText = null;
    }
}
