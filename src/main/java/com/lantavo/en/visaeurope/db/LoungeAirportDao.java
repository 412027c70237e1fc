/*
 * Reads and writes lounge airport rows in the Room table t_lounge_airport, where each language's
 * data set can be counted, replaced or deleted on its own. Two public helpers choose between a
 * query with a type filter and one without it. searchLoungeAirports matches substrings across
 * name, city, IATA code and country, while findLoungeAirports lowercases the keyword and needs a
 * whole-field match. Results are sorted by name.
 */
package com.lantavo.en.visaeurope.db;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lantavo.en.visaeurope.net.entity.LoungeAirportEntity;

import java.util.List;
import java.util.Locale;

@Dao
public abstract class LoungeAirportDao {

    /**
     * Rows that clash on the entity's primary key overwrite the stored row instead of failing the
     * batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<LoungeAirportEntity> airports);

    @Query("SELECT COUNT(*) FROM t_lounge_airport WHERE language = :lang")
    public abstract int countByLanguage(String lang);
    /**
     * ✅ 使用参数化查询防止 SQL 注入
     */
    @Query("SELECT * FROM t_lounge_airport WHERE language = :lang " +
            "AND(name LIKE '%' || :keyword || '%' " +
            "OR cityName LIKE '%' || :keyword || '%' " +
            "OR iataCode LIKE '%' || :keyword || '%' " +
            "OR countryName LIKE '%' || :keyword || '%' ) "+
            " ORDER BY name ASC")
    public abstract List<LoungeAirportEntity> searchByKeyword(String lang, String keyword);

    /**
     * Each column is tested against '%' || keyword || '%', so "lon" matches "London" in name or
     * cityName; an empty keyword gives '%%' and matches any row with a non-null value in one of
     * the four columns.
     */
    @Query("SELECT * FROM t_lounge_airport WHERE language = :lang AND type = :type " +
            "AND(name LIKE '%' || :keyword || '%' " +
            "OR cityName LIKE '%' || :keyword || '%' " +
            "OR iataCode LIKE '%' || :keyword || '%' " +
            "OR countryName LIKE '%' || :keyword || '%')" +
            " ORDER BY name ASC")
    public abstract List<LoungeAirportEntity> searchByTypeAndKeyword(String lang, String type, String keyword);

    /**
     * 模糊搜索；type 为空时不按类型过滤
     */
    public List<LoungeAirportEntity> searchLoungeAirports(String lang, @Nullable String type, String keyword) {
        // TextUtils.isEmpty treats both null and "" as no type filter.
        if (TextUtils.isEmpty(type)) {
            return searchByKeyword(lang, keyword);
        } else {
            return searchByTypeAndKeyword(lang, type, keyword);
        }
    }

    /**
     * ✅ 使用参数化查询防止 SQL 注入
     */
    @Query("SELECT * FROM t_lounge_airport WHERE language = :lang " +
            "AND (LOWER(name) =:keyword OR LOWER(iataCode) = :keyword " +
            "OR LOWER(cityName) = :keyword OR LOWER(countryName) = :keyword) " +
            "ORDER BY name ASC")
    public abstract List<LoungeAirportEntity> findByExactKeyword(String lang, String keyword);

    /**
     * LOWER is applied only to the stored columns, so the keyword bound here must already be
     * lowercase; findLoungeAirports does that.
     */
    @Query("SELECT * FROM t_lounge_airport WHERE language = :lang AND type = :type " +
            "AND (LOWER(name) =:keyword OR LOWER(iataCode) = :keyword " +
            "OR LOWER(cityName) = :keyword OR LOWER(countryName) = :keyword) " +
            " ORDER BY name ASC")
    public abstract List<LoungeAirportEntity> findByTypeAndExactKeyword(String lang, String type, String keyword);

    /**
     * 精确匹配（关键字转为小写）；type 为空时不按类型过滤
     */
    public List<LoungeAirportEntity> findLoungeAirports(String lang, @Nullable String type, String keyword) {
        if (TextUtils.isEmpty(type)) {
            // Locale.ROOT keeps the result the same on any device locale: "LHR" becomes "lhr" and
            // equals LOWER(iataCode) for a stored "LHR". A null keyword throws here before any
            // query runs.
            return findByExactKeyword(lang, keyword.toLowerCase(Locale.ROOT));
        } else {
            return findByTypeAndExactKeyword(lang, type, keyword.toLowerCase(Locale.ROOT));
        }
    }

    @Query("DELETE FROM t_lounge_airport WHERE language = :lang")
    public abstract void deleteByLanguage(String lang);
}
