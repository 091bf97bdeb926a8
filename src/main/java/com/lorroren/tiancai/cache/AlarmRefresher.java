/*
 * Sends one alarm request per id and, once every id has been answered, broadcasts all non-empty
 * alarms together as a JSON array under the "alarm" extra. refreshAlarmStatus registers a result
 * per id before queueing any request, and both listeners feed each answer, success or failure,
 * back through receiveAlarm. The static lastAlarmIds, shared by all instances, keeps the latest
 * batch for refreshLastAlarmRequest.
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
import com.lorroren.tiancai.model.ALARM_INFO;

import java.util.ArrayList;
import java.util.List;

public class AlarmRefresher {

    private static final List lastAlarmIds = new ArrayList();

    private List alarmResults = new ArrayList();

    /**
     * Marks each entry whose id matches as received, then checks whether all entries are received:
     * for ids [a, b], the answer for a leaves b pending and sends nothing, and the later answer
     * for b triggers the broadcast.
     */
    final void receiveAlarm(String id, String alarm)
    {
        boolean finish = true;
        synchronized (this){
            synchronized (this){
                if(alarmResults != null)
                {
                    for (AlarmRefresher$AlarmResult alarmResult : (List<AlarmRefresher$AlarmResult>)alarmResults)
                    {
                        if (null != alarmResult.getId() && alarmResult.getId().equals(id))
                        {
                            alarmResult.setReceived(true);
                            alarmResult.setAlarm(TextUtils.isEmpty(alarm) ? null : alarm);
                        }
                        // Combined over every entry, not just the matched one, so a single pending
                        // id holds back the whole batch.
                        finish = (alarmResult.isReceived()) && finish;
                    }
                    if (finish)
                    {
                        List alarms = new ArrayList();
                        for (AlarmRefresher$AlarmResult finalAlarmResult : (List<AlarmRefresher$AlarmResult>)alarmResults)
                        {
                            // Ids whose answer was empty hold null and are skipped; if none had an
                            // alarm, the broadcast carries an empty array.
                            if (!TextUtils.isEmpty(finalAlarmResult.getAlarm())){
                                alarms.add(JSONObject.parseObject(finalAlarmResult.getAlarm(), ALARM_INFO.class));
                            }
                        }

                        Intent intent = new Intent();
                        intent.putExtra("alarm", JSON.toJSONString(alarms));
                        intent.setAction("com.snowball.sshome.cache.AlarmRefresher.got_alarm_status");
                        LocalBroadcastManager.getInstance(SafeCloudApp.getContext()).sendBroadcast(intent);
                        alarms.clear();
                        alarmResults.clear();
                        // With the list null, later answers find nothing to update and cause no
                        // second broadcast.
                        alarmResults = null;

                    }
                }
            }
        }
    }

    public void refreshAlarmStatus(Activity activity, List ids)
    {
        refreshAlarmStatus(activity, ids, 1);
    }

    public void refreshAlarmStatus(final Activity activity, List ids, int cacheTime)
    {
        // A null or empty list sends no request and no broadcast.
        if (ids == null || ids.size() == 0)
            return;

        for (String id : (List<String>)ids){
            AlarmRefresher$AlarmResult alarmResult = new AlarmRefresher$AlarmResult(this);
            alarmResult.setId(id);
            alarmResults.add(alarmResult);
        }

        // ids may be lastAlarmIds itself, so iterate over a copy
        List requestIds = new ArrayList(ids);
        // lastAlarmIds is rebuilt to match this batch, in the same order, as each request is made.
        lastAlarmIds.clear();
        for (final String id : (List<String>)requestIds){
            lastAlarmIds.add(id);
            BackeyPost post  = new AlarmRefresher$3(this, "track/findAlarmInfo.action",
                    new AlarmRefresher$1(this, activity, id), new AlarmRefresher$2(this, id), id);
            // cacheTime 0 turns the response cache off, 1 forces a refresh, 2 asks for a soft
            // refresh; any other value sets none of these.
            if (cacheTime == 0)               //不缓存
                post.setShouldCache(false);
            else if(cacheTime == 1)           //一定刷新
                post.shouldForceRefresh(true);
            else if(cacheTime == 2)           //软刷新
                post.shouldSoftRefresh(true);
            RequestManager.addRequest(post, activity);
        }
    }

    public void refreshLastAlarmRequest(Activity activity, int cacheTime){
        refreshAlarmStatus(activity, lastAlarmIds, cacheTime);
    }
}
