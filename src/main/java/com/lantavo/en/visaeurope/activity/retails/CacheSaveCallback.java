/*
 * Stores each received response string under a fixed cache key through MmkvManager.encodeTimed.
 */
package com.lantavo.en.visaeurope.activity.retails;

import app.net.callback.StringCallback;
import app.storage.MmkvManager;

// 保存数据
class CacheSaveCallback implements StringCallback {
    /**
     * Set once in the constructor and used for every write.
     */
    final String cacheKey;

    CacheSaveCallback(RetailsAirportsListActivity activity, String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public void onMessage(String message) {
        MmkvManager.encodeTimed(cacheKey, message);
    }
}
