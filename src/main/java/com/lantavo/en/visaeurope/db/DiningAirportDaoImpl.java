/*
 * Same shape of DAO for t_dining_airport: a language-scoped insert, delete and count, plus exact
 * and substring keyword searches. Each method delegates to AirportDaoSupport, and the queries pass
 * DiningAirportEntity::new to build rows. None of its queries excludes rows whose name is NULL.
 * Its substring searches test four columns and leave out keyWord.
 */
package com.lantavo.en.visaeurope.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.lantavo.en.visaeurope.net.entity.DiningAirportEntity;

import java.util.Collections;
import java.util.List;

/**
 * DAO implementation for t_dining_airport, as Room would generate it from DiningAirportDao, in the
 * form of the other *DaoImpl classes. Row binding and reading are AirportDaoSupport's.
 */
public final class DiningAirportDaoImpl extends DiningAirportDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<DiningAirportEntity> insertionAdapter;

    /**
     * Built once and reused by every deleteByLanguage call on this instance.
     */
    private final SharedSQLiteStatement deleteByLanguageStatement;

    public DiningAirportDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = AirportDaoSupport.insertionAdapter(database, "t_dining_airport");
        this.deleteByLanguageStatement = AirportDaoSupport.deleteStatement(database, "DELETE FROM t_dining_airport WHERE language = ?");
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertAll(List<DiningAirportEntity> airportEntities) {
        AirportDaoSupport.insertAll(database, insertionAdapter, airportEntities);
    }

    /**
     * The value AirportDaoSupport.delete returns is dropped here, because this method is declared
     * void.
     */
    @Override
    public void deleteByLanguage(String lang) {
        AirportDaoSupport.delete(database, deleteByLanguageStatement, lang);
    }

    @Override
    public List<DiningAirportEntity> findExactMatches(String lang, String keyword) {
        // The keyword is compared as given with lowercased columns, so it must arrive lowercase:
        // "cdg" can match an iataCode of "CDG", while "CDG" cannot. Rows with a NULL name can
        // appear, and SQLite sorts them first.
        final String _sql = "SELECT * FROM t_dining_airport WHERE language = ?  AND (LOWER(name) =? OR LOWER(iataCode) = ? OR LOWER(cityName) = ? OR LOWER(countryName) = ?) ORDER BY name ASC";
        return AirportDaoSupport.query(database, DiningAirportEntity::new, _sql, lang, keyword, keyword, keyword, keyword);
    }

    @Override
    public List<DiningAirportEntity> findPartialMatches(String lang, String keyword) {
        // Four substring patterns, so four keyword bindings follow lang. An empty keyword matches
        // every row of the language that has a non-NULL value in any of the four columns.
        final String _sql = "SELECT * FROM t_dining_airport WHERE language = ? AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%' )  ORDER BY name ASC";
        return AirportDaoSupport.query(database, DiningAirportEntity::new, _sql, lang, keyword, keyword, keyword, keyword);
    }

    @Override
    public int countByLanguage(String lang) {
        return AirportDaoSupport.count(database, "SELECT COUNT(*) FROM t_dining_airport WHERE language = ?", lang);
    }

    @Override
    public List<DiningAirportEntity> findExactMatchesByType(String lang, String type, String keyword) {
        // Bound in order as lang, type, then four keywords, matching the placeholders left to
        // right.
        final String _sql = "SELECT * FROM t_dining_airport WHERE language = ? AND type = ? AND (LOWER(name) =? OR LOWER(iataCode) = ? OR LOWER(cityName) = ? OR LOWER(countryName) = ?)  ORDER BY name ASC";
        return AirportDaoSupport.query(database, DiningAirportEntity::new, _sql, lang, type, keyword, keyword, keyword, keyword);
    }

    @Override
    public List<DiningAirportEntity> findPartialMatchesByType(String lang, String type, String keyword) {
        // A type filter followed by the same four-column substring test as findPartialMatches.
        final String _sql = "SELECT * FROM t_dining_airport WHERE language = ? AND type = ? AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%')  ORDER BY name ASC";
        return AirportDaoSupport.query(database, DiningAirportEntity::new, _sql, lang, type, keyword, keyword, keyword, keyword);
    }
}
