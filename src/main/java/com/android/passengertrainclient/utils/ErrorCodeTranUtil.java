/*
 * Maps a numeric error code to a localized message from the app's string resources, falling back
 * to the errcode_1000 text for any code other than 1001 and 1002.
 */
package com.android.passengertrainclient.utils;

import android.content.Context;

import com.sylanix.leshan.buyticket.R;

/**
 * 错误码转换成文字解释工具类
 */
public class ErrorCodeTranUtil {

	/**
	 * 错误信息转换
	 * 
	 * @param errorCode
	 *            错误码
	 * @return 返回错误信息
	 */
	public static String tranErrorCodeToString(Context ctx, int errorCode) {

		String errorMessage = ctx.getString(R.string.errcode_1000);
		
		switch (errorCode) {
		case 1001:
			errorMessage = ctx.getString(R.string.errcode_1001);
			break;
		case 1002:
			errorMessage = ctx.getString(R.string.errcode_1002);
			break;
		}

		return errorMessage;
	}
}
