/*
 * Builds the card-list request and wires it to a local string cache. The cache supplier can serve
 * the last stored raw response before or instead of the network, depending on ObservableRequest.
 * The string callback writes each fresh response back into that cache. An optional filter and the
 * caller's observer complete the chain, and execute starts it.
 */
package com.lantavo.en.visaeurope.mvp.present;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lantavo.en.visaeurope.engine.CacheStore;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;
import com.lantavo.en.visaeurope.net.entity.DragonCardListEntity;

import app.net.callback.Predicate;
import app.net.callback.StringCallback;
import app.net.callback.Supplier;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

public class DragonCardPresent {
    public static void loadDragonCards(String url, AbsObserver<DragonCardListEntity> observer, Predicate<DragonCardListEntity> filter, final boolean isCache) {
        ObservableRequest<DragonCardListEntity> observableRequest = ObservableRequest.from(ApiClientFactory.createDefaultService().request(url));
        observableRequest.setCacheSource(new Supplier<DragonCardListEntity>() {
            @Override
            public ParaseData<DragonCardListEntity> get() {
                // Returning null tells the request there is no cached value, either because the
                // caller disabled the cache or because nothing has been stored yet.
                if (!isCache) {
                    return null;
                }
                String data = CacheStore.getCardData();
                if (TextUtils.isEmpty(data)) {
                    return null;
                }
                ParaseData<DragonCardListEntity> parseData = new ParaseData<>();
                // The raw JSON string goes into result rather than data, so the request's own
                // parsing turns it into a DragonCardListEntity.
                parseData.result = data;
                return parseData;
            }
        });
        observableRequest.setStringCallback(new StringCallback<DragonCardListEntity>() {
            @Override
            public void onMessage(String data) {
                JSONObject jsonObject = JSON.parseObject(data);
                // Only bodies with a top-level "list" key are cached, so a response without that
                // key never overwrites a good cached list. Any body that is not a JSON object
                // fails in parseObject before this check.
                if (jsonObject.containsKey("list")) {
                    CacheStore.saveCard(data);
                }
            }
        });
        observableRequest.setFilter(filter);
        observableRequest.execute(observer);
    }

    public static void loadDragonCards(String url, AbsObserver<DragonCardListEntity> observer, boolean isCache) {
        // The three-argument form applies no filter.
        loadDragonCards(url, observer, null, isCache);
    }

}
