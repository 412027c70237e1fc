/*
 * Saves and loads one RecentlyAirportInfo for each API environment, under "RecentlyAirportInfo_"
 * followed by the environment. Writes go through the timing encode proxy, and a read that throws
 * is printed and returns null.
 */
package com.lantavo.en.visaeurope.cache;

import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.entity.RecentlyAirportInfo;
import com.lantavo.dalvitra.manager.MMKVManager;

public class RecentlyAirportCache {

    public static void saveRecentlyAirportInfo(RecentlyAirportInfo infoEntity) {
        RecentlyAirportEncodeProxy.encodeWithTiming("RecentlyAirportInfo_" + ApiUrls.getEnvironment(), infoEntity);
    }

    public static RecentlyAirportInfo getRecentlyAirportInfo() {
        try {
            return MMKVManager.decodeObject("RecentlyAirportInfo_" + ApiUrls.getEnvironment(), RecentlyAirportInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
