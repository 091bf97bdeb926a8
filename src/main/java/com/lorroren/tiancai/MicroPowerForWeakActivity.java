/*
 * Shows the home screen for a user seeking help: a greeting, an avatar and four server-fetched
 * counters, plus buttons to ask for help, the profile, help history and a ranking list. onCreate
 * injects the views, shows default counts and, on first launch only, swaps in a guide image. Each
 * onResume refetches the counts and reloads the avatar and name. The count reply is parsed into
 * MicroPowerCount and drawn by showCounts.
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

public class MicroPowerForWeakActivity extends TopBannerActivity{
	
	
	@InjectView(R.id.imgAvatar)
	ImageView imgAvatar;
	@InjectView(R.id.txtName)
	TextView txtName;
	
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
	 * Counts over 100000 are shown in thousands with a k suffix, so 340000 becomes 340k while
	 * 100000 itself is printed in full. The user count is instead inserted into a string template.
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
		// The "xxxx" marker in the template is replaced with the user count.
		num = num.replace("xxxx", result.getCountUser() + "");
		txtCountUser.setText(num);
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
		// Puts a new MicroPowerCount's default values on screen before the server answers.
		showCounts(new MicroPowerCount());
	}

	/**
	 * After the progress popup hides, the reply is handled by case. A null reply toasts a network
	 * failure. State 1 or 0 toasts only the message, and any other state toasts the message and
	 * renders result.result parsed as JSON.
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
		switch (v.getId()) {
		case R.id.btn_map:
			// Without a saved last location, only an info popup appears and MicroPowerAskActivity
			// is not opened.
			if(PrefsUtils.getMyLastLocation()==null){
				showInfoPopup(getString(R.string.mp_need_home), null);
				break;
			}
			Intent intent = new Intent(MicroPowerForWeakActivity.this, MicroPowerAskActivity.class);
			startActivity(intent);
			break;
		case R.id.img_avatar:
			// A visitor sees a two-button prompt leading to VisitorCompleteActivity, and the break
			// skips the profile screen.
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
			
			// This reuses the intent variable declared in the btn_map case, since switch cases
			// share one scope.
			intent = new Intent(activity, PersonalInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.btnHistory:
			// The history screen receives type "helped" here, while the volunteer screen passes
			// "helping".
			intent = new Intent(activity, MicroPowerMyHistoryActivity.class).putExtra("type", "helped");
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
		// The layout and title are passed in before super.onCreate, and inject comes after it so
		// the annotated views can be found.
		setActivityView(R.layout.activity_micro_power_for_weak, R.string.title_microPower);
		super.onCreate(savedInstanceState);
		ButterKnife.inject(this);
		
		setupTopBar();
		showEmergencyPopup();
		
		// The flag starts true, so the first visit clears it and sets the left button to a guide
		// image. Later visits keep the back icon set in setupTopBar.
		boolean first = PrefsUtils.loadBoolean("first_mp_for_disable", true);
		if(first){
			PrefsUtils.refreshBoolean("first_mp_for_disable", false);
			setLeftButtonImage(R.drawable.ic_guide_1);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Counts reload on every resume, so they refresh whenever the user comes back to this
		// screen.
		getMicroCount();
		
		// The avatar is requested at 64dp per side in pixels via addLitSuffix and cropped to a
		// circle. The default avatar fills in while loading or on failure, with no fade.
		Picasso.with(this)
		.load(HomeClient.getImageUrl() + Utils.addLitSuffix(getMyInfo().getCAvatar(), Utils.dp2px(this, 64), Utils.dp2px(this, 64)))
		.transform(new CircleTransformation())
		.placeholder(R.drawable.ic_avatar_default)
		.error(R.drawable.ic_avatar_default)
		.noFade()
		.into(imgAvatar);
		
		// The greeting template's "xxx" is replaced with the user's name.
		String name= getResources().getString(R.string.hello).replace("xxx", getMyInfo().getCName());
		txtName.setText(name);
	}
}
