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
        // Calls access$3900 with mode 1, then shows progress.
        MainActivity.access$3900(listener.activity, 1);
        listener.activity.showProgressPopup();
    }
}
