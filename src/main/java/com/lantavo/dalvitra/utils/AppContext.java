package com.lantavo.dalvitra.utils;

import android.content.Context;

/**
 * The application context and debug flag, set once by the Application.
 */
public class AppContext {
    private static Context context;
    private static boolean debug;

    public static void init(Context application, Boolean isDebug) {
        context = application.getApplicationContext();
        debug = isDebug != null && isDebug;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isDebug() {
        return debug;
    }
}
