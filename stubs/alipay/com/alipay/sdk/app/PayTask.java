/*
 * Stand-in for the Alipay SDK's PayTask: the payment service cannot run here. It takes no money and
 * answers every payment as cancelled by the user (resultStatus 6001); only a test's own call to
 * answerPaid(true) makes it answer paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	/** For tests only: whether the next payments answer paid. */
	public static void answerPaid(boolean isPaid) {
		paid = isPaid;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
