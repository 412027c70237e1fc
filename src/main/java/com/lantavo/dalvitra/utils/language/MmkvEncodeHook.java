/*
 * Times an MMKV write for LanguageJsonPaperUtil. The annotations name MMKVManager's encode as the
 * proxied call. encodeTimed logs the elapsed milliseconds, key and value at verbose level, then
 * returns encode's result as is.
 */
package com.lantavo.dalvitra.utils.language;

import com.lantavo.dalvitra.manager.MMKVManager;
import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.concurrent.TimeUnit;

class MmkvEncodeHook {

    @Proxy("encode")
    @TargetClass(value = "com.lantavo.dalvitra.manager.MMKVManager")
    static boolean encodeTimed(String key, Object value) {
        long startTime = System.nanoTime();
        boolean isEncode = MMKVManager.encode(key, value);
        LogUtil.logVerbose("MMKVManager", String.format("encode耗时%sms, key=%s, object=%s",
                TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime), key, value));
        return isEncode;
    }
}
