/*
 * Binds the activity's three view fields to their layout views by resource id through the Finder's
 * required lookup, which fails when a view is absent; reset nulls the same fields again.
 */
package com.lorroren.tiancai;

import butterknife.ButterKnife.Finder;

public class ModifyGroupMemberActivity$$ViewInjector {
  public static void inject(Finder finder, final com.lorroren.tiancai.ModifyGroupMemberActivity target, Object source) {
    target.listView = (android.widget.ListView) finder.findRequiredView(source, R.id.group_memberList, "field 'mListView'");
    target.letterListView = (com.lorroren.tiancai.ui.MyLetterListView) finder.findRequiredView(source, R.id.letter_list_view, "field 'letterListView'");
    target.emptyImage = (android.widget.ImageView) finder.findRequiredView(source, R.id.mAlbum_null, "field 'imgNull'");
  }

  public static void reset(com.lorroren.tiancai.ModifyGroupMemberActivity target) {
    target.listView = null;
    target.letterListView = null;
    target.emptyImage = null;
  }
}
