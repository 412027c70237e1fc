/*
 * Room data access object for airport rows in t_limo_airport, grouped by language. Rows are
 * bulk-inserted, and counted or deleted per language. Searches skip rows that have no name and
 * sort by name. searchLike and searchExact each choose between a query that ignores type and one
 * that also filters on it, depending on whether type is empty.
 */
package com.lantavo.en.visaeurope.db;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lantavo.en.visaeurope.net.entity.LimoAirportEntity;

import java.util.List;
import java.util.Locale;

@Dao
public abstract class LimoAirportDao {

    /**
     * A row whose key clashes with an existing row replaces it instead of failing the batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<LimoAirportEntity> limoAirportEntities);

    @Query("DELETE  FROM t_limo_airport WHERE language = :lang")
    public abstract int deleteByLanguage(String lang);

    @Query("SELECT COUNT(*) FROM t_limo_airport WHERE language = :lang")
    public abstract int countByLanguage(String lang);



    /**
     * The keyword is wrapped in % on both sides, so "par" matches any name, city, IATA code or
     * country containing it. SQLite's LIKE also ignores ASCII case.
     */
    @Query("SELECT * FROM t_limo_airport WHERE language = :lang " +
            "AND name IS NOT NULL " +
            "AND(name LIKE '%' || :keyword || '%' " +
            "OR cityName LIKE '%' || :keyword || '%' " +
            "OR iataCode LIKE '%' || :keyword || '%' " +
            "OR countryName LIKE '%' || :keyword || '%') " +
            " ORDER BY name ASC")
    public abstract List<LimoAirportEntity> searchByKeyword(String lang, String keyword);

    @Query("SELECT * FROM t_limo_airport WHERE language = :lang AND name IS NOT NULL AND type = :type AND(name LIKE '%' || :keyword || '%' OR cityName LIKE '%' || :keyword || '%' OR iataCode LIKE '%' || :keyword || '%' OR countryName LIKE '%' || :keyword || '%')  ORDER BY name ASC")
    public abstract List<LimoAirportEntity> searchLikeByType(String lang, String type, String keyword);

    /**
     * A null or empty type means no type filter is applied.
     */
    public List<LimoAirportEntity> searchLike(String lang, @Nullable String type, String keyword){
        if (TextUtils.isEmpty(type)) {
            return searchByKeyword(lang,keyword);
        }else{
            return searchLikeByType(lang,type,keyword);
        }
    }


    @Query("SELECT * FROM t_limo_airport WHERE language = :lang AND name IS NOT NULL  AND (LOWER(name) =:keyword OR LOWER(iataCode) = :keyword OR LOWER(cityName) = :keyword OR LOWER(countryName) = :keyword) ORDER BY name ASC")
    public abstract List<LimoAirportEntity> findExactByKeyword(String lang, String keyword);

    @Query("SELECT * FROM t_limo_airport WHERE language = :lang AND name IS NOT NULL AND type = :type AND (LOWER(name) =:keyword OR LOWER(iataCode) = :keyword OR LOWER(cityName) = :keyword OR LOWER(countryName) = :keyword)  ORDER BY name ASC")
    public abstract List<LimoAirportEntity> searchByKeywordAndType(String lang, String type, String keyword);

    /**
     * The keyword is lowercased with Locale.ROOT to match LOWER() on the columns, so "CDG" finds
     * an iataCode stored as either "cdg" or "CDG". The keyword must not be null, since it is
     * lowercased before the query.
     */
    public List<LimoAirportEntity> searchExact(String lang, @Nullable String type, String keyword) {
        if (TextUtils.isEmpty(type)) {
            return   findExactByKeyword(lang, keyword.toLowerCase(Locale.ROOT)) ;
        }else {
            return searchByKeywordAndType(lang, type, keyword.toLowerCase(Locale.ROOT));

        }
    }

}
