/*
 * Shows a device's QR code card, built entirely from intent extras: id, avatar, name, gender and
 * regType. onCreate loads the avatar and the QR image with Picasso, fills in the name and picks a
 * gender icon. Closing the screen, through the back image or finish, plays the push animations.
 */
package com.lorroren.tiancai;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

public class DeviceQRCodeActivity extends TopBannerActivity {

    @InjectView(R.id.imgAvatar)
    ImageView avatarView;
    @InjectView(R.id.txtName)
    TextView nameView;
    @InjectView(R.id.imgGender)
    ImageView genderView;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the push_in and push_out animations replace the
        // default exit transition.
        overridePendingTransition(R.anim.push_in, R.anim.push_out);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, and ButterKnife.inject follows it, so the
        // bound views exist when they are looked up.
        super.setContentView(R.layout.activity_qr_code_device);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

        String id = getIntent().getStringExtra("id");
        String avatar = getIntent().getStringExtra("avatar");
        String name = getIntent().getStringExtra("name");
        String gender = getIntent().getStringExtra("gender");
        // regType defaults to 1 when the extra is missing, so the gender icon is shown unless the
        // caller passes 3.
        int regType = getIntent().getIntExtra("regType",1);


        // The avatar URL is the image host plus the avatar path with a 150 by 150 size suffix;
        // qr_default is shown while loading and if the load fails.
        Picasso.with(this)
                .load(HomeClient.getImageUrl()+ Utils.addLitSuffix(avatar, 150, 150))
                .placeholder(R.drawable.qr_default)
                .error(R.drawable.qr_default)
                .into(avatarView);

        // The QR image comes from the server using the login's access key, or an empty ak when
        // nobody is logged in, with the device id sent as optId.
        Picasso.with(this)
                .load(HomeClient.getBaseUrl()+"qr/getDeviceQrCodeV2.action" + "?ak=" + (SafeCloudApp.getMyLoginInfo() == null ? "" : SafeCloudApp.getMyLoginInfo().getCAk())
                        + "&ver=" + "3.1.1" + "&optId=" + id)
                .into((ImageView) findViewById(R.id.imgQRCode));
        nameView.setText(name);
        if(regType == 3){
            // INVISIBLE rather than GONE keeps the icon's space, so the layout stays the same for
            // regType 3.
            genderView.setVisibility(View.INVISIBLE);
        }
        else{
            genderView.setVisibility(View.VISIBLE);
            // Only the string "1" selects the male icon; any other value shows the female icon.
            if(gender.equals("1")){
                genderView.setImageResource(R.drawable.male);
            }
            else{
                genderView.setImageResource(R.drawable.female);
            }
        }

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
