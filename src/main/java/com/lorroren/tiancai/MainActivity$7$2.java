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
        // Shows progress first, then calls access$3900 with mode 2.
        MainActivity.access$3900(listener.activity, 2);
    }
}
