package com.lorroren.tiancai;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lorroren.tiancai.model.CacheUserInfo;

class MainActivity$23
    implements View.OnClickListener
{

    final MainActivity mainActivity;

    final String friendId;

    MainActivity$23(final MainActivity mainActivity, final String friendId)
    {
        this.mainActivity = mainActivity;
        this.friendId = friendId;
    }

    @Override
    public void onClick(View arg0)
    {

        // Opens one confirm screen per cached entry whose id matches. Duplicate ids open several,
        // and no match opens none.
        for (CacheUserInfo cacheUserInfo : MainActivity.cacheUserInfoList) {
            if(cacheUserInfo.getId().equals(friendId)){
                final Intent iCus = new Intent(mainActivity.activity,FriendConfirmActivity.class);
                iCus.putExtra("userInfo", JSON.toJSONString(cacheUserInfo));
                iCus.putExtra("type", "adddirectly");
                mainActivity.startActivity(iCus);
            }
        }
    }
}
