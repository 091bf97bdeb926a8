package com.lorroren.tiancai;

import android.widget.RadioGroup;

/**
 * Third gender group; writes the same maleGenderCode as the other two groups, "1" for male and "0"
 * for female.
 */
class DeviceDetailActivity$29 implements RadioGroup.OnCheckedChangeListener {
    final DeviceDetailActivity activity;

    DeviceDetailActivity$29(DeviceDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == activity.maleRadio3.getId()) {
            activity.maleCode = "1";
            // The two options swap colors, so only the checked one uses the second color.
            activity.femaleRadio3.setTextColor(activity.getResources().getColor(R.color.text_unselected));
            activity.maleRadio3.setTextColor(activity.getResources().getColor(R.color.text_selected));
        } else if(checkedId == activity.femaleRadio3.getId()) {
            activity.maleCode = "0";
            activity.maleRadio3.setTextColor(activity.getResources().getColor(R.color.text_unselected));
            activity.femaleRadio3.setTextColor(activity.getResources().getColor(R.color.text_selected));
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
