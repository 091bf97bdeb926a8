package com.lorroren.tiancai;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.utils.L;

class MainActivity$16
    implements Response.ErrorListener
{

    final MainActivity mainActivity;

    MainActivity$16(final MainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {

        // Network error: hide progress, log the error, and show the same failure text as a null
        // reply.
        mainActivity.hideProgressPopup();
        L.handleException(error);
        mainActivity.showInfoPopup(mainActivity.getString(R.string.warn_set_destination_failure), null);

    }
}
