/*
 * Answers permission questions. isPermissionGranted treats every permission as granted below API
 * 23, and otherwise compares ContextCompat.checkSelfPermission with PERMISSION_GRANTED.
 * canDrawOverlays asks Settings about the app-wide context from AppContext.
 */
package com.lantavo.dalvitra.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

public class PermissionUtils extends PermissionRequester {

    /**
     * 判断是否已获得权限
     *
     * @param context
     * @param permission
     * @return 是否允许了权限
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        // Android API < 23，不需要动态申请权限
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // 检查某一权限是否被授权（PERMISSION_GRANTED=0， PERMISSION_DENIED=-1）
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Settings.canDrawOverlays exists only from API 23, so callers must check the SDK level before
     * calling this.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean canDrawOverlays() {
        return Settings.canDrawOverlays(AppContext.getContext());
    }
}
