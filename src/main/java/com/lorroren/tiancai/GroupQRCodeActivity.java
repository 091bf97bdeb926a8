/*
 * Shows a group's QR code and name, using a GroupDetailInfo parsed in onCreate from the JSON
 * "groupInfo" intent extra. On each resume Picasso loads the QR image from a URL built from the
 * base URL, the logged-in user's CAk and the group id, and that load is skipped when there is no
 * login info. Finishing plays a scale animation.
 */
package com.lorroren.tiancai;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.GroupDetailInfo;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.squareup.picasso.Picasso;

public class GroupQRCodeActivity extends TopBannerActivity {
    @InjectView(R.id.img_avatar)
    ImageView avatarImage;

    @InjectView(R.id.txt_name)
    TextView nameText;

    @InjectView(R.id.txt_group_type)
    TextView groupTypeText;

    GroupDetailInfo groupInfo;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.scalde_disppear_animation, R.anim.scalde_appear_animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate so ButterKnife can bind the three views
        // right after it.
        super.setContentView(R.layout.activity_group_qrcode);
        super.onCreate(savedInstanceState);

        ButterKnife.inject(this);

        // onResume reads the id and name from groupInfo, so this parse has to yield an object
        // here.
        groupInfo = JSONObject.parseObject(getIntent().getStringExtra("groupInfo"), GroupDetailInfo.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SafeCloudApp.getMyLoginInfo() != null) {
            Picasso.with(this)
                    .load(HomeClient.getBaseUrl()
                            + "qr/getGroupQrCodeV2.action?ak=" + SafeCloudApp.getMyLoginInfo().getCAk()
                            + "&ver=3.1.1"
                            + "&groupId=" + groupInfo.getId())

                    .into((ImageView) findViewById(R.id.qrcode));
        }

        // The type label is hidden and a fixed avatar drawable is shown for every group.
        groupTypeText.setVisibility(View.GONE);
        avatarImage.setImageResource(R.drawable.gov);
        nameText.setText(groupInfo.getGroupName());

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
