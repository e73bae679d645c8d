/*
 * Splits the SDK's raw result on semicolons and keeps the value inside resultStatus={...}. A null
 * or empty input, or one without that part, leaves the status null.
 */
package com.android.passengertrainclient.alipay;

import android.text.TextUtils;

/**
 * 支付宝SDK的返回结果：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
