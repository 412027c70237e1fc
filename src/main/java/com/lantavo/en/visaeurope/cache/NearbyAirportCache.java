/*
 * Keeps one nearby airport per area code under "NearByAirportEntity_new_" plus
 * ApiUrls.getAreaCode(), so switching area reads a different entry. Saves go through
 * NearbyAirportEncodeHook, which times and logs the write, and loads return null when decoding
 * throws. getNearbyAirportOrDefault returns the stored airport if there is one; otherwise it
 * builds a fixed Warsaw Chopin entry whose ids and city and country names depend on the current
 * language, and stores it.
 */
package com.lantavo.en.visaeurope.cache;

import com.lantavo.en.visaeurope.config.ApiUrls;
import com.lantavo.en.visaeurope.net.entity.AirportEntity;
import app.storage.MmkvManager;
import com.lantavo.dalvitra.utils.language.LanguageUtils;

public class NearbyAirportCache {

    public static void saveNearbyAirport(AirportEntity entity) {
        NearbyAirportEncodeHook.encode(
                "NearByAirportEntity_new_" + ApiUrls.getAreaCode(),
                entity
        );
    }

    public static AirportEntity loadNearbyAirport() {
        AirportEntity nearbyAirport = null;
        try {
            nearbyAirport = MmkvManager.decodeObject(
                    "NearByAirportEntity_new_" + ApiUrls.getAreaCode(),
                    AirportEntity.class
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nearbyAirport;
    }

    public static void clearNearbyAirport() {
        MmkvManager.removeKey("NearByAirportEntity_new_" + ApiUrls.getAreaCode());
    }

    public static AirportEntity getNearbyAirportOrDefault() {
        AirportEntity airport = loadNearbyAirport();
        if (airport != null) {
            return airport;
        }
        airport = new AirportEntity();
        // These ids and the English names serve every language except pl_PL and es_ES; name,
        // country id, IATA code and coordinates are the same in all three branches.
        long airportId = 100468;
        long cityId = 100714;
        String cityName;
        String countryName;
        if (LanguageUtils.getCurrentLanguageName().equals("pl_PL")) {
            airportId = 342495;
            cityId = 347336;
            cityName = "Warszawa";
            countryName = "Polska";
        } else if (LanguageUtils.getCurrentLanguageName().equals("es_ES")) {
            airportId = 201240;
            cityId = 203199;
            cityName = "Varsovia";
            countryName = "Polonia";
        } else {
            cityName = "Warsaw";
            countryName = "Poland";
        }
        airport.setId(airportId);
        airport.setName("Warsaw Chopin Airport");
        airport.setCountryid(100239);
        airport.setCityName(cityName);
        airport.setCountryName(countryName);
        airport.setCityId(cityId);
        airport.setIataCode("WAW");
        airport.setAirportCode("");
        airport.setLatitude("52.1631");
        airport.setLongtitude("20.9636");
        // Storing the fallback means later calls return it from the cache rather than rebuilding
        // it, until clearNearbyAirport removes the key or the area code changes.
        saveNearbyAirport(airport);
        return airport;
    }
}
