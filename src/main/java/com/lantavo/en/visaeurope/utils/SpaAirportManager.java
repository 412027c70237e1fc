/*
 * Keeps the spa section's default airport in static fields of Constants.Spa. loadDefaultAirport
 * copies the cached nearby airport's details when that airport appears in the stored spa airport
 * list, and otherwise restores translated defaults through restoreDefaultAirportCache. The getters
 * only read those fields, so what they return depends on which of the two setters ran last.
 */
package com.lantavo.en.visaeurope.utils;

import android.content.Context;

import com.lantavo.en.visaeurope.MyApplication;
import com.lantavo.en.visaeurope.cache.NearbyAirportCache;
import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.db.DatabaseProvider;
import com.lantavo.en.visaeurope.entity.Constants;
import com.lantavo.en.visaeurope.net.entity.SpaAirportEntity;

import java.util.List;

public class SpaAirportManager {
    public static void loadDefaultAirport() {
        try {
            // Ids are compared as strings; any exception here or in the list lookup skips the
            // fallback and leaves the current defaults as they were.
            String nearbyAirportId = "" + NearbyAirportCache.loadNearbyAirport().getId();
            List<SpaAirportEntity> spaAirportList = DatabaseProvider.getSpaAirportDao().findAllByLanguage(ApiUrls.getSpaAirportListUrl());
            if (CommonUtils.isListNotEmpty(spaAirportList)) {
                for (SpaAirportEntity airportEntity : spaAirportList) {
                    String airportId = "" + airportEntity.getId();
                    if (!airportId.equals(nearbyAirportId)) {
                        continue;
                    }
                    Constants.Spa.DEFAULT_AIRPORT_CITY_NAME = airportEntity.getCityName();
                    Constants.Spa.DEFAULT_AIRPORT_IATA_CODE = airportEntity.getIataCode();
                    Constants.Spa.DEFAULT_AIRPORT_ID = "" + airportEntity.getId();
                    Constants.Spa.DEFAULT_AIRPORT_NAME = airportEntity.getName();
                    return;
                }
            }
            // Reached when the list is empty or no entry matches the nearby airport id.
            restoreDefaultAirportCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void restoreDefaultAirportCache() {
        Constants.Spa.DEFAULT_AIRPORT_ID = MyApplication.translate("spa_default_airport_id");
        Constants.Spa.DEFAULT_AIRPORT_NAME = MyApplication.translate("spa_default_airport_name");
        Constants.Spa.DEFAULT_AIRPORT_CITY_NAME = MyApplication.translate("spa_default_airport_city_nane");
        Constants.Spa.DEFAULT_AIRPORT_IATA_CODE = MyApplication.translate("spa_default_airport_iata_code");
    }

    //默认值
    public static String getDefaultAirportId(Context context) {
        return Constants.Spa.DEFAULT_AIRPORT_ID;
    }

    //默认值
    public static String getDefaultAirportName(Context context) {
        return Constants.Spa.DEFAULT_AIRPORT_NAME;
    }

    //默认值
    public static String getDefaultAirportLocation(Context context) {
        // Joins the city name and IATA code with a comma and a space; the context argument is not
        // read.
        return Constants.Spa.DEFAULT_AIRPORT_CITY_NAME + ", " + Constants.Spa.DEFAULT_AIRPORT_IATA_CODE;
    }
}
