package com.lorroren.tiancai;

import android.os.Handler;
import android.view.View;

import com.capricorn.ArcRayMenu;

class MainActivity$2
    implements ArcRayMenu.OpenListener
{

    final MainActivity mainActivity;

    MainActivity$2(final MainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    @Override
    public void hideBg()
    {
        mainActivity.rightIcon.setClickable(false); // 菜单收起后，背景不让点击
        // The background stops taking clicks at once but hides only 300 ms later, letting the menu
        // close first.
        new Handler().postDelayed(new MainActivity$2$1(this), 300);

    }

    @Override
    public void onClose()
    {
        mainActivity.rayMenu.hideText();
        mainActivity.rightIcon.setClickable(false); // 菜单收起后，背景不让点击
        // onClose hides the background immediately, with no delay.
        mainActivity.rightIcon.setVisibility(View.INVISIBLE);


    }

    @Override
    public void onOpen()
    {
        mainActivity.rightIcon.setVisibility(View.VISIBLE);
        mainActivity.rayMenu.showText();

        mainActivity.rightIcon.setClickable(true); // 菜单弹出的时候，背景可以点击

    }
}
