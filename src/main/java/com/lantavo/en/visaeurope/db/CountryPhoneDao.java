/*
 * Room DAO for per-language country rows with telephone data: a bulk replace-insert, a
 * per-language delete, and two reads that return rows in ascending position order.
 */
package com.lantavo.en.visaeurope.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lantavo.en.visaeurope.net.entity.CountryListEntity;

import java.util.List;

@Dao
public interface CountryPhoneDao {

    /**
     * One call writes the whole list; rows clashing on a key replace the stored ones.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<CountryListEntity.CountryItem> entityList);

    @Query("DELETE  FROM t_country_phone WHERE language = :lang")
    int deleteByLanguage(String lang);

    /**
     * 根据关键字模糊搜索名称，按位置排序
     */
    @Query("SELECT * FROM t_country_phone WHERE language = :lang AND (name LIKE '%' || :keyword || '%')  ORDER BY position ASC")
    List<CountryListEntity.CountryItem> searchByKeyword(String lang, String keyword);

    /**
     * 查询语言对应的所有结果
     */
    @Query("SELECT * FROM t_country_phone WHERE language = :lang ORDER BY position ASC")
    List<CountryListEntity.CountryItem> findAllByLanguage(String lang);
}
