package com.lantavo.en.visaeurope.cache;

import com.lantavo.dalvitra.utils.Logger;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.concurrent.TimeUnit;

/**
 * 代理 MMKVManager.encode，并记录耗时
 */
class VoucherEncodeHook {
    /**
     * Proxy for encode on the target class. It writes through MmkvManager.encodeValue and
     * returns its result.
     */
    @Proxy(value = "encode")
    @TargetClass(value = "com.lantavo.dalvitra.manager.MMKVManager")
    static boolean encode(String key, Object object) {
        long ns = System.nanoTime();
        boolean encode = app.storage.MmkvManager.encodeValue(key, object);
        // Duration is truncated to whole ms, so 1,900,000 ns logs as 1.
        Logger.logVerbose("MMKVManager", String.format("encode耗时%sms, key=%s, object=%s", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - ns), key, object));
        return encode;

    }
}
