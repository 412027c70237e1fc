/*
 * Wraps the nearby-airports API call: the coordinates, plus an optional code, become query
 * parameters for a request whose parsed AirportEntity result goes to the caller's observer.
 */
package com.lantavo.en.visaeurope.manager;

import android.text.TextUtils;

import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import com.lantavo.en.visaeurope.network.api.ApiClientFactory;

import dalvitra.lantavo.com.mvpmodel.base.ObservableRequest;

import java.util.HashMap;
import java.util.Map;

public class AirportRequests {

    public static void getNearbyAirports(String longtitude, String latitude, BaseObserver<AirportEntity> observer) {
        // An empty code is passed so the four-argument overload leaves the pmCode parameter out
        // entirely.
        getNearbyAirports(longtitude, latitude, "", observer);
    }

    public static void getNearbyAirports(String longtitude, String latitude, String pmCode, BaseObserver<AirportEntity> observer) {
        Map<String, String> params = new HashMap<>();
        params.put("longitude", longtitude);
        params.put("latitude", latitude);
        // The pmCode key is sent only when the code is non-null and non-empty, so callers without
        // one get the plain coordinate query.
        if (!TextUtils.isEmpty(pmCode)) {
            params.put("pmCode", pmCode);
        }
        ObservableRequest.from(ApiClientFactory.createDefaultService().request(ApiUrls.NEARBY_AIRPORTS, params)).execute(observer);
    }

}
