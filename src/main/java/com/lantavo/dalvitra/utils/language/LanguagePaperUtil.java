/*
 * Keeps the chosen LanguageInfo under the fixed key "dp_languages". Reads pass a null default, and
 * an exception also gives null. Saves are timed through LanguageMmkvEncodeHook.encodeTimed.
 */
package com.lantavo.dalvitra.utils.language;

import com.lantavo.dalvitra.manager.MMKVManager;
import com.lantavo.dalvitra.utils.LogUtil;

public class LanguagePaperUtil {

    public static LanguageInfo getLanguageInfo() {
        LanguageInfo languageInfo = null;
        try {
            languageInfo = MMKVManager.decodeObjectWithDefault("dp_languages",
                    LanguageInfo.class, null);
        } catch (Exception e) {
            LogUtil.logError("LanguagePaperUtil", e.getMessage());
        }
        return languageInfo;
    }

    public static void saveLanguageInfo(LanguageInfo language) {
        LanguageMmkvEncodeHook.encodeTimed("dp_languages", language);
    }
}
