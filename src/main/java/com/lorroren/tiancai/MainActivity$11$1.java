package com.lorroren.tiancai;

import android.content.Intent;
import android.view.View;

import com.lorroren.tiancai.model.VersionResponse;

class MainActivity$11$1
    implements View.OnClickListener
{

    final MainActivity$11 handler;

    final VersionResponse response;

    MainActivity$11$1(final MainActivity$11 handler, final VersionResponse versionResponse)
    {
        this.handler = handler;
        response = versionResponse;
    }

    @Override
    public void onClick(View arg0)
    {
        // Hides the popup before opening the upgrade screen.
        handler.mainActivity.hideLeftInfoPopup();
        Intent intent=new Intent(handler.mainActivity.activity,UpgradeActivity.class);
        // Passes the download address and version name of the response this popup was built from.
        intent.putExtra("download", response.getUpgradeApp());
        intent.putExtra("verName", response.getVersion());
        handler.mainActivity.startActivity(intent);
        handler.mainActivity.overridePendingTransition(R.anim.slide_up, R.anim.hold);
    }
}
