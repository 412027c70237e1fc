/*
 * Reads and writes a language pack's JSON text in MMKV, keyed by the language code such as
 * "en_US". A read passes null as the default and also yields null when decoding throws. A write is
 * skipped and logged when the name or the json is empty; otherwise it goes through
 * MmkvEncodeHook.encodeTimed.
 */
package com.lantavo.dalvitra.utils.language;

import android.text.TextUtils;

import com.lantavo.dalvitra.manager.MMKVManager;
import com.lantavo.dalvitra.utils.LogUtil;

public class LanguageJsonPaperUtil {

    public static String getLanguageJson(String name) {
        String languageJson = null;
        try {
            languageJson = MMKVManager.decodeStringWithDefault(name, null);
        } catch (Exception e) {
            LogUtil.logError("LanguageJsonPaperUtil", e.getMessage());
        }
        return languageJson;
    }

    public static void saveLanguageJson(String languageName, String languageJson) {
        if (TextUtils.isEmpty(languageName) || TextUtils.isEmpty(languageJson)) {
            LogUtil.logError("LanguageJsonPaperUtil", "无法保存语言json, language: " + languageName + ", json: " + languageJson);
            return;
        }
        MmkvEncodeHook.encodeTimed(languageName, languageJson);
    }
}
