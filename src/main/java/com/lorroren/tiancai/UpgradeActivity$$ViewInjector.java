/*
 * Looks up three required views, casts them to a progress bar and two text views, and stores them
 * in the activity's progressBar, statusText and installButton fields; reset sets all three back to
 * null.
 */
package com.lorroren.tiancai;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class UpgradeActivity$$ViewInjector {
  public static void inject(Finder finder, final com.lorroren.tiancai.UpgradeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131362396, "field 'prog_download'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, 2131362397, "field 'txtStatus'");
    target.statusText = (TextView) view;
    view = finder.findRequiredView(source, 2131362398, "field 'btnInstall'");
    target.installButton = (TextView) view;
  }

  public static void reset(com.lorroren.tiancai.UpgradeActivity target) {
    target.progressBar = null;
    target.statusText = null;
    target.installButton = null;
  }
}
