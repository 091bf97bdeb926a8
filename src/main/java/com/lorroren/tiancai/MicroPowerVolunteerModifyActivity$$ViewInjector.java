/*
 * Connects the volunteer-editing screen's fields to views in its layout: inject looks up each
 * required view in the given source by resource id and casts it to the field's widget type, and
 * reset nulls the same four fields again.
 */
package com.lorroren.tiancai;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife.Finder;

import com.lorroren.tiancai.ui.MyGridView;

public class MicroPowerVolunteerModifyActivity$$ViewInjector {
    /**
     * The quoted field names only label a lookup that finds no view, and a view of another widget
     * class fails at the cast before any later field is set.
     */
    public static void inject(Finder finder, final com.lorroren.tiancai.MicroPowerVolunteerModifyActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131362299, "field 'tgIsVolunteer'");
        target.volunteerToggle = (ToggleButton) view;
        view = finder.findRequiredView(source, 2131362301, "field 'lstVolunteer'");
        target.volunteerGrid = (MyGridView) view;
        view = finder.findRequiredView(source, 2131362300, "field 'txtUserId'");
        target.userIdText = (TextView) view;
        view = finder.findRequiredView(source, 2131362302, "field 'vCover'");
        target.coverView = view;
    }

    public static void reset(com.lorroren.tiancai.MicroPowerVolunteerModifyActivity target) {
        target.volunteerToggle = null;
        target.volunteerGrid = null;
        target.userIdText = null;
        target.coverView = null;
    }
}
