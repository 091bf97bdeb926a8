/*
 * Network error path of the comment request. It passes the error to L.handleException, shows
 * network_failed and calls finishRefresh so the list stops its indicators.
 */
package com.lorroren.tiancai.deprecated;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.utils.L;

class GroupDetailActivityDeprecate$4
  implements Response.ErrorListener
{
  final GroupDetailActivityDeprecate activity;

  GroupDetailActivityDeprecate$4(GroupDetailActivityDeprecate activity)
  {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    L.handleException(error);
    SafeCloudApp.toast(R.string.network_failed);
    this.activity.finishRefresh();
  }
}
