/*
 * Button handler for the rescue prompt that only hides the two-button popup and leaves the rescue
 * mode unchanged.
 */
package com.lorroren.tiancai;

import android.view.View;

class MainActivity$7$1
    implements android.view.View.OnClickListener
{

    final MainActivity$7 listener;

    MainActivity$7$1(MainActivity$7 outer)
    {
        listener = outer;
    }

    @Override
    public void onClick(View v)
    {
        listener.activity.hideInfoTwoBtnPopup();
    }
}
