/*
 * Stores and reads the recent RecentlyAirportInfo per area code under "RecentlyRetailAirportInfo_"
 * plus ApiUrls.getAreaCode(). Saves pass through GenericEncodeProxy.encodeWithTiming. Loads print
 * the stack trace and return null when decoding throws, so callers must handle null as well as an
 * absent entry.
 */
package com.lantavo.en.visaeurope.cache;

import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.entity.RecentlyAirportInfo;
import app.storage.MmkvManager;

public class RecentAirportCache {

    public static void saveRecentAirportInfo(RecentlyAirportInfo airportInfo) {
        GenericEncodeProxy.encodeWithTiming(
                "RecentlyRetailAirportInfo_" + ApiUrls.getAreaCode(),
                airportInfo
        );
    }

    public static RecentlyAirportInfo loadRecentAirportInfo() {
        RecentlyAirportInfo recentlyAirportInfo = null;
        try {
            recentlyAirportInfo = MmkvManager.decodeObject(
                    "RecentlyRetailAirportInfo_" + ApiUrls.getAreaCode(),
                    RecentlyAirportInfo.class
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recentlyAirportInfo;
    }
}
