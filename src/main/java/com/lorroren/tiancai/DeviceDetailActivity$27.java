package com.lorroren.tiancai;

import android.widget.RadioGroup;

/**
 * One of three matching gender groups; each writes the shared maleGenderCode, "1" for male and "0"
 * for female.
 */
class DeviceDetailActivity$27 implements RadioGroup.OnCheckedChangeListener {
    final DeviceDetailActivity activity;

    DeviceDetailActivity$27(DeviceDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == activity.maleRadio1.getId()) {
            activity.maleCode = "1";
            // The two options swap colors, so only the checked one uses the second color.
            activity.femaleRadio1.setTextColor(activity.getResources().getColor(R.color.text_unselected));
            activity.maleRadio1.setTextColor(activity.getResources().getColor(R.color.text_selected));
        } else if(checkedId == activity.femaleRadio1.getId()) {
            activity.maleCode = "0";
            activity.maleRadio1.setTextColor(activity.getResources().getColor(R.color.text_unselected));
            activity.femaleRadio1.setTextColor(activity.getResources().getColor(R.color.text_selected));
        }
        // The save button is enabled and recolored only while hasUnsavedChanges reports edits, so
        // undoing a change disables it again.
        if(activity.hasUnsavedChanges()) {
            activity.setRightText(R.string.save, R.color.topbar_text_enabled);
            activity.setRightClickable(true);
        } else {
            activity.setRightText(R.string.save, R.color.text_unselected);
            activity.setRightClickable(false);
        }
    }
}
