/*
 * Room data access for t_retail_airport, scoped by language in every query. Inserts replace rows
 * that conflict, and deletes and counts work per language. findAirports does a case-insensitive
 * exact match on name, IATA code, city or country. searchAirports does a substring match that also
 * covers keyWord. Both use the type-filtered query only when type is non-empty, skip rows with a
 * null name, and sort by name.
 */
package com.lantavo.en.visaeurope.db;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lantavo.en.visaeurope.net.entity.RetailsAirportEntity;

import java.util.List;
import java.util.Locale;

@Dao
public abstract class RetailAirportDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<RetailsAirportEntity> list);

    @Query("DELETE  FROM t_retail_airport WHERE language = :lang")
    public abstract int deleteByLanguage(String lang);

    @Query("SELECT COUNT(*) FROM t_retail_airport WHERE language = :lang")
    public abstract int countByLanguage(String lang);

    /**
     * The keyword is joined into %keyword% inside SQL. keyWord is searched only here and in the
     * typed variant, not by the exact-match queries.
     */
    @Query("SELECT * FROM t_retail_airport WHERE language = :lang AND name IS NOT NULL AND"
            + "(name LIKE '%' || :keyword || '%' OR cityName LIKE '%' || :keyword || '%' OR iataCode LIKE '%' || :keyword || '%' OR countryName LIKE '%' || :keyword || '%' OR keyWord LIKE '%' || :keyword || '%') "
            + " ORDER BY name ASC")
    public abstract List<RetailsAirportEntity> searchByKeyword(String lang, String keyword);

    @Query("SELECT * FROM t_retail_airport WHERE language = :lang AND name IS NOT NULL AND type = :type AND"
            + "(name LIKE '%' || :keyword || '%' OR cityName LIKE '%' || :keyword || '%' OR iataCode LIKE '%' || :keyword || '%' OR countryName LIKE '%' || :keyword || '%' OR keyWord LIKE '%' || :keyword || '%') "
            + " ORDER BY name ASC")
    public abstract List<RetailsAirportEntity> searchByTypeAndKeyword(String lang, String type, String keyword);

    /**
     * Only the columns are lowered in SQL, so the keyword must already be lower case; findAirports
     * does this with Locale.ROOT, so "WAW" matches an iataCode of "waw" or "WAW".
     */
    @Query("SELECT * FROM t_retail_airport WHERE language = :lang AND name IS NOT NULL AND (LOWER(name) =:keyword OR LOWER(iataCode) = :keyword OR LOWER(cityName) = :keyword OR LOWER(countryName) = :keyword) ORDER BY name ASC")
    public abstract List<RetailsAirportEntity> findExactMatch(String lang, String keyword);

    @Query("SELECT * FROM t_retail_airport WHERE language = :lang AND name IS NOT NULL AND type = :type AND (LOWER(name) =:keyword OR LOWER(iataCode) = :keyword OR LOWER(cityName) = :keyword OR LOWER(countryName) = :keyword) "
            + " ORDER BY name ASC")
    public abstract List<RetailsAirportEntity> findExactMatchByType(String lang, String type, String keyword);

    @Query("SELECT * FROM t_retail_airport WHERE language = :lang")
    public abstract List<RetailsAirportEntity> findAllByLanguage(String lang);

    /**
     * keyword must not be null because it is lowered before the query. A null or empty type
     * searches all types.
     */
    public List<RetailsAirportEntity> findAirports(String lang, @Nullable String type, String keyword) {
        if (TextUtils.isEmpty(type)) {
            return findExactMatch(lang, keyword.toLowerCase(Locale.ROOT));
        } else {
            return findExactMatchByType(lang, type, keyword.toLowerCase(Locale.ROOT));
        }
    }

    /**
     * Unlike findAirports, the keyword is passed as given. Case matching then follows SQLite LIKE,
     * which ignores ASCII case by default.
     */
    public List<RetailsAirportEntity> searchAirports(String lang, @Nullable String type, String keyword) {
        if (TextUtils.isEmpty(type)) {
            return searchByKeyword(lang, keyword);
        } else {
            return searchByTypeAndKeyword(lang, type, keyword);
        }
    }
}
