/*
 * Sends one location request per id and, once every id has been answered, broadcasts the non-empty
 * locations together as a JSON array under the "location" extra. refreshLocationStatus registers a
 * result per id before queueing any request, and both listeners feed each answer back through
 * receiveLocation.
 */
package com.lorroren.tiancai.cache;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.http.BackeyPost;
import com.lorroren.tiancai.http.RequestManager;
import com.lorroren.tiancai.model.ActiveTrackItem;

import java.util.ArrayList;
import java.util.List;

public class LocationRefresher {

    private List locationResults = new ArrayList();

    /**
     * Marks each entry with a matching id as received and ANDs the received flags of all entries:
     * for ids [a, b], the answer for a sends nothing and the later answer for b triggers the
     * broadcast.
     */
    final void receiveLocation(String id, String location)
    {
        boolean finish = true;
        synchronized (this){
            synchronized (this){
                if(locationResults != null)
                {
                    for (LocationRefresher$LocationResult locationResult : (List<LocationRefresher$LocationResult>)locationResults)
                    {
                        if (null != locationResult.getId() && locationResult.getId().equals(id))
                        {
                            locationResult.setReceived(true);
                            locationResult.setLocation(TextUtils.isEmpty(location) ? null : location);
                        }
                        finish = (locationResult.isReceived()) && finish;
                    }
                    if (finish)
                    {
                        List locations = new ArrayList();
                        for (LocationRefresher$LocationResult finalAlarmResult : (List<LocationRefresher$LocationResult>)locationResults)
                        {
                            // Empty answers were stored as null and are skipped, so the broadcast
                            // may hold fewer items than ids, or none.
                            if (!TextUtils.isEmpty(finalAlarmResult.getLocation())){
                                locations.add(JSONObject.parseObject(finalAlarmResult.getLocation(), ActiveTrackItem.class));
                            }
                        }

                        Intent intent = new Intent();
                        intent.putExtra("location", JSON.toJSONString(locations));
                        intent.setAction("com.snowball.sshome.cache.LocationRefresher.got_location");
                        LocalBroadcastManager.getInstance(SafeCloudApp.getContext()).sendBroadcast(intent);
                        locations.clear();
                        locationResults.clear();
                        // With the list null, late or repeated answers find nothing to update and
                        // cause no second broadcast.
                        locationResults = null;

                    }
                }
            }
        }
    }

    public void refreshLocationStatus(final Activity activity, List ids)
    {
        // A null or empty list sends no request and no broadcast.
        if ((ids != null) && (ids.size() != 0))
        {
            StringBuffer idsBuf = new StringBuffer();
            for (String id : (List<String>)ids) {
                idsBuf.append(id).append("|");
                LocationRefresher$LocationResult locationResult = new LocationRefresher$LocationResult();
                locationResult.setId(id);
                locationResults.add(locationResult);
            }

            // Unlike the alarm requests, no cache option is set on these requests.
            for (final String id : (List<String>)ids) {
                BackeyPost post  = new LocationRefresher$3(this, "track/findActiveTrackList.action",
                        new LocationRefresher$1(this, activity, id), new LocationRefresher$2(this, id), id);
                RequestManager.addRequest(post, activity);

            }
        }
    }
}
