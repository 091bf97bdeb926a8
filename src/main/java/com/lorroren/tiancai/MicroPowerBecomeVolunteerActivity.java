/*
 * Lets a user apply as a volunteer by picking trait tags, optionally entering an ID number and
 * accepting a protocol. onResume fetches the tag list and sets it behind a grid adapter; tapping a
 * cell toggles that tag's flag in the shared volunteerTags list. The register button validates the
 * ID length, the selected tags and the protocol checkbox, then sends the comma-joined tag ids and
 * the ID. A success reply marks the cached user's approval state as 2 and closes the screen; a
 * re-login reply clears the login and opens the login screen after two seconds.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.lorroren.tiancai.adapter.VolunteerListViewAdapter;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.VolunteerTag;
import com.lorroren.tiancai.ui.MyGridView;
import com.lorroren.tiancai.ui.TopBannerActivity;

import java.util.ArrayList;
import java.util.List;

public class MicroPowerBecomeVolunteerActivity extends TopBannerActivity {

    @InjectView(R.id.edtUserId)EditText edtUserId;
    @InjectView(R.id.lstVolunteer)MyGridView lstVolunteer;
    @InjectView(R.id.cbPtotocol)CheckBox cbProtocol;
    @InjectView(R.id.btnRegister)Button btnRegister;

    /**
     * Stays null until the tag list first loads, and onResume fetches only while it is null.
     */
    VolunteerListViewAdapter volunteerAdapter;
    /**
     * Holds VolunteerTag objects; the parsed server result replaces it wholesale, and the grid
     * click handler and submitVolunteerRegistration read it.
     */
    List volunteerTags = new ArrayList();

    private void showEmergencyPopup()
    {
        // Runs from onResume until the tag list has been loaded once, so toggled selections are
        // kept when the screen returns to the foreground.
        executeRequest("traitType/findTraitTypeList.action", new ApiParams(), 0, new Response.Listener<APIResult>() {
            @Override
            public void onResponse(APIResult response) {
                if (response == null) {
                    SafeCloudApp.toast(R.string.I_request_failed);
                } else {
                    // States 1 and 0 only show the server message; any other state is the success
                    // path, whose result is a JSON array of tags.
                    if (response.state == 1) {
                        showInfoPopup(response.message, null);
                    } else if (response.state == 0) {
                        hideProgressPopup();
                        showInfoPopup(response.message, null);
                    } else {
                        SafeCloudApp.toast(response.message);

                        volunteerTags = JSONArray.parseArray(response.result, VolunteerTag.class);
                        // A new adapter is built on the freshly parsed list, so the grid and the
                        // click handler index the same objects.
                        volunteerAdapter = new VolunteerListViewAdapter(activity, volunteerTags);
                        lstVolunteer.setAdapter(volunteerAdapter);
                    }
                }
            }
        });
    }

    /**
     * Sends traitSwitch fixed at 1, traitType as the comma-joined tag ids and idCode as the
     * entered ID or the placeholder string; the caller has disabled the register button, and it is
     * re-enabled as soon as any reply arrives.
     */
    private void enableVolunteer(final String idCode, final String traitType)
    {
        showProgressPopup();

        executeRequest("microPower/updateMicroPower.action",
                new ApiParams().with("traitSwitch", 1).with("traitType",traitType).with("idCode",idCode) , 0, new Response.Listener<APIResult>() {
            @Override
            public void onResponse(APIResult response) {
                hideProgressPopup();
                btnRegister.setClickable(true);
                if (response == null) {
                    showInfoPopup(getString(R.string.I_request_failed), null);
                } else {
                    // States 0 and 2 both count as success: the local user gets approval state 2,
                    // the cached user record is refreshed by id, and the screen closes.
                    if (response.state == 0||response.state == 2) {
                        SafeCloudApp.toast(response.message);
                        MicroPowerBecomeVolunteerActivity.getMyInfo().setIVolApproveState(2);
                        SafeCloudApp.getmCache().refreshCacheUserInfo(MicroPowerBecomeVolunteerActivity.getMyInfo().getId());
                        finish();
                    } else if(response.state == 1) {
                        // State 1 replies are shown only when the last request time is later than
                        // the login time; otherwise nothing is shown.
                        if (MicroPowerBecomeVolunteerActivity.lastRequestTime > getMyLoginTime()) {
                            // Code 100 asks for a new login: the popup shows, then after a 2000 ms
                            // delay the stored login is cleared, the login screen starts and this
                            // screen finishes.
                            if (response.code == 100) {
                                // 需要重新登录
                                showInfoPopup(getString(R.string.Info_ReLogin), null);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MainActivity.clearLoginInfo();
                                        // 跳到登录页面
                                        Intent it = new Intent(getApplication(), LoginActivity.class);
                                        startActivity(it);
                                        finish();
                                    }
                                }, 2000L);


                            } else {
                                showInfoPopup(response.message, null);
                            }
                        }
                    }
                    else {
                        // Any state other than 0, 1 or 2 is reported as a failed request.
                        showInfoPopup(
                                getString(R.string.I_request_failed), null);
                    }
                }
            }
        });
    }

    /**
     * Sets up the back button and tag toggling; both use injected views, so this runs only after
     * ButterKnife.inject in onCreate.
     */
    private void initViews()
    {
        showLeftButton();
        setLeftButtonImage(R.drawable.t_back);
        setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lstVolunteer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A flag of 1 means selected; tapping flips 1 to 0, and any other value becomes 1.
                if (((VolunteerTag)volunteerTags.get(position)).getIDefaultFlag()==1)
                    ((VolunteerTag)volunteerTags.get(position)).setIDefaultFlag(0);
                else
                    ((VolunteerTag)volunteerTags.get(position)).setIDefaultFlag(1);
                // The adapter was built on this same list, so redrawing shows the changed flag.
                volunteerAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Checks the ID, then the tags, then the protocol, stopping at the first failure with a popup.
     */
    private void submitVolunteerRegistration()
    {
        // Disabled while checking. The rejection paths below re-enable it; the submit path
        // re-enables it when the response arrives.
        btnRegister.setClickable(false);
        // An empty ID is allowed; otherwise it must be exactly 18 characters, so 17 characters
        // fails here while 0 passes and is later replaced by the placeholder string.
        if (edtUserId.getText().toString().length()!=18&&edtUserId.getText().toString().length()>0) {
            edtUserId.requestFocus();
            showInfoPopup(getString(R.string.I_obj_card), null);
            btnRegister.setClickable(true);
        }
        else {

            // Builds a leading-comma list of selected tag ids and then drops the first comma: ids
            // 3 and 7 give ",3,7" and then "3,7".
            StringBuilder sb = new StringBuilder();
            for (VolunteerTag vt : (List<VolunteerTag>) volunteerTags) {
                if (vt.getIDefaultFlag() == 1) {
                    sb.append(",");
                    sb.append(vt.getId());
                }
            }
            if (sb.length() > 0)
                sb.deleteCharAt(0);
            // An empty string means no tag was selected.
            if (sb.toString().length() == 0) {
                showInfoPopup(getString(R.string.I_obj_zhuanchang), null);
                btnRegister.setClickable(true);
            } else if (!cbProtocol.isChecked()) {
                showInfoPopup(getString(R.string.I_obj_yizhu), null);
                btnRegister.setClickable(true);
            } else {
                // The entered ID is sent, or a fixed string resource when the field is empty.
                enableVolunteer(TextUtils.isEmpty(edtUserId.getText().toString()) ?
                        getString(R.string.no_records_string) : edtUserId.getText().toString()
                        , sb.toString());
            }
        }
    }

    /**
     * After super.onClick, routes the rules and terms links to their screens and the register
     * button to validation; other ids do nothing further here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvGuize:
                Intent it = new Intent(activity,VolunteerProActivity.class);
                startActivity(it);
                break;
            case R.id.tvTiaokuan:
                Intent it2 = new Intent(activity,ProtocolWebActivity.class);
                startActivity(it2);
                break;
            case R.id.btn_register:
                submitVolunteerRegistration();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.activity_becomevolunteer,
                R.string.micropower_becomevolunteer_title);
        super.onCreate(savedInstanceState);
        // The annotated fields are null until this line, so initViews must come after it.
        ButterKnife.inject(this);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A failed or non-success fetch leaves the adapter null, so the next onResume tries again.
        if (volunteerAdapter == null)
            showEmergencyPopup();
    }
}
