package com.lantavo.dalvitra.utils;

import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

/**
 * Debug-only logging front end. Every public method returns at once unless debugEnabled is set,
 * and prefixes the message with "(File.java:line)" or "(File.kt:line)" of its caller.
 */
public class LogUtil {
    /**
     * Read once when the class loads, so later changes to the debug state are not seen.
     */
    private static final boolean debugEnabled = AppContext.isDebug();
    private static boolean showLogDialog = false;

    /**
     * log 信息
     *
     * @param tag tag信息
     * @param msg 信息正文
     */
    public static void logInfo(String tag, String msg) {
        if (!debugEnabled) {
            return;
        }
        printLog(Log.INFO, tag, getCallerLocation() + msg);
    }

    /**
     * log 错误信息{@link #logFailure(String, String)}
     *
     * @param tag tag信息
     * @param msg 信息正文
     */
    public static void logError(String tag, String msg) {
        if (!debugEnabled) {
            return;
        }
        printLog(Log.ERROR, tag, getCallerLocation() + msg);
    }

    private static void printLog(int priority, String tag, String msg) {
        switch (priority) {
            case Log.VERBOSE:
                LogUtils.logVerbose(msg);
                break;
            case Log.DEBUG:
                LogUtils.logDebug(msg);
                break;
            case Log.INFO:
                LogUtils.logInfo(msg);
                break;
            case Log.WARN:
                LogUtils.logWarn(msg);
                break;
            case Log.ERROR:
                // With showLogDialog set, error messages go to a dialog on the activity from
                // ActivityStackManager instead of the log. In that case this has to run on the
                // main thread.
                if (showLogDialog) {
                    new AlertDialog.Builder(ActivityStackManager.getInstance().getCurrentActivity())
                            .setTitle("Log Info")
                            .setMessage(String.format("tag=%s\nmsg=%s", tag, msg))
                            .create().show();
                } else {
                    LogUtils.logFormat(msg, new Object[0]);
                }
                break;
            default:
        }
    }

    /**
     * 打印Log，tag 为对象的类名
     *
     * @param obj 传入一个Object对象
     */
    public static void logWithObjectTag(Object obj, String msg) {
        if (!debugEnabled) {
            return;
        }
        // obj must not be null; its simple class name becomes the tag.
        String tag = obj.getClass().getSimpleName();
        String location = getCallerLocation();
        printLog(Log.ERROR, tag, location + msg);
    }

    /**
     * 获取调用者FileName和行号
     *
     * @return String
     */
    public static String getCallerLocation() {
        String fileName = getCallerFileName();
        int lineNumber = getCallerLineNumber();
        // Returns "" when the frame has no file name or no positive line number, so the message is
        // printed without a location prefix.
        if (TextUtils.isEmpty(fileName) || lineNumber <= 0) {
            return "";
        }
        return "(" + fileName + (fileName.contains(".") ? "" : ".java") + ":" + lineNumber + ")";
    }

    /**
     * 简单log 错误信息{@link #logError(String, String)}
     *
     * @param tag tag信息
     * @param msg 信息正文
     */
    public static void logFailure(String tag, String msg) {
        if (!debugEnabled) {
            return;
        }
        printLog(Log.ERROR, tag, getCallerLocation() + msg);
    }

    /**
     * 打印输出异常信息
     *
     * @param tag       打印标志
     * @param throwable {@link Throwable}
     */
    public static void logWarnWithTrace(String tag, Throwable throwable) {
        if (!debugEnabled) {
            return;
        }
        // The warn line carries only the caller location; the trace itself goes to standard error
        // through printStackTrace.
        printLog(Log.WARN, tag, getCallerLocation());
        throwable.printStackTrace();
    }

    public static String getCallerFileName() {
        // Index 5 depends on the exact call chain: this method, then getCallerLocation, then one
        // public log method. Adding or removing a frame in between reports the wrong caller.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[5];
        String fullFileName = caller.getFileName();
        if (TextUtils.isEmpty(fullFileName)) {
            return "";
        }
        // Drops the last five characters, the length of ".java", so "MainActivity.java" gives
        // "MainActivity".
        return fullFileName.endsWith(".java") ? fullFileName.substring(0, fullFileName.length() - 5) : fullFileName;
    }

    public static int getCallerLineNumber() {
        return Thread.currentThread().getStackTrace()[5].getLineNumber();
    }

    /**
     * log 调试信息
     *
     * @param tag tag信息
     * @param msg 调试信息
     */
    public static void logDebug(String tag, String msg) {
        if (!debugEnabled) {
            return;
        }
        printLog(Log.DEBUG, tag, getCallerLocation() + msg);
    }

    /**
     * log 警告信息
     *
     * @param tag tag信息
     * @param msg 信息正文
     */
    public static void logWarn(String tag, String msg) {
        if (!debugEnabled) {
            return;
        }
        printLog(Log.WARN, tag, getCallerLocation() + msg);
    }

    /**
     * log 详细信息
     *
     * @param tag tag信息
     * @param msg 信息正文
     */
    public static void logVerbose(String tag, String msg) {
        if (!debugEnabled) {
            return;
        }
        printLog(Log.VERBOSE, tag, getCallerLocation() + msg);
    }
}
