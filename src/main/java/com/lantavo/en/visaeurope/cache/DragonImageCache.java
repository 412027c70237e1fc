/*
 * Keeps one DragonImageEntity under the fixed key "DragonImageEntity". Saving goes through the
 * timing encode proxy, reading decodes it as an object and returns null when that throws, and
 * clearing removes the key.
 */
package com.lantavo.en.visaeurope.cache;

import com.lantavo.en.visaeurope.net.entity.DragonImageEntity;
import com.lantavo.dalvitra.manager.MMKVManager;

public class DragonImageCache {

    public static void saveDragonImage(DragonImageEntity dragonImageEntity) {
        DragonImageEncodeProxy.encodeWithTiming("DragonImageEntity", dragonImageEntity);
    }

    public static DragonImageEntity getDragonImage() {
        try {
            return MMKVManager.decodeObject("DragonImageEntity", DragonImageEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void clearDragonImage() {
        MMKVManager.removeKey("DragonImageEntity");
    }
}
