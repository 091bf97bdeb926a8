/*
 * Button handler for the prompt shown when the toggle ends up checked; it only hides the popup and
 * changes nothing.
 */
package com.lorroren.tiancai;

import android.view.View;

class MainActivity$7$3
    implements android.view.View.OnClickListener
{

    final MainActivity$7 listener;

    MainActivity$7$3(MainActivity$7 outer)
    {
        listener = outer;
    }

    @Override
    public void onClick(View v)
    {
        listener.activity.hideInfoTwoBtnPopup();
    }
}
