package com.lantavo.dalvitra.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window settings of the screens that show a code to scan: the screen is brightened to 230/255,
 * as on the discount screen.
 */
public class WindowUtils {

    public static void applyWindowSettings(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = 230 / 255.0f;
        window.setAttributes(lp);
    }

    public static void setup(Activity activity) {
        applyWindowSettings(activity);
    }
}
