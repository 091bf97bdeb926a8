package com.lorroren.tiancai;

import android.content.Intent;

class MainActivity$13$1
    implements Runnable
{

    final MainActivity$13 listener;

    MainActivity$13$1(final MainActivity$13 listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        // Login data is cleared before the login screen opens, and finish drops the main screen.
        MainActivity.clearLoginInfo();
        // 过期加 code = 100 重新登录
        final Intent i = new Intent(listener.mainActivity.getApplication(), LoginActivity.class);
        listener.mainActivity.startActivity(i);
        listener.mainActivity.finish();
    }
}
