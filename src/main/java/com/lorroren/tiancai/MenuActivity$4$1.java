package com.lorroren.tiancai;

import android.content.Intent;

import com.android.volley.Response.Listener;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.sos.SOSActivity;
import com.lorroren.tiancai.ui.TopBannerActivity;

/**
 * Sets the local show flag to 1 once the SOS upload gets a reply (the reply itself is not read), then
 * opens the SOS screen, which puts the position upload in SOS mode as the power-button SOS does.
 */
class MenuActivity$4$1 implements Listener<APIResult> {
    final MenuActivity$4 parent;

    MenuActivity$4$1(MenuActivity$4 parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(APIResult resp) {
        TopBannerActivity.getMyInfo().setIShowFlag(1);
        parent.activity.startActivity(new Intent(parent.activity, SOSActivity.class));
    }
}
