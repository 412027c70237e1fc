/*
 * Room DAO for t_common_airport rows held per language, mixing generated queries with two
 * hand-written methods that pick a query by whether a type filter is given. The exact search
 * lowercases the keyword and compares it with LOWER() of name, IATA code, city and country. The
 * fuzzy search matches the keyword anywhere in those columns or in keyWord. Both searches skip
 * rows whose name is NULL and sort by name.
 */
package com.lantavo.en.visaeurope.db;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lantavo.en.visaeurope.net.entity.CommonAirportEntity;

import java.util.List;
import java.util.Locale;

/**
 * 通用机场数据
 */
@Dao
public abstract class CommonAirportDao {

    /**
     * Rows clashing on a key replace the stored ones; deleteByLanguage can clear a language first
     * so no stale rows of it stay behind.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<CommonAirportEntity> entityList);

    /**
     * Returns the number of rows removed; a null lang removes none, since "= NULL" is never true.
     */
    @Query("DELETE  FROM t_common_airport WHERE language = :lang")
    public abstract int deleteByLanguage(String lang);

    /**
     * 根据关键字和搜索类型 精确搜索
     */
    public List<CommonAirportEntity> searchByKeywordOrNullableType(String lang,
                                                                   @Nullable String type,
                                                                   String keyword) {
        // The keyword must be non-null because it is lowercased here. Locale.ROOT keeps the result
        // independent of the device locale: "ISTANBUL" becomes "istanbul" even where a Turkish
        // locale would give a dotless ı.
        final List<CommonAirportEntity> findByKeywordEntityList;
        // TextUtils.isEmpty treats null and "" alike, so both choose the query without a type
        // condition.
        final boolean noType = TextUtils.isEmpty(type);
        if (noType) {
            // 没有搜索的类型
            findByKeywordEntityList = searchByKeyword(lang, keyword.toLowerCase(Locale.ROOT));
        } else {
            // 有搜索的类型
            findByKeywordEntityList = searchByTypeAndKeyword(lang, type, keyword.toLowerCase(Locale.ROOT));
        }
        return findByKeywordEntityList;
    }

    /**
     * 根据关键字精确搜索 找到所有的数据(已转为小写)
     */
    @Query("SELECT * FROM t_common_airport WHERE language = :lang AND name IS NOT NULL AND (LOWER(name) =:keyword OR LOWER(iataCode) = :keyword OR LOWER(cityName) = :keyword OR LOWER(countryName) = :keyword) ORDER BY name ASC")
    public abstract List<CommonAirportEntity> searchByKeyword(String lang, String keyword);


    /**
     * 根据关键字和类型精确搜索 找到所有的数据，按名字排序
     */
    @Query("SELECT * FROM t_common_airport WHERE language = :lang AND name IS NOT NULL AND type = :type AND (LOWER(name) =:keyword OR LOWER(iataCode) = :keyword OR LOWER(cityName) = :keyword OR LOWER(countryName) = :keyword)  ORDER BY name ASC")
    public abstract List<CommonAirportEntity> searchByTypeAndKeyword(String lang, String type,
                                                                     String keyword);

    /**
     * 根据关键字模糊搜索
     */
    public List<CommonAirportEntity> searchByNullableKeywordAndType(String lang,
                                                                    @Nullable String type,
                                                                    String keyword) {
        // The keyword is passed unchanged, since SQLite's LIKE already ignores ASCII case, so
        // "lon" finds "London".
        final List<CommonAirportEntity> findByKeywordEntityList;
        final boolean noType = TextUtils.isEmpty(type);
        // The pattern is '%' || keyword || '%'. An empty keyword gives '%%', which matches every
        // row with a non-null name. A null keyword makes the pattern NULL and matches nothing.
        if (noType) {
            // 没有搜索的类型
            findByKeywordEntityList = searchByNamePrefix(lang, keyword);
        } else {
            // 有搜索的类型
            findByKeywordEntityList = searchByTypeAndKeywordLike(lang, type, keyword);
        }
        return findByKeywordEntityList;
    }

    /**
     * 根据关键字模糊搜索名称、城市、三字码、国家和关键词，按名字排序
     */
    @Query("SELECT * FROM t_common_airport WHERE language = :lang AND name IS NOT NULL AND(name LIKE '%' || :keyword || '%' OR cityName LIKE '%' || :keyword || '%' OR iataCode LIKE '%' || :keyword || '%' OR countryName LIKE '%' || :keyword || '%' OR keyWord LIKE '%' || :keyword || '%')  ORDER BY name ASC")
    public abstract List<CommonAirportEntity> searchByNamePrefix(String lang, String keyword);

    /**
     * 根据关键字和类型模糊搜索，按名字排序
     */
    @Query("SELECT * FROM t_common_airport WHERE language = :lang AND name IS NOT NULL AND type = :type AND(name LIKE '%' || :keyword || '%' OR cityName LIKE '%' || :keyword || '%' OR iataCode LIKE '%' || :keyword || '%' OR countryName LIKE '%' || :keyword || '%' OR keyWord LIKE '%' || :keyword || '%')  ORDER BY name ASC")
    public abstract List<CommonAirportEntity> searchByTypeAndKeywordLike(String lang, String type,
                                                                         String keyword);

    /**
     * 查询语言对应的条数
     */
    @Query("SELECT COUNT(*) FROM t_common_airport WHERE language = :lang")
    public abstract int countByLanguage(String lang);

    /**
     * 查询语言对应的所有结果
     */
    @Query("SELECT * FROM t_common_airport WHERE language = :lang ORDER BY name ASC")
    public abstract List<CommonAirportEntity> findAllByLanguage(String lang);
}
