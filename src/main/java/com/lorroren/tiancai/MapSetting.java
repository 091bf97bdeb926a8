/*
 * Map settings screen whose only own action opens the offline map screen. Every click goes to the
 * base class first.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorroren.tiancai.ui.TopBannerActivity;

public class MapSetting extends TopBannerActivity {

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.map_setting_offline:
                startActivity(new Intent(this, OfflineMap.class));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and title go to the base class before super.onCreate, in the same order the other
        // screens here use.
        setActivityView(R.layout.activity_map_setting, R.string.title_activity_map_setting);
        super.onCreate(savedInstanceState);
        showLeftButton();
        setLeftButtonImage(R.drawable.ic_title_back);
        setLeftClick(new MapSetting$1(this));
        findViewById(R.id.map_setting_offline).setOnClickListener(this);

    }

}
