/*
 * Network error path of the deleteTarget request. It passes the error to L.handleException, shows
 * the network_failed toast and hides the progress popup that GroupDetailActivityDeprecate$16$1
 * opened.
 */
package com.lorroren.tiancai.deprecated;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.utils.L;

class GroupDetailActivityDeprecate$16$1$2
  implements Response.ErrorListener
{
  final GroupDetailActivityDeprecate$16$1 outer;

  GroupDetailActivityDeprecate$16$1$2(GroupDetailActivityDeprecate$16$1 outer)
  {
    this.outer = outer;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    L.handleException(error);
    SafeCloudApp.toast(R.string.network_failed);
    this.outer.outer.activity.hideProgressPopup();
  }
}
