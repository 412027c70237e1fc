/*
 * Only reads: it decodes the WebviewCacheListInfo stored under "WebviewCacheListPaper" and returns
 * null if decoding throws. Nothing in this class writes that key.
 */
package com.lantavo.en.visaeurope.cache;

import com.lantavo.en.visaeurope.entity.WebviewCacheListInfo;
import com.lantavo.dalvitra.manager.MMKVManager;

public class WebviewCacheListCache {

    public static WebviewCacheListInfo getWebviewCacheListInfo() {
        try {
            return MMKVManager.decodeObject(
                    "WebviewCacheListPaper",
                    WebviewCacheListInfo.class
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
