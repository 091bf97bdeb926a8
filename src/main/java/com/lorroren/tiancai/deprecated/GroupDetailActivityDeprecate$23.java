/*
 * Network error path of the target update. It hides the progress popup opened in onActivityResult,
 * passes the error to L.handleException and shows the server_failed popup.
 */
package com.lorroren.tiancai.deprecated;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.utils.L;

class GroupDetailActivityDeprecate$23
  implements Response.ErrorListener
{
  final GroupDetailActivityDeprecate activity;

  GroupDetailActivityDeprecate$23(GroupDetailActivityDeprecate activity)
  {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    this.activity.hideProgressPopup();
    L.handleException(error);
    this.activity.showInfoPopup(this.activity.getString(R.string.server_failed), null);
  }
}
