/*
 * Keeps one LoungePurchaseInfo under the key "LoungePurchase" as an encrypted string. Saving
 * encrypts the object before the timed encode. Reading decodes the string with a null default and
 * decrypts it, and clearing removes the key.
 */
package com.lantavo.en.visaeurope.cache;

import com.lantavo.en.visaeurope.entity.LoungePurchaseInfo;
import com.lantavo.dalvitra.manager.MMKVManager;
import com.lantavo.dalvitra.utils.CryptoUtils;

public class LoungePurchaseCache {

    public static void saveLoungePurchase(LoungePurchaseInfo loungePurchaseEntity) {
        LoungePurchaseEncodeProxy.encodeWithTiming("LoungePurchase", CryptoUtils.encryptObject(loungePurchaseEntity));
    }

    public static LoungePurchaseInfo getLoungePurchase() {
        LoungePurchaseInfo loungePurchase = null;
        try {
            // A failure in decoding or decrypting is printed and leaves the result null.
            loungePurchase = CryptoUtils.decryptToObject(MMKVManager.decodeStringWithDefault("LoungePurchase", null), LoungePurchaseInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loungePurchase;
    }

    public static void clearLoungePurchase() {
        MMKVManager.removeKey("LoungePurchase");
    }
}
