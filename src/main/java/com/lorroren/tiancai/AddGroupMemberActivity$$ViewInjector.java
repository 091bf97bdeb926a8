/*
 * Binds the activity's list, letter index bar and empty-state image from a view hierarchy, and
 * clears those same three fields again.
 */
package com.lorroren.tiancai;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorroren.tiancai.ui.MyLetterListView;

public class AddGroupMemberActivity$$ViewInjector {
  /**
   * Each lookup is required, so a missing view fails inside the finder instead of leaving a null
   * field; the quoted text labels that failure.
   */
  public static void inject(ButterKnife.Finder finder, final com.lorroren.tiancai.AddGroupMemberActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131361933, "field 'mListView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, 2131361934, "field 'letterListView'");
    target.letterListView = (MyLetterListView) view;
    view = finder.findRequiredView(source, 2131361932, "field 'imgNull'");
    target.nullImage = (ImageView) view;
  }

  public static void reset(com.lorroren.tiancai.AddGroupMemberActivity target) {
    target.listView = null;
    target.letterListView = null;
    target.nullImage = null;
  }
}
