/*
 * Rescue-toggle click handler that flips rescueToggle and then asks for confirmation with a
 * two-button popup. Both the prompt text and the button handlers depend on the toggle's new state.
 */
package com.lorroren.tiancai;

import android.view.View;

class MainActivity$7
    implements android.view.View.OnClickListener
{

    final MainActivity activity;

    MainActivity$7(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.rescueToggle.setChecked(!activity.rescueToggle.isChecked());
        // The test reads the state after the flip. Unchecked now pairs with MainActivity$7$1 and
        // $7$2 (mode 2); checked pairs with $7$3 and $7$4 (mode 1).
        if(!activity.rescueToggle.isChecked())
            activity.showInfoTwoBtnPopup(activity.getString(R.string.whether_to_open_rescue), null, new MainActivity$7$1(this), new MainActivity$7$2(this), true);
        else
            activity.showInfoTwoBtnPopup(activity.getString(R.string.whether_to_close_rescue), null, new MainActivity$7$3(this), new MainActivity$7$4(this), true);
    }
}
