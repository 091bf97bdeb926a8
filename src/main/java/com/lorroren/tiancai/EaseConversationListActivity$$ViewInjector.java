/*
 * Binds the SwipeMenuListView with id list into the activity's listView field on inject, and
 * clears it on reset; findRequiredView fails if that view is missing.
 */
package com.lorroren.tiancai;

import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class EaseConversationListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lorroren.tiancai.EaseConversationListActivity target, Object source) {
    target.listView = (SwipeMenuListView) finder.findRequiredView(source, R.id.list, "field 'listView'");
  }

  public static void reset(com.lorroren.tiancai.EaseConversationListActivity target) {
    target.listView = null;
  }
}
