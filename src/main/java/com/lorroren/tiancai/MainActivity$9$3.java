package com.lorroren.tiancai;

import android.widget.Toast;

class MainActivity$9$3
    implements Runnable
{

    final MainActivity$9 callback;
    /**
     * The error text reported by the login callback, shown after a resource-string prefix.
     */
    final String errorMessage;

    @Override
    public void run()
    {
        callback.activity.hideProgressPopup();
        // The duration of 0 gives a short toast.
        Toast.makeText(callback.activity.getApplicationContext(), (new StringBuilder(String.valueOf(callback.activity.getString(R.string.Login_failed)))).append(errorMessage).toString(), 0).show();
    }

    MainActivity$9$3(MainActivity$9 outer, String s)
    {
        callback = outer;
        errorMessage = s;
    }
}
