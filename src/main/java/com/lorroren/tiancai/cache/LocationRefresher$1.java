/*
 * Handles a successful location request for one id: it turns the APIResult into the JSON of the
 * first ActiveTrackItem, or an empty string, and always reports that to
 * LocationRefresher.receiveLocation so the id counts as answered.
 */
package com.lorroren.tiancai.cache;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.lorroren.tiancai.MainActivity;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.ActiveTrackItem;
import com.lorroren.tiancai.utils.L;

import java.util.List;

class LocationRefresher$1
  implements Response.Listener
{
  final LocationRefresher refresher;
  final Activity activity;
  final String id;

  LocationRefresher$1(LocationRefresher paramLocationRefresher, Activity paramActivity, String paramString)
  {
    this.refresher = paramLocationRefresher;
    this.activity = paramActivity;
    this.id = paramString;
  }


  public void onResponse(APIResult apiResult){
    String _location = "";
    // State 0 reports an empty location with no message; state 2 carries the track data, and any
    // state other than 0, 1 or 2 is only logged.
    if(apiResult.state != 0)
    {
        if (apiResult.state == 2)
        {
            List activeTrackItems = JSONArray.parseArray(apiResult.result, ActiveTrackItem.class);
            if (activeTrackItems != null && activeTrackItems.size() != 0)
            {
                ActiveTrackItem activeTrackItem = (ActiveTrackItem)activeTrackItems.get(0);
                _location = JSON.toJSONString(activeTrackItem);
            }
        }
        else if (apiResult.state == 1){
            // A state-1 answer with code 501 stays silent when the request came from MainActivity;
            // from any other activity, or with another code, its message is shown as a toast.
            if (activity instanceof MainActivity &&
                    apiResult.code == 501){
                // no toast for code 501 on MainActivity
            }else {
                SafeCloudApp.toast(apiResult.message);
            }
        }
        else{
            L.i(activity.getString(R.string.after_login_load_info_fail));
        }
    }
    this.refresher.receiveLocation(id, _location);
  }

  @Override
  public void onResponse(Object o)
  {
    onResponse((APIResult) o);
  }
}
