/*
 * Broadcast receiver that scans incoming SMS messages for a six-digit code and hands the first one
 * found to a listener. A message is examined only when its body contains a fixed keyword. When a
 * code is delivered, the broadcast is aborted so that lower-priority receivers of an ordered
 * broadcast don't get it.
 */
package com.lorroren.tiancai.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {

	/**
	 * Static, so a listener set through any receiver instance is seen by all of them.
	 */
	private static MessageListener listener;

	@Override
	public void onReceive(Context context, Intent intent) {
		L.i(intent.getAction());
		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
			L.i("got msg");
			Bundle bundle = intent.getExtras();
			Object messages[] = null;
			if (bundle != null) {
				//检索所有短信 
				try {
					messages = (Object[]) bundle.get("pdus");
					SmsMessage[] smsMessage = new SmsMessage[messages.length];
					for (int n = 0; n < smsMessage.length; n++) {
						smsMessage[n] = SmsMessage
								.createFromPdu((byte[]) messages[n]);

						//获取发短息的手机号
						smsMessage[n].getOriginatingAddress();

						//获取短信内容
						String body = smsMessage[n].getMessageBody();
						//这里我是要获取自己短信服务号码中的验证码~~
						if (body.contains("平安云")) {
							// find takes the first run of six digits, so in "12345678" the code is
							// "123456".
							Pattern p = Pattern.compile("\\d{6}");
							Matcher matcher = p.matcher(body);
							if (matcher.find()) {
								if (listener != null) {
									listener.OnReceived(matcher.group());
									this.abortBroadcast();
								}
							}
						}
					}
				} catch (Exception e) {
					L.handleException(e);
				}
			}
		}
	}
	
	public void setOnReceivedMessageListener(MessageListener messageListener) {
		listener=messageListener;
	}

	public interface MessageListener{
		public void OnReceived(String message);
	}
}
