package com.lantavo.dalvitra.utils.language;

/**
 * Texts of the current language pack, under the name the dialogs use: {@link ActivityHelper}.
 */
public class LanguageStrings extends ActivityHelper {
}
