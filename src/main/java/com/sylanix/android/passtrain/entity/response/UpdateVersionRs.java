/*
 * Server's Android release: version text, download address and change log, filled from JSON by
 * field name and read through getters only.
 */
package com.sylanix.android.passtrain.entity.response;

/**
 * 服务器上的安卓版本信息
 */
public class UpdateVersionRs {

	private String	appVersion;
	private String	urlAppDownload;
	private String	appLog;

	public String getAppVersion() {
		return appVersion;
	}

	public String getUrlAppDownload() {
		return urlAppDownload;
	}

	public String getAppLog() {
		return appLog;
	}
}
