package com.lorroren.tiancai;

import android.view.View;

class MainActivity$2$1
    implements Runnable
{

    final MainActivity$2 listener;

    MainActivity$2$1(final MainActivity$2 listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        // Runs 300 ms after hideBg and hides the menu background.
        listener.mainActivity.rightIcon.setVisibility(View.INVISIBLE);
    }
}
