/*
 * Replaces call sites of MMKVManager.encode with a timed pass-through that verbose-logs the
 * duration, key and value.
 */
package com.lantavo.en.visaeurope.activity.common;

import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.Origin;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.concurrent.TimeUnit;

class PreferenceWriter {

    @Proxy("encode")
    @TargetClass("com.lantavo.dalvitra.manager.MMKVManager")
    static boolean proxyEncode(String key, Object object) {
        long nanoTime = System.nanoTime();
        // Origin.call invokes the original encode with the same arguments and returns it as an
        // Object, which the cast unboxes.
        boolean encode = (boolean) Origin.call();
        long delay = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanoTime);
        LogUtil.logVerbose("MMKVManager", String.format("encode耗时%sms, key=%s, object=%s", delay, key, object));
        return encode;
    }

}
