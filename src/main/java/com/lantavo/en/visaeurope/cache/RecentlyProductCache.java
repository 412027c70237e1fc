/*
 * Stores a RecentlyProductInfo for each product type and API environment. The type picks a key
 * prefix, which is joined to the environment with an underscore. Writes use the timing encode
 * proxy, and failed reads return null.
 */
package com.lantavo.en.visaeurope.cache;

import android.text.TextUtils;

import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.entity.RecentlyProductInfo;
import com.lantavo.dalvitra.manager.MMKVManager;

public class RecentlyProductCache {

    public static void saveRecentlyProduct(String type, RecentlyProductInfo infoEntity) {
        RecentlyProductEncodeProxy.encodeWithTiming(recentlyProductKeyType(type) + "_" + ApiUrls.getEnvironment(), infoEntity);
    }

    public static RecentlyProductInfo getRecentlyProduct(String type) {
        try {
            return MMKVManager.decodeObject(recentlyProductKeyType(type) + "_" + ApiUrls.getEnvironment(), RecentlyProductInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * "Lounge" and "Dining" get their own prefixes, and any other non-empty type shares
     * "RecentlyProductInfo". A null or empty type returns null, and concatenation turns that into
     * the text "null".
     */
    private static String recentlyProductKeyType(String type) {
        if (TextUtils.isEmpty(type)) return null;
        if ("Lounge".equals(type)) {
            return "RecentlyLoungeInfo";
        } else if ("Dining".equals(type)) {
            return "RecentlyDiningInfo";
        } else {
            return "RecentlyProductInfo";
        }
    }
}
