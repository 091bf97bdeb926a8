/*
 * Network error path of the share request. It passes the error to L.handleException, makes the
 * share row clickable again after GroupDetailActivityDeprecate$7 disabled it, shows network_failed
 * and hides the progress popup.
 */
package com.lorroren.tiancai.deprecated;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.utils.L;

class GroupDetailActivityDeprecate$21
  implements Response.ErrorListener
{
  final GroupDetailActivityDeprecate activity;

  GroupDetailActivityDeprecate$21(GroupDetailActivityDeprecate activity)
  {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    L.handleException(error);
    this.activity.headerView.findViewById(R.id.rl_share).setClickable(true);
    SafeCloudApp.toast(R.string.network_failed);
    this.activity.hideProgressPopup();
  }
}
