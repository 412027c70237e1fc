/*
 * Reads the AppAreaEntity stored under "AppAreaEntity_" plus the current area code, so each area
 * keeps its own entry; returns null when decoding throws, after printing the stack trace.
 */
package com.lantavo.en.visaeurope.cache;

import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.net.entity.AppAreaEntity;
import app.storage.MmkvManager;

public class AppAreaCache {

    public static AppAreaEntity loadAppArea() {
        AppAreaEntity appArea = null;
        try {
            appArea = MmkvManager.decodeObject(
                    "AppAreaEntity_" + ApiUrls.getAreaCode(),
                    AppAreaEntity.class
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appArea;
    }
}
