package com.lantavo.dalvitra.utils.language;

/**
 * Texts of the current language pack, as LanguageUtils gives them.
 */
public class ActivityHelper {

    public static String getString(String key) {
        return LanguageUtils.getString(key);
    }
}
