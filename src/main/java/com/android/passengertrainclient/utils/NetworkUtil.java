/*
 * Reports on the device's active network through ConnectivityManager: whether it is connected and
 * available, and whether it is Wi-Fi or mobile data.
 */
package com.android.passengertrainclient.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断、设置工具类
 */
public class NetworkUtil {

	/**
	 * 判断当前的网络是否可用
	 * 
	 * @param context
	 * @return 当前的网络可用则返回true,反之则返回false
	 */
	public static boolean isNetUseable(Context context) {
		boolean result = false;
		// A null context yields false without any service lookup.
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo info = connectivity.getActiveNetworkInfo();

			if (info != null && info.isConnected() && info.isAvailable()) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * 判断是否是wifi连接
	 * @param ctx ctx
	 * @return int (ConnectivityManager)(1 代表WIFI连接, 0代表手机数据连接, 其他情况为-1)
	 */
	public static int getNetworkType(Context ctx) {
		int netType = -1;

		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		// Returns -1 when there is no active network, it is not connected, or its type is neither
		// Wi-Fi nor mobile; TYPE_WIFI is 1 and TYPE_MOBILE is 0, matching the documented codes.
		if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				netType = ConnectivityManager.TYPE_WIFI;
			else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				netType = ConnectivityManager.TYPE_MOBILE;
			}
		}

		return netType;
	}
}
