package com.lantavo.en.visaeurope.cache;

/**
 * The name VoucherCache writes through; the timed encode is VoucherEncodeHook's.
 */
class VoucherEncodeProxy {
    static boolean encodeWithTiming(String key, Object object) {
        return VoucherEncodeHook.encode(key, object);
    }
}
