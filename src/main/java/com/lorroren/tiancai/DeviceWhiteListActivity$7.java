/*
 * Handles the server reply to saveWhiteList. On state 0 or 2 the screen closes. A state 2 reply
 * with a non-empty result holds a Command whose text is sent by SMS to the device number taken
 * from the launching intent. State 1 replies for requests made after the latest login show a
 * message, and code 100 forces a logout two seconds later.
 */
package com.lorroren.tiancai;

import android.os.Handler;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.Command;
import com.lorroren.tiancai.ui.TopBannerActivity;

class DeviceWhiteListActivity$7 implements Response.Listener<APIResult>
{
	final DeviceWhiteListActivity activity;

	DeviceWhiteListActivity$7(DeviceWhiteListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onResponse(APIResult result)
	{
		this.activity.hideProgressPopup();
		if (result == null) {
			this.activity.showInfoPopup(this.activity.getString(R.string.data_null), null);
		}
		else if ((result.state == 0) || (result.state == 2))
		{
			// State 0, or state 2 with an empty result, only toasts the server message before
			// closing.
			if ((result.state == 2) && (!TextUtils.isEmpty(result.result))) {
				Command command = (Command)JSONObject.parseObject(result.result, Command.class);
				if (!TextUtils.isEmpty(command.getCmd())) {
					String smsmssg = command.getCmd();
					SmsManager smsMgr = SmsManager.getDefault();
					// With no device number, or with an empty command, no SMS goes out and no
					// success toast appears, yet the screen still closes below.
					if (!TextUtils.isEmpty(this.activity.deviceTel)) {
						smsMgr.sendTextMessage(this.activity.deviceTel, null, smsmssg, null, null);
						SafeCloudApp.toast(this.activity.getString(R.string.setup_success));
					}
				}
			}
			else {
				SafeCloudApp.toast(result.message);
			}
			this.activity.finish();
		} else if (result.state == 1) {
			if (TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime()) {
				if (result.code == 100) {
					this.activity.showInfoPopup(this.activity.getString(R.string.login_has_expired), null);
					new Handler().postDelayed(new DeviceWhiteListActivity$7$1(this), 2000L);
				} else {
					this.activity.showInfoPopup(result.message, null);
				}
			}
		} else
			this.activity.showInfoPopup(this.activity.getString(R.string.network_anomalies2), null);
	}
}
