/*
 * Loads the card image entity with a typed cache that supplies the last saved entity. Each fresh
 * raw response is parsed and saved back to that cache. A per-request filter decides which results
 * reach the observer by comparing the "d" query parameter of the card logo URL against the first
 * value seen.
 */
package com.lantavo.en.visaeurope.mvp.present;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lantavo.en.visaeurope.cache.DragonImageCache;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.DragonImageEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;

import app.net.callback.Predicate;
import app.net.callback.StringCallback;
import app.net.callback.Supplier;

import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;
import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.Map;

import okhttp3.HttpUrl;

public class DragonImagePresent {

    public static void loadDragonImage(String url, Map<String, String> params, BaseObserver<DragonImageEntity> observer) {
        ObservableRequest<DragonImageEntity> observableRequest = ObservableRequest.from(ApiClientFactory.createDefaultService().request(url, params));
        observableRequest.setCacheSource(new Supplier<DragonImageEntity>() {
            @Override
            public ParaseData<DragonImageEntity> get() {
                ParaseData<DragonImageEntity> parseData = new ParaseData<>();
                // Unlike the card list, this cache is always consulted and stores an already
                // parsed entity, so no string parsing is needed on this path.
                parseData.data = DragonImageCache.getDragonImage();
                return parseData;
            }
        });
        observableRequest.setStringCallback(new StringCallback<DragonImageEntity>() {
            @Override
            public void onMessage(String data) {
                DragonImageEntity entity = JSON.parseObject(data, DragonImageEntity.class);
                DragonImageCache.saveDragonImage(entity);
            }
        });

        observableRequest.setFilter(new Predicate<DragonImageEntity>() {
            // Belongs to this one filter instance, so the first value is remembered across results
            // of this single request only. It is set once and never updated afterwards.
            private String lastTimeStamp;

            @Override
            public boolean test(ParaseData<DragonImageEntity> parseData) {
                DragonImageEntity entity = parseData.data;
                if (entity == null) {
                    // Results with no entity are dropped. Results with an empty logo, shown at the
                    // end, pass unconditionally.
                    return false;
                }
                String cardLogo = entity.getCardLogo();
                if (!TextUtils.isEmpty(cardLogo)) {
                    String d = HttpUrl.parse(cardLogo).queryParameter("d");
                    if (TextUtils.isEmpty(lastTimeStamp)) {
                        lastTimeStamp = d;
                        // The first result with a logo always passes and fixes the baseline value.
                        return true;
                    }
                    long last;
                    long now;
                    try {
                        last = Long.parseLong(lastTimeStamp);
                        now = Long.parseLong(d);
                    } catch (Exception e) {
                        // If either value is not a number, the result passes rather than being
                        // dropped.
                        return true;
                    }
                    // A result passes only when its value exceeds the baseline by more than
                    // 1,800,000. For example, a baseline of 1,000,000 and a new value of 2,900,000
                    // give a difference of 1,900,000, so the result passes. A new value of
                    // 2,500,000 gives 1,500,000, so it is filtered out.
                    return now - last > 30 * 60 * 1000;
                }
                return true;
            }
        });
        observableRequest.execute(observer);
    }
}
