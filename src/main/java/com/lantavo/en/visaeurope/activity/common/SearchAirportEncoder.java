/*
 * Handles the nearby-airport response requested by SearchAirportActivity and writes it into that
 * activity's nearby section through its package-visible fields and methods. A usable result
 * becomes the single entry of nearbyList, and the first usable result, tracked by a stored flag,
 * is also saved as the selected airport.
 */
package com.lantavo.en.visaeurope.activity.common;

import android.content.Context;
import android.view.View;

import app.storage.MmkvManager;

import com.lantavo.en.visaeurope.mvp.projectmvp.BaseObserver;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;

import java.util.HashMap;

class SearchAirportEncoder extends BaseObserver<AirportEntity> {
    SearchAirportEncoder(SearchAirportActivity activity, Context context, AbsObserver.ObserverConfig config) {
        super(context, config);
        this.activity = activity;
    }

    final SearchAirportActivity activity;

    @Override
    public void onSuccess(AirportEntity info) {
        // A null result hides the nearby section and leaves the list untouched.
        if (info == null) {
            activity.nearbyView.setVisibility(View.GONE);
        } else {
            if (activity.isLimousineSearch() && info.getType() == 2) {
                // 豪车搜索时不展示 type 为 2 的附近机场
                activity.nearbyView.setVisibility(View.GONE);
            } else {
                activity.nearbyView.setVisibility(View.VISIBLE);
                // The list is cleared first, so it only ever holds the latest airport.
                activity.nearbyList.clear();
                HashMap<String, String> tAirportMap = new HashMap<String, String>();
                tAirportMap.put("id", info.getId() + "");
                tAirportMap.put("name", info.getName());
                tAirportMap.put("iataCode", info.getIataCode());
                tAirportMap.put("cityId", info.getCityId() + "");
                tAirportMap.put("countryid",info.getCountryid() + "");
                tAirportMap.put("cityName", info.getCityName());
                tAirportMap.put("countryName", info.getCountryName());
                tAirportMap.put("type", info.getType() + "");
                activity. nearbyList.add(tAirportMap);
                activity. nearbyAdapter.setNewData(activity.nearbyList);
                activity.nearbyAdapter.notifyDataSetChanged();

                // The flag defaults to true and is set to false before saving, so only the first
                // usable result is stored this way.
                if (MmkvManager.decodeBooleanWithDefault("IS_NEED_UPDAT_AIRPORT_FIRST", true)) {
                    MmkvManager.encode("IS_NEED_UPDAT_AIRPORT_FIRST", false);
                    activity.saveSelectedAirport(tAirportMap);
                }
            }
        }
    }

}
