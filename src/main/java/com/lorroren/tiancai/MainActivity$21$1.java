package com.lorroren.tiancai;

import android.content.Intent;
import android.net.Uri;

import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.model.CacheUserInfo;

class MainActivity$21$1
    implements FileCache.UserInfoListener<CacheUserInfo>
{

    final MainActivity$21 clickListener;

    MainActivity$21$1(final MainActivity$21 clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void onResponse(CacheUserInfo cmd)
    {
        clickListener.mainActivity.hideProgressPopup();

        // A null user info finishes the whole main activity instead of calling.
        if(cmd!=null){

            // ACTION_CALL dials at once and needs the CALL_PHONE permission.
            Intent callPhoneIntent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:" + cmd.getCTel()));
            clickListener.mainActivity.startActivity(callPhoneIntent);
            clickListener.mainActivity.hideInfoTwoBtnPopup();
        }else{
            clickListener.mainActivity.finish();
        }
    }
}
