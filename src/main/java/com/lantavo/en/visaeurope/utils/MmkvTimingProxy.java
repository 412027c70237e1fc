/*
 * Lancet proxy that replaces calls to MMKVManager.encode with a timed call to
 * MmkvManager.encodeValue, logging the elapsed milliseconds, key and value at verbose level and
 * returning the original result unchanged.
 */
package com.lantavo.en.visaeurope.utils;

import com.lantavo.dalvitra.utils.Logger;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.concurrent.TimeUnit;

class MmkvTimingProxy {
    MmkvTimingProxy() {
    }

    @Proxy("encode")
    @TargetClass("com.lantavo.dalvitra.manager.MMKVManager")
    static boolean timedEncode(String key, Object object) {
        long nanoTime = System.nanoTime();
        boolean result = app.storage.MmkvManager.encodeValue(key, object);
        Logger.logVerbose("MMKVManager", String.format("encode耗时%sms, key=%s, object=%s", Long.valueOf(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanoTime)), key, object));
        return result;
    }
}
