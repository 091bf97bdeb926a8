/*
 * Handles broadcasts from the push SDK, branching on the int "action" extra. For action 10001 it
 * acknowledges the message to the push service and parses the payload bytes as JSON into a
 * GetuiTransparentMessage. It then posts a notification that opens AlarmDisplayActivity for the
 * listed alarm types, or MessageCategoryActivity for other types. Depending on the message type,
 * it then has the app cache reload group or friend data, or tells the top banner of an alarm, and
 * it also flags emergency types. For action 10002 it stores the client ID and posts it to
 * user/updatePushInfo.action. A counter kept in preferences gives each notification its id and
 * PendingIntent request code.
 */
package com.lorroren.tiancai.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lorroren.tiancai.AlarmDisplayActivity;
import com.lorroren.tiancai.MainActivity;
import com.lorroren.tiancai.MessageCategoryActivity;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.cache.CacheInitializer.InitialListener;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.GetuiTransparentMessage;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class PushReceiver extends BroadcastReceiver {
	
	/**
	 * Reloaded from the "messageNum" preference for every payload, so it carries nothing between
	 * broadcasts; within one it is both the notification id and the PendingIntent request code.
	 */
	private int messageCount;

	@Override
	public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        L.d("onReceive() action=" + bundle.getInt("action"));
        // Every extra is read with getString, so extras that are not strings, such as the int
        // action or the byte[] payload, log as null.
        for (String key : bundle.keySet()) {
            Log.i( "Bundle Content", "Key=" + key + ", content=" + bundle.getString(key));
        }
        switch (bundle.getInt("action")) {
        case 10001:
            // 获取透传数据
            byte[] payload = bundle.getByteArray("payload");
            String taskid = bundle.getString("taskid");
            String messageid = bundle.getString("messageid");
            // 第三方回执调用接口
            boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
            System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

            if (payload != null) {
                String data = new String(payload);
                L.i( "receiver payload : " + data);
                GetuiTransparentMessage message = JSON.parseObject(data, GetuiTransparentMessage.class);
                if(message!=null){
                	NotificationManager mNotificationManager = (NotificationManager)context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                	Intent startIntent = null;
                	// Matches by substring, not equality, so any type containing one of these
                	// codes counts; such messages hand their ids, type, content and title to
                	// AlarmDisplayActivity as extras, while other types only open
                	// MessageCategoryActivity.
                	if(message.getMessageType().contains("100_3")||message.getMessageType().contains("200_3")||message.getMessageType().contains("210_3")
                			||message.getMessageType().contains("220_3")||message.getMessageType().contains("300_3")||message.getMessageType().contains("400_3")
                			||message.getMessageType().contains("500_3")||message.getMessageType().contains("510_3")||message.getMessageType().contains("600_3")
                			||message.getMessageType().contains("610_3")||message.getMessageType().contains("620_3")){
                		startIntent = new Intent(context.getApplicationContext(),AlarmDisplayActivity.class);
                		startIntent.putExtra("userId", message.getOptId());
                		startIntent.putExtra("alarmType", message.getMessageType());
                		startIntent.putExtra("alarmContent", message.getContent());
                		startIntent.putExtra("targetId", message.getApplyId());
                		startIntent.putExtra("messageId", message.getMsgId());
                		startIntent.putExtra("alarmTitle", message.getTitle());
                	}else{
                		startIntent = new Intent(context.getApplicationContext(),MessageCategoryActivity.class);
                	}
                	
                	// The stored count is read as a long, cast to int and raised by one, e.g. a
                	// stored 4 gives 5, used as request code and notification id and saved back
                	// below; with distinct codes, FLAG_CANCEL_CURRENT does not replace the intent,
                	// and so the extras, of an earlier notification still shown.
                	messageCount = (int)PrefsUtils.load("messageNum", 0l);
        			messageCount++;
                	PendingIntent pendingIntent =
                	        PendingIntent.getActivity(
                	                context.getApplicationContext(),
                	                messageCount,
                	                startIntent,
                	                PendingIntent.FLAG_CANCEL_CURRENT
                	        );
                	Notification notify =  new NotificationCompat.Builder(context.getApplicationContext())    
                	    .setContentTitle(message.getTitle())    
                	    .setContentText(message.getContent())    
                	    .setSmallIcon(R.drawable.icon)    
                	    .setContentIntent(pendingIntent)    
                	    .build();    
                	// Adds the default sound; the plain assignment on the next line leaves
                	// auto-cancel as the only flag, so the notification is removed when tapped.
                	notify.defaults |= Notification.DEFAULT_SOUND;
                	notify.flags = Notification.FLAG_AUTO_CANCEL;
                	mNotificationManager.notify(messageCount, notify); 
        			// Saves the raised count for the next message and sets "newmessage" to 1, then
        			// tells in-process receivers to reload the message count.
        			PrefsUtils.refresh("messageNum", messageCount);
        			PrefsUtils.refresh("newmessage", 1l);
        			Intent mIntent = new Intent();
        			mIntent.setAction("com.safecloud.sandbox.reloadMessageNum");
        			LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
                	// Only the first matching branch runs: group types refresh group info, "11_1"
                	// refreshes the friend list, and the alarm types listed above signal the top
                	// banner; each refresh sends its own in-process reload broadcast on success
                	// and shows a toast on failure.
                	if(message.getMessageType().contains("10_2")||message.getMessageType().contains("20_2")||message.getMessageType().contains("12_2")
        					||message.getMessageType().contains("29_2")||message.getMessageType().contains("39_2")||message.getMessageType().contains("30_2")
        					||message.getMessageType().contains("40_2")||message.getMessageType().contains("49_2")){
        				SafeCloudApp.getmCache().refreshGroupInfo(new InitialListener<String>() {
        					
        					@Override
        					public void onInitialSucceed(String initialMessage) {
        						Intent mIntent = new Intent();
        						mIntent.setAction("com.safecloud.sandbox.reloadGroupList");
        						LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
        					}
        					
        					@Override
        					public void onInitialFailed(String e) {
        						SafeCloudApp.toast(context.getResources().getString(R.string.refresh_group_info_failed));
        					}
        				});
        				
        			}else if(message.getMessageType().contains("11_1")){
        				SafeCloudApp.getmCache().refreshFriendList(1, new InitialListener<String>() {
        					
        					@Override
        					public void onInitialSucceed(String initialMessage) {
        						Intent mIntent = new Intent();
        						mIntent.setAction("com.safecloud.sandbox.reloadFriendList");
        						LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
        					}
        					
        					@Override
        					public void onInitialFailed(String e) {
        						SafeCloudApp.toast(context.getResources().getString(R.string.refresh_friend_info_failed));
        					}
        				});
        			}else if(message.getMessageType().contains("100_3")||message.getMessageType().contains("200_3")||message.getMessageType().contains("210_3")
        					||message.getMessageType().contains("220_3")||message.getMessageType().contains("300_3")||message.getMessageType().contains("400_3")
        					||message.getMessageType().contains("500_3")||message.getMessageType().contains("510_3")||message.getMessageType().contains("600_3")
        					||message.getMessageType().contains("610_3")||message.getMessageType().contains("620_3")){
        				Intent alarmIntent = new Intent();
        				alarmIntent.setAction(TopBannerActivity.receiveAlarmAction);
        				// Unlike the other signals here, this goes through context.sendBroadcast,
        				// so it is a system broadcast rather than a LocalBroadcastManager one.
        				context.sendBroadcast(alarmIntent);
        			}
                	// Checked apart from the branches above, so an emergency type also gets its
                	// normal handling; LocalBroadcastManager.sendBroadcast queues delivery on the
                	// main thread, so its receivers run after onReceive returns, by which time the
                	// raw JSON is stored.
                	if(SafeCloudApp.getExigencyAlarm().contains(message.getMessageType())){
                		Intent exigencyIntent = new Intent();
                		exigencyIntent.setAction("emergency");
                		LocalBroadcastManager.getInstance(context).sendBroadcast(exigencyIntent);
                		SafeCloudApp.setEmergencyContent(data);
                	}
                }
            }
            break;
        case 10002:
            // 获取ClientID(CID)，并上传到服务器
            String cid = bundle.getString("clientid");
            // A missing or empty client ID skips both the save and the upload.
            if(!TextUtils.isEmpty(cid)){
            	// Kept in a static field of MainActivity and in the "bind_flag" preference before
            	// the upload, so both hold the ID even if the request fails.
            	MainActivity.loginKey = cid;
            	PrefsUtils.put("bind_flag", MainActivity.loginKey);
                RequestParams params = new RequestParams();
                // The device type and ID are added only when a login exists; otherwise the request
                // is posted with no fields.
                if (SafeCloudApp.getMyLoginInfo() != null) {
                	params.put("deviceType", "3");
                    params.put("baiduUserId", MainActivity.loginKey);
                }
                // Taken before posting and compared with the login time on success, e.g. a request
                // sent at 1000 ms with a login at 1500 ms gives 1000 > 1500 false, so its reply is
                // dropped.
                final long requestTime = System.currentTimeMillis();
                HomeClient.doPost("user/updatePushInfo.action", params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        SafeCloudApp.toast(R.string.unexcept);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String content = new String(responseBody);
                        // ignore responses to requests sent before the latest login
                        if (requestTime > SafeCloudApp.getMyLoginTime()) {
                            APIResult result = (APIResult) HomeClient.ParserJSON(content, APIResult.class);

                            if (result == null) {
                                SafeCloudApp.toast(R.string.update_push_error);
                                return;
                            }

                            // Only states 0 and 2 show the server's message as a toast; any other
                            // state passes silently.
                            switch (result.state) {
                                case 0:
                                case 2:
                                {
                                    SafeCloudApp.toast(result.message);
                                }
                                break;
                            }
                        }
                    }
                });
            }
            
            break;
		default:
			break;
        }
	}
}
