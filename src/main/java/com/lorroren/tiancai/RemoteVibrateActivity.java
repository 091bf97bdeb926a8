/*
 * Screen for picking a vibration duration for a guardian, then either saving it or triggering a
 * vibration now. On creation it reads the guardian id and phone number from the intent, wires the
 * top bar, button and grid, and loads the choices from the server into vibrateParams, which the
 * grid's adapter shows. A tap on the grid checks exactly one entry and enables the done action,
 * which posts that entry's duration. The button asks for confirmation, then requests a vibrate
 * command and may relay it by SMS. Every server reply is read the same way: null means timeout,
 * state 1 carries an error message, and states 0 and 2 are success.
 */
package com.lorroren.tiancai;

import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response.Listener;
import com.lorroren.tiancai.adapter.VibrateAdapter;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.Command;
import com.lorroren.tiancai.model.VibrateParams;
import com.lorroren.tiancai.ui.NoScrollGridView;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;

import java.util.ArrayList;
import java.util.List;

public class RemoteVibrateActivity extends TopBannerActivity{
    /**
     * Raw list of VibrateParams. It starts empty and loadVibrateInfos replaces it wholesale, so
     * the click handler and saveVibrate read the same list the adapter was built on.
     */
    List vibrateParams = new ArrayList<>();

    Button btnVibrate;
    NoScrollGridView gvVibrate;

    VibrateAdapter vibrateAdapter;
    /**
     * Set by the first grid tap and never cleared; until then the done action does nothing.
     */
    boolean hasSelection;

    private String guardianId;
    /**
     * Guardian's phone number from the intent. sendVibrate texts the command to it and skips the
     * SMS when it is empty.
     */
    String cTel;


    @Override
    protected void onCreate(Bundle saved) {
        setActivityView(R.layout.activity_remote_vibrate, R.string.str_remote_vibrate);
        super.onCreate(saved);
        // Must run before showEmergencyPopup, which attaches listeners to btnVibrate and gvVibrate
        // and would otherwise hit null fields.
        ButterKnife.inject(this);
        guardianId = getIntent().getStringExtra("id");
        cTel = getIntent().getStringExtra("cTel");
        showEmergencyPopup();
    }

    /**
     * Wires back (finish), done (save only after a selection), the vibrate button and the grid,
     * then starts the list load. The done text starts grey and turns white on the first selection.
     */
    private void showEmergencyPopup() {
        showLeftButton();
        setLeftButtonImage(R.drawable.btn_back);
        setLeftClick(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        showRightText();
        setRightText(R.string.str_done, R.color.lt_gray);
        setRightClick(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(hasSelection){
                    saveVibrate();
                }
            }
        });

        btnVibrate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // One listener only closes the confirm popup; the other closes it and then sends
                // the vibrate request.
                showInfoTwoBtnPopup(getString(R.string.clear_valid_date), null, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideInfoTwoBtnPopup();
                    }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        hideInfoTwoBtnPopup();
                        sendVibrate();
                    }
                }, true);
            }
        });

        gvVibrate.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                hasSelection = true;
                setRightText(R.string.str_done, R.color.white);
                // Clears every checked flag before setting the tapped one, so at most one entry is
                // checked; saveVibrate relies on this when it takes the first checked item.
                for(VibrateParams params : (List<VibrateParams>)vibrateParams){
                    params.setChecked(false);
                }
                ((VibrateParams)vibrateParams.get(position)).setChecked(true);
                vibrateAdapter.notifyDataSetChanged();
            }
        });
        loadVibrateInfos();
    }

    /**
     * Asks the server for a vibrate command for guardianId. State 1 shows the server message.
     * State 2 with a non-empty result parses a Command and, when both its cmd and cTel are
     * non-empty, texts it and toasts. State 0, or state 2 with an empty result, only toasts. Other
     * states just close the progress popup.
     */
    final void sendVibrate(){
        showProgressPopup();
        ApiParams param = new ApiParams()
                .with("cGuardianId", guardianId);
        executeRequest("cmds/vibrate.action", param, 0,  new Listener<APIResult>() {
            @Override
            public void onResponse(APIResult response) {
                L.i(String.valueOf(response));
                // Hidden before branching, so every outcome, null included, closes the progress
                // popup.
                hideProgressPopup();
                if(response == null){
                    showInfoPopup(getString(R.string.str_timeout), null);
                }else if(response.state == 1){
                    showInfoPopup(response.message, null);
                } else if (response.state == 0
                        || response.state == 2) {
                    if (response.state == 2
                            && !TextUtils.isEmpty(response.result)) {
                        // Deliver the returned command to the guardian's phone by SMS
                        Command command = JSONObject.parseObject(response.result, Command.class);
                        if (!TextUtils.isEmpty(command.getCmd())) {
                            String msg = command.getCmd();
                            SmsManager smsManager = SmsManager.getDefault();
                            if (!TextUtils.isEmpty(cTel)) {
                                // Only the destination and body are given, with no sent or
                                // delivery intents, so the result of the SMS is not reported back.
                                smsManager.sendTextMessage(cTel, null, msg, null, null);
                                SafeCloudApp.toast(getString(R.string.str_guardian_do_it));
                            }
                        }
                    } else {
                        SafeCloudApp.toast(R.string.str_guardian_do_it);
                    }
                }
            }
        });
    }

    /**
     * Fetches the duration choices for guardianId. On state 0 or 2 it parses the result as a
     * VibrateParams array, replaces vibrateParams with it and builds a new adapter on that list.
     */
    private void loadVibrateInfos() {
        showProgressPopup();
        ApiParams param = new ApiParams()
                .with("cGuardianId", guardianId);
        executeRequest("vibrate/findInfos.action", param, 0,  new Listener<APIResult>() {

            @Override
            public void onResponse(APIResult response) {
                L.i(String.valueOf(response));
                if(response == null)
                { hideProgressPopup();
                    showInfoPopup(getString(R.string.str_timeout), null);
                }
                else if(response.state == 1) {
                    hideProgressPopup();
                    showInfoPopup(response.message, null);
                }
                else if(response.state == 0||response.state == 2)
                {
                    hideProgressPopup();
                    vibrateParams =  JSONObject.parseArray(response.result, VibrateParams.class);
                    vibrateAdapter = new VibrateAdapter(RemoteVibrateActivity.this, vibrateParams);
                    gvVibrate.setAdapter(vibrateAdapter);
                }
            }
        });
    }

    /**
     * Posts the duration of the first checked entry. A duration of 0, whether nothing is checked
     * or the checked entry holds 0, sends no request and shows the timeout text instead. For
     * example, entries 30 (unchecked) and 60 (checked) give iDuration 60.
     */
    final void saveVibrate(){
        int iDuration = 0;
        for (Object object : vibrateParams) {
            // This local shadows the field of the same name; inside the loop it is a single
            // element.
            VibrateParams vibrateParams = (VibrateParams) object;
            if (vibrateParams.getChecked()) {
                iDuration = vibrateParams.getIDuration();
                break;
            }
        }
        ApiParams params = new ApiParams();
        params.with("cGuardianId", guardianId);
        if(iDuration != 0) {
            params.with("iDuration", iDuration);
            executeRequest("vibrate/saveVibrate.action", params, 0, new Listener<APIResult>() {
                @Override
                public void onResponse(APIResult response) {
                    if (response == null) {
                        hideProgressPopup();
                        showInfoPopup(getString(R.string.str_timeout), null);
                    } else if (response.state == 1) {
                        hideProgressPopup();
                        showInfoPopup(response.message, null);
                    } else if (response.state == 0||response.state == 2) {
                        hideProgressPopup();
                        // On success the screen closes right after the toast.
                        SafeCloudApp.toast(R.string.str_injurydelayset_success);
                        finish();
                    }
                }
            });
        }else{
            showInfoPopup(getString(R.string.str_timeout), null);
        }
    }
}
