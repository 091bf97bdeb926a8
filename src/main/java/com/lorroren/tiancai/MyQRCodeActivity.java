/*
 * Shows the user's profile card with a server-rendered QR code. onCreate sets the layout and binds
 * views; onResume reloads avatar, QR image, name and gender each time the screen returns and binds
 * the left banner button to finish, whose override slides the screen down.
 */
package com.lorroren.tiancai;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

public class MyQRCodeActivity extends TopBannerActivity {

	ImageView avatarView;
	TextView nameView;
	ImageView genderView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.personal_qrcode);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
	}
	

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.no_anim,R.anim.slide_down);
	}



	@Override
	protected void onResume() {
		super.onResume();
		// The avatar is requested at 150x150 through the size suffix, with the default head image
		// shown while loading or on error.
		Picasso.with(this).load(HomeClient.getImageUrl() + Utils.addLitSuffix(getMyInfo().getCAvatar(), 150, 150)).placeholder(R.drawable.head_default).error(R.drawable.head_default)
		.into(avatarView);
		// The QR image URL carries the login ak, empty when no login info exists, and a fixed ver
		// parameter.
		Picasso.with(this).load(HomeClient.getBaseUrl() + "qr/getMyQrCodeV2.action" + "?ak="+(getMyLoginInfo() == null?"":getMyLoginInfo().getCAk()) + "&ver=" + "3.1.1").into((ImageView)findViewById(R.id.imgBarcode));
		nameView.setText(getMyInfo().getCName());
		// Gender "1" shows the male icon; any other value shows the female icon.
		if(getMyInfo().getGuaGender().equals("1")){
			genderView.setImageResource(R.drawable.icon_male);
		}else{
			genderView.setImageResource(R.drawable.icon_female);
		}
		findViewById(R.id.layoutLeftButtom).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
	}
}
