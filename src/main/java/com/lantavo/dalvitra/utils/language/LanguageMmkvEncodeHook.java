/*
 * Times an MMKV write. The annotations name encode on MMKVManager as the proxied call. encodeTimed
 * measures that call with System.nanoTime, logs the milliseconds, key and value at verbose level,
 * and returns encode's result unchanged.
 */
package com.lantavo.dalvitra.utils.language;

import com.lantavo.dalvitra.manager.MMKVManager;
import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.concurrent.TimeUnit;

class LanguageMmkvEncodeHook {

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
