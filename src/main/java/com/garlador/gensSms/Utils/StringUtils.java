/*
 * Two helpers that turn a failing lookup or parse into a fallback value instead of an exception.
 */
package com.garlador.gensSms.Utils;

import android.content.Context;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 清单里的 versionName，读不到时为 ""
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 不是数字时返回默认值
	 */
	public static int toInt(String str, int defaultValue) {
		try {
			// Null, spaced or out-of-range input all throw NumberFormatException here, so each of
			// them yields defaultValue.
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
