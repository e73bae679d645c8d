/*
 * Builds the payment request string for an order and hands it to the Alipay SDK's PayTask on a new
 * thread. The raw result comes back through the caller's Handler as a message whose what is
 * SDK_PAY_FLAG and whose obj is the SDK's result string.
 */
package com.android.passengertrainclient.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Locale;

/**
 * 支付宝支付：生成订单的支付请求，交给支付宝SDK，支付结果以消息(what = 9999)回传
 */
public class AlipayUtil {

	public static final int SDK_PAY_FLAG = 9999;

	public static void startPay(final Activity activity, String orderNum, double price, String createTime, final Handler handler) {
		final String payInfo = getOrderInfo(orderNum, price, createTime);
		// 支付宝SDK的pay方法会阻塞，必须在子线程中调用
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(payInfo, true);
				Message msg = handler.obtainMessage(SDK_PAY_FLAG, result);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 订单的支付请求参数
	 */
	private static String getOrderInfo(String orderNum, double price, String createTime) {
		// The amount uses Locale.US with two decimals, so 45.5 becomes 45.50 with a dot, whatever
		// the device locale.
		return "out_trade_no=\"" + orderNum + "\"&subject=\"车票\"&body=\"下单时间" + createTime
				+ "\"&total_fee=\"" + String.format(Locale.US, "%.2f", price) + "\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
	}
}
