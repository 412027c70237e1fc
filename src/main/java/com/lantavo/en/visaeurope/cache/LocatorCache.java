/*
 * Stores one LocatorEntity under the fixed key "LocatorEntity" through the timing encode proxy. It
 * reads the entity back as an object and returns null if decoding throws.
 */
package com.lantavo.en.visaeurope.cache;

import com.lantavo.en.visaeurope.net.entity.LocatorEntity;
import com.lantavo.dalvitra.manager.MMKVManager;

public class LocatorCache {

    public static void saveLocator(LocatorEntity locatorEntity) {
        LocatorEncodeProxy.encodeWithTiming("LocatorEntity", locatorEntity);
    }

    public static LocatorEntity getLocator() {
        try {
            return MMKVManager.decodeObject("LocatorEntity", LocatorEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
