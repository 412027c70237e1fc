package com.lantavo.en.visaeurope.cache;

/**
 * The name BootUpCache writes through; the timed encode is BootUpEncodeHook's.
 */
class BootUpEncodeProxy {
    static boolean encodeWithTiming(String key, Object object) {
        return BootUpEncodeHook.encode(key, object);
    }
}
