/*
 * Button handler for the prompt shown when the toggle ends up checked; it is the counterpart of
 * MainActivity$7$2, requesting mode 1 instead of 2.
 */
package com.lorroren.tiancai;

import android.view.View;

class MainActivity$7$4
    implements android.view.View.OnClickListener
{

    final MainActivity$7 listener;

    MainActivity$7$4(MainActivity$7 outer)
    {
        listener = outer;
    }

    @Override
    public void onClick(View v)
    {
        // Calls updateRescueType with mode 1, then shows progress.
        listener.activity.updateRescueType(1);
        listener.activity.showProgressPopup();
    }
}
