package com.lorroren.tiancai;

import com.android.volley.Response;
import com.lorroren.tiancai.model.APIResult;

class MainActivity$24
    implements Response.Listener<APIResult>
{

    final MainActivity mainActivity;

    MainActivity$24(final MainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    /**
     * Replies are ignored, so nothing on the screen changes.
     */
    @Override
    public void onResponse(APIResult response)
    {
    }
}
