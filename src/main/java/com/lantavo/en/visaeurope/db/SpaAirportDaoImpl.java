/*
 * Stores and searches t_spa_airport rows per language through AirportDaoSupport, with
 * SpaAirportEntity::new turning each row into an entity. The insertion adapter and the language
 * delete are built once in the constructor and shared by all later calls. The searches drop rows
 * with a NULL name and sort by name. The substring searches include the keyWord column, and the
 * exact ones compare lowercased columns with the keyword as passed.
 */
package com.lantavo.en.visaeurope.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.lantavo.en.visaeurope.net.entity.SpaAirportEntity;

import java.util.Collections;
import java.util.List;

/**
 * DAO implementation for t_spa_airport, as Room would generate it from SpaAirportDao, in the
 * form of the other *DaoImpl classes. Row binding and reading are AirportDaoSupport's.
 */
public final class SpaAirportDaoImpl extends SpaAirportDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<SpaAirportEntity> insertionAdapter;

    /**
     * Shared compiled statement; its one placeholder takes the language.
     */
    private final SharedSQLiteStatement deleteByLanguageStatement;

    public SpaAirportDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = AirportDaoSupport.insertionAdapter(database, "t_spa_airport");
        this.deleteByLanguageStatement = AirportDaoSupport.deleteStatement(database, "DELETE  FROM t_spa_airport WHERE language = ?");
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertAll(List<SpaAirportEntity> list) {
        AirportDaoSupport.insertAll(database, insertionAdapter, list);
    }

    @Override
    public int deleteByLanguage(String lang) {
        return AirportDaoSupport.delete(database, deleteByLanguageStatement, lang);
    }

    @Override
    public int countByLanguage(String lang) {
        return AirportDaoSupport.count(database, "SELECT COUNT(*) FROM t_spa_airport WHERE language = ?", lang);
    }

    @Override
    public List<SpaAirportEntity> searchByKeyword(String lang, String keyword) {
        // Five substring patterns, keyWord included, so five copies of keyword are bound after
        // lang. An empty keyword turns each pattern into '%%' and returns every named row in which
        // any of the five columns is non-NULL.
        final String _sql = "SELECT * FROM t_spa_airport WHERE language = ? AND name IS NOT NULL AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%' OR keyWord LIKE '%' || ? || '%')  ORDER BY name ASC";
        return AirportDaoSupport.query(database, SpaAirportEntity::new, _sql, lang, keyword, keyword, keyword, keyword, keyword);
    }

    @Override
    public List<SpaAirportEntity> searchByTypeAndKeyword(String lang, String type, String keyword) {
        // Seven placeholders: lang, type, then the five keyword patterns.
        final String _sql = "SELECT * FROM t_spa_airport WHERE language = ? AND name IS NOT NULL AND type = ? AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%' OR keyWord LIKE '%' || ? || '%')  ORDER BY name ASC";
        return AirportDaoSupport.query(database, SpaAirportEntity::new, _sql, lang, type, keyword, keyword, keyword, keyword, keyword);
    }

    @Override
    public List<SpaAirportEntity> findExactMatch(String lang, String keyword) {
        // The keyword is not lowercased here, so "dxb" can match an iataCode of "DXB" while "DXB"
        // cannot.
        final String _sql = "SELECT * FROM t_spa_airport WHERE language = ? AND name IS NOT NULL AND (LOWER(name) =? OR LOWER(iataCode) = ? OR LOWER(cityName) = ? OR LOWER(countryName) = ?) ORDER BY name ASC";
        return AirportDaoSupport.query(database, SpaAirportEntity::new, _sql, lang, keyword, keyword, keyword, keyword);
    }

    @Override
    public List<SpaAirportEntity> findExactMatchByType(String lang, String type, String keyword) {
        // The findExactMatch test narrowed by type, bound as lang, type, then four keywords.
        final String _sql = "SELECT * FROM t_spa_airport WHERE language = ? AND name IS NOT NULL AND type = ? AND (LOWER(name) =? OR LOWER(iataCode) = ? OR LOWER(cityName) = ? OR LOWER(countryName) = ?)  ORDER BY name ASC";
        return AirportDaoSupport.query(database, SpaAirportEntity::new, _sql, lang, type, keyword, keyword, keyword, keyword);
    }

    @Override
    public List<SpaAirportEntity> findAllByLanguage(String lang) {
        // There is no name filter and no ORDER BY, so every row of the language comes back, NULL
        // names included, in whatever order SQLite yields.
        final String _sql = "SELECT * FROM t_spa_airport WHERE language = ?";
        return AirportDaoSupport.query(database, SpaAirportEntity::new, _sql, lang);
    }
}
