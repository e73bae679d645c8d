/*
 * Bundles version information: a server version string, the download address of the server APK,
 * and a description text. Values arrive only through the three-argument constructor or the setters
 * and are kept as given. No version parsing or comparison happens here. The class is Serializable,
 * so it can be passed as a whole, and toString prints all three fields.
 */
package com.android.passengertrainclient.vo;

import java.io.Serializable;

/**
 * 版本信息
 * 
 */
public class VersionInfo implements Serializable {
	private static final long serialVersionUID = 8911617425874116328L;
	private String serverVersion;// 服务器版本号
	private String serverApkDownloadAddr;// 服务器APK下载地址
	private String description;// 描述

	public VersionInfo() {
		super();
	}

	public VersionInfo(String serverVersion, String serverApkDownloadAddr,
			String description) {
		super();
		this.serverVersion = serverVersion;
		this.serverApkDownloadAddr = serverApkDownloadAddr;
		this.description = description;
	}

	public String getServerVersion() {
		return serverVersion;
	}

	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

	public String getServerApkDownloadAddr() {
		return serverApkDownloadAddr;
	}

	public void setServerApkDownloadAddr(String serverApkDownloadAddr) {
		this.serverApkDownloadAddr = serverApkDownloadAddr;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return "VersionInfo [serverVersion=" + serverVersion
				+ ", serverApkDownloadAddr=" + serverApkDownloadAddr
				+ ", description=" + description + "]";
	}

}
