/*
 * Stores and searches airport dining rows, each tagged with a language and optionally narrowed by
 * a type. Rows are written in bulk, deleted per language and counted per language. Searches come
 * in exact and substring forms, each with a type-filtered variant. The two concrete wrappers pick
 * the variant, and every search result is sorted by name ascending.
 */
package com.lantavo.en.visaeurope.db;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lantavo.en.visaeurope.net.entity.DiningAirportEntity;

import java.util.List;
import java.util.Locale;

@Dao
public abstract class DiningAirportDao {

    /**
     * A row whose primary key already exists is replaced rather than causing a failure.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<DiningAirportEntity> airportEntities);

    @Query("DELETE FROM t_dining_airport WHERE language = :lang")
    public abstract void deleteByLanguage(String lang);

    // 精确匹配
    @Query("SELECT * FROM t_dining_airport" +
            " WHERE language = :lang " +
            " AND (LOWER(name) =:keyword OR LOWER(iataCode) = :keyword OR LOWER(cityName) = :keyword OR LOWER(countryName) = :keyword)" +
            " ORDER BY name ASC")
    public abstract List<DiningAirportEntity> findExactMatches(String lang, String keyword);

    // 模糊匹配
    @Query("SELECT * FROM t_dining_airport " +
            "WHERE language = :lang " +
            "AND(name LIKE '%' || :keyword || '%' " +
            "OR cityName LIKE '%' || :keyword || '%' " +
            "OR iataCode LIKE '%' || :keyword || '%' " +
            "OR countryName LIKE '%' || :keyword || '%' )" +
            "  ORDER BY name ASC")
    public abstract List<DiningAirportEntity> findPartialMatches(String lang, String keyword);

    // 检查数据库中是否有数据
    @Query("SELECT COUNT(*) FROM t_dining_airport WHERE language = :lang")
    public abstract int countByLanguage(String lang);

    // 精确匹配
    @Query("SELECT * FROM t_dining_airport" +
            " WHERE language = :lang AND type = :type" +
            " AND (LOWER(name) =:keyword OR LOWER(iataCode) = :keyword OR LOWER(cityName) = :keyword OR LOWER(countryName) = :keyword) " +
            " ORDER BY name ASC")
    public abstract List<DiningAirportEntity> findExactMatchesByType(String lang, String type, String keyword);

    /**精确查找*/
    public List<DiningAirportEntity> findExactMatchesOptionalType(
            String lang, @Nullable String type, String keyword) {
        // TextUtils.isEmpty treats both null and "" as no type, so neither one adds a type
        // condition.
        if (TextUtils.isEmpty(type)) {
            // The query lowercases the columns but not the parameter, so the keyword is lowercased
            // here, and Locale.ROOT keeps the result independent of the device language. For
            // example, "CDG" becomes "cdg" and matches an iataCode of "CDG". A null keyword throws
            // here.
            return findExactMatches(lang, keyword.toLowerCase(Locale.ROOT));
        } else {
            return findExactMatchesByType(lang, type, keyword.toLowerCase(Locale.ROOT));
        }
    }

    // 模糊匹配
    @Query("SELECT * FROM t_dining_airport " +
            "WHERE language = :lang " +
            "AND type = :type " +
            "AND(name LIKE '%' || :keyword || '%' " +
            "OR cityName LIKE '%' || :keyword || '%' " +
            "OR iataCode LIKE '%' || :keyword || '%' " +
            "OR countryName LIKE '%' || :keyword || '%')" +
            "  ORDER BY name ASC")
    public abstract List<DiningAirportEntity> findPartialMatchesByType(String lang, String type, String keyword);

    /**模糊查找*/
    public List<DiningAirportEntity> searchPartialMatchesOptionalType(
            String lang, @Nullable String type, String keyword) {
        if (TextUtils.isEmpty(type)) {
            // The keyword is passed unchanged because SQLite LIKE ignores case for ASCII letters
            // by default. An empty keyword yields the pattern '%%', which matches every row of the
            // language with any of the four columns non-null.
            return findPartialMatches(lang, keyword);
        } else {
            // Same substring search, with the extra condition that type equals the given value
            // exactly.
            return findPartialMatchesByType(lang, type, keyword);
        }
    }
}
