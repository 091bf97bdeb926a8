package com.lorroren.tiancai;

import com.android.volley.Response;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.GroupListItem;
import com.lorroren.tiancai.utils.L;

class MainActivity$14
    implements Response.Listener<APIResult>
{

    final MainActivity mainActivity;

    final int requestType;

    /**
     * n is the rescue type that was requested. It is applied only on success.
     */
    MainActivity$14(final MainActivity mainActivity, final int n)
    {
        this.mainActivity = mainActivity;
        requestType = n;
    }

    @Override
    public void onResponse(APIResult response)
    {
        if (response != null)
            L.d("response.state"+response.state);
        mainActivity.hideInfoTwoBtnPopup();
        mainActivity.hideProgressPopup();

        if (response == null) {

            mainActivity.showInfoPopup(mainActivity.getString(R.string.warn_connection_timeout), null);
            return;
        } else if (response.state == 1) {


            // State 1 shows the server message and changes nothing.
            mainActivity.showInfoPopup(response.message, null);

        } else if (response.state == 0  || response.state == 2)
        {
            // States 0 and 2 both count as success. The type is set on the current group and on
            // its cached copy matched by id.
            MainActivity.currentGroup.setIRescueType(requestType);
            mainActivity.refreshRescueIcon(requestType);


            for (final GroupListItem group : FileCache.getCacheGroupList())
            {
                if (group.getId().equals(MainActivity.currentGroup.getId()))
                {
                    group.setIRescueType(requestType);

                }
            }
            // The group list is refreshed (with 1) after the local update, and the rescue icon is
            // redrawn when that completes.
            SafeCloudApp.getmCache().refreshGroupList(1, new MainActivity$14$1(this));

        } else {

            mainActivity.showInfoPopup(mainActivity.getString(R.string.warn_connection_timeout), null);
        }
    }
}
