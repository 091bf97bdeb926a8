/*
 * Shows a volunteer's home screen for a mutual-help feature: a greeting, an avatar and
 * server-fetched counters, plus buttons to a map, the profile, help history and a ranking list.
 * onCreate injects the views and fills the counters with defaults. onResume then re-requests the
 * counts and reloads the avatar and name each time the screen returns. The request callback parses
 * the reply into MicroPowerCount and hands it to showCounts. Every method that touches the views
 * must run after ButterKnife.inject in onCreate.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response.Listener;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.MicroPowerCount;
import com.lorroren.tiancai.ui.CircleTransformation;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

public class MicroPowerForVolunteerActivity extends TopBannerActivity{
	
	
	@InjectView(R.id.imgAvatar)
	ImageView imgAvatar;
	@InjectView(R.id.txtName)
	TextView txtName;
	
	@InjectView(R.id.txtCompleteMp)
	TextView txtCompleteMp;
	@InjectView(R.id.txtCountVolunteer)
	TextView txtCountVolunteer;
	@InjectView(R.id.txtCountForHelper)
	TextView txtCountForHelper;
	@InjectView(R.id.txtCountHelp)
	TextView txtCountHelp;
	@InjectView(R.id.txtCountUser)
	TextView txtCountUser;

	private void showEmergencyPopup(){
		ApiParams apiParams = new ApiParams();
		// The response of this request is not used
		executeRequest("traitType/findTraitTypeList.action", apiParams, 1, new Listener<APIResult>(){
			@Override
			public void onResponse(APIResult response) {
			}
		});
	}
	
	/**
	 * Three totals above 100000 are divided by 1000 and suffixed with k, so 250000 shows as 250k.
	 * Exactly 100000 stays 100000 because the test is strict. The user count and numActive are
	 * instead placed into string templates.
	 */
	private void showCounts(MicroPowerCount result) {
		String num;
		if(result.getCountVolunteer() > 100000)
			num = result.getCountVolunteer()/1000 + "k";
		else
			num = result.getCountVolunteer() + "";
		txtCountVolunteer.setText(num);
		
		if(result.getCountForHelper() > 100000)
			num = result.getCountForHelper()/1000 + "k";
		else
			num = result.getCountForHelper() + "";
		txtCountForHelper.setText(num);
		
		if(result.getCountHelp() > 100000)
			num = result.getCountHelp()/1000 + "k";
		else
			num = result.getCountHelp() + "";
		txtCountHelp.setText(num);
		
		num = getResources().getString(R.string.mp_people_help_people);
		num = num.replace("xxxx", result.getCountUser() + "");
		txtCountUser.setText(num);
		
		num = getResources().getString(R.string.mp_have_help_x_people);
		// Every "0" character in the template is replaced with numActive.
		num = num.replace("0", result.getNumActive()+"");
		txtCompleteMp.setText(num);
	}
	
	private void setupTopBar() {
		showLeftButton();
		setLeftButtonImage(R.drawable.ic_back);
		setLeftClick(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Shows a fresh MicroPowerCount's default values until getMicroCount's reply arrives.
		showCounts(new MicroPowerCount());
	}

	/**
	 * The reply hides the progress popup and then branches on it. Null means a network failure.
	 * States 1 and 0 only toast the server message, and any other state also parses result.result
	 * as JSON into the counters.
	 */
	public void getMicroCount() {
		showProgressPopup();
		executeRequest("microPower/findMicroPowerCount.action", new ApiParams(), 1, new Listener<APIResult>() {
			@Override
			public void onResponse(APIResult result) {
				hideProgressPopup();
				if(result == null){
					SafeCloudApp.toast(R.string.network_fail);
				}else{
					if(result.state == 1){
						SafeCloudApp.toast(result.message);
					}else if(result.state == 0){
						hideProgressPopup();
						SafeCloudApp.toast(result.message);
					}else{
						SafeCloudApp.toast(result.message);
						MicroPowerCount count = JSONObject.parseObject(result.result, MicroPowerCount.class);
						showCounts(count);
					}
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The intent variable declared in the first case is reused by later cases, since all cases
		// share one scope.
		switch (v.getId()) {
		case R.id.btn_map:
			Intent intent = new Intent(MicroPowerForVolunteerActivity.this, MicroPowerMapForVolunteerActivity.class);
			startActivity(intent);
			break;
		case R.id.img_avatar:
			// A visitor gets a prompt whose button opens VisitorCompleteActivity, and the break
			// keeps the profile from opening.
			if(isVisitor()){
				showInfoTwoBtnPopup(getString(R.string.visitor_fun), null, new OnClickListener(){
					@Override
					public void onClick(View v) {
						hideInfoTwoBtnPopup();
						Intent intent = new Intent(activity, VisitorCompleteActivity.class);
						startActivity(intent);
					}
				});
				break;
			}
			
			intent = new Intent(activity, PersonalInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.btnHistory:
			// The weak-user screen sends "helped" to this same history activity instead of
			// "helping".
			intent = new Intent(activity, MicroPowerMyHistoryActivity.class).putExtra("type", "helping");
			startActivity(intent);
			break;
		case R.id.btnRanking:
			intent = new Intent(activity, MicroPowerRankingListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout and title are set before super.onCreate; inject follows it so the views exist
		// before setupTopBar writes to them.
		setActivityView(R.layout.activity_micro_power_for_volunteer, R.string.title_microPower);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		
		setupTopBar();
		showEmergencyPopup();
		
		// The flag defaults to true and is cleared on the first visit; nothing else here reads it.
		boolean first = PrefsUtils.loadBoolean("first_mp_for_volunteer", true);
		if(first){
			PrefsUtils.refreshBoolean("first_mp_for_volunteer", false);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		getMicroCount();
		
		// The avatar path gets a 64dp-by-64dp pixel size through addLitSuffix and is cropped to a
		// circle, with the default avatar shown while loading and on error.
		Picasso.with(this)
		.load(HomeClient.getImageUrl() + Utils.addLitSuffix(getMyInfo().getCAvatar(), Utils.dp2px(this, 64), Utils.dp2px(this, 64)))
		.transform(new CircleTransformation())
		.placeholder(R.drawable.ic_avatar_default)
		.error(R.drawable.ic_avatar_default)
		.noFade()
		.into(imgAvatar);
		
		// The "xxx" marker in the greeting becomes the user's name.
		String name= getResources().getString(R.string.hello).replace("xxx", getMyInfo().getCName());
		txtName.setText(name);
	}
}
