/*
 * Button handler inside the menu's two-button popup. It closes the popup and then opens
 * VisitorCompleteActivity, reaching the activity through MainActivity$MenuClickListener$1 and its
 * menuListener field.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.view.View;

class MainActivity$MenuClickListener$1$1
    implements android.view.View.OnClickListener
{

    final MainActivity$MenuClickListener$1 listener;

    @Override
    public void onClick(View v)
    {
        listener.menuListener.activity.hideInfoTwoBtnPopup();
        Intent intent = new Intent(listener.menuListener.activity.activity, VisitorCompleteActivity.class);
        listener.menuListener.activity.startActivity(intent);
    }

    MainActivity$MenuClickListener$1$1(MainActivity$MenuClickListener$1 outer)
    {
        listener = outer;
    }
}
