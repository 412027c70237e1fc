package com.lantavo.dalvitra.utils;

/**
 * Screens started for a result, under the name some callers use: {@link PermissionRequester}
 * (ActivityResultHelper.ActivityResultCallback is PermissionRequester.ActivityResultCallback).
 */
public class ActivityResultHelper extends PermissionRequester {
}
