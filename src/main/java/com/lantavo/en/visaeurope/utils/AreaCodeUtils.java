/*
 * Returns the code of the cached app area, or "europe" when no area is cached or its code is null
 * or empty.
 */
package com.lantavo.en.visaeurope.utils;

import android.text.TextUtils;

import com.lantavo.en.visaeurope.cache.AppAreaCache;
import com.lantavo.en.visaeurope.net.entity.AppAreaEntity;

public class AreaCodeUtils {

    public static String getAreaCode() {
        AppAreaEntity entity = AppAreaCache.loadAppArea();
        if (entity != null && !TextUtils.isEmpty(entity.getAreaCode())) {
            return entity.getAreaCode();
        } else {
            return "europe";
        }
    }
}
