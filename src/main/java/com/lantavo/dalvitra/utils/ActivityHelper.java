package com.lantavo.dalvitra.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lantavo.en.visaeurope.utils.CommonUtils;

/**
 * App and device names for the User-Agent header.
 */
public class ActivityHelper {

    public static String getAppName(Context context) {
        return CommonUtils.getAppName(context);
    }

    /**
     * The version name; null if the package can't be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
