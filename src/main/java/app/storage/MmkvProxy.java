/*
 * Times a single write: calls MmkvManager.encodeValue, measures the elapsed milliseconds and logs
 * them with the key and value before returning encodeValue's result.
 */
package app.storage;

import com.lantavo.dalvitra.utils.Logger;
import com.hairysnow.lancet.base.annotations.Proxy;
import com.hairysnow.lancet.base.annotations.TargetClass;

import java.util.concurrent.TimeUnit;

class MmkvProxy {

    @Proxy("encode")
    @TargetClass("com.lantavo.dalvitra.manager.MMKVManager")
    static boolean encodeTimed(String key, Object object) {
        long startTime = System.nanoTime();
        boolean result = MmkvManager.encodeValue(key, object);
        long useTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);
        Logger.logVerbose("MMKVManager", String.format("encode耗时%sms, key=%s, object=%s", useTime, key, object));
        return result;
    }

}
