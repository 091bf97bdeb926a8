/*
 * Shows one voice message: the sender's avatar and name, the date, and a voice icon that plays the
 * message when tapped. onCreate binds the views with ButterKnife and reads userId, optId and time
 * from the Intent. Each onResume asks the app cache for the user's info and, when the result is
 * non-null, stores it and calls bindUserInfo. Clicking the name row opens DeviceDetailActivity,
 * and onStop stops playback.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lorroren.tiancai.adapter.MessageVoicePlayClickListener;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.ui.CircleTransformation;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

public class RemoteAudioDetailActivity extends TopBannerActivity {
	@InjectView(R.id.imgAvartar)
	ImageView avatarImage;
	@InjectView(R.id.txtName)
	TextView nameText;
	@InjectView(R.id.txtDate)
	TextView dateText;
	@InjectView(R.id.rlVoice)
	RelativeLayout voiceLayout;
	@InjectView(R.id.txtSecond)
	TextView secondsText;
	@InjectView(R.id.imgVoice)
	ImageView voiceImage;

	private String userId;

	CacheUserInfo userInfo;

	private String optId;

	private String time;

	private void showEmergencyPopup() {
		showLeftButton();
		setLeftButtonImage(R.drawable.orange_left_button_new);
		setLeftClick(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Does nothing while userInfo is null. An empty time gives a blank date; otherwise the date is
	 * formatted as "yyyy-MM-dd HH:mm". The avatar is requested at 86 dp square, converted to
	 * pixels, and cropped to a circle, with the default image used when there is no avatar or
	 * loading fails.
	 */
	final void bindUserInfo() {
		if (userInfo != null) {
			voiceImage.setOnClickListener(new MessageVoicePlayClickListener(optId,
					voiceImage, activity));
			if(TextUtils.isEmpty(time))
				dateText.setText("");
			else
				dateText.setText(Utils.getStringDate("yyyy-MM-dd HH:mm",time));
			if (!TextUtils.isEmpty(userInfo.getCAvatar())) {
				Picasso.with(this)
						.load(HomeClient.getImageUrl()
								+ Utils.addLitSuffix(userInfo.getCAvatar(),
										Utils.dp2px(this, 86), Utils.dp2px(this, 86)))
						.placeholder(R.drawable.ic_default_avatar)
						.error(R.drawable.ic_default_avatar)
						.transform(new CircleTransformation()).into(avatarImage);
			} else
				Picasso.with(this).load(R.drawable.ic_default_avatar)
						.into(avatarImage);
			nameText.setText(userInfo.getCName());
			
			secondsText.setVisibility(View.GONE);
			 // The name row is made clickable here, after userInfo is set; the rlName branch of
			 // onClick reads userInfo.getIRegType().
			 findViewById(R.id.rlName).setClickable(true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rlName:
			startActivity(new Intent(activity, DeviceDetailActivity.class)
					.putExtra("friendId", userId)
					.putExtra("regType",userInfo.getIRegType()));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_remote_audio, R.string.origin_voice);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		userId = getIntent().getStringExtra("userId");
		optId = getIntent().getStringExtra("optId");
		time = getIntent().getStringExtra("time");
		showEmergencyPopup();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showProgressPopup();
		// Runs on every resume, so the user info is fetched and bound again each time the screen
		// returns. The progress popup is hidden whether or not a user comes back.
		SafeCloudApp.getmCache().getCacheUserInfo(activity, userId, 1,
				new FileCache.UserInfoListener<CacheUserInfo>() {
					@Override
					public void onResponse(CacheUserInfo user) {
						hideProgressPopup();
						if (user != null) {
							userInfo = user;
							bindUserInfo();
						}
					}
				});
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the static player so a message started from the voice icon does not keep playing
		// after the screen is hidden.
		MessageVoicePlayClickListener.stopPlay();
	}
}
