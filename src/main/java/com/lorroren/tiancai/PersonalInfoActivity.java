/*
 * Lets the signed-in user view and edit their profile: name, gender, birthday, region, address,
 * two emergency contacts and avatar, plus a visibility toggle and links to related screens.
 * onCreate sets the layout, injects the views, binds listeners and fills the form from the cached
 * profile returned by getMyInfo(). hasChanges and saveInfo both compare the form field by field
 * with that profile; saveInfo posts only the differing fields to the modify endpoint. Pickers
 * return through onActivityResult by request code, and a cropped avatar is uploaded with a fetched
 * token before its key is saved. A Bluetooth LE scan, driven by BleScanHandler messages, ends on a
 * timeout or on a matching device and then uploads the last known position.
 */
package com.lorroren.tiancai;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.http.ApiCbk;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.ui.CircleTransformation;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.lorroren.tiancai.utils.Utils;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.squareup.picasso.Picasso;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Top-bar helpers, getMyInfo, executeRequest, the popups, datePicker and activity are inherited,
 * since this class does not declare them; the class is also the click and date-set listener.
 */
public class PersonalInfoActivity extends TopBannerActivity
{

   
    @InjectView(R.id.rl_password)
    RelativeLayout passwordRow;
   
    @InjectView(R.id.rl_mobile)
    RelativeLayout mobileRow;
    @InjectView(R.id.iv_avatar)
    ImageView avatarView;
    @InjectView(R.id.et_name)
    EditText nameEdit;
    @InjectView(R.id.tv_phone)
    TextView phoneText;
    @InjectView(R.id.group_gender)
    RadioGroup genderGroup;
    @InjectView(R.id.rb_male)
    RadioButton maleButton;
    @InjectView(R.id.rb_female)
    RadioButton femaleButton;
    @InjectView(R.id.tv_birthday)
    TextView birthdayText;
    @InjectView(R.id.tv_region)
    TextView regionText;
    @InjectView(R.id.et_address)
    EditText addressEdit;
    @InjectView(R.id.et_fa_name)
    EditText firstContactNameEdit;
    @InjectView(R.id.et_fa_tel)
    EditText firstContactTelEdit;
    @InjectView(R.id.et_se_name)
    EditText secondContactNameEdit;
    @InjectView(R.id.et_se_tel)
    EditText secondContactTelEdit;

    @InjectView(R.id.rl_gender)
    RelativeLayout genderRow;
    @InjectView(R.id.rl_name)
    RelativeLayout nameRow;
    @InjectView(R.id.rl_birthday)
    RelativeLayout birthdayRow;
    @InjectView(R.id.rl_address)
    RelativeLayout addressRow;

    @InjectView(R.id.rl_hidden_layout)
    RelativeLayout hiddenPanel;
    @InjectView(R.id.tv_hint_msg)
    TextView hintText;
    @InjectView(R.id.tb_visible)
    ToggleButton visibleToggle;

    @InjectView(R.id.iv_arrow)
    ImageView expandArrow;
    @InjectView(R.id.tv_label)
    TextView expandLabel;
    @InjectView(R.id.ll_expandable)
    LinearLayout expandableLayout;
    @InjectView(R.id.sv_scroll)
    ScrollView scrollView;
    
    @InjectView(R.id.rl_micro_volunteer)
    RelativeLayout volunteerRow;

    @InjectView(R.id.rl_smart_fence)
    RelativeLayout fenceRow;

    /**
     * Gender code that saveInfo sends as guaGender: "1" while maleButton is checked, "2" while
     * femaleButton is checked.
     */
    String defaultGender = "1";
    boolean initialized = false;
    /**
     * Set from the profile in fillForm.
     */
    String avatarUrl;
    /**
     * Region code compared with the profile's cAd in hasChanges and saveInfo and sent as cAd.
     * fillForm sets it and the region picker result replaces it.
     */
    String adCode;
    String tempText;
    boolean unusedFlag = false;

    /**
     * Becomes true once the system request to enable Bluetooth has been launched, so a second tap
     * does not launch it again. onCreate restores it from saved state.
     */
    private boolean pendingEnableRequest = false;
    private BluetoothManager bluetoothManager;
    BluetoothAdapter bluetoothAdapter;
    /**
     * Assigned in onCreate only on API 18 and above; it stays null on older devices.
     */
    BluetoothAdapter.LeScanCallback leScanCallback;

    /**
     * Built during field initialisation, so the WeakReference wraps this instance. The no-argument
     * Handler constructor binds to the Looper of the constructing thread, which is the thread that
     * creates the activity.
     */
    public BleScanHandler bleScanHandler = new BleScanHandler(new WeakReference<PersonalInfoActivity>(this));

    /**
     * Shared by all the edit fields and by the region and birthday text views. Programmatic
     * setText calls in fillForm, onActivityResult and onDateSet also reach it.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Undoes the grey, disabled state that the save click sets before calling saveInfo.
            setRightClickable(true);
            setRightText(R.string.str_info_save, R.color.light_green);
        }
    };

    /**
     * Maps the toggle state to a show flag. A true argument stores flag 2 and sends type "2";
     * false stores flag 1 and sends type "1". onResume checks the toggle exactly when the flag is
     * not 1, so a checked toggle goes with flag 2.
     */
    private void setInvisible(boolean unhide)
    {
        if (!unhide)
        {
            // Updates the cached profile before the request, so the local flag changes even if the
            // server call fails.
            getMyInfo().setIShowFlag(1);
            executeRequest("user/setInvisible.action",
                    new ApiParams().with("type", "1"),
                    0,
                    null);
        }
        else
        {
            getMyInfo().setIShowFlag(2);
            executeRequest("user/setInvisible.action",
                    new ApiParams().with("type", "2"),
                    0,
                    null);
        }
        // Runs right after the request is issued. The request has no callback, so the cache is
        // saved without waiting for the server.
        SafeCloudApp.getmCache().saveCacheUserInfo();
    }
    /**
     * Uses the injected views, so it must run after ButterKnife.inject, as onCreate does.
     */
    private void bindListeners()
    {
       
        showLeftButton();
        setLeftButtonImage(R.drawable.topbar_back_btn);
        // Back arrow: if the form differs from the profile, a two-button popup either saves or
        // closes without saving; otherwise the screen closes at once.
        setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasChanges())
                {
                    showInfoTwoBtnPopup(getString(R.string.str_unchanged_hint), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveInfo();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PersonalInfoActivity.this.finish();
                        }
                    }, true);
                }
                else
                {
                    PersonalInfoActivity.this.finish();
                }
            }
        });
        
        showRightText();
        setRightText(R.string.str_info_save, R.color.light_green);
        // Disables and greys the save text before saving, which blocks repeat taps. saveInfo
        // re-enables it when nothing changed or the request fails.
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRightText(R.string.str_info_save, R.color.common_gray);
                setRightClickable(false);
                saveInfo();
            }
        });
        // The activity itself handles these clicks, and onClick dispatches on the view id.
        avatarView.setOnClickListener(this);
        birthdayRow.setOnClickListener(this);
        nameRow.setOnClickListener(this);
        genderRow.setOnClickListener(this);
        addressRow.setOnClickListener(this);
        findViewById(R.id.rl_mobile).setOnClickListener(this);
        findViewById(R.id.rl_change_avatar).setOnClickListener(this);
        passwordRow.setOnClickListener(this);
        volunteerRow.setOnClickListener(this);
        fenceRow.setOnClickListener(this);
        mobileRow.setOnClickListener(this);

        // Any edit in these fields turns the save text back to the enabled green state.
        addressEdit.addTextChangedListener(textWatcher);
        firstContactNameEdit.addTextChangedListener(textWatcher);
        firstContactTelEdit.addTextChangedListener(textWatcher);
        secondContactNameEdit.addTextChangedListener(textWatcher);
        secondContactTelEdit.addTextChangedListener(textWatcher);
        nameEdit.addTextChangedListener(textWatcher);
        regionText.addTextChangedListener(textWatcher);
        birthdayText.addTextChangedListener(textWatcher);

        // A gender change updates only defaultGender and does not touch the save text.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(i == maleButton.getId())
                {
                    defaultGender = "1";
                }
                else if(i == femaleButton.getId())
                {
                    defaultGender = "2";
                }
            }
        });
        // setChecked in onResume also reaches this listener when it actually changes the state,
        // which then sends the visibility request.
        visibleToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
                setInvisible(b);
            }
        });
    }

    /**
     * If a last known location exists, it is converted with Utils.gcj02ToWgs84 and uploaded with
     * the stored road text and sos set to 3. A progress popup stays up until either callback
     * fires. Without a location only an info popup is shown. The scan handler calls this when a
     * scan stops.
     */
    final void showEmergencyPopup()
    {
        if(PrefsUtils.getMyLastLocation() != null)
        {
            showProgressPopup();
            // The conversion runs on the location read again from PrefsUtils, not on the object
            // tested above.
            LatLng px = Utils.gcj02ToWgs84(PrefsUtils.getMyLastLocation());
            executeRequest("track/uploadClientPositioning.action",
                    new ApiParams()
                            .with("lon", px.longitude)
                            .with("lat", px.latitude)
                            .with("road", PrefsUtils.getAddress())
                            .with("sos", 3),
                    0,
                    new ApiCbk<String>() {
                        @Override
                        public void onCompleted(int errorCode, String msg, String data) {
                            hideProgressPopup();
                        }

                        @Override
                        public void onException(String msg) {
                            hideProgressPopup();
                        }
                    });
        }
        else
        {
            showInfoPopup(getString(R.string.str_location_failed), null);
        }
    }

    /**
     * Each text field goes through the same four cases: both empty means no change, exactly one
     * empty means a change, and otherwise the values are compared with equals. TextUtils.isEmpty
     * treats null and "" alike, so a null profile value and an empty field count as equal, and
     * equals is reached only when the profile value is non-empty. The name check can return false
     * even after an earlier field set the result: a changed contact number together with a cleared
     * name gives false.
     */
    final boolean hasChanges() {
         boolean result = false;
        // With no cached profile, nothing counts as changed.
        if(getMyInfo() == null)
            return result;
        // Gender counts only when the profile has a gender. A null profile gender never counts as
        // a change here, though saveInfo does send it.
        if(getMyInfo().getGuaGender() != null && !getMyInfo().getGuaGender().equals(defaultGender))
            result = true;
        if(TextUtils.isEmpty(getMyInfo().getCFirstConName()) && TextUtils.isEmpty(firstContactNameEdit.getText().toString()))
            ;
        else if(TextUtils.isEmpty(getMyInfo().getCFirstConName()) && !TextUtils.isEmpty(firstContactNameEdit.getText().toString()))
            result = true;
        else if(!TextUtils.isEmpty(getMyInfo().getCFirstConName()) && TextUtils.isEmpty(firstContactNameEdit.getText().toString()))
            result = true;
        else if(!getMyInfo().getCFirstConName().equals(firstContactNameEdit.getText().toString()))
            result = true;

        if(TextUtils.isEmpty(getMyInfo().getCFirstConTel()) && TextUtils.isEmpty(firstContactTelEdit.getText().toString()))
            ;
        else if(TextUtils.isEmpty(getMyInfo().getCFirstConTel()) && !TextUtils.isEmpty(firstContactTelEdit.getText().toString()))
            result = true;
        else if(!TextUtils.isEmpty(getMyInfo().getCFirstConTel()) && TextUtils.isEmpty(firstContactTelEdit.getText().toString()))
            result = true;
        else if(!getMyInfo().getCFirstConTel().equals(firstContactTelEdit.getText().toString()))
            result = true;

        if(TextUtils.isEmpty(getMyInfo().getCSecondConName()) && TextUtils.isEmpty(secondContactNameEdit.getText().toString()))
            ;
        else if(TextUtils.isEmpty(getMyInfo().getCSecondConName()) && !TextUtils.isEmpty(secondContactNameEdit.getText().toString()))
            result = true;
        else if(!TextUtils.isEmpty(getMyInfo().getCSecondConName()) && TextUtils.isEmpty(secondContactNameEdit.getText().toString()))
            result = true;
        else if(!getMyInfo().getCSecondConName().equals(secondContactNameEdit.getText().toString()))
            result = true;

        if(TextUtils.isEmpty(getMyInfo().getCSecondConTel()) && TextUtils.isEmpty(secondContactTelEdit.getText().toString()))
            ;
        else if(TextUtils.isEmpty(getMyInfo().getCSecondConTel()) && !TextUtils.isEmpty(secondContactTelEdit.getText().toString()))
            result = true;
        else if(!TextUtils.isEmpty(getMyInfo().getCSecondConTel()) && TextUtils.isEmpty(secondContactTelEdit.getText().toString()))
            result = true;
        else if(!getMyInfo().getCSecondConTel().equals(secondContactTelEdit.getText().toString()))
            result = true;

        // Compares the stored region code, not the region name shown in regionText.
        if(TextUtils.isEmpty(getMyInfo().getCAd()) && TextUtils.isEmpty(adCode))
            ;
        else if(TextUtils.isEmpty(getMyInfo().getCAd()) && !TextUtils.isEmpty(adCode))
            result = true;
        else if(!TextUtils.isEmpty(getMyInfo().getCAd()) && TextUtils.isEmpty(adCode))
            result = true;
        else if(!getMyInfo().getCAd().equals(adCode))
            result = true;

        // an empty name can never be saved, so it does not count as a pending change
        if(TextUtils.isEmpty(nameEdit.getText().toString()) && TextUtils.isEmpty(getMyInfo().getCName()))
            return false;
        else if(!TextUtils.isEmpty(nameEdit.getText().toString()) && TextUtils.isEmpty(getMyInfo().getCName()))
            result = true;
        else if(TextUtils.isEmpty(nameEdit.getText().toString()) && !TextUtils.isEmpty(getMyInfo().getCName()))
            return false;
        else if(!getMyInfo().getCName().equals(nameEdit.getText().toString()))
            result = true;

        // Compared as plain strings. onDateSet writes yyyy-MM-dd, so the profile value must use
        // the same text to match.
        if(TextUtils.isEmpty(birthdayText.getText().toString()) && TextUtils.isEmpty(getMyInfo().getDBirthday()))
            ;
        else if(!TextUtils.isEmpty(birthdayText.getText().toString()) && TextUtils.isEmpty(getMyInfo().getDBirthday()))
            result = true;
        else if(TextUtils.isEmpty(birthdayText.getText().toString()) && !TextUtils.isEmpty(getMyInfo().getDBirthday()))
            result = true;
        else if(!getMyInfo().getDBirthday().equals(birthdayText.getText().toString()))
            result = true;


        if(TextUtils.isEmpty(addressEdit.getText().toString()) && TextUtils.isEmpty(getMyInfo().getCAddr()))
            ;
        else if(!TextUtils.isEmpty(addressEdit.getText().toString()) && TextUtils.isEmpty(getMyInfo().getCAddr()))
            result = true;
        else if(TextUtils.isEmpty(addressEdit.getText().toString()) && !TextUtils.isEmpty(getMyInfo().getCAddr()))
            result = true;
        else if(!getMyInfo().getCAddr().equals(addressEdit.getText().toString()))
            result = true;

        // True if any checked field differs and the name check did not return early.
        return result;
    }
    /**
     * Mirrors hasChanges but collects each differing field into params under its server key. A
     * cleared contact, birthday or address is sent as "" so the server value is cleared too. An
     * empty name aborts before any request. With no differences it shows a popup instead of
     * sending.
     */
    final void saveInfo()
    {
        boolean changed = false;
        ApiParams params = new ApiParams();
        // Unlike hasChanges, a null profile gender counts here. With a null profile gender and
        // defaultGender "1", guaGender "1" is sent.
        if(!defaultGender.equals(getMyInfo().getGuaGender()))
        {
            params.put("guaGender", defaultGender);
            changed = true;
        }

        if(TextUtils.isEmpty(getMyInfo().getCFirstConName()) && TextUtils.isEmpty(firstContactNameEdit.getText().toString()))
            ;
        else if(TextUtils.isEmpty(getMyInfo().getCFirstConName()) && !TextUtils.isEmpty(firstContactNameEdit.getText().toString()))
        {
            params.put("cFirstConName", firstContactNameEdit.getText().toString());
            changed = true;
        }
        else if(!TextUtils.isEmpty(getMyInfo().getCFirstConName()) && TextUtils.isEmpty(firstContactNameEdit.getText().toString()))
        {
            // An empty string is sent rather than leaving the key out, so the stored value is
            // cleared.
            params.put("cFirstConName", "");
            changed = true;
        }
        else if(!getMyInfo().getCFirstConName().equals(firstContactNameEdit.getText().toString()))
        {
            params.put("cFirstConName", firstContactNameEdit.getText().toString());
            changed = true;
        }

        if(TextUtils.isEmpty(getMyInfo().getCFirstConTel()) && TextUtils.isEmpty(firstContactTelEdit.getText().toString()))
            ;
        else if(TextUtils.isEmpty(getMyInfo().getCFirstConTel()) && !TextUtils.isEmpty(firstContactTelEdit.getText().toString()))
        {
            params.put("cFirstConTel", firstContactTelEdit.getText().toString());
            changed = true;
        }
        else if(!TextUtils.isEmpty(getMyInfo().getCFirstConTel()) && TextUtils.isEmpty(firstContactTelEdit.getText().toString()))
        {
            params.put("cFirstConTel", "");
            changed = true;
        }
        else if(!getMyInfo().getCFirstConTel().equals(firstContactTelEdit.getText().toString()))
        {
            params.put("cFirstConTel", firstContactTelEdit.getText().toString());
            changed = true;
        }

        if(TextUtils.isEmpty(getMyInfo().getCSecondConName()) && TextUtils.isEmpty(secondContactNameEdit.getText().toString()))
            ;
        else if(TextUtils.isEmpty(getMyInfo().getCSecondConName()) && !TextUtils.isEmpty(secondContactNameEdit.getText().toString()))
        {
            params.put("cSecondConName", secondContactNameEdit.getText().toString());
            changed = true;
        }
        else if(!TextUtils.isEmpty(getMyInfo().getCSecondConName()) && TextUtils.isEmpty(secondContactNameEdit.getText().toString()))
        {
            params.put("cSecondConName", "");
            changed = true;
        }
        else if(!getMyInfo().getCSecondConName().equals(secondContactNameEdit.getText().toString()))
        {
            params.put("cSecondConName", secondContactNameEdit.getText().toString());
            changed = true;
        }

        if(TextUtils.isEmpty(getMyInfo().getCSecondConTel()) && TextUtils.isEmpty(secondContactTelEdit.getText().toString()))
            ;
        else if(TextUtils.isEmpty(getMyInfo().getCSecondConTel()) && !TextUtils.isEmpty(secondContactTelEdit.getText().toString()))
        {
            params.put("cSecondConTel", secondContactTelEdit.getText().toString());
            changed = true;
        }
        else if(!TextUtils.isEmpty(getMyInfo().getCSecondConTel()) && TextUtils.isEmpty(secondContactTelEdit.getText().toString()))
        {
            params.put("cSecondConTel", "");
            changed = true;
        }
        else if(!getMyInfo().getCSecondConTel().equals(secondContactTelEdit.getText().toString()))
        {
            params.put("cSecondConTel", secondContactTelEdit.getText().toString());
            changed = true;
        }

        // In each differing case the current adCode is sent as it stands.
        if(TextUtils.isEmpty(getMyInfo().getCAd()) && TextUtils.isEmpty(adCode))
            ;
        else if(TextUtils.isEmpty(getMyInfo().getCAd()) && !TextUtils.isEmpty(adCode))
        {
            params.put("cAd", adCode);
            changed = true;
        }
        else if(!TextUtils.isEmpty(getMyInfo().getCAd()) && TextUtils.isEmpty(adCode))
        {
            params.put("cAd", adCode);
            changed = true;
        }
        else if(!getMyInfo().getCAd().equals(adCode))
        {
            params.put("cAd", adCode);
            changed = true;
        }

        // The name is required. Either empty-name case shows a popup and returns before the
        // request, even if other fields changed.
        if(TextUtils.isEmpty(nameEdit.getText().toString()) && TextUtils.isEmpty(getMyInfo().getCName()))
        {
            showInfoPopup(getString(R.string.str_name_cannot_empty), null);
            return;
        }
        else if(!TextUtils.isEmpty(nameEdit.getText().toString()) && TextUtils.isEmpty(getMyInfo().getCName()))
        {
            params.put("cName", nameEdit.getText().toString());
            changed = true;
        }
        else if(TextUtils.isEmpty(nameEdit.getText().toString()) && !TextUtils.isEmpty(getMyInfo().getCName()))
        {
            showInfoPopup(getString(R.string.str_name_cannot_empty), null);
            return;
        }
        else if(!getMyInfo().getCName().equals(nameEdit.getText().toString()))
        {
            params.put("cName", nameEdit.getText().toString());
            changed = true;
        }

        // Every differing case sends the current birthday text, "" when it was cleared.
        if(TextUtils.isEmpty(birthdayText.getText().toString()) && TextUtils.isEmpty(getMyInfo().getDBirthday()))
            ;
        else if(!TextUtils.isEmpty(birthdayText.getText().toString()) && TextUtils.isEmpty(getMyInfo().getDBirthday()))
        {
            params.put("dBirthday", birthdayText.getText().toString());
            changed = true;
        }
        else if(TextUtils.isEmpty(birthdayText.getText().toString()) && !TextUtils.isEmpty(getMyInfo().getDBirthday()))
        {
            params.put("dBirthday", birthdayText.getText().toString());
            changed = true;
        }
        else if(!getMyInfo().getDBirthday().equals(birthdayText.getText().toString()))
        {
            params.put("dBirthday", birthdayText.getText().toString());
            changed = true;
        }

        if(TextUtils.isEmpty(this.addressEdit.getText().toString()) && TextUtils.isEmpty(getMyInfo().getCAddr()))
            ;
        else if(!TextUtils.isEmpty(addressEdit.getText().toString()) && TextUtils.isEmpty(getMyInfo().getCAddr()))
        {
            params.put("cAddr", addressEdit.getText().toString());
            changed = true;
        }
        else if(TextUtils.isEmpty(addressEdit.getText().toString()) && !TextUtils.isEmpty(getMyInfo().getCAddr()))
        {
            params.put("cAddr", addressEdit.getText().toString());
            changed = true;
        }
        else if(!getMyInfo().getCAddr().equals(addressEdit.getText().toString()))
        {
            params.put("cAddr", addressEdit.getText().toString());
            changed = true;
        }

        // Nothing differs: the user is told and the save text is clickable again, but no request
        // is made.
        if (!changed)
        {
            showInfoPopup(getString(R.string.txt_no_change), null);
            setRightClickable(true);
            setRightText(R.string.str_info_save, R.color.common_gray);
            return;
        }
        else
        {
            // The user id is added only when a request is actually sent.
            params.put("id", getMyInfo().getId());
            executeRequest("user/modifyUserInfo.action",
                    params,
                    0,
                    new Response.Listener<APIResult>() {
                        @Override
                        public void onResponse(APIResult response) {
                            // Refreshes the cached account, shows a toast and closes the screen.
                            // The screen closes only on success.
                            SafeCloudApp.getmCache().updateAccount();
                            SafeCloudApp.toast(R.string.txt_modify_success);
                            finish();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the screen stays open and the save text is enabled again
                            // for a retry.
                            setRightClickable(true);
                            setRightText(R.string.str_info_save, R.color.light_green);
                        }
                    });
        }
    }

    /**
     * Fetches the system adapter and posts message 0, which starts the scan. bt_setup in onClick
     * calls it only after the API level, LE support and enabled checks.
     */
    private void initBluetooth()
    {
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        bleScanHandler.sendEmptyMessage(0);
    }

    /**
     * Message 0 starts an LE scan and schedules message 1 ten seconds later. Message 1 stops the
     * scan and calls showEmergencyPopup. The scan callback in onCreate removes the pending timeout
     * and sends message 1 at once when the wanted device is seen.
     */
    public class BleScanHandler extends Handler
    {
        /**
         * Read from the WeakReference once in the constructor and kept as an ordinary field.
         */
        public PersonalInfoActivity mInstance;
        public BleScanHandler(WeakReference<PersonalInfoActivity> wIns)
        {
            mInstance = wIns.get();
        }

        public void sendDelayStop()
        {
            // 10000 ms, so a scan that finds nothing stops after ten seconds.
            sendEmptyMessageDelayed(1, 10000L);
        }

        public void removeStop()
        {
            removeMessages(1);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 0:
                    sendDelayStop();
                    L.i("EmergencyActivity BleScanHandler 1 : it begin scanning");
                    // startLeScan and stopLeScan exist from API 18 (JELLY_BEAN_MR2) onward; older
                    // devices skip the call.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                    {
                        mInstance.bluetoothAdapter.startLeScan(mInstance.leScanCallback);
                    }
                    break;
                case 1:
                    L.i("EmergencyActivity BleScanHandler 2 : it stop scanning");
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                    {
                        mInstance.bluetoothAdapter.stopLeScan(mInstance.leScanCallback);
                    }
                    // Reached both on timeout and on a device match, so the position is uploaded
                    // either way.
                    mInstance.showEmergencyPopup();
                    break;
            }
        }
    }

    /**
     * Picks the screen by volunteer approval state: 1 or 4 opens the become-volunteer screen, 3
     * the modify screen, and any other value the processing screen. The | operator evaluates both
     * comparisons.
     */
    public void gotoVolunteerModifyActivity(View view){
        if(getMyInfo().getIVolApproveState() == 1 | getMyInfo().getIVolApproveState() == 4 ){
            Intent intent =  new Intent(this,MicroPowerBecomeVolunteerActivity.class);
            startActivity(intent);
        }else if(getMyInfo().getIVolApproveState() == 3){
            Intent intent = new Intent(this,MicroPowerVolunteerModifyActivity.class);
            startActivity(intent);
        }else{
            Intent intent = new Intent(this,MicroPowerVolunteerProcessingActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Copies the cached profile into the widgets, turning each null into "". adCode must be set
     * here because hasChanges and saveInfo compare it. regionText shows the region name (cAdMc),
     * while adCode holds the code.
     */
    private void fillForm()
    {
        avatarUrl = getMyInfo().getCAvatar();
        adCode = getMyInfo().getCAd();

        // The default head shows first; Picasso replaces it only when an avatar key exists.
        avatarView.setImageResource(R.drawable.head_default);
        // Logs the same sized URL that Picasso loads below: the image host plus the avatar key
        // with a size suffix for 86 dp.
        L.i(HomeClient.getImageUrl() + Utils.addLitSuffix(getMyInfo().getCAvatar(), Utils.dp2px(this, 86), Utils.dp2px(this, 86)));
        if (!TextUtils.isEmpty(getMyInfo().getCAvatar()))
        {
            Picasso.with(PersonalInfoActivity.this)
                    .load(HomeClient.getImageUrl() + Utils.addLitSuffix(getMyInfo().getCAvatar(), Utils.dp2px(this, 86), Utils.dp2px(this, 86)))
                    .transform(new CircleTransformation())
                    .placeholder(R.drawable.head_default)
                    .error(R.drawable.head_default)
                    .noFade()
                    .into(avatarView);
        }

        // These setText calls pass through the text watcher, which leaves the save text in its
        // enabled state.
        firstContactNameEdit.setText(getMyInfo().getCFirstConName() == null ? "" : getMyInfo().getCFirstConName());
        firstContactTelEdit.setText(getMyInfo().getCFirstConTel() == null ? "" : getMyInfo().getCFirstConTel());
        secondContactNameEdit.setText(getMyInfo().getCSecondConName() == null ? "" : getMyInfo().getCSecondConName());
        secondContactTelEdit.setText(getMyInfo().getCSecondConTel() == null ? "" : getMyInfo().getCSecondConTel());
        regionText.setText(getMyInfo().getCAdMc() == null ? "" : getMyInfo().getCAdMc());
        addressEdit.setText(getMyInfo().getCAddr() == null ? "" : getMyInfo().getCAddr());
        nameEdit.setText(getMyInfo().getCName() == null ? "" : getMyInfo().getCName());
        phoneText.setText(getMyInfo().getCTel() == null ? "" : getMyInfo().getCTel());
        // Checking a radio button notifies the gender listener, so defaultGender follows the
        // profile. An empty or "1" gender checks male ("1"); any other value checks female, so
        // defaultGender becomes "2".
        if (TextUtils.isEmpty(getMyInfo().getGuaGender()) || getMyInfo().getGuaGender().equals("1"))
        {
            maleButton.setChecked(true);
        }
        else
        {
            femaleButton.setChecked(true);
        }
        birthdayText.setText(getMyInfo().getDBirthday() == null ? "" : getMyInfo().getDBirthday());

    }
    /**
     * Request codes: 0 is the gallery pick, 1 the region picker, 2 the phone change, and 3 the
     * crop result. Code 4, used for the Bluetooth enable request, is not handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Intent intent;
        switch (requestCode) {
            case 0:
                if (Activity.RESULT_OK == resultCode && data != null) {
                    // The picked image path is handed on to the crop screen, which returns under
                    // code 3.
                    String imagePath = data.getExtras().getString("uri");
                    intent = new Intent(activity, ImageCropActivity.class);
                    intent.putExtra("uri", imagePath);
                    startActivityForResult(intent, 3);
                }

                break;
            case 1:
                if (Activity.RESULT_OK == resultCode && data != null) {
                    Bundle bundle = data.getExtras();
                    // Area is the display name; areaid is a comma-separated code list.
                    String address = bundle.getString("Area");
                    String adId = bundle.getString("areaid");
                    // keep trailing empty parts so that all three levels can be checked
                    String[] temp = adId.split(",", -1);
                    // Prefers the third comma-separated part, then the second, then the first,
                    // e.g. "a,b,c" gives "c" and "a,b," gives "b".
                    adId = TextUtils.isEmpty(temp[2]) ? TextUtils.isEmpty(temp[1]) ? temp[0] : temp[1] : temp[2];
                    // Only the local field and label change here; the code reaches the server when
                    // the profile is saved.
                    this.adCode = adId;
                    regionText.setText(address);
                }
                break;

            case 2:
                if(Activity.RESULT_OK == resultCode)
                {
                    // Only the label is updated. The phone number is not part of saveInfo's
                    // parameters.
                    String phone = data.getExtras().getString("newPhone");
                    phoneText.setText(phone);
                }
                break;
            case 3:
                if (Activity.RESULT_OK == resultCode && data != null) {
                    Bundle bundle = data.getExtras();
                    final String imagePath = bundle.getString("uri");
                    // Shows the local cropped file at once, before the upload finishes.
                    Picasso.with(this).load(Uri.fromFile(new File(imagePath))).resize(Utils.dp2px(this, 86), Utils.dp2px(this, 86)).transform(new CircleTransformation())
                            .placeholder(R.drawable.head_default).error(R.drawable.head_default).noFade().into(avatarView);
                    shareTo(imagePath);
                    // The break sits inside the if, but this is the last case, so a non-OK result
                    // also leaves the switch.
                    break;
                }
        }
    }

    /**
     * Requests an upload token, uploads the cropped image with it and saves its key as my avatar.
     */
    private void shareTo(final String imagePath) {
        // Fetches an upload token from the server with no parameters. The token arrives as the
        // callback's data string.
        executeFileRequest(
                "qnUpload/getToken.action",
                new ApiParams(),
                new ApiCbk<String>() {
                    @Override
                    public void onCompleted(int errorCode, String msg, String data) {
                        // The object key is the user id, a dash, the current epoch milliseconds
                        // and ".jpg". For example, id 42 at millisecond 1000 gives "42-1000.jpg".
                        L.i("PersonalInfoActivity onUploadAvatarSuccess " + imagePath);
                        // The token is the upload address; the stored key becomes my avatar.
                        if (errorCode == 0) new UploadManager().put(imagePath, getMyInfo().getId() + "-" + System.currentTimeMillis() + ".jpg", data, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                                // The avatar key is saved to the profile only when the upload
                                // reports OK, and the cached account is then refreshed.
                                if (info.isOK()) executeRequest("user/modifyUserInfo.action", new ApiParams().with("id", getMyInfo().getId()).with("cAvatar", key), 0, new Response.Listener<APIResult>() {
                                    @Override
                                    public void onResponse(APIResult response) {
                                        SafeCloudApp.getmCache().updateAccount();
                                    }
                                });
                            }
                        }, null);
                    }

                    @Override
                    public void onException(String msg)
                    {
                        // A token failure is only logged; the avatar view keeps the local image.
                        L.i("PersonalInfoActivity onUploadAvatarFailure," + msg);
                    }
                });


    }

    /**
     * The base onClick runs first, then the view id picks the action. Several targets start other
     * screens, some for a result handled in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_micro_volunteer:
                gotoVolunteerModifyActivity(v);
                break;
            case R.id.iv_avatar:
                intent = new Intent(this, ImageViewActivity.class);
                // The avatar key is passed only when one exists.
                if (!TextUtils.isEmpty(getMyInfo().getCAvatar())) {
                    intent.putExtra("imagePath", getMyInfo().getCAvatar());
                }
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in_250, R.anim.fade_out_250);
                break;
            case R.id.rl_change_avatar:
                startActivityForResult(new Intent(this, ImageGalleryActivity.class), 0);
                break;
            case R.id.rl_signin:
                startActivity(new Intent(activity, SignHistoryActivity.class));
                break;
            case R.id.rl_address:
                intent = new Intent(this, AddrSpinActivity.class);
                // The current region name is passed as cAdMc when it is not empty; the result
                // comes back under code 1.
                if(!TextUtils.isEmpty(regionText.getText().toString()))
                    intent.putExtra("cAdMc", regionText.getText().toString());
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_password:
                Intent modifyPwdIntent = new Intent(this, ModifyPwdActivity.class);
                startActivity(modifyPwdIntent);
                break;

            case R.id.iv_face_room:
                intent = new Intent(this, MyQRCodeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in_300, R.anim.fade_out_300);
                break;
            case R.id.rl_birthday:
                // isAdded guards against showing the picker fragment twice.
                if (!datePicker.isAdded()) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                    String currentYear = sdf.format(new Date());

                    // Years run from 1904 to the current year, read with the yyyy pattern.
                    datePicker.setYearRange(1904, Integer.parseInt(currentYear));

                    String birthday = birthdayText.getText().toString();
                    if (!TextUtils.isEmpty(birthday)) {
                        // A fixed time is appended to the yyyy-MM-dd text before Utils.getDate
                        // parses it. A new picker is then built, preset to that date;
                        // Calendar.MONTH is zero-based, matching the month + 1 in onDateSet.
                        Date date = Utils.getDate(birthday + " 01:01:01");
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        datePicker = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
                    }
                    datePicker.show(getSupportFragmentManager(), "datepicker");
                }
                break;

            case R.id.tv_label:
                if (expandableLayout.getVisibility() == View.GONE)
                {
                    expandableLayout.setVisibility(View.VISIBLE);
                    expandArrow.setImageResource(R.drawable.collapse_arrow_selector);
                    expandLabel.setText(com.lorroren.tiancai.R.string.tip_collapse_info);
                    // Posting the scroll lets it run after the newly visible section has been laid
                    // out, so the scroll reaches the expanded content.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, scrollView.getHeight());
                        }
                    });
                }
                else
                {
                    expandableLayout.setVisibility(View.GONE);
                    expandArrow.setImageResource(R.drawable.expand_arrow_selector);
                    expandLabel.setText(com.lorroren.tiancai.R.string.tip_expand_info);
                }
                break;
            case R.id.rl_mobile:
                intent = new Intent(this, ChangeMobileNumActivity.class);
                // The new number comes back under code 2.
                startActivityForResult(intent, 2);
                break;

            case R.id.iv_location:
                intent = new Intent(activity, TrackMapActivity.class);
                intent.putExtra("id", getMyInfo().getId());
                intent.putExtra("name", getMyInfo().getCName());
                // The current time is passed in yyyy-MM-dd HH:mm:ss form as the track date.
                intent.putExtra("date", Utils.getStringDate("yyyy-MM-dd HH:mm:ss", new Date()));
                startActivity(intent);
                break;
            case R.id.rl_smart_fence:
                // Without a cached profile, the tap does nothing.
                if(getMyInfo() != null) {
                    intent = new Intent(activity, SmartFenceListActivity.class);
                    intent.putExtra("id", getMyInfo().getId());
                    intent.putExtra("viewType", "1");
                    startActivity(intent);
                }
                break;
            case R.id.bt_setup:
                // The LE scan API needs API 18; older devices only get a toast.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
                {
                    SafeCloudApp.toast(R.string.api_version_lower);
                    return;
                }
                final BluetoothManager bluetoothManager =
                        (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();

                // A missing adapter or missing LE feature stops here with a toast.
                if (mBluetoothAdapter == null || !getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    SafeCloudApp.toast(R.string.ble_not_supported);
                    return;
                }
                // A disabled adapter with no request pending asks the system to enable it under
                // code 4 and leaves the switch without scanning.
                if (!mBluetoothAdapter.isEnabled() && !pendingEnableRequest)
                {
                    pendingEnableRequest = true;
                    Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(mIntent, 4);
                    break;
                }
                // Reached once the adapter is enabled or an enable request is already pending.
                initBluetooth();
                break;
        }

    }

    /**
     * The layout and title go to setActivityView before super.onCreate. ButterKnife.inject must
     * come before bindListeners and fillForm, which use the injected views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.activity_personal_info, R.string.title_personal_info);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        bindListeners();
         fillForm();
        if(savedInstanceState != null)
        {
            // Restores the pending enable flag from the saved state, if any.
            pendingEnableRequest = savedInstanceState.getBoolean("PENDING_REQUEST_ENABLE_BT");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            // Compares the found device's address with the profile's getMdel value, ignoring case.
            // A match cancels the ten-second timeout and sends the stop message at once.
            leScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    // Ignores callbacks with no device or address, and scans when the profile or
                    // its getMdel value is missing.
                    if (device == null || device.getAddress() == null || getMyInfo() == null || TextUtils.isEmpty(getMyInfo().getMdel()))
                        return;
                    if (device.getAddress().equalsIgnoreCase(getMyInfo().getMdel())) {
                        bleScanHandler.removeStop();
                        bleScanHandler.sendEmptyMessage(1);
                    }
                }
            };
        }
    }

    /**
     * The picker month is zero-based, so it is incremented. Year 1990, month 4, day 7 gives
     * "1990-05-07". A date whose 00:00:01 lies after now is rejected with a popup. Today passes,
     * because 00:00:01 today is already past except during the first second of the day.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        super.onDateSet(datePickerDialog, year, month, day);
        String birthday = String.format("%04d-%02d-%02d", year, month + 1, day);
        if (new Date().getTime() < Utils.getDate(birthday + " 00:00:01").getTime())
        {
            showInfoPopup(getString(R.string.str_birthday_error), null);
        }
        else
        {
            // Rebuilds the date with Calendar and formats it as yyyy-MM-dd, which gives the same
            // text as birthday above.
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day, 1, 1, 1);
            Date date = calendar.getTime();
            birthdayText.setText(Utils.getStringDate("yyyy-MM-dd", date));
        }
    }


    /**
     * The back key follows the same rule as the top-bar back arrow. The menu key is consumed,
     * returning true without reaching super. Every other key goes to the base class.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        if ( keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(hasChanges())
            {
                showInfoTwoBtnPopup(getString(R.string.str_unchanged_hint), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveInfo();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonalInfoActivity.this.finish();
                    }
                }, true);
            }
            else
            {
                finish();
            }
        }
        else if (keyCode != KeyEvent.KEYCODE_MENU)
        {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // The hidden panel is hidden again on each resume.
        hiddenPanel.setVisibility(View.GONE);

        // Flag 1 unchecks the toggle, and any other flag checks it, matching the values
        // setInvisible writes.
        if(getMyInfo().getIShowFlag() == 1)
            visibleToggle.setChecked(false);
        else
            visibleToggle.setChecked(true);


    }

    /**
     * Serialises the cached profile to JSON with fastjson under "myInfo", when a profile exists.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(getMyInfo() != null)
        {
            outState.putString("myInfo", JSON.toJSONString(getMyInfo()));
        }
    }

}
