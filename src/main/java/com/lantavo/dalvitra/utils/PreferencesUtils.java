/*
 * Opens the named SharedPreferences file in private mode, so it is accessible only to this app.
 */
package com.lantavo.dalvitra.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
