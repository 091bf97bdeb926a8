package com.lorroren.tiancai;

import android.widget.RadioGroup;

/**
 * Second gender group; writes the same maleGenderCode as the other two groups, "1" for male and
 * "0" for female.
 */
class DeviceDetailActivity$28 implements RadioGroup.OnCheckedChangeListener {
    final DeviceDetailActivity activity;

    DeviceDetailActivity$28(DeviceDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == activity.maleRadio2.getId()) {
            activity.maleCode = "1";
            // The two options swap colors, so only the checked one uses the second color.
            activity.femaleRadio2.setTextColor(activity.getResources().getColor(2131230869));
            activity.maleRadio2.setTextColor(activity.getResources().getColor(2131230868));
        } else if(checkedId == activity.femaleRadio2.getId()) {
            activity.maleCode = "0";
            activity.maleRadio2.setTextColor(activity.getResources().getColor(2131230869));
            activity.femaleRadio2.setTextColor(activity.getResources().getColor(2131230868));
        }
        // The save button is enabled and recolored only while hasUnsavedChanges reports edits, so
        // undoing a change disables it again.
        if(activity.hasUnsavedChanges()) {
            activity.setRightText(2131493750, 2131230736);
            activity.setRightClickable(true);
        } else {
            activity.setRightText(2131493750, 2131230869);
            activity.setRightClickable(false);
        }
    }
}
