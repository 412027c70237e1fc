/*
 * Saves and reads one LaunchMsgEntity under "LaunchMsgEntity_" followed by the current API
 * environment, so each environment keeps its own copy. Writes go through the timing encode proxy,
 * and a read that throws returns null.
 */
package com.lantavo.en.visaeurope.cache;

import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.net.entity.LaunchMsgEntity;
import com.lantavo.dalvitra.manager.MMKVManager;

public class LaunchMsgCache {

    public static LaunchMsgEntity getLaunchMsg() {
        try {
            return MMKVManager.decodeObject("LaunchMsgEntity_" + ApiUrls.getEnvironment(), LaunchMsgEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveLaunchMsg(LaunchMsgEntity launchMsgEntity) {
        LaunchMsgEncodeProxy.encodeWithTiming("LaunchMsgEntity_" + ApiUrls.getEnvironment(), launchMsgEntity);
    }
}
