/*
 * Times one MMKVManager.encode call and writes the elapsed milliseconds, the key and the object to
 * the verbose log. It returns encode's boolean result unchanged.
 */
package com.lantavo.en.visaeurope.cache;

import com.lantavo.dalvitra.manager.MMKVManager;
import com.lantavo.dalvitra.utils.LogUtil;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.concurrent.TimeUnit;

class LocatorEncodeProxy {
  @Proxy("encode")
  @TargetClass("com.lantavo.dalvitra.manager.MMKVManager")
  static boolean encodeWithTiming(String key, Object object) {
    long start = System.nanoTime();
    boolean result = MMKVManager.encode(key, object);
    // Truncates the elapsed time to whole milliseconds, so 2,900,000 ns becomes 2ms.
    long cost = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
    LogUtil.logVerbose("MMKVManager", String.format("encode耗时%sms, key=%s, object=%s", cost, key, object));
    return result;
  }
}
