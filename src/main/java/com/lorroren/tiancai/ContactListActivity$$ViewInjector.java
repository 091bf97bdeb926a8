/*
 * Binds and releases the contact list screen's views for ButterKnife.
 */
package com.lorroren.tiancai;

import android.widget.ImageView;

import butterknife.ButterKnife.Finder;

import com.lorroren.tiancai.ui.MyLetterListView;

public class ContactListActivity$$ViewInjector {
  /**
   * Each view is looked up by id in source and cast to its field type. findRequiredView reports a
   * missing view using the field description passed with it.
   */
  public static void inject(Finder finder, final com.lorroren.tiancai.ContactListActivity target, Object source) {
    target.listView = (android.widget.ListView) finder.findRequiredView(source, R.id.country_lvcountry, "field 'mListView'");
    target.letterListView = (MyLetterListView)finder.findRequiredView(source, R.id.sms_id2, "field 'letterListView'");
    target.emptyImage = (ImageView)finder.findRequiredView(source, R.id.imgNull, "field 'imgNull'");

  }

  /**
   * Clears the three references that inject set.
   */
  public static void reset(com.lorroren.tiancai.ContactListActivity target) {
    target.listView = null;
    target.letterListView = null;
    target.emptyImage = null;
  }
}
