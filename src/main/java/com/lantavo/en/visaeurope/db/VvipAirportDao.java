/*
 * Room DAO for t_vvip_airport rows stored per language. searchAirports and searchAirportsByType
 * pick a typed or an untyped query depending on whether type is empty. The first matches the
 * keyword in the name only after lower-casing it, and the second matches it in name, city, IATA
 * code or country exactly as passed. Every search skips rows with a null name and sorts by name,
 * and the delete and count methods act on one language's rows.
 */
package com.lantavo.en.visaeurope.db;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lantavo.en.visaeurope.net.entity.VvipAirportEntity;

import java.util.List;
import java.util.Locale;

@Dao
public abstract class VvipAirportDao {

    public List<VvipAirportEntity> searchAirports(String lang, @Nullable String type, String keyword) {

        if (TextUtils.isEmpty(type)){
            // The keyword must be non-null because toLowerCase is called on it. Locale.ROOT keeps
            // the lower-casing the same whatever the device locale is.
            return searchByKeyword(lang, keyword.toLowerCase(Locale.ROOT));
        }else {
            return searchByType(  lang, type, keyword.toLowerCase(Locale.ROOT));
        }

    }

    /**
     * Returns how many rows were removed.
     */
    @Query("DELETE  FROM t_vvip_airport WHERE language = :lang")
    public abstract int deleteByLanguage(String lang);

    /**
     * With REPLACE, an airport whose primary key already exists overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAirports(List<VvipAirportEntity> _airportEntities);

    /**
     * @param keyword 搜索关键字(已转换为小写)
     */
    @Query("SELECT * FROM t_vvip_airport WHERE language = :lang AND name IS NOT NULL  " +
            "AND (name LIKE '%' || :keyword || '%') " +
            "ORDER BY name ASC")
    public abstract List<VvipAirportEntity> searchByKeyword(String lang, String keyword);

    /**
     * @param keyword 搜索关键字(已转换为小写)
     */
    @Query("SELECT * FROM t_vvip_airport WHERE language = :lang AND name IS NOT NULL " +
            "AND type = :type " +
            "AND (name LIKE '%' || :keyword || '%') " +
            " ORDER BY name ASC")
    public abstract List<VvipAirportEntity> searchByType(String lang, String type, String keyword);

    /**
     * Unlike searchAirports, the keyword is passed as given, not lower-cased. An empty type
     * selects the untyped query here too.
     */
    public List<VvipAirportEntity> searchAirportsByType(String lang, @Nullable String type, String keyword) {

        if (TextUtils.isEmpty(type)){
            return searchAllFields(lang, keyword);
        }else {
            return searchAllFieldsByType(lang, type, keyword);
        }
    }

    @Query("SELECT * FROM t_vvip_airport WHERE language = :lang AND name IS NOT NULL "
            + "AND(name LIKE '%' || :keyword || '%' "
            + "OR cityName LIKE '%' || :keyword || '%' "
            + "OR iataCode LIKE '%' || :keyword || '%' "
            + "OR countryName LIKE '%' || :keyword || '%') "
            + " ORDER BY name ASC")
    public abstract List<VvipAirportEntity> searchAllFields(String lang, String keyword);

    @Query("SELECT * FROM t_vvip_airport WHERE language = :lang AND name IS NOT NULL " +
            "AND type = :type " +
            "AND(name LIKE '%' || :keyword || '%' " +
            "OR cityName LIKE '%' || :keyword || '%' " +
            "OR iataCode LIKE '%' || :keyword || '%' " +
            "OR countryName LIKE '%' || :keyword || '%') " +
            " ORDER BY name ASC")
    public abstract List<VvipAirportEntity> searchAllFieldsByType(String lang, String type, String keyword);


    /**
     * Returns 0 when the language has no rows.
     */
    @Query("SELECT COUNT(*) FROM t_vvip_airport WHERE language = :lang")
    public abstract int countByLanguage(String lang);
}
