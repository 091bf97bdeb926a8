/*
 * Shows an ordinary user's micro-power screen: avatar, name, volunteer application state, and
 * counts of volunteers, helpers, helps and users. onCreate binds the views, sets up a close
 * button, fills the counts from a new MicroPowerCount and sends a trait type request. Every
 * onResume fetches fresh counts from microPower/findMicroPowerCount.action, reloads the avatar and
 * restyles the join button from the volunteer approval state. onClick routes avatar and join taps
 * to the profile or volunteer screens, or to a visitor prompt for visitors, and opens the ranking
 * list or info popups for the title areas.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.MicroPowerCount;
import com.lorroren.tiancai.ui.CircleTransformation;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;
import com.squareup.picasso.Picasso;

public class MicroPowerForNormalActivity extends TopBannerActivity {

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch then adds behavior only for the five
        // ids listed.
        super.onClick(v);
        switch(v.getId()){
            case R.id.img_mp_normal_avatar:
                // Visitors get a two-button prompt whose confirm action closes it and opens
                // VisitorCompleteActivity instead of the profile; the join case below uses the
                // same prompt.
                if(isVisitor()){
                    showInfoTwoBtnPopup(getString(R.string.visitor_forver_tag), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideInfoTwoBtnPopup();
                            startActivity(new Intent(activity, VisitorCompleteActivity.class));
                        }
                    });
                }else {
                    startActivity(new Intent(activity, PersonalInfoActivity.class));
                }
                break;
            case R.id.txt_mp_join_volunteer:
                if(isVisitor()){
                    showInfoTwoBtnPopup(getString(R.string.visitor_forver_tag), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideInfoTwoBtnPopup();
                            startActivity(new Intent(activity, VisitorCompleteActivity.class));
                        }
                    });
                }else {
                    startActivity(new Intent(this, MicroPowerBecomeVolunteerActivity.class));
                }
                break;
            case R.id.layout_mp_normal_title_join:
                showLeftInfoPopup(getString(R.string.tv_mp_rescue_tips), getString(R.string.text_micropower_rescuer_tip));
                break;
            case R.id.layout_mp_normal_title_ranking:   //普通版本，应急排行
                startActivity(new Intent(activity, MicroPowerRankingListActivity.class));
                break;
            case R.id.layout_mp_normal_title_operator:
                showLeftInfoPopup(getString(R.string.tv_microPowerT_tip), getString(R.string.text_micropower_operator));
                break;
        }
    }

    private void showEmergencyPopup(){
        // The listener ignores the response, so this trait type request leaves the screen
        // unchanged.
        executeRequest("traitType/findTraitTypeList.action", new ApiParams(), 1, new Response.Listener<APIResult>() {
            @Override
            public void onResponse(APIResult response) {
            }
        });
    }

    ImageView avatarImage;

    TextView nameText;

    TextView joinVolunteerText;

    TextView countVolunteerText;

    TextView countForHelperText;

    TextView countHelpText;

    TextView countUserText;

    RelativeLayout questionLayout;

    /**
     * Volunteer, helper and help counts above 100000 are shown in thousands with a k suffix, e.g.
     * 123456 becomes "123k" when the counts are integers, while exactly 100000 stays in full. The
     * user count is never shortened and replaces xxxx in text_mp_tip. count must be non-null.
     */
    private void showMicroPowerCount(MicroPowerCount count){
        String vc;
        if(count.getCountVolunteer()>100000){
            vc=count.getCountVolunteer()/1000+"k";
        }else{
            vc=count.getCountVolunteer()+"";
        }
        countVolunteerText.setText(vc);

        String fhc;
        if(count.getCountForHelper()>100000){
            fhc=count.getCountForHelper()/1000+"k";
        }else{
            fhc=count.getCountForHelper()+"";
        }
        countForHelperText.setText(fhc);

        String hc;
        if(count.getCountHelp()>100000){
            hc=count.getCountHelp()/1000+"k";
        }else{
            hc=count.getCountHelp()+"";
        }
        countHelpText.setText(hc);

        String str = getResources().getString(R.string.text_mp_tip);
        countUserText.setText(str.replace("xxxx", count.getCountUser()+""));
    }

    private void initTopBar(){
        showLeftButton();
        setLeftButtonImage(R.drawable.btn_close_cicle);
        setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The labels show a freshly constructed MicroPowerCount until getMicroCount's response,
        // requested from onResume, replaces them.
        MicroPowerCount count=new MicroPowerCount();
        showMicroPowerCount(count);

    }

    //获取当前的微能力
    public void getMicroCount(){
        showProgressPopup();
        executeRequest("microPower/findMicroPowerCount.action", new ApiParams(), 1, new Response.Listener<APIResult>() {

            @Override
            public void onResponse(APIResult response) {
                hideProgressPopup();
                if (response == null) {
                    SafeCloudApp.toast(R.string.notice_network_error);
                } else {
                    // States 1 and 0 only show the message and leave the current counts on screen;
                    // any other state parses response.result as a MicroPowerCount and displays it.
                    if (response.state == 1) {
                        SafeCloudApp.toast(response.message);

                    } else if (response.state == 0) {
                        hideProgressPopup();
                        SafeCloudApp.toast(response.message);

                    } else {
                        SafeCloudApp.toast(response.message);
                        MicroPowerCount count= JSONObject.parseObject(response.result,MicroPowerCount.class);
                        showMicroPowerCount(count);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.activity_micro_power_for_normal, R.string.title_normal_for_microForEmergency);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

        initTopBar();

        showEmergencyPopup();

        // The first visit flips the stored first_mp_for_normal flag to false; nothing else runs in
        // this branch.
        if(PrefsUtils.loadBoolean("first_mp_for_normal",true)){
            PrefsUtils.refreshBoolean("first_mp_for_normal",false);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are fetched on every resume, so coming back from another screen refreshes them
        // behind a progress popup.
        getMicroCount();

        // The avatar URL is the image base URL plus the avatar path with a 64 dp square size
        // suffix converted to pixels; the same circle drawable covers loading and failure.
        Picasso.with(this).load(HomeClient.getImageUrl()+
                Utils.addLitSuffix(getMyInfo().getCAvatar(),Utils.dp2px(this,64),Utils.dp2px(this,64)))
                .transform(new CircleTransformation()).placeholder(R.drawable.btn_circle_default).error(R.drawable.btn_circle_default).noFade().into(avatarImage);

        // Approval states 1 and 4 get the active join styling with the question area visible, and
        // state 2 gets the grey styling with it hidden. Any other state leaves the views as the
        // layout or an earlier resume set them.
        if(getMyInfo().getIVolApproveState()==1||getMyInfo().getIVolApproveState()==4){
            joinVolunteerText.setText(R.string.text_join_volunteer2);
            joinVolunteerText.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_application));
            joinVolunteerText.setTextColor(getResources().getColor(R.color.white));
            questionLayout.setVisibility(View.VISIBLE);
            String str = getResources().getString(R.string.text_mp_tip2);
            // The user's name replaces xxx in text_mp_tip2, for the listed states only.
            nameText.setText(str.replace("xxx", getMyInfo().getCName()));
        }else if(getMyInfo().getIVolApproveState()==2){
            joinVolunteerText.setText(R.string.text_volunteer_tip1);
            joinVolunteerText.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.light_gray)));
            joinVolunteerText.setTextColor(getResources().getColor(R.color.grey));
            questionLayout.setVisibility(View.INVISIBLE);
            String str = getResources().getString(R.string.text_mp_tip2);
            nameText.setText(str.replace("xxx", getMyInfo().getCName()));
        }

    }
}
