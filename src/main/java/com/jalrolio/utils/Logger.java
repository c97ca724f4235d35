/*
 * Writes debug and warning lines under one tag. DEBUG is a public static switch, and
 * String.valueOf makes a null message print as "null".
 */
package com.jalrolio.utils;

import android.util.Log;

/**
 * SDK 日志
 */
public class Logger {

	public static final String TAG = "jalrolio";
	/** 关闭后不输出日志 */
	public static boolean DEBUG = true;

	public static void d(String msg) {
		if (DEBUG) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void w(String msg) {
		if (DEBUG) {
			Log.w(TAG, String.valueOf(msg));
		}
	}
}
