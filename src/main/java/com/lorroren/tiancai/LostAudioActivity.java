/*
 * Shows one toggle for the app-wide lost-hint audio setting, which SafeCloudApp stores inverted as
 * a silent flag. The back button finishes the activity.
 */
package com.lorroren.tiancai;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.lorroren.tiancai.ui.TopBannerActivity;

public class LostAudioActivity extends TopBannerActivity {
	ToggleButton audioToggle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.activity_lost_audio, R.string.title_activity_lost_audio);
    	super.onCreate(savedInstanceState);
    	ButterKnife.inject(this);
        showEmergencyPopup();
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	// Checked means not silent. The toggle is refreshed on every resume; if setChecked changes
    	// its state, the listener fires and writes back the same value.
    	audioToggle.setChecked(!SafeCloudApp.isLostHintSilent());
    };
    private void showEmergencyPopup() {
        showLeftButton();
        setLeftButtonImage(R.drawable.back);
        setLeftClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        audioToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking makes the hint silent: isChecked false stores silent true.
                SafeCloudApp.setLostHintSilent(!isChecked);
            }
        });
    }
}
