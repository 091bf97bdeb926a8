/*
 * Reports a failed chat login on the UI thread. It hides the progress popup and shows a short
 * toast of the Login_failed text followed directly by the error message passed to onError.
 */
package com.lorroren.tiancai;

import android.widget.Toast;

class MainActivity$9$3
    implements Runnable
{

    final MainActivity$9 callback;
    final String errorMessage;

    @Override
    public void run()
    {
        callback.activity.hideProgressPopup();
        Toast.makeText(callback.activity.getApplicationContext(), (new StringBuilder(String.valueOf(callback.activity.getString(R.string.Login_failed)))).append(errorMessage).toString(), Toast.LENGTH_SHORT).show();
    }

    MainActivity$9$3(MainActivity$9 outer, String s)
    {
        callback = outer;
        errorMessage = s;
    }
}
