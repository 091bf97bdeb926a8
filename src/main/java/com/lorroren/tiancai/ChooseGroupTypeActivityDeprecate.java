/*
 * Builds and submits a new group: the user picks one of four group kinds, types a name and adds
 * members, and for kinds 3 and 4 also sets an end date and an optional location tag. onCreate
 * hands the layout to the base class, injects the views and calls showEmergencyPopup, which sets
 * up the banner and the family-group defaults; onResume then routes the rows' clicks to onClick.
 * onClick switches groupType or opens a picker, and onActivityResult stores what the picker
 * returns in selectedFriends, targetPoint and targetAddress. submitGroup reads that shared state
 * and the fields to build the addGroup request, and the submitting flag blocks a second submit
 * while one is in flight.
 */
package com.lorroren.tiancai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.cache.CacheInitializer;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.FriendListItem;
import com.lorroren.tiancai.ui.CircleTransformation;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 选择群组类型
 */
public class ChooseGroupTypeActivityDeprecate extends TopBannerActivity {

    /**
     * The four kind rows form a single choice: onClick selects exactly one and sets groupType to
     * match (family 1, friend 2, activity 3, custom 4).
     */
    @InjectView(R.id.rl_family_group)
    RelativeLayout    rlFamilyGroup;    //家族圈
    @InjectView(R.id.rl_friend_group)
    RelativeLayout    rlFriendGroup;    //朋友圈
    @InjectView(R.id.rl_activity_group)
    RelativeLayout    rlActivityGroup;  //活动圈
    @InjectView(R.id.rl_customize_group)
    RelativeLayout    rlCustomizeGroup; //自定义圈子

    @InjectView(R.id.edt_group_name)
    EditText          edtGroupName; //群名

    @InjectView(R.id.txt_add_friend_hint)
    TextView          txtAddFriendHint;   //请添加好友
    /**
     * Four avatar slots, filled from the end of the selection list, so with more than four friends
     * only the last four chosen are shown.
     */
    @InjectView(R.id.rl_avatar1)
    RelativeLayout    rlAvatar1;
    @InjectView(R.id.rl_avatar2)
    RelativeLayout    rlAvatar2;
    @InjectView(R.id.rl_avatar3)
    RelativeLayout    rlAvatar3;
    @InjectView(R.id.rl_avatar4)
    RelativeLayout    rlAvatar4;

    @InjectView(R.id.img_avatar1)
    ImageView imgAvatar1;
    @InjectView(R.id.img_avatar2)
    ImageView imgAvatar2;
    @InjectView(R.id.img_avatar3)
    ImageView imgAvatar3;
    @InjectView(R.id.img_avatar4)
    ImageView imgAvatar4;
    @InjectView(R.id.img_add)
    ImageView imgAdd;

    /**
     * Shown only for types 3 and 4; txtTimeLimit holds the end date as yyyy-MM-dd, and submitGroup
     * requires it to be non-empty for those types.
     */
    @InjectView(R.id.rl_time_limit)
    RelativeLayout rlTimeLimit;
    @InjectView(R.id.txt_time_limit)
    TextView       txtTimeLimit;
    @InjectView(R.id.rl_tag)
    RelativeLayout rlTag;
    /**
     * Its text also marks whether a tag was picked: submitGroup sends coordinates and address only
     * when this text is non-empty.
     */
    @InjectView(R.id.txt_tag_addr)
    TextView       txtTagAddr;
    /**
     * Shows the number of selected friends plus one, counting the creator.
     */
    @InjectView(R.id.txt_member_num)
    TextView       txtMemberNum;
    @InjectView(R.id.txt_group_introduction)
    TextView       txtGroupIntroduction;
    @InjectView(R.id.txt_group_max_person)
    TextView       txtGroupMaxPerson;


    /**
     * Sent as the "type" parameter; it starts at 1 to match the family row that showEmergencyPopup
     * selects.
     */
    private int         groupType = 1;              //家族圈

    /**
     * Set at the start of submitGroup and cleared on every exit (failed check, response, network
     * error), so banner taps are ignored while a request is outstanding.
     */
    boolean submitting = false;

    /**
     * Holds FriendListItem objects parsed from the member picker; each return replaces the list
     * rather than adding to it.
     */
    List selectedFriends = new ArrayList(); //选中的朋友列表

    /**
     * Treated as GCJ-02 and converted to WGS-84 only at submit time; null until the address picker
     * returns.
     */
    private LatLonPoint targetPoint;
    private String      targetAddress;

    /**
     * Sets up the banner (back closes the screen, the right text submits or sends visitors to
     * account completion) and puts the form in its family-group default state.
     */
    private void showEmergencyPopup() {
        showLeftButton();
        setLeftButtonImage(R.drawable.btn_back);
        setLeftClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showRightText();
        setRightText(R.string.create_group, R.color.brown);
        setRightClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Visitors never reach submitGroup; confirming the popup closes it and opens
                // VisitorCompleteActivity.
                if (TopBannerActivity.isVisitor()) {
                    showInfoTwoBtnPopup(
                            getString(R.string.alert_visitor_create_group),
                            null, new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    hideInfoTwoBtnPopup();
                                    startActivity(new Intent(
                                            activity, VisitorCompleteActivity.class));
                                }
                            });
                }else if (!submitting) {
                    submitGroup();
                }

            }
        });

        // Only the creator is counted until friends are picked.
        txtMemberNum.setText("1");

        txtGroupMaxPerson.setText(getString(R.string.group_max_person, SafeCloudApp.getGroupMaxMember()));

        // Must agree with groupType's initial value of 1; the time and tag rows start hidden
        // because type 1 does not use them.
        rlFamilyGroup.setSelected(true);
        txtGroupIntroduction.setText(R.string.group_introduction_family);
        rlTag.setVisibility(View.GONE);
        rlTimeLimit.setVisibility(View.GONE);
    }


    /**
     * 提交
     */
    final void submitGroup() {

        // The flag is raised before validation, so each early return below has to clear it again.
        submitting = true;

        ApiParams pm = new ApiParams();
        // For types 1 and 2 the name is the only required field; no request is sent here, so the
        // flag is reset.
        if (TextUtils.isEmpty(edtGroupName.getText().toString())) {
            showInfoPopup(getString(R.string.alert_input_group_name), null);
            submitting = false;
        } else {

            pm.put("groupName", edtGroupName.getText().toString());
            pm.put("type", groupType + "");
            // ids is always sent, as an empty string when no friend was chosen.
            if (selectedFriends.size() == 0) {
                pm.put("ids", "");
            } else {
                // Joins the friend ids with "|" and then removes the trailing separator; ids 7, 9
                // and 12 give "7|9|12".
                StringBuffer stringBuffer = new StringBuffer();

                for (FriendListItem li : (List<FriendListItem>) selectedFriends) {
                    stringBuffer.append(li.getCFriendId());
                    stringBuffer.append("|");
                }
                stringBuffer.deleteCharAt(stringBuffer.lastIndexOf("|"));
                pm.put("ids", stringBuffer.toString());
            }
            // Types 3 and 4 need an end date; returning without a request means the flag has to be
            // cleared by hand.
            if(groupType==3||groupType==4){
                //活动圈/自定义圈子 增加的信息
                if(TextUtils.isEmpty(txtTimeLimit.getText().toString())){
                    showInfoPopup(getString(R.string.alert_choose_time_limit),null);
                    submitting=false;
                    return;
                }else {
                    pm.put("endTime",txtTimeLimit.getText().toString());

                }
                // The coordinates go out as WGS-84 from Utils.gcj02ToWgs84, together with the
                // shown tag name and the full address from the picker.
                if(!TextUtils.isEmpty(txtTagAddr.getText().toString())){
                    LatLng wgspt=Utils.gcj02ToWgs84(new LatLng(targetPoint.getLatitude(),targetPoint.getLongitude()));
                    pm.put("targetName",txtTagAddr.getText().toString());
                    pm.put("lat",wgspt.latitude+"");
                    pm.put("lon",wgspt.longitude+"");
                    pm.put("cTargetAddress",targetAddress);
                }

            }

            // Both callbacks clear submitting, which lets the banner submit again after any
            // outcome.
            executeRequest("friendgroup/addGroup.action", pm, 0, new Listener<APIResult>() {

                @Override
                public void onResponse(APIResult result) {
                    submitting = false;
                    // A null result is treated as a lost connection.
                    if (result == null)
                        showInfoPopup(
                                getString(R.string.check_your_network_connect),
                                null);
                    else if (result.state == 0 || result.state == 2) {

                        // State 0 or 2 counts as success: the screen shows the message, starts a
                        // group cache refresh and closes without waiting; if the refresh succeeds,
                        // a local broadcast tells the group list to reload.
                        SafeCloudApp.toast(result.message);
                        SafeCloudApp.getmCache().refreshGroupInfo(new CacheInitializer.InitialListener<String>() {
                            @Override
                            public void onInitialFailed(String s) {
                                SafeCloudApp.toast(getString(R.string.refresh_fail));
                            }

                            @Override
                            public void onInitialSucceed(String s) {
                                // 通知brocast list刷新
                                Intent i = new Intent();
                                i.setAction("com.safecloud.sandbox.reloadGroupList");
                                LocalBroadcastManager.getInstance(activity)
                                        .sendBroadcast(i);
                            }
                        });
                        // 回到上个界面
                        finish();
                    } else {
                        // Failures are shown only when this request was sent after the latest
                        // login, so responses from an earlier session are dropped silently.
                        if (lastRequestTime > getMyLoginTime()) {

                            // Code 100 shows a message, then after 2000 ms clears the login info,
                            // opens LoginActivity and closes this screen.
                            if (result.code == 100) {//需要重新登录
                                showInfoPopup(getString(R.string.token_timeout_please_relogin), null);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MainActivity.clearLoginInfo();
                                        Intent intentLogin = new Intent(getApplication(), LoginActivity.class);
                                        startActivity(intentLogin);
                                        finish();
                                    }
                                }, 2000);
                            } else {
                                showInfoPopup(result.message, null);
                            }
                        }
                    }

                }
            }, new ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error is logged and toasted, and the flag is cleared so the user can try
                    // again.
                    L.handleException(error);
                    SafeCloudApp.toast(R.string.network_error);
                    submitting = false;
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from the member picker opened by img_add, and 1 from the address
        // picker opened by rl_tag.
        switch (requestCode) {
            case 0:// 已选好友返回
                if (resultCode == Activity.RESULT_OK) {
                    // The extra holds a JSON array of FriendListItem, which replaces the whole
                    // previous selection.
                    selectedFriends = JSONArray.parseArray(data.getStringExtra("friendIds"), FriendListItem.class);
                    //显示选中的好友 头像
                    int friendNum=selectedFriends.size();

                    //先隐藏好Relative
                    rlAvatar1.setVisibility(View.GONE);
                    rlAvatar2.setVisibility(View.GONE);
                    rlAvatar3.setVisibility(View.GONE);
                    rlAvatar4.setVisibility(View.GONE);
                    txtAddFriendHint.setVisibility(View.VISIBLE);
                    // All slots were hidden and the hint shown first, so a shorter new selection
                    // leaves no old avatars behind; slot n shows index size-n, so with 6 friends
                    // slots 1 to 4 show indexes 5, 4, 3 and 2.
                    if(selectedFriends.size()>=1){
                        rlAvatar1.setVisibility(View.VISIBLE);
                        txtAddFriendHint.setVisibility(View.GONE);
                        // The URL is the image base plus the avatar path with a 40 dp size suffix
                        // from Utils.addLitSuffix; the image is cut to a circle, and the default
                        // avatar shows while it loads or if it fails.
                        Picasso.with(activity).load(HomeClient.getImageUrl() + Utils.addLitSuffix(((FriendListItem) selectedFriends.get(friendNum-1)).getCAvatar(), Utils.dp2px(this,40), Utils.dp2px(this,40)))
                                .transform(new
                                        CircleTransformation())
                                .placeholder(R.drawable.default_avatar_s)
                                .error(R.drawable.default_avatar_s).into
                                (imgAvatar1);
                    }

                    if(selectedFriends.size()>=2){
                        rlAvatar2.setVisibility(View.VISIBLE);
                        Picasso.with(activity).load(HomeClient.getImageUrl() + Utils.addLitSuffix(((FriendListItem) selectedFriends.get(friendNum-2)).getCAvatar(), Utils.dp2px(this,40), Utils.dp2px(this,40)))
                                .transform(new
                                        CircleTransformation())
                                .placeholder(R.drawable.default_avatar_s)
                                .error(R.drawable.default_avatar_s).into
                                (imgAvatar2);
                    }
                    if(selectedFriends.size()>=3){
                        rlAvatar3.setVisibility(View.VISIBLE);
                        Picasso.with(activity).load(HomeClient.getImageUrl() + Utils.addLitSuffix(((FriendListItem) selectedFriends.get(friendNum-3)).getCAvatar(), Utils.dp2px(this,40), Utils.dp2px(this,40)))
                                .transform(new
                                        CircleTransformation())
                                .placeholder(R.drawable.default_avatar_s)
                                .error(R.drawable.default_avatar_s).into
                                (imgAvatar3);
                    }
                    if(selectedFriends.size()>=4){
                        rlAvatar4.setVisibility(View.VISIBLE);
                        Picasso.with(activity).load(HomeClient.getImageUrl() + Utils.addLitSuffix(((FriendListItem) selectedFriends.get(friendNum-4)).getCAvatar(), Utils.dp2px(this,40), Utils.dp2px(this,40)))
                                .transform(new
                                        CircleTransformation())
                                .placeholder(R.drawable.default_avatar_s)
                                .error(R.drawable.default_avatar_s).into
                                (imgAvatar4);
                    }

                    // The creator is added to the count, so 3 friends show 4.
                    txtMemberNum.setText((selectedFriends.size() + 1) + "");
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Only the name is shown; the point and the full address are kept for
                    // submitGroup.
                    String targetName = data.getExtras().getString("targetName");
                    targetPoint = new LatLonPoint(data.getExtras().getDouble("lat"), data.getExtras().getDouble("lon"));
                    targetAddress = data.getExtras().getString("cTargetAddress");
                    //显示标签
                    txtTagAddr.setText(targetName);

                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each kind case selects its own row, clears the others, shows or hides the time and tag
        // rows, sets the intro text and sets groupType; a date or tag chosen earlier stays in the
        // fields but is sent only for types 3 and 4.
        switch (v.getId()) {
            case R.id.rl_activity_group:
                rlFamilyGroup.setSelected(false);
                rlFriendGroup.setSelected(false);
                rlActivityGroup.setSelected(true);
                rlCustomizeGroup.setSelected(false);
                rlTimeLimit.setVisibility(View.VISIBLE);
                rlTag.setVisibility(View.VISIBLE);
                txtGroupIntroduction.setText(R.string.group_introduction_activity);
                groupType=3;
                break;

            case R.id.rl_customize_group:
                rlFamilyGroup.setSelected(false);
                rlFriendGroup.setSelected(false);
                rlActivityGroup.setSelected(false);
                rlCustomizeGroup.setSelected(true);
                rlTimeLimit.setVisibility(View.VISIBLE);
                rlTag.setVisibility(View.VISIBLE);
                txtGroupIntroduction.setText("");
                groupType=4;
                break;

            case R.id.rl_family_group:
                rlFamilyGroup.setSelected(true);
                rlFriendGroup.setSelected(false);
                rlActivityGroup.setSelected(false);
                rlCustomizeGroup.setSelected(false);
                rlTimeLimit.setVisibility(View.GONE);
                rlTag.setVisibility(View.GONE);
                txtGroupIntroduction.setText(R.string.group_introduction_family);
                groupType=1;
                break;

            case R.id.rl_friend_group:
                rlFamilyGroup.setSelected(false);
                rlFriendGroup.setSelected(true);
                rlActivityGroup.setSelected(false);
                rlCustomizeGroup.setSelected(false);
                rlTimeLimit.setVisibility(View.GONE);
                rlTag.setVisibility(View.GONE);
                txtGroupIntroduction.setText("");
                groupType=2;
                break;
            case R.id.img_add://选择添加群成员
                Intent it=new Intent(ChooseGroupTypeActivityDeprecate.this,AddGroupMemberActivity.class);
                // The current selection goes to the picker as JSON under "selectedFriends"; the
                // result comes back through request code 0.
                if (selectedFriends != null)
                    it.putExtra("selectedFriends",
                            JSON.toJSONString(selectedFriends));
                startActivityForResult(it, 0);
                break;
            case R.id.rl_time_limit://选择时间
                // The isAdded check keeps the date dialog fragment from being shown twice; the
                // year range runs from the current year to a fixed year or next year, whichever is
                // later.
                if (!datePicker.isAdded()) {

                    Date date = new Date();
                    int startYear = Integer.parseInt(Utils.getStringDate(
                            "yyyy", date));
                    datePicker.setYearRange(startYear, Math.max(2024, startYear + 1));
                    datePicker.show(getSupportFragmentManager(), "datepicker");
                }
                break;
            case R.id.rl_tag://标签信息
                Intent pick_addr=new Intent(ChooseGroupTypeActivityDeprecate.this,PickAddrActivity.class);
                // The picker opens at the tag already picked, or else at the last location saved
                // in PrefsUtils; an empty name is sent when no tag has been picked yet.
                if(targetPoint!=null){
                    //已经选择标签
                    pick_addr.putExtra("lon",targetPoint.getLongitude());
                    pick_addr.putExtra("lat",targetPoint.getLatitude());
                }else{
                    //使用上次保存的位置
                    LatLng myLoc= PrefsUtils.getMyLastLocation();
                    pick_addr.putExtra("lon",myLoc.longitude);
                    pick_addr.putExtra("lat",myLoc.latitude);
                }
                if(TextUtils.isEmpty(txtTagAddr.getText().toString())){
                    pick_addr.putExtra("targetName","");
                }else{
                    pick_addr.putExtra("targetName",txtTagAddr.getText().toString());
                }

                startActivityForResult(pick_addr,1);
                break;
            default:
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and title go to the base class before super.onCreate; the views are injected
        // after it and before showEmergencyPopup, which uses them.
        setActivityView(R.layout.activity_choose_group_type,
                R.string.title_create_group);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);


        showEmergencyPopup();
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear,
                          int dayOfMonth) {
        // The choice is checked against 23:59:59 of the picked day, so today is accepted until
        // midnight and only earlier days are rejected; monthOfYear is zero-based, so March (2)
        // becomes "03".
        super.onDateSet(dialog, year, monthOfYear, dayOfMonth);
        //判断输入的时间是否合法,是否早于现在时间
        String timeCurrentDay = String.format("%04d-%02d-%02d %s", year,
                monthOfYear + 1, dayOfMonth,"23:59:59");
        Date chooseDate = Utils.getDate(timeCurrentDay);
        Date now = new Date();
        if (now.getTime() > chooseDate.getTime()) {//选择的时间小于当前时间
            showInfoPopup(getString(R.string.alert_choose_passed_day),null);
        } else {
            // Only the date part is stored, and submitGroup sends it unchanged as endTime.
            txtTimeLimit.setText(String.format("%04d-%02d-%02d", year,
                    monthOfYear + 1, dayOfMonth));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Every row and image that onClick handles is attached here on each resume; attaching the
        // same listener again just replaces it.
        rlFamilyGroup.setOnClickListener(this);
        rlFriendGroup.setOnClickListener(this);
        rlActivityGroup.setOnClickListener(this);
        rlCustomizeGroup.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        rlTimeLimit.setOnClickListener(this);
        rlTag.setOnClickListener(this);

    }
}
