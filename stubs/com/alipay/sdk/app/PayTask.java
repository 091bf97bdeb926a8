// Stand-in for Alipay's PayTask: no payment service here, so pay() answers unpaid (resultStatus 6001,
// user cancelled) in Alipay's result format resultStatus={..};memo={..};result={..}, unless a test
// has called setTestPaid(true).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean testPaid;

	private final Activity activity;

	/** Test use only: makes pay() answer paid (9000) or, with false, unpaid again. */
	public static void setTestPaid(boolean paid) {
		testPaid = paid;
	}

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	public String pay(String orderInfo) {
		if (orderInfo == null || orderInfo.length() == 0) {
			return "resultStatus={4001};memo={order info missing};result={}";
		}
		if (testPaid) {
			return "resultStatus={9000};memo={paid};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={user cancelled};result={}";
	}
}
