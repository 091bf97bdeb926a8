/*
 * Binds the volunteer screen's seven view fields and clears them again. inject looks up each view
 * by id through the Finder and casts it to the field's widget type, and reset nulls the same seven
 * fields.
 */
package com.lorroren.tiancai;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class MicroPowerForVolunteerActivity$$ViewInjector {
  /**
   * findRequiredView throws when an id is absent, so after a successful inject every field here is
   * non-null; the quoted text names the field in that error.
   */
  public static void inject(Finder finder, final com.lorroren.tiancai.MicroPowerForVolunteerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131361969, "field 'imgAvatar'");
    target.imgAvatar = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, 2131361988, "field 'txtName'");
    target.txtName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131362282, "field 'txtCompleteMp'");
    target.txtCompleteMp = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131362278, "field 'txtCountVolunteer'");
    target.txtCountVolunteer = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131362279, "field 'txtCountForHelper'");
    target.txtCountForHelper = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131362280, "field 'txtCountHelp'");
    target.txtCountHelp = (android.widget.TextView) view;
    view = finder.findRequiredView(source, 2131362281, "field 'txtCountUser'");
    target.txtCountUser = (android.widget.TextView) view;
  }

  /**
   * After this runs, the activity holds no view references, and the fields must be injected again
   * before any code reads them.
   */
  public static void reset(com.lorroren.tiancai.MicroPowerForVolunteerActivity target) {
    target.imgAvatar = null;
    target.txtName = null;
    target.txtCompleteMp = null;
    target.txtCountVolunteer = null;
    target.txtCountForHelper = null;
    target.txtCountHelp = null;
    target.txtCountUser = null;
  }
}
