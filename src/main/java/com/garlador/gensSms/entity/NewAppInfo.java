/*
 * Mutable holder for the fields of one app entry in an update description;
 * UpdateManager.getNewAppInfos fills one per app element, and a field the element lacks, such as
 * the second app's appUrl in OtherJobsTest, stays null.
 */
package com.garlador.gensSms.entity;

/**
 * 更新说明中的一个 app 条目
 */
public class NewAppInfo {
	private String appName;
	private String appVersion;
	/**
	 * The version code is kept as text as read, e.g. "2"; StringUtils.toInt can turn it into a
	 * number with a fallback.
	 */
	private String appVersionCode;
	private String appUrl;
	private String appComment;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(String appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getAppComment() {
		return appComment;
	}

	public void setAppComment(String appComment) {
		this.appComment = appComment;
	}

}
