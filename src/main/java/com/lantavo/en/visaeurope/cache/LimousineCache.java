/*
 * Keeps one LimousineDataInfo under the fixed key "LimousineDataInfo". It is written through the
 * timing encode proxy and read back as an object, and null is returned when decoding throws.
 */
package com.lantavo.en.visaeurope.cache;

import com.lantavo.en.visaeurope.entity.LimousineDataInfo;
import com.lantavo.en.visaeurope.net.entity.FlightInfoEntity;
import com.lantavo.dalvitra.manager.MMKVManager;

public class LimousineCache {

    public static LimousineDataInfo getLimousineDataInfo() {
        try {
            return MMKVManager.decodeObject("LimousineDataInfo", LimousineDataInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveLimousineDataInfo(LimousineDataInfo infoEntity) {
        LimousineEncodeProxy.encodeWithTiming("LimousineDataInfo", infoEntity);
    }

    /**
     * Loads the stored info, or starts a new empty one when none decodes. It replaces only the
     * flight and saves the whole object back, so the other stored fields are kept.
     */
    public static void updateFlight(FlightInfoEntity.FlightResultBean.FlightInfo flight) {
        LimousineDataInfo infoEntity = getLimousineDataInfo();
        if (infoEntity == null) {
            infoEntity = new LimousineDataInfo();
        }
        infoEntity.setFlight(flight);
        saveLimousineDataInfo(infoEntity);
    }
}
