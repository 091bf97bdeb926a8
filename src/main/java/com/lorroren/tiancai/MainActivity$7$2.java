/*
 * Button handler for the prompt MainActivity$7 shows when its toggle ends up unchecked; it
 * requests rescue mode 2 behind a progress popup.
 */
package com.lorroren.tiancai;

import android.view.View;

class MainActivity$7$2
    implements android.view.View.OnClickListener
{

    final MainActivity$7 listener;

    MainActivity$7$2(MainActivity$7 outer)
    {
        listener = outer;
    }

    @Override
    public void onClick(View v)
    {
        listener.activity.showProgressPopup();
        // Shows progress first, then calls updateRescueType with mode 2.
        listener.activity.updateRescueType(2);
    }
}
