/*
 * DAO for t_limo_airport, built like the other airport DAOs. The constructor prepares the
 * insertion adapter and the shared language delete, and every query runs through AirportDaoSupport
 * with LimoAirportEntity::new building the rows. Every search is limited to one language, skips
 * rows whose name is NULL and sorts by name. The LIKE searches cover name, cityName, iataCode and
 * countryName, but not keyWord.
 */
package com.lantavo.en.visaeurope.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.lantavo.en.visaeurope.net.entity.LimoAirportEntity;

import java.util.Collections;
import java.util.List;

/**
 * DAO implementation for t_limo_airport, as Room would generate it from LimoAirportDao, in the
 * form of the other *DaoImpl classes. Row binding and reading are AirportDaoSupport's.
 */
public final class LimoAirportDaoImpl extends LimoAirportDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<LimoAirportEntity> insertionAdapter;

    /**
     * One compiled DELETE, reused by every deleteByLanguage call on this instance.
     */
    private final SharedSQLiteStatement deleteByLanguageStatement;

    public LimoAirportDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = AirportDaoSupport.insertionAdapter(database, "t_limo_airport");
        this.deleteByLanguageStatement = AirportDaoSupport.deleteStatement(database, "DELETE  FROM t_limo_airport WHERE language = ?");
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertAll(List<LimoAirportEntity> limoAirportEntities) {
        AirportDaoSupport.insertAll(database, insertionAdapter, limoAirportEntities);
    }

    @Override
    public int deleteByLanguage(String lang) {
        return AirportDaoSupport.delete(database, deleteByLanguageStatement, lang);
    }

    @Override
    public int countByLanguage(String lang) {
        return AirportDaoSupport.count(database, "SELECT COUNT(*) FROM t_limo_airport WHERE language = ?", lang);
    }

    @Override
    public List<LimoAirportEntity> searchByKeyword(String lang, String keyword) {
        // Substring match in four columns, so four keyword bindings follow lang. SQLite's LIKE
        // ignores ASCII case, so "hea" finds "Heathrow". A NULL keyword makes every pattern NULL
        // and returns no rows.
        final String _sql = "SELECT * FROM t_limo_airport WHERE language = ? AND name IS NOT NULL AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%')  ORDER BY name ASC";
        return AirportDaoSupport.query(database, LimoAirportEntity::new, _sql, lang, keyword, keyword, keyword, keyword);
    }

    @Override
    public List<LimoAirportEntity> searchLikeByType(String lang, String type, String keyword) {
        // Placeholders run lang, type, then four keywords; if the SQL is reordered, the argument
        // list must be reordered with it.
        final String _sql = "SELECT * FROM t_limo_airport WHERE language = ? AND name IS NOT NULL AND type = ? AND(name LIKE '%' || ? || '%' OR cityName LIKE '%' || ? || '%' OR iataCode LIKE '%' || ? || '%' OR countryName LIKE '%' || ? || '%')  ORDER BY name ASC";
        return AirportDaoSupport.query(database, LimoAirportEntity::new, _sql, lang, type, keyword, keyword, keyword, keyword);
    }

    @Override
    public List<LimoAirportEntity> findExactByKeyword(String lang, String keyword) {
        // The columns are lowercased but the keyword is not, so it must be passed lowercase: "JFK"
        // never equals the lowercased iataCode "jfk".
        final String _sql = "SELECT * FROM t_limo_airport WHERE language = ? AND name IS NOT NULL  AND (LOWER(name) =? OR LOWER(iataCode) = ? OR LOWER(cityName) = ? OR LOWER(countryName) = ?) ORDER BY name ASC";
        return AirportDaoSupport.query(database, LimoAirportEntity::new, _sql, lang, keyword, keyword, keyword, keyword);
    }

    @Override
    public List<LimoAirportEntity> searchByKeywordAndType(String lang, String type, String keyword) {
        // The findExactByKeyword test, with a type filter ahead of it; bound as lang, type, then
        // four keywords.
        final String _sql = "SELECT * FROM t_limo_airport WHERE language = ? AND name IS NOT NULL AND type = ? AND (LOWER(name) =? OR LOWER(iataCode) = ? OR LOWER(cityName) = ? OR LOWER(countryName) = ?)  ORDER BY name ASC";
        return AirportDaoSupport.query(database, LimoAirportEntity::new, _sql, lang, type, keyword, keyword, keyword, keyword);
    }
}
