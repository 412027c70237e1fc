/*
 * Reads and writes rows of t_common_airport one language at a time: the delete, the count and
 * every query filter on the language column first. Each method hands its SQL and bound values to
 * AirportDaoSupport, and the queries also pass the CommonAirportEntity constructor to build each
 * result row. The insertion adapter and the delete statement are built once in the constructor and
 * shared by all later calls. Exact searches compare lowercased columns with the keyword as given,
 * while the LIKE searches find the keyword anywhere inside a column.
 */
package com.lantavo.en.visaeurope.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.lantavo.en.visaeurope.net.entity.CommonAirportEntity;

import java.util.Collections;
import java.util.List;

/**
 * DAO implementation for t_common_airport, as Room would generate it from CommonAirportDao, in the
 * form of the other *DaoImpl classes. Row binding and reading are AirportDaoSupport's.
 */
public final class CommonAirportDaoImpl extends CommonAirportDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<CommonAirportEntity> insertionAdapter;

    /**
     * One compiled DELETE, built once and reused by every deleteByLanguage call on this instance;
     * its single placeholder takes the language.
     */
    private final SharedSQLiteStatement deleteByLanguageStatement;

    public CommonAirportDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = AirportDaoSupport.insertionAdapter(database, "t_common_airport");
        this.deleteByLanguageStatement = AirportDaoSupport.deleteStatement(database, "DELETE  FROM t_common_airport WHERE language = ?");
    }

    /**
     * An empty list, because none of these queries needs a Room type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertAll(List<CommonAirportEntity> entityList) {
        AirportDaoSupport.insertAll(database, insertionAdapter, entityList);
    }

    @Override
    public int deleteByLanguage(String lang) {
        return AirportDaoSupport.delete(database, deleteByLanguageStatement, lang);
    }

    @Override
    public List<CommonAirportEntity> searchByKeyword(String lang, String keyword) {
        // Only the columns are lowercased, not the bound keyword, so the caller must lowercase it
        // first: "lhr" matches an iataCode of "LHR", but "LHR" matches nothing. Rows with a NULL
        // name are never returned. After lang, the four keyword copies bind to the four
        // comparisons in order.
        final String _sql = "SELECT * FROM t_common_airport WHERE language = ? AND name IS NOT NULL AND (LOWER(name) =? OR LOWER(iataCode) = ? OR LOWER(cityName) = ? OR LOWER(countryName) = ?) ORDER BY name ASC";
        return AirportDaoSupport.query(database, CommonAirportEntity::new, _sql, lang, keyword, keyword, keyword, keyword);
    }

    @Override
    public List<CommonAirportEntity> searchByTypeAndKeyword(String lang, String type, String keyword) {
        // Same test as searchByKeyword with type as the second placeholder, so the argument order
        // (lang, type, then four keywords) must stay in step with the SQL.
        final String _sql = "SELECT * FROM t_common_airport WHERE language = ? AND name IS NOT NULL AND type = ? AND (LOWER(name) =? OR LOWER(iataCode) = ? OR LOWER(cityName) = ? OR LOWER(countryName) = ?)  ORDER BY name ASC";
        return AirportDaoSupport.query(database, CommonAirportEntity::new, _sql, lang, type, keyword, keyword, keyword, keyword);
    }

    @Override
    public List<CommonAirportEntity> searchByNamePrefix(String lang, String keyword) {
        // Substring match on five columns, keyWord included, so keyword is bound five times.
        // SQLite's LIKE ignores ASCII case, so "lon" finds "London". An empty keyword becomes '%%'
        // and matches any row with a non-NULL value in one of those columns, while a NULL keyword
        // makes every pattern NULL and returns nothing.
        final String _sql = "SELECT * FROM t_common_airport WHERE language = ? AND name IS NOT NULL AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%' OR keyWord LIKE '%' || ? || '%')  ORDER BY name ASC";
        return AirportDaoSupport.query(database, CommonAirportEntity::new, _sql, lang, keyword, keyword, keyword, keyword, keyword);
    }

    @Override
    public List<CommonAirportEntity> searchByTypeAndKeywordLike(String lang, String type, String keyword) {
        // The searchByNamePrefix test plus a type filter: seven placeholders, bound as lang, type,
        // then five keywords.
        final String _sql = "SELECT * FROM t_common_airport WHERE language = ? AND name IS NOT NULL AND type = ? AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%' OR keyWord LIKE '%' || ? || '%')  ORDER BY name ASC";
        return AirportDaoSupport.query(database, CommonAirportEntity::new, _sql, lang, type, keyword, keyword, keyword, keyword, keyword);
    }

    @Override
    public int countByLanguage(String lang) {
        return AirportDaoSupport.count(database, "SELECT COUNT(*) FROM t_common_airport WHERE language = ?", lang);
    }

    @Override
    public List<CommonAirportEntity> findAllByLanguage(String lang) {
        final String _sql = "SELECT * FROM t_common_airport WHERE language = ? ORDER BY name ASC";
        // Unlike the searches, this keeps rows whose name is NULL, and SQLite sorts those first
        // under ASC.
        return AirportDaoSupport.query(database, CommonAirportEntity::new, _sql, lang);
    }
}
