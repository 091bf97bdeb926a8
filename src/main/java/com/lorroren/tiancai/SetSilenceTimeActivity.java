/*
 * Lets the user view and change a silence schedule for one guardian id: an on/off switch, a start
 * time, an end time and the weekdays it repeats on. onCreate reads the "id" and "cTel" extras, and
 * showEmergencyPopup sets up the back and save buttons and loads the current settings from
 * silence/findInfos.action. The switch gets its listener only after that load, and row taps open a
 * time wheel or the weekday picker; any edit sets changed and recolors the save button. Saving
 * posts to silence/saveSilence.action, and a state-2 reply carries a command that is sent by SMS
 * to the "cTel" number.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response.Listener;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.Command;
import com.lorroren.tiancai.model.SilenceTime;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.ui.WheelSelector;
import com.lorroren.tiancai.utils.L;

/**
 * 静默时间设置
 */
public class SetSilenceTimeActivity extends TopBannerActivity implements OnClickListener {

    @InjectView(R.id.tbSilenceState)
    ToggleButton silenceSwitch;
    @InjectView(R.id.rlStartTime)
    RelativeLayout startTimeLayout;
    @InjectView(R.id.rlEndTime)
    RelativeLayout endTimeLayout;
    @InjectView(R.id.tvStartTime)
    TextView startTimeView;
    @InjectView(R.id.tvEndTime)
    TextView endTimeView;
    @InjectView(R.id.tvFrequency)
    TextView frequencyView;
    @InjectView(R.id.rlFrequency)
    RelativeLayout frequencyLayout;

    /**
     * Sent as cGuardianId with both load and save; comes from the "id" extra.
     */
    String guardianId;
    /**
     * Set by any switch change or row tap; the save button does nothing until it is true.
     */
    boolean changed;
    /**
     * Weekdays as numbers 1 to 7 joined by "|", e.g. "1|2|3|4|5"; empty means none chosen.
     */
    String weeks = "";
    SilenceTime silenceTime;
    /**
     * Number the server's SMS command is sent to; with no number the command is dropped.
     */
    String phone;
    // 1 = silence on, 2 = silence off
    int state = 2;

    /**
     * Turns a weeks string into display text: the two full patterns map to their own strings;
     * otherwise each number 1 to 7 picks the matching items_week_day entry in input order, e.g.
     * "1|3" gives splitter, entry 1, splitter, entry 3. Empty parts and numbers outside 1 to 7 add
     * nothing, so "" or "9" yields msg_not_set.
     */
    private String shareTo(String weeks) {
        String resultstr = "";
        if (weeks.equals("1|2|3|4|5")) {
            resultstr = getString(R.string.tv_work_days_week);
        } else if (weeks.equals("1|2|3|4|5|6|7")) {
            resultstr = getString(R.string.weekdays_all);
        } else {
            String[] weekStr = weeks.split("\\|");
            String[] weekArr = getResources().getStringArray(R.array.items_week_day);
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < weekStr.length; i++) {
                for (int j = 0; j < weekArr.length; j++) {
                    if (!weekStr[i].equals("") && Integer.parseInt(weekStr[i]) == j + 1) {
                        buffer.append(this.getString(R.string.weekday_splitter) + weekArr[j]);
                    }
                }
            }
            if (buffer.length() != 0) {
                // Drops the first character, the splitter placed before the first day.
                buffer.deleteCharAt(0);
                resultstr = buffer.toString();
            } else {
                resultstr = getString(R.string.msg_not_set);
            }
        }
        return resultstr;
    }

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
        setRightText(R.string.btn_save, R.color.bg_normal);
        setRightClick(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Save acts only after an edit; turning silence on with any field still unset
                // shows msg_silence_fail instead of saving.
                if (changed) {
                    if (hasUnsetTime() && state == 1) {
                        showInfoPopup(getString(R.string.msg_silence_fail), null);
                    } else
                        saveSilence();

                }
            }
        });
        loadSilenceInfo();
    }

    /**
     * Removing the listeners while silence is off makes the rows ignore taps.
     */
    private void setFieldsEnabled(boolean isChecked) {
        startTimeLayout.setOnClickListener(isChecked?this:null);
        endTimeLayout.setOnClickListener(isChecked?this:null);
        frequencyLayout.setOnClickListener(isChecked?this:null);
    }

    final void saveSilence() {
    	ApiParams params = new ApiParams();
    	// Times and weekdays are sent only when all three are set; otherwise just the guardian id
    	// and state go, which covers switching silence off with nothing configured.
    	if (!hasUnsetTime()) {
	    	params.with("cWeek", weeks);
	    	params.with("cBeginTime", startTimeView.getText().toString());
	    	params.with("cEndTime", endTimeView.getText().toString());
		}
		params.with("cGuardianId", guardianId);
		params.with("iState", ""+state);
		showProgressPopup();
		executeRequest("silence/saveSilence.action", params, 0, new Listener<APIResult>() {

			@Override
			public void onResponse(APIResult response) {
				hideProgressPopup();
				// null means the request failed and state 1 carries an error message; states 0 and
				// 2 succeed and close the screen; any other state only hides the progress popup.
				if (response == null) {
					showInfoPopup(getString(R.string.msg_network_fail), null);
				} else {
					if (response.state == 1) {
						showInfoPopup(response.message, null);
					} else if (response.state == 0 || response.state == 2) {
						// state 2: the server returns a command to be sent to the device by SMS
						if (response.state == 2 && !TextUtils.isEmpty(response.result)) {
							Command command = JSONObject.parseObject(response.result, Command.class);
							if (!TextUtils.isEmpty(command.getCmd())) {
								String message = command.getCmd();
								SmsManager smsManager = SmsManager.getDefault();
								if (!TextUtils.isEmpty(phone)) {
									smsManager.sendTextMessage(phone, null, message, null, null);
									SafeCloudApp.toast(getString(R.string.msg_net_false));
								}
							}
						} else
							SafeCloudApp.toast(R.string.msg_silence_success);
						finish();
					}
				}
			}
		});
    }

    private void setFieldsVisible(boolean isChecked) {
    	// INVISIBLE rather than GONE, so the rows keep their space and the layout does not shift
    	// when the switch changes.
    	frequencyLayout.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
    	startTimeLayout.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
    	endTimeLayout.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
    }

    private void loadSilenceInfo() {
		showProgressPopup();
		executeRequest("silence/findInfos.action", new ApiParams().with("cGuardianId", guardianId), 0, new Listener<APIResult>() {

			@Override
			public void onResponse(APIResult response) {
				L.i(String.valueOf(response));
				if (response == null) {
					hideProgressPopup();
					showInfoPopup(getString(R.string.msg_network_fail), null);
				} else if (response.state == 1) {
					hideProgressPopup();
					showInfoPopup(response.message, null);
				} else if (response.state == 0 || response.state == 2) {
					hideProgressPopup();
					// Empty times leave the view's existing text in place, and state follows
					// iState.
					silenceTime = JSONObject.parseObject(response.result, SilenceTime.class);
					if (silenceTime != null) {
						if (!TextUtils.isEmpty(silenceTime.getCBeginTime())) {
							startTimeView.setText(silenceTime.getCBeginTime());
							startTimeView.setTextColor(getResources().getColor(R.color.text_normal));
						}
						if (!TextUtils.isEmpty(silenceTime.getCEndTime())) {
							endTimeView.setText(silenceTime.getCEndTime());
							endTimeView.setTextColor(getResources().getColor(R.color.text_normal));
						}
						if (silenceTime.getCWeek() != null) {
							frequencyView.setText(shareTo(silenceTime.getCWeek()));
							weeks = silenceTime.getCWeek();
						}
						state = silenceTime.getIState();
						// setChecked runs before the listener below is attached, so loading does
						// not mark the form changed.
						silenceSwitch.setChecked(state == 1);
					}
				}
				// Runs for every response, failed ones included, so the rows match the switch and
				// the listener is attached either way.
				setFieldsEnabled(silenceSwitch.isChecked());
				setFieldsVisible(silenceSwitch.isChecked());
				silenceSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean ischecked) {
						state = ischecked ? 1 : 2;
						changed = true;
						setRightText(R.string.btn_save, R.color.theme_normal);
						setFieldsEnabled(ischecked);
						setFieldsVisible(ischecked);
					}
				});
			}
		});
	}

    /**
     * A field counts as unset when its text equals msg_not_set, the same text shareTo shows for no
     * weekdays.
     */
    final boolean hasUnsetTime() {
        if (startTimeView.getText().toString().equals(getString(R.string.msg_not_set))
                || endTimeView.getText().toString().equals(getString(R.string.msg_not_set))
                || frequencyView.getText().toString().equals(getString(R.string.msg_not_set)))
            return true;
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 88 is the weekday picker started from onClick; it returns the new weeks string as
        // "rWeeks".
        if (requestCode == 88 && resultCode == RESULT_OK) {
            weeks = data.getStringExtra("rWeeks");
            frequencyView.setText(shareTo(weeks));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rlFrequency:
                startActivityForResult(new Intent(this, MonToSunActivity.class).putExtra("weeks", weeks), 88);
                // changed is set as soon as the picker opens, so save is enabled even if the user
                // cancels it.
                changed = true;
                setRightText(R.string.btn_save, R.color.theme_normal);
                break;
            case R.id.rlStartTime:
                // WheelSelector.getTime is given the text view itself; hasUnsetTime and
                // saveSilence read the time back from that view's text.
                WheelSelector.getTime(this, startTimeView);
                changed = true;
                setRightText(R.string.btn_save, R.color.theme_normal);
                break;
            case R.id.rlEndTime:
                WheelSelector.getTime(this, endTimeView);
                changed = true;
                setRightText(R.string.btn_save, R.color.theme_normal);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.activity_silence, R.string.title_silence_setting);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        
        // guardianId and phone must be set before showEmergencyPopup, which starts the load
        // request with guardianId.
        guardianId = getIntent().getStringExtra("id");
        phone = getIntent().getStringExtra("cTel");
        showEmergencyPopup();

    }

}
