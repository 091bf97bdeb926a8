/*
 * Handles the reply to a save request. A null reply means a timeout, and state 1 shows the
 * server's message and leaves the screen open. States 0 and 2 count as success and close the
 * screen. A state-2 reply with a result holds a command to text to the device.
 */
package com.lorroren.tiancai;

import android.telephony.SmsManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response.Listener;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.Command;
import com.lorroren.tiancai.utils.L;

class AlarmClockActivity$3 implements Listener {
	final AlarmClockActivity activity;

	AlarmClockActivity$3(AlarmClockActivity activity) {
		this.activity = activity;
	}

	public void onResponse(APIResult response) {
		L.i(String.valueOf(response));
		activity.hideProgressPopup();
		if (response == null) {
			activity.showInfoPopup(activity.getString(R.string.net_timeout), null);
		} else {
			if (response.state == 1) {
				activity.showInfoPopup(response.message, null);
			} else if (response.state == 0 || response.state == 2) {
				if (response.state == 2 && !TextUtils.isEmpty(response.result)) {
					// 发送短信指令
					Command sc = JSONObject.parseObject(response.result, Command.class);
					if (!TextUtils.isEmpty(sc.getCmd())) {
						String sms = sc.getCmd();
						SmsManager smsManager = SmsManager.getDefault();
						// The SMS is sent only if both the command and the phone number from the
						// launching intent are non-empty; either way the screen then closes.
						if (!TextUtils.isEmpty(activity.telephone)) {
							smsManager.sendTextMessage(activity.telephone, null, sms, null, null);
							SafeCloudApp.toast(activity.getString(R.string.sent_sms));
						}
					}
				} else {
					SafeCloudApp.toast(R.string.save_succeed);
				}
				activity.finish();
			}
		}
	}

	public void onResponse(Object response) {
		onResponse((APIResult) response);
	}
}
