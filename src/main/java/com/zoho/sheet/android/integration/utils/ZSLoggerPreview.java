/*
 * Static logging entry points for five levels, each taking a tag and a message; callers still
 * build their message strings before the call, even though nothing is logged.
 */
package com.zoho.sheet.android.integration.utils;

public class ZSLoggerPreview {

	private static boolean logger_enabled = true;
	

	// Logging is disabled: all methods are no-ops.
	public static void LOGV(String tag, String msg) {
	}
	
	public static void LOGD(String tag, String msg) {
	}

	public static void LOGI(String tag, String msg) {
	}

	public static void LOGW(String tag, String msg) {
	}

	public static void LOGE(String tag, String msg) {
	}
	

}
