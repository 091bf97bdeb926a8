/*
 * Binds the five required views of a ranking list row into an MPRankingListViewHolder, and sets
 * them back to null in reset. inject runs from the holder's constructor, and its field set must
 * match the holder's view fields.
 */
package com.lorroren.tiancai.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;

/**
 * Binds the views of a ranking list row; ButterKnife finds this class by the holder's class name.
 */
public class MicroPowerRankingListAdapter$MPRankingListViewHolder$$ViewInjector {
  public static void inject(Finder finder, final com.lorroren.tiancai.adapter.MicroPowerRankingListAdapter$MPRankingListViewHolder target, Object source) {
    View view;
    // Each lookup uses a fixed view id, and findRequiredView throws if the row layout lacks that
    // view; the quoted label names the field in that error. The avatar id is the same one the
    // history row uses.
    view = finder.findRequiredView(source, 2131362569, "field 'txtRanking'");
    target.txtRanking = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131361969, "field 'imgAvatar'");
    target.imgAvatar = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, 2131361988, "field 'txtName'");
    target.txtName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131362570, "field 'txtMyContribute'");
    target.txtMyContribute = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131362571, "field 'txtMyContributeTimes'");
    target.txtMyContributeTimes = (android.widget.TextView) view;
  }

  public static void reset(com.lorroren.tiancai.adapter.MicroPowerRankingListAdapter$MPRankingListViewHolder target) {
    target.txtRanking = null;
    target.imgAvatar = null;
    target.txtName = null;
    target.txtMyContribute = null;
    target.txtMyContributeTimes = null;
  }
}
