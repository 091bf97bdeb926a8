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
            case R.id.none_specified: 
                ((TextView)view).setText(R.string.none_specified);
                activity.morePopup.dismiss();
                break;
            case R.id.blood_a: 
                ((TextView)view).setText(R.string.blood_a);
                activity.morePopup.dismiss();
                break;
            case R.id.blood_b: 
                ((TextView)view).setText(R.string.blood_b);
                activity.morePopup.dismiss();
                break;
            case R.id.blood_ab: 
                ((TextView)view).setText(R.string.blood_ab);
                activity.morePopup.dismiss();
                break;
            case R.id.blood_o: 
                ((TextView)view).setText(R.string.blood_o);
                activity.morePopup.dismiss();
                break;
            // This item only closes the menu and keeps the current label.
            case R.id.bt_cancle: 
                activity.morePopup.dismiss();
                break;
        }
    }
}
