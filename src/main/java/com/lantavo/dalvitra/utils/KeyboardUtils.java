package com.lantavo.dalvitra.utils;

import android.app.Activity;
import android.widget.EditText;

/**
 * The keyboard helpers of {@link KeyboardUtils2}, called with the activity.
 */
public class KeyboardUtils extends KeyboardUtils2 {

    public static void hideKeyboard(Activity activity) {
        hideSoftKeyboard(activity);
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        showKeyboard(editText);
    }
}
