/*
 * Stores and reads one boot-up entity per flag key as an encrypted string, with separate entries
 * for each API environment. Saving encrypts the object and writes it through the timing encode
 * proxy. Reading decodes the string with a null default and then decrypts it.
 */
package com.lantavo.en.visaeurope.cache;

import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.net.entity.BootUpEntity;
import com.lantavo.dalvitra.manager.MMKVManager;
import com.lantavo.dalvitra.utils.CryptoUtils;

public class BootUpCache {

    public static BootUpEntity getBootUpEntity(String flagKey) {
        try {
            // Any exception from decoding or decrypting is printed and gives a null result.
            return CryptoUtils.decryptToObject(
                    MMKVManager.decodeStringWithDefault(
                            bootUpKey(flagKey),
                            null
                    ),
                    BootUpEntity.class
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveBootUpEntity(BootUpEntity bootUpEntity, String flagKey) {
        BootUpEncodeProxy.encodeWithTiming(bootUpKey(flagKey), CryptoUtils.encryptObject(bootUpEntity));
    }

    private static String bootUpKey(String key) {
        // For example, environment E and key K give the key "BootUpEntity_E_K".
        return "BootUpEntity_" + ApiUrls.getEnvironment() + "_" + key;
    }
}
