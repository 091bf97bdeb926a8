/*
 * Handles a successful alarm request for one id: it turns the APIResult into the JSON of the first
 * ALARM_INFO, or an empty string, and always reports that to AlarmRefresher.receiveAlarm so the id
 * counts as answered.
 */
package com.lorroren.tiancai.cache;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.model.ALARM_INFO;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.utils.L;

import java.util.List;

class AlarmRefresher$1
  implements Response.Listener
{
  final AlarmRefresher refresher;
  final Activity activity;
  final String id;

  AlarmRefresher$1(AlarmRefresher paramAlarmRefresher, Activity paramActivity, String paramString)
  {
    this.refresher = paramAlarmRefresher;
    this.activity = paramActivity;
    this.id = paramString;
  }

  public void onResponse(APIResult apiResult){
    String _alarm = "";
    // State 0 skips every branch and still reports an empty alarm; 2 carries data, 1 a message to
    // show, and any other state is only logged.
    if(apiResult.state != 0)
    {
        if (apiResult.state == 2)
        {
            List alarmInfos = JSONArray.parseArray(apiResult.result, ALARM_INFO.class);
            if (alarmInfos != null && alarmInfos.size() != 0)
            {
                // Only the first alarm is kept: for a result array of three alarms, the other two
                // are dropped.
                ALARM_INFO alarmInfo = (ALARM_INFO)alarmInfos.get(0);
                _alarm = JSON.toJSONString(alarmInfo);
            }
        }
        else if (apiResult.state == 1){
            SafeCloudApp.toast(apiResult.message);
        }
        else{
            L.i(activity.getString(R.string.after_login_load_info_fail));
        }
    }
    this.refresher.receiveAlarm(id, _alarm);
  }

  @Override
  public void onResponse(Object o)
  {
    // Volley delivers an untyped object here; it must be an APIResult or the cast throws.
    onResponse((APIResult) o);
  }
}
