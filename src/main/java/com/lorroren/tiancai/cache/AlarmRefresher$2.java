/*
 * Handles a failed alarm request by logging the error and reporting an empty alarm for its id, so
 * the batch in AlarmRefresher can still finish.
 */
package com.lorroren.tiancai.cache;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.utils.L;

class AlarmRefresher$2
  implements Response.ErrorListener
{
  final AlarmRefresher refresher;
  final String id;

  AlarmRefresher$2(AlarmRefresher paramAlarmRefresher, String paramString)
  {
    this.refresher = paramAlarmRefresher;
    this.id = paramString;
  }

  @Override
  public void onErrorResponse(VolleyError volleyError)
  {
    L.handleException(volleyError);
    this.refresher.receiveAlarm(this.id, "");
  }
}
