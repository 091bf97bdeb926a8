/*
 * Collects a name, optionally a phone number, and a device category for a device whose serial
 * arrives in the "md5" extra, then registers that device with the server. onCreate reads the
 * extras, injects the views and calls showEmergencyPopup, which wires the top bar and the text
 * watcher. The watcher enables the "next" button only when the required fields are filled. A tap
 * on that button runs registerDevice, and onClick changes deviceType. On success the activity
 * returns RESULT_OK and opens either group selection or the friend list.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;

public class AddDeviceInfoActivity extends TopBannerActivity implements OnClickListener {

    @InjectView(R.id.rlAddDeviceElder)
    RelativeLayout elderDevice;

    @InjectView(R.id.rlAddDeviceChild)
    RelativeLayout childDevice;

    @InjectView(R.id.rlAddDevicePet)
    RelativeLayout petDevice;

    @InjectView(R.id.rlAddDeviceCar)
    RelativeLayout carDevice;

    @InjectView(R.id.rlDeviceTel)
    RelativeLayout telLayout;

    @InjectView(R.id.edtDeviceTel)
    EditText telEdit;

    @InjectView(R.id.edtDeviceName)
    EditText nameEdit;

    @InjectView(R.id.txtDeviceName)
    TextView nameText;

    /**
     * Serial passed in by the previous screen; registerDevice sends it as "sn".
     */
    private String deviceMd5;
    /**
     * Set from the "showTel" extra. It decides whether the tel row is shown, watched, required and
     * sent.
     */
    boolean telVisible;
    /**
     * Category sent as regType: 1 for the elderDevice row (the default, matching its preselection
     * in showEmergencyPopup), 2 for childDevice and 3 for petDevice.
     */
    int deviceType = 1;

    /**
     * Wires the top bar and the input listeners. It touches injected views, so it must run after
     * ButterKnife.inject, and after telVisible is read, since it branches on it. The button starts
     * grey and waits for the watcher to light it.
     */
    private void showEmergencyPopup() {
        showLeftButton();
        setLeftButtonImage(R.drawable.tc_back);
        setLeftClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AddDeviceInfoActivity.this.finish();
            }
        });
        showRightText();
        setRightText(R.string.NextStep, R.color.text_disabled);
        setRightClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every failed check shows a prompt and disables the button. It becomes clickable
                // again only through the text watcher or a server reply.
                if (deviceType != 4) {
                    if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                        setRightClickable(false);
                        showInfoPopup(getString(R.string.InputDeviceName), null);
                    } else if (telVisible) {
                        if (TextUtils.isEmpty(telEdit.getText().toString().trim())) {
                            showInfoPopup(getString(R.string.InputDeviceTel), null);
                            setRightClickable(false);
                        }else {
                            // The button is disabled before the request so a second tap cannot
                            // send a duplicate while the first is pending. Both response listeners
                            // re-enable it.
                            setRightClickable(false);
                            registerDevice();
                        }
                    } else {
                        setRightClickable(false);
                        registerDevice();
                    }
                }
            }
        });

        elderDevice.setSelected(true);


        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.InputTip));
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(getResources().getColor(R.color.text_sel));//指定部分文字颜色
        ssb.setSpan(fcsRed, 3, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The name field is always watched, but the tel field only when it is shown, so a hidden
        // tel row never holds the button back.
        nameEdit.addTextChangedListener(textWatcher);
        if (telVisible) {
            telLayout.setVisibility(View.VISIBLE);
            telEdit.addTextChangedListener(textWatcher);
        } else {
            telLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A single watcher serves both fields. It ignores its arguments and re-reads both fields, so
     * an edit to either one re-evaluates the whole form.
     */
    TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // This reduces to "tel not required, or tel non-empty". For example, with telVisible
            // true and an empty tel, the button stays grey even once a name is typed. The tel text
            // is not trimmed here, so a tel of only spaces lights the button, and the click
            // handler's trimmed check then rejects it.
            if ((telVisible && !TextUtils.isEmpty(telEdit.getText().toString())) || !telVisible) {
                if (!TextUtils.isEmpty(nameEdit.getText().toString())) {
                    setRightClickable(true);
                    setRightText(R.string.NextStep, R.color.top_title_color);
                } else {
                    setRightClickable(false);
                    setRightText(R.string.NextStep, R.color.text_disabled);
                }
            } else {
                setRightClickable(false);
                setRightText(R.string.NextStep, R.color.text_disabled);
            }
        }
    };

    /**
     * Builds the registration form from the fields and the extras, then posts it. Each outcome,
     * success, error or network failure, sets the button clickable again.
     */
    final void registerDevice() {
        ApiParams params = new ApiParams();
        params.put("regType", "" + deviceType);
        params.put("sn", deviceMd5);
        // The logged-in user's own name and tel are sent as the first contact.
        params.put("firstConName", getMyInfo().getCName());
        params.put("firstConTel", getMyInfo().getCTel());
        params.put("guaGender", "0");
        params.put("sosName", "SOS1");
        // Type 3 sends the typed text as "nickname" and types 1 and 2 send it as "name"; any other
        // type sends no name.
        if (deviceType == 3)
            params.put("nickname", nameEdit.getText().toString());
        else if (deviceType == 1)
            params.put("name", nameEdit.getText().toString());
        else if (deviceType == 2)
            params.put("name", nameEdit.getText().toString());
        // tel is added only when the row was shown, matching the validation above.
        if (telVisible) {
            params.put("tel", telEdit.getText().toString());
        }
        executeRequest("device/registerDevice.action", params, 0,
                new Response.Listener<APIResult>() {

                    @Override
                    public void onResponse(APIResult response) {
                        setRightClickable(true);
                        // A null reply is reported as a service error.
                        if (response == null) {
                            showInfoPopup(getString(R.string.Excp_Service), null);
                        } else if (response.state == 0 || response.state == 2) {
                            String deviceId = JSON.parseObject(response.result).getString("id");
                            SafeCloudApp.toast(response.message);
                            setResult(RESULT_OK);
                            // "needToSelectGroup" arrives through the extras that
                            // AddDeviceMd5Activity copies from its own intent.
                            if (getIntent().getBooleanExtra("needToSelectGroup", false)) {
                                Intent i = new Intent(activity, GroupSelectActivity.class);
                                i.putExtra("deviceId", deviceId);
                                startActivity(i);
                                finish();
                            } else {
                                Intent i = new Intent(activity, FriendListActivity.class);
                                startActivity(i);
                                finish();
                            }
                        } else if (response.state == 1) {
                            // State 1 errors are shown only when lastRequestTime is later than
                            // getMyLoginTime(). Otherwise the reply is dropped, and only the
                            // button is re-enabled.
                            if (lastRequestTime > getMyLoginTime()) {
                                // Code 100 shows the locked message. After 2000 ms it clears the
                                // stored login, opens LoginActivity and finishes this screen.
                                if (response.code == 100) {
                                    showInfoPopup(getString(R.string.Excp_Tip_App_Locked), null);
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            MainActivity.clearLoginInfo();
                                            Intent i = new Intent(getApplication(), LoginActivity.class);
                                            startActivity(i);
                                            finish();
                                        }
                                    }, 2000);

                                } else {
                                    showInfoPopup(response.message, null);
                                }
                            }
                        } else {
                            showInfoPopup(getString(R.string.Excp_Service), null);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure the error is logged and a toast is shown; the form
                        // stays as typed so the user can retry.
                        L.handleException(error);
                        SafeCloudApp.toast(R.string.Excp_NetworkError);
                        setRightClickable(true);
                    }
                });
    }

    /**
     * Keeps exactly one of the three rows selected and records its type in deviceType. The child
     * row reuses the elder label for nameText. Any other id only reaches the base class.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_elder_device:
                elderDevice.setSelected(true);
                childDevice.setSelected(false);
                petDevice.setSelected(false);
                carDevice.setSelected(false);
                nameText.setText(R.string.getmsg_tip_device_name_elder);
                deviceType = 1;
                break;
            case R.id.rl_child_device:
                elderDevice.setSelected(false);
                childDevice.setSelected(true);
                petDevice.setSelected(false);
                carDevice.setSelected(false);
                nameText.setText(R.string.getmsg_tip_device_name_elder);
                deviceType = 2;
                break;
            case R.id.rl_pet_device:
                elderDevice.setSelected(false);
                childDevice.setSelected(false);
                petDevice.setSelected(true);
                carDevice.setSelected(false);
                nameText.setText(R.string.getmsg_tip_device_name_pet);
                deviceType = 3;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.activity_add_device_info, R.string.AddDeviceTitle);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

        // Both extras must be read before showEmergencyPopup, which depends on telVisible. Without
        // "showTel", telVisible defaults to false.
        deviceMd5 = getIntent().getStringExtra("md5");
        telVisible = getIntent().getBooleanExtra("showTel", false);
        showEmergencyPopup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The click listeners are set again on each resume, replacing the previous ones. carDevice
        // is made non-clickable, so only the first three rows can change the type.
        elderDevice.setOnClickListener(this);
        childDevice.setOnClickListener(this);
        petDevice.setOnClickListener(this);
        carDevice.setClickable(false);
    }
}
