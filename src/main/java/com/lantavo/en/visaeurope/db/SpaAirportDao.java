/*
 * Room DAO for t_spa_airport that mirrors the retail airport DAO, with every query limited to one
 * language. Inserts overwrite conflicting rows, and deletes and counts work per language.
 * findAirports matches exactly, ignoring case, on name, IATA code, city or country. searchAirports
 * matches substrings in those columns plus keyWord. Each picks the type-filtered query when type
 * is non-empty.
 */
package com.lantavo.en.visaeurope.db;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lantavo.en.visaeurope.net.entity.SpaAirportEntity;

import java.util.List;
import java.util.Locale;

@Dao
public abstract class SpaAirportDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<SpaAirportEntity> list);

    @Query("DELETE  FROM t_spa_airport WHERE language = :lang")
    public abstract int deleteByLanguage(String lang);

    @Query("SELECT COUNT(*) FROM t_spa_airport WHERE language = :lang")
    public abstract int countByLanguage(String lang);

    /**
     * Rows with a null name never match. The keyword is surrounded by % in SQL, so "par" finds
     * "Paris" and also any keyWord containing it.
     */
    @Query("SELECT * FROM t_spa_airport WHERE language = :lang AND name IS NOT NULL AND"
            + "(name LIKE '%' || :keyword || '%' OR cityName LIKE '%' || :keyword || '%' OR iataCode LIKE '%' || :keyword || '%' OR countryName LIKE '%' || :keyword || '%' OR keyWord LIKE '%' || :keyword || '%') "
            + " ORDER BY name ASC")
    public abstract List<SpaAirportEntity> searchByKeyword(String lang, String keyword);

    @Query("SELECT * FROM t_spa_airport WHERE language = :lang AND name IS NOT NULL AND type = :type AND"
            + "(name LIKE '%' || :keyword || '%' OR cityName LIKE '%' || :keyword || '%' OR iataCode LIKE '%' || :keyword || '%' OR countryName LIKE '%' || :keyword || '%' OR keyWord LIKE '%' || :keyword || '%') "
            + " ORDER BY name ASC")
    public abstract List<SpaAirportEntity> searchByTypeAndKeyword(String lang, String type, String keyword);

    /**
     * The columns are lowered but the parameter is not, so a caller passing "CDG" directly finds
     * nothing; findAirports lowers it first.
     */
    @Query("SELECT * FROM t_spa_airport WHERE language = :lang AND name IS NOT NULL AND (LOWER(name) =:keyword OR LOWER(iataCode) = :keyword OR LOWER(cityName) = :keyword OR LOWER(countryName) = :keyword) ORDER BY name ASC")
    public abstract List<SpaAirportEntity> findExactMatch(String lang, String keyword);

    @Query("SELECT * FROM t_spa_airport WHERE language = :lang AND name IS NOT NULL AND type = :type AND (LOWER(name) =:keyword OR LOWER(iataCode) = :keyword OR LOWER(cityName) = :keyword OR LOWER(countryName) = :keyword) "
            + " ORDER BY name ASC")
    public abstract List<SpaAirportEntity> findExactMatchByType(String lang, String type, String keyword);

    @Query("SELECT * FROM t_spa_airport WHERE language = :lang")
    public abstract List<SpaAirportEntity> findAllByLanguage(String lang);

    /**
     * Lowering with Locale.ROOT keeps the result independent of the device locale. keyword must
     * not be null.
     */
    public List<SpaAirportEntity> findAirports(String lang, @Nullable String type, String keyword) {
        if (TextUtils.isEmpty(type)) {
            return findExactMatch(lang, keyword.toLowerCase(Locale.ROOT));
        } else {
            return findExactMatchByType(lang, type, keyword.toLowerCase(Locale.ROOT));
        }
    }

    /**
     * Passes the keyword unchanged, and an empty or null type falls back to the query without a
     * type filter.
     */
    public List<SpaAirportEntity> searchAirports(String lang, @Nullable String type, String keyword) {
        if (TextUtils.isEmpty(type)) {
            return searchByKeyword(lang, keyword);
        } else {
            return searchByTypeAndKeyword(lang, type, keyword);
        }
    }

}
