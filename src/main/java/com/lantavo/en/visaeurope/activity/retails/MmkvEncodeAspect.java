/*
 * Replaces calls to MMKVManager.encode with a timed delegation to MmkvManager.encodeValue, and
 * logs the key, the value and the elapsed milliseconds at verbose level.
 */
package com.lantavo.en.visaeurope.activity.retails;

import com.lantavo.dalvitra.utils.Logger;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.concurrent.TimeUnit;

class MmkvEncodeAspect {
    @Proxy("encode")
    @TargetClass(value = "com.lantavo.dalvitra.manager.MMKVManager")
    static boolean proxyEncode(String key, Object value) {
        long begin = System.nanoTime();
        // The delegate's boolean is returned as is, so callers see the same success flag.
        boolean result = app.storage.MmkvManager.encodeValue(key, value);
        Logger.logVerbose("MMKVManager", String.format("encode耗时%sms, key=%s, object=%s", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - begin), key, value));
        return result;
    }
}
