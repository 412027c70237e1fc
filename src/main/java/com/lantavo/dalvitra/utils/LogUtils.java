package com.lantavo.dalvitra.utils;

import android.util.Log;

/**
 * The printer under LogUtil: writes one already formatted line to the Android log. The tagged
 * methods are LogUtil's.
 */
public class LogUtils extends LogUtil {
    private static final String TAG = "LogUtils";

    public static void logVerbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logWarn(String msg) {
        Log.w(TAG, msg);
    }

    /**
     * Error level; the arguments, when there are any, fill the message's format specifiers.
     */
    public static void logFormat(String msg, Object[] args) {
        Log.e(TAG, args == null || args.length == 0 ? msg : String.format(msg, args));
    }
}
