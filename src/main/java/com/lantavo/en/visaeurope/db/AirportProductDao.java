/*
 * Room DAO over t_airport_product rows, mapped to HomeIndexEntity.InnerData and filtered by
 * language and airport id. The concrete wrapper methods choose between an unlimited query and a
 * limited one, where -1 means no limit.
 */
package com.lantavo.en.visaeurope.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lantavo.en.visaeurope.net.entity.HomeIndexEntity;

import java.util.List;

@Dao
public abstract class AirportProductDao {

    /**
     * 根据 lang 字段和 airportId 字段 和产品类型 筛选
     */
    @Query("SELECT *  FROM t_airport_product WHERE language = :lang AND airportId = :airportId AND (producttype = :loungeProductType OR producttype = :diningProductType)")
    public abstract List<HomeIndexEntity.InnerData> selectLoungeAndDining(String lang, String airportId, String loungeProductType, String diningProductType);

    /**
     * 根据 lang 字段和 airportId 字段 和产品类型 筛选
     */
    @Query("SELECT *  FROM t_airport_product WHERE language = :lang AND airportId = :airportId AND (producttype = :loungeProductType OR producttype = :diningProductType) LIMIT 0,:limit")
    public abstract List<HomeIndexEntity.InnerData> selectLoungeAndDiningLimit(String lang, String airportId, String loungeProductType, String diningProductType, int limit);

    /**
     * With REPLACE, a row whose primary key already exists overwrites the stored row instead of
     * failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertProducts(List<HomeIndexEntity.InnerData> productLimitEntities);

    /**
     * 根据 lang 字段和 airportId 字段 和关键字  筛选
     */
    @Query("SELECT *  FROM t_airport_product WHERE language = :lang AND airportId = :airportId AND producttype = :productType AND (name LIKE '%' || :keywords || '%')")
    public abstract List<HomeIndexEntity.InnerData> selectProductsByKeyword(String lang, String airportId, String productType, String keywords);

    /**
     * A limit of -1 runs the query without LIMIT. Any other value goes into LIMIT 0,limit, so 5
     * returns at most the first five matches and 0 returns none.
     */
    public List<HomeIndexEntity.InnerData> selectLoungeAndDiningOptionalLimit(String lang, String airportId, String loungeProductType, String diningProductType, int limit) {

        if (limit == -1) {
            return selectLoungeAndDining(lang, airportId, loungeProductType, diningProductType);
        } else {
            return selectLoungeAndDiningLimit(lang, airportId, loungeProductType, diningProductType, limit);
        }
    }

    public List<HomeIndexEntity.InnerData> selectProductsByKeywordOptionalLimit(String lang, String airportId, String productType, String keywords, int limit) {

        if (limit == -1) {
            // Matches the product type exactly and finds the keyword anywhere in the name, because
            // the query wraps it in % on both sides.
            return selectProductsByKeyword(lang, airportId, productType, keywords);
        } else {
            return selectLoungeAndDiningLimit(lang, airportId, productType, keywords, limit);
        }
    }
}
