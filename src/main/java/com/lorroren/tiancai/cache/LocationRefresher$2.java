/*
 * Handles a failed location request by logging the error and reporting an empty location for its
 * id, so the batch in LocationRefresher can still finish.
 */
package com.lorroren.tiancai.cache;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.utils.L;

class LocationRefresher$2
  implements Response.ErrorListener
{
  final LocationRefresher refresher;
  final String id;

  LocationRefresher$2(LocationRefresher paramLocationRefresher, String paramString)
  {
    this.refresher = paramLocationRefresher;
    this.id = paramString;
  }

  @Override
  public void onErrorResponse(VolleyError volleyError)
  {
    L.handleException(volleyError);
    this.refresher.receiveLocation(this.id, "");
  }
}
