package com.lantavo.dalvitra.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ContextUtils {

    /**
     * {@link ActivityUtils#isContextAlive} of the activity a wrapper context stands for.
     */
    public static boolean isAlive(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null) {
                break;
            }
            context = base;
        }
        return ActivityUtils.isContextAlive(context);
    }
}
