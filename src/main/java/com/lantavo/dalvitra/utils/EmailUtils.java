package com.lantavo.dalvitra.utils;

import android.text.TextUtils;
import android.util.Patterns;

public class EmailUtils {

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
