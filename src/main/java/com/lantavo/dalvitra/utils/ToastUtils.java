package com.lantavo.dalvitra.utils;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts on the application context, shown on the main thread whatever thread asks.
 */
public class ToastUtils {

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    /**
     * An empty message shows nothing.
     */
    private static void show(final String msg, final int duration) {
        if (TextUtils.isEmpty(msg) || AppContext.getContext() == null) {
            return;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getContext(), msg, duration).show();
            }
        });
    }
}
