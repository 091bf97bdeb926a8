/*
 * Binds FriendListActivity's three views from the given source by resource ID: the swipe list, the
 * letter index bar and the empty-state image, each cast to its field's type; reset sets those same
 * three fields back to null so the activity stops holding them.
 */
package com.lorroren.tiancai;

import android.view.View;

import butterknife.ButterKnife;

public class FriendListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorroren.tiancai.FriendListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131361933, "field 'mListView'");
    target.listView = (com.baoyz.swipemenulistview.SwipeMenuListView) view;
    view = finder.findRequiredView(source, 2131361934, "field 'letterListView'");
    target.letterListView = (com.lorroren.tiancai.ui.MyLetterListView) view;
    view = finder.findRequiredView(source, 2131361932, "field 'imgNull'");
    target.emptyImageView = (android.widget.ImageView) view;
  }

  public static void reset(com.lorroren.tiancai.FriendListActivity target) {
    target.listView = null;
    target.letterListView = null;
    target.emptyImageView = null;
  }
}
