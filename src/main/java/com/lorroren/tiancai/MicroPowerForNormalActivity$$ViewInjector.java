/*
 * Binds eight views of a MicroPowerForNormalActivity to its fields and can clear them again; no
 * listeners are attached here. inject casts each view found in source to its field's type, and
 * reset nulls the same eight fields.
 */
package com.lorroren.tiancai;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class MicroPowerForNormalActivity$$ViewInjector {
  public static void inject(Finder finder, MicroPowerForNormalActivity target, Object source) {
    // Each findRequiredView fails if source lacks its view, so the absence of any one of these
    // eight views stops the whole injection.
    target.avatarImage = (ImageView) finder.findRequiredView(source, 2131361969, "field 'imgAvatar'");
    target.nameText = (TextView) finder.findRequiredView(source, 2131361988, "field 'txtName'");
    target.joinVolunteerText = (TextView) finder.findRequiredView(source, 2131362274, "field 'txtJoinVolunteer'");
    target.countVolunteerText = (TextView) finder.findRequiredView(source, 2131362278, "field 'txtCountVolunteer'");
    target.countForHelperText = (TextView) finder.findRequiredView(source, 2131362279, "field 'txtCountForHelper'");
    target.countHelpText = (TextView) finder.findRequiredView(source, 2131362280, "field 'txtCountHelp'");
    target.countUserText = (TextView) finder.findRequiredView(source, 2131362281, "field 'txtCountUser'");
    target.questionLayout = (RelativeLayout) finder.findRequiredView(source, 2131362275, "field 'rlQuestion'");
  }

  public static void reset(MicroPowerForNormalActivity target) {
    target.avatarImage = null;
    target.nameText = null;
    target.joinVolunteerText = null;
    target.countVolunteerText = null;
    target.countForHelperText = null;
    target.countHelpText = null;
    target.countUserText = null;
    target.questionLayout = null;
  }
}
