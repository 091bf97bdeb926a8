/*
 * Connects GroupDetailActivityDeprecate to its layout through ButterKnife. inject looks up the
 * required comment list view and stores it in commentListView, and reset drops that reference
 * again.
 */
package com.lorroren.tiancai.deprecated;

import butterknife.ButterKnife.Finder;

import com.lorroren.tiancai.ui.xlistview.XListView;

public class GroupDetailActivityDeprecate$$ViewInjector {
  public static void inject(Finder finder, final GroupDetailActivityDeprecate target, Object source) {
    target.commentListView = ((XListView) finder.findRequiredView(source, 2131362165, "field 'lvGroupCommentList'"));
  }

  public static void reset(GroupDetailActivityDeprecate target) {
    target.commentListView = null;
  }
}
