/*
 * Times writes to key-value storage: the Proxy and TargetClass annotations mark this method as
 * standing in for encode on MMKVManager. It delegates to MmkvManager.encodeValue, logs the elapsed
 * milliseconds with key and value at verbose level, then returns the delegate's result.
 */
package com.lantavo.en.visaeurope.engine;

import com.lantavo.dalvitra.utils.Logger;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.concurrent.TimeUnit;

class MmkvEncodeTimer {
    @Proxy("encode")
    @TargetClass("com.lantavo.dalvitra.manager.MMKVManager")
    static boolean encodeWithTiming(String key, Object object) {
        long start = System.nanoTime();
        boolean result = app.storage.MmkvManager.encodeValue(key, object);
        Logger.logVerbose("MMKVManager", String.format("encode耗时%sms, key=%s, object=%s",
                TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start), key, object));
        return result;
    }
}
