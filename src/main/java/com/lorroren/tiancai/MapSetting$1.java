/*
 * Back-button handler for MapSetting that closes the screen by finishing the activity.
 */
package com.lorroren.tiancai;

import android.view.View;

class MapSetting$1 implements View.OnClickListener {
    final MapSetting setting;

    MapSetting$1(MapSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        setting.finish();
    }
}
