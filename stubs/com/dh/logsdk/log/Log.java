/*
 * Stand-in for the DH union-SDK host, which no registry serves: its log facade, written to logcat under
 * one tag.
 */
package com.dh.logsdk.log;

public final class Log {

    private static final String TAG = "DHSDK";

    private Log() {
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        android.util.Log.e(TAG, String.valueOf(msg), tr);
    }
}
