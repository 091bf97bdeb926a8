package com.lorroren.tiancai;

import android.view.View;
import android.widget.TextView;

/**
 * Menu item handler that copies the chosen label into the target view, which must be a TextView or
 * the cast throws.
 */
class DeviceDetailActivity$21 implements View.OnClickListener {
    final DeviceDetailActivity activity;
    final View view;

    DeviceDetailActivity$21(DeviceDetailActivity detailActivity, View target) {
        activity = detailActivity;
        view = target;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here leave the menu open.
        switch(v.getId()) {
            case 2131362614: 
                ((TextView)view).setText(2131493503);
                activity.morePopup.dismiss();
                break;
            case 2131362615: 
                ((TextView)view).setText(2131493072);
                activity.morePopup.dismiss();
                break;
            case 2131362616: 
                ((TextView)view).setText(2131493074);
                activity.morePopup.dismiss();
                break;
            case 2131362617: 
                ((TextView)view).setText(2131493073);
                activity.morePopup.dismiss();
                break;
            case 2131362618: 
                ((TextView)view).setText(2131493075);
                activity.morePopup.dismiss();
                break;
            // This item only closes the menu and keeps the current label.
            case 2131362619: 
                activity.morePopup.dismiss();
                break;
        }
    }
}
