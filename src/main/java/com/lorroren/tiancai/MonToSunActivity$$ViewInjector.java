/*
 * Binds the weekday picker's list field to its view by resource id, casting it to ListView, and
 * reset clears that field.
 */
package com.lorroren.tiancai;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;

public class MonToSunActivity$$ViewInjector {
    public static void inject(Finder finder, final com.lorroren.tiancai.MonToSunActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131362304, "field 'lvWeekday'");
        target.weekdayList = (ListView) view;
    }

    public static void reset(com.lorroren.tiancai.MonToSunActivity target) {
        target.weekdayList = null;
    }
}
