/*
 * Shows the text of one complaint, passed in by the starting intent under the "content" extra,
 * with a back button that closes the screen.
 */
package com.lorroren.tiancai;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorroren.tiancai.ui.TopBannerActivity;

public class MicroPowerCheckComplainActivity extends TopBannerActivity {

    @InjectView(R.id.txtComplain)TextView txtComplain;

    private String complainContent;

    /**
     * Sets up the back button and fills the text view; it uses the injected view, so it must run
     * after ButterKnife.inject.
     */
    private void showEmergencyPopup()
    {
        showLeftButton();
        setLeftButtonImage(R.drawable.t_back);
        setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtComplain.setText(complainContent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.activity_checkmycomplaint,
                R.string.mycomplaint_title);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

        // The extra is read before showEmergencyPopup runs, since that method puts this field into
        // the text view.
        complainContent = getIntent().getStringExtra("content");

        showEmergencyPopup();
    }

}
